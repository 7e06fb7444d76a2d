/*
 * Plain data holder pairing a failed network request's message with its status code.
 */
package com.lorlemex.bikeassistant.base.entity;

/**
 * @Description 网络请求出错实体类
 */
public class BaseRequestFailureEntity {
    public String message;
    public int status;
}
