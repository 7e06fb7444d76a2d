/*
 * Makes a fresh builder for each request and sets the URL with a POST form body built from Params.
 */
package com.lorlemex.bikeassistant.other.http;

public class PostBuilder extends OkBuilder {

    public static PostBuilder getBuilder() {
        return new PostBuilder();
    }

    public PostBuilder buildPost(String url, Params params) {
        url(url).post(getRequestBody(params));
        return this;
    }
}
