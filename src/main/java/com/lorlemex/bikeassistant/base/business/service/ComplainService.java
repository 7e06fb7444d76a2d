package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;

/**
 * contentType is passed as a plain int rather than a named type.
 */
public interface ComplainService {

    /**
     * 提交投诉
     *
     * @param listener
     * @param requestCode
     * @param targetId    被投诉人Id
     * @param contentType
     */
    void SubmitComplain(RequestCallback listener, int requestCode, String targetId, int contentType);
}
