package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;

/**
 * description: 动态相关接口
 */
public interface MomentService {

    /**
     * Circle moments are paged by spiltTime and direction, user moments by skip. Details and delete
     * each take a single id.
     */
    void fetchCircleMoment(RequestCallback listener, int requestCode, String spiltTime, int direction);

    void FetchUserMoment(RequestCallback listener, int requestCode, String userId, int skip);

    void Details(RequestCallback listener, int requestCode, String momentId);

    void add(RequestCallback listener, int requestCode, MomentEntity entity);

    void delete(RequestCallback listener, int requestCode, String deleteId);
}
