/*
 * Wraps LoginData and turns the whole wrapper, BaseEntity fields included, into JSON with a new
 * Gson on each call; Gson leaves null fields out by default.
 */
package com.ellenor.recoverybox.entity;

import com.google.gson.Gson;
import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose login payload is in data, null until set. It is also what
 * LocalDataBox stores, as the JSON toJson gives.
 */
public class LoginDataEntity extends BaseEntity {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
