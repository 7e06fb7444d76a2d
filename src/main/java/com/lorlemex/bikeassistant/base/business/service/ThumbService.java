/*
 * Declares the single like toggle, which takes a ThumbEntity holding the target and state and
 * reports through a callback.
 */
package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;

public interface ThumbService {

    /**
     * <pre>
     *     desc   : 点赞
     * </pre>
     */
    void Switch(RequestCallback listener, int requestCode, ThumbEntity entity);
}
