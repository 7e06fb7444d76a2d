/*
 * Asks for the latest app version by POSTing with the system type in the URL query string. Unlike
 * the other services, it sends no params and attaches no signature.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.AppService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.RequestCallback;

public class AppServiceImpl implements AppService {
    @Override
    public void postLatestVersion(RequestCallback callback, int what) {
        String query = "?systemtype=android";

        OkHttpUtil.post(Url.IP + "/v1/App/LatestVersion" + query, callback, what);
    }
}
