/*
 * Body of a like toggle request: the constructor inverts the current like flag, so 1 gives State 0
 * and any other value gives State 1.
 */
package com.lorlemex.bikeassistant.view.moments.entiey;

/**
 * 点赞Entity
 */

public class ThumbEntity {
    public String TargetId;
    public int TargetType;
    public int State;

    public ThumbEntity(int isLike, int targetType, String targetId) {
        if (isLike == 1) {
            State = 0;
        } else {
            State = 1;
        }
        TargetType = targetType;
        TargetId = targetId;
    }
}
