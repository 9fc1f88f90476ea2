/*
 * Wraps a ProductList, not ProductListData, as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class ProductListEntity extends BaseEntity {

    private ProductList data;

    public ProductList getData() {
        return data;
    }

    public void setData(ProductList data) {
        this.data = data;
    }
}
