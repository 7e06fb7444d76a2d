/*
 * Plain holder for a status code and a message, with no payload.
 */
package com.lorlemex.bikeassistant.other.resultjson;

/**
 * 只含状态和消息的请求返回结果
 */
public class SingleStringResult {

    public int Status;

    public String Message;
}
