/*
 * A reply whose data field is a string, filled by Gson along with the inherited code and message.
 */
package com.cyrotro.util.async.entity;

/**
 * data为字符串的接口响应
 */
public class StringEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
