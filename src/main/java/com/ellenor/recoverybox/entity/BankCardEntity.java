/*
 * Wraps a BankCardList as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class BankCardEntity extends BaseEntity {

    private BankCardList data;

    public BankCardList getData() {
        return data;
    }

    public void setData(BankCardList data) {
        this.data = data;
    }
}
