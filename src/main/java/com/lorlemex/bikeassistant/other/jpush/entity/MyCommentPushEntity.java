/*
 * A fieldless type. A stored instance only signals a comment push for its message id.
 */
package com.lorlemex.bikeassistant.other.jpush.entity;

public class MyCommentPushEntity {
}
