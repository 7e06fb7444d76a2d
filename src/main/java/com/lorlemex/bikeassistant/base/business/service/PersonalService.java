/*
 * Declares the profile calls implemented by PersonalServiceImpl, each reporting through a
 * RequestCallback under the caller's requestCode.
 */
package com.lorlemex.bikeassistant.base.business.service;

import android.support.v4.util.ArrayMap;

import com.lorlemex.bikeassistant.base.entity.userdb.UserRealInfoEntity;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.mine.entity.FeedbackEntity;

/**
 * Profile changes arrive as a String-to-String ArrayMap that is sent as given. Real-name data and
 * feedback arrive as entities whose fields the implementation picks out, and getProfileInfo and
 * GetOssCredentials take nothing beyond listener and code.
 */
public interface PersonalService {

    /**
     * 获取资料信息
     *
     * @param listener
     * @param requestCode
     */
    void getProfileInfo(RequestCallback listener, int requestCode);

    /**
     * 修改资料信息
     *
     * @param arrayMap
     */
    void ModifyProfile(RequestCallback listener, int requestCode, ArrayMap<String, String> arrayMap);

    /**
     * 完善实名信息
     *
     * @param userRealInfoEntity
     * @param requestCode
     */
    void CompleteRealInfo(RequestCallback listener, int requestCode, UserRealInfoEntity userRealInfoEntity);

    /**
     * 意见反馈
     */
    void Feedback(RequestCallback listener, int requestCode, FeedbackEntity feedbackEntity);

    /**
     * 获取Oss访问Token
     *
     * @param requestCode
     */
    void GetOssCredentials(RequestCallback listener, int requestCode);


    /**
     * 获取用户资料
     */
    void UserProfile(RequestCallback listener, int requestCode, String userId);
}
