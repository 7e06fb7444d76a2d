package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;

/**
 * description: 动态相关接口
 */
public interface MomentService {

    /**
     * Circle and user moments are both paged by skip. Details and delete each take a single id.
     */
    void fetchCircleMoment(RequestCallback listener, int requestCode, String circleId, int skip);

    void FetchUserMoment(RequestCallback listener, int requestCode, String userId, int skip);

    void Details(RequestCallback listener, int requestCode, String momentId);

    void add(RequestCallback listener, int requestCode, MomentEntity entity);

    void delete(RequestCallback listener, int requestCode, String deleteId);
}
