/*
 * Holds feedback text and its images, both kept as plain strings.
 */
package com.lorlemex.bikeassistant.view.mine.entity;

/**
 * 用户反馈实体
 */

public class FeedbackEntity {
    public String Content;
    public String Images;
}
