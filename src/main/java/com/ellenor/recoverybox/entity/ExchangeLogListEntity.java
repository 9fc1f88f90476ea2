/*
 * Wraps an ExchangeLogList as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class ExchangeLogListEntity extends BaseEntity {

    private ExchangeLogList data;

    public ExchangeLogList getData() {
        return data;
    }

    public void setData(ExchangeLogList data) {
        this.data = data;
    }
}
