/*
 * Wraps an OrderLogDetail as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class OrderLogDetailEntity extends BaseEntity {

    private OrderLogDetail data;

    public OrderLogDetail getData() {
        return data;
    }

    public void setData(OrderLogDetail data) {
        this.data = data;
    }
}
