/*
 * Wraps an OrderLogList as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class OrderLogListEntity extends BaseEntity {

    private OrderLogList data;

    public OrderLogList getData() {
        return data;
    }

    public void setData(OrderLogList data) {
        this.data = data;
    }
}
