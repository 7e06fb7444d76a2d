/*
 * Declares the account calls: SMS code, phone-code login, logout and token refresh.
 */
package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;

public interface AccountService {

    void SendSmsCode(RequestCallback listener, int requestCode, String phone);

    void LoginByPhoneSmsCode(RequestCallback listener, int requestCode, String phone, String smsCode, String pushId);

    void LoginOut(RequestCallback listener, int requestCode);

    /**
     * Unlike the others, this returns its result directly instead of through a callback.
     */
    String RefreshUserAccessToken(String refreshToken);
}
