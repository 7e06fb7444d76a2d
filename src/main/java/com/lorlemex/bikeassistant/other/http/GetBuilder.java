/*
 * Builds GET requests. buildGet applies the URL and get() inherited from OkBuilder to the same
 * instance and returns it, so calls can be chained.
 */
package com.lorlemex.bikeassistant.other.http;

public class GetBuilder extends OkBuilder {

    /**
     * Each request gets a fresh builder, so headers never carry over between requests.
     */
    public static GetBuilder getBuilder() {
        return new GetBuilder();
    }

    public GetBuilder buildGet(String url) {
        url(url).get();
        return this;
    }
}
