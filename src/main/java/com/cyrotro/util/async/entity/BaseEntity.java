/*
 * Holds the code and message that every reply carries; Gson fills these fields by name, and a
 * reply without a code leaves it at 0, which is not success.
 */
package com.cyrotro.util.async.entity;

/**
 * 接口响应的基本结构：返回码与提示信息，200为成功
 */
public class BaseEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
