/*
 * Wraps an ExchangeLogDetail as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class ExchangeLogDetailEntity extends BaseEntity {

    private ExchangeLogDetail data;

    public ExchangeLogDetail getData() {
        return data;
    }

    public void setData(ExchangeLogDetail data) {
        this.data = data;
    }
}
