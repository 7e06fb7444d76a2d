/*
 * Declares the blacklist calls: a skip-paged fetch of one's own list, plus block and unblock calls
 * that both take the target's id, nickname and image.
 */
package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;

public interface BlackListService {

    /**
     * 拉取自己的黑名单
     */
    void FetchMineBlackUser(RequestCallback listener, int requestCode, int skip);

    /**
     * 拉黑用户
     */
    void BlackUser(RequestCallback listener, int requestCode, String targetUserId, String targetNickname, String targetImage);

    /**
     * 取消拉黑用户
     */
    void CancelBlackUser(RequestCallback listener, int requestCode, String targetUserId, String targetNickname, String targetImage);
}
