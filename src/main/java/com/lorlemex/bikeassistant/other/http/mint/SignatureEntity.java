/*
 * Groups a request's path, HTTP method and query string as public fields, each starting out empty.
 */
package com.lorlemex.bikeassistant.other.http.mint;

public class SignatureEntity {
    public String path = "", method = "", queryString = "";

    public SignatureEntity(String path, String method, String queryString) {
        this.path = path;
        this.method = method;
        this.queryString = queryString;
    }
}
