/*
 * Pairs one information item with a single-result wrapper holding a paginated list of its
 * comments.
 */
package com.lorlemex.bikeassistant.view.info.entity;

import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;

public class InfoDetailEntity {

    //{"Item":{ }, "CommentInfo":{ }
    public InfoEntity Item;
    public SingleResult<Pagination<CommentListEntity>>  CommentInfo;

}
