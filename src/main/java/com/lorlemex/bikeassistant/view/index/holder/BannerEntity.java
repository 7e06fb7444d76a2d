/*
 * Plain data record for one banner slide, read by BannerHolder.
 */
package com.lorlemex.bikeassistant.view.index.holder;

public class BannerEntity {
    public int type;
    public String InformationId;
    public String imgUrl;
    public String DisplayPictures;
}
