/*
 * Wraps a CashLogList as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class CashLogListEntity extends BaseEntity {

    private CashLogList data;

    public CashLogList getData() {
        return data;
    }

    public void setData(CashLogList data) {
        this.data = data;
    }
}
