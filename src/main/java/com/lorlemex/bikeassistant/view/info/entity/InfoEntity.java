/*
 * Plain holder for one information item: text, picture, source and publish fields, plus thumb,
 * comment and like counters.
 */
package com.lorlemex.bikeassistant.view.info.entity;

public class InfoEntity {

    public int infoLayoutType = 0;//资讯列表布局类型

    public String InformationId;
    public String Title;
    public String PrimaryInfo;
    public String DisplayPictures;
    public String Source;
    public String Content;
    public String PublishTime;
    public int ThumbCount;
    public int CommentCount;
    public int IsLike;

}
