/*
 * Wraps one AppVersionData on top of the BaseEntity fields, with the payload passed through the
 * getter and setter unchanged.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose app version payload is in data, null until set.
 */
public class AppVersionDataEntity extends BaseEntity {

    private AppVersionData data;

    public AppVersionData getData() {
        return data;
    }

    public void setData(AppVersionData data) {
        this.data = data;
    }
}
