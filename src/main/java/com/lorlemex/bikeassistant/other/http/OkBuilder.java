/*
 * Request builder that turns Params into headers or a form body; build(RequestCallback) applies
 * the callback's headers, an optional computed Signature, the access token and the tag before
 * building. PostBuilder sets the URL and body, and RequestDelegate calls build.
 */
package com.lorlemex.bikeassistant.other.http;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.NullUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkBuilder extends Request.Builder {
    /**
     * header() replaces an earlier value of the same name, so running this again on a reused
     * builder overwrites rather than duplicates; null params add nothing.
     */
    public void addHeader(Params params) {
        if (params == null) {
            params = new Params();
        }
        for (int i = 0; i < params.size(); i++) {
            header(params.keyAt(i), params.valueAt(i));
        }
    }

    public RequestBody getRequestBody(Params params) {
        if (params == null) {
            params = new Params();
        }
        FormBody.Builder builder = new FormBody.Builder();

        for (int i = 0; i < params.size(); i++) {
            String key = params.keyAt(i);
            String value = params.valueAt(i);

            // Entries with a null key or value are skipped, and null params give an empty form
            // body.
            if ((key != null) && (value != null)) {
                builder.add(key, value);
            }
        }
        return builder.build();
    }

    public Request build(RequestCallback callback) {
        if (callback != null) {
            // getParams returns a new Params on each call, so Signature and Authorization are
            // added to that fresh set and sent as headers with the rest.
            Params params = callback.getParams();
            SignatureEntity entity = callback.getSignatureEntity();

            if (entity != null) {

                // The signature is computed from Url.HOST and the entity's path, method and query
                // string.
                String signture = SignatureUtil.getSignature(Url.HOST,
                        entity.path, entity.method, entity.queryString);

                params.put("Signature", signture);
            }

            String token = callback.getRequestToken();

            // A non-empty token is put under Authorization after the value from getParams, and
            // header() keeps the last value given for a name.
            if (NullUtil.isNotNull(token)) {
                params.put("Authorization", token);
            }
            addHeader(params);
            if (callback.getTag() != null) {
                tag(callback.getTag());
            }
        }
        // With a null callback the request is built from the URL and body alone, with no headers
        // and no tag.
        return super.build();
    }
}
