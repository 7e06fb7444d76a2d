package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;

/**
 * description: 资讯相关接口
 */
public interface InformationService {

    void FetchIndexInformation(RequestCallback listener, int requestCode);

    /**
     * This is paged by spiltTime and direction, while the index fetch above takes no paging.
     */
    void FetchCircleInformation(RequestCallback listener, int requestCode, String spiltTime, int direction);

    void FetchDetails(RequestCallback listener, int requestCode, String id);

}
