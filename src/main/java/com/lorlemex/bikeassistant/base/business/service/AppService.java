/*
 * Declares one callback-based request for the latest app version.
 */
package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;

public interface AppService {

    void postLatestVersion(RequestCallback listener, int requestCode);

}
