/*
 * Plain holder for a status code, a message and one payload.
 */
package com.lorlemex.bikeassistant.other.resultjson;

/**
 * 带单个数据的请求返回结果
 */
public class SingleResult<T> {

    public int Status;

    public String Message;

    public T Data;
}
