/*
 * Wraps a CashLogDetail as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class CashLogDetailEntity extends BaseEntity {

    private CashLogDetail data;

    public CashLogDetail getData() {
        return data;
    }

    public void setData(CashLogDetail data) {
        this.data = data;
    }
}
