/*
 * Holds one moment together with a result wrapping a page of its comments, as one detail payload.
 */
package com.lorlemex.bikeassistant.view.moments.entiey;

import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;

public class MomentDetailEntity {
    public MomentEntity Item;
    public SingleResult<Pagination<CommentListEntity>> CommentInfo;
}
