/*
 * Wraps a ProductListData payload on top of the BaseEntity fields, with the getter and setter
 * passing it through unchanged.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose ProductListData payload is in data, null until set.
 */
public class ProductListDataEntity extends BaseEntity {

    private ProductListData data;

    public ProductListData getData() {
        return data;
    }

    public void setData(ProductListData data) {
        this.data = data;
    }
}
