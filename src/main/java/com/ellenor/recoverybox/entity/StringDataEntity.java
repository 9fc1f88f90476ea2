/*
 * Wraps a StringData as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class StringDataEntity extends BaseEntity {

    private StringData data;

    public StringData getData() {
        return data;
    }

    public void setData(StringData data) {
        this.data = data;
    }
}
