/*
 * Wraps an AddressList on top of the BaseEntity fields, so reaching the addresses takes two null
 * checks, one for each level.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose address list payload is in data, null until set.
 */
public class AddressListEntity extends BaseEntity {

    private AddressList data;

    public AddressList getData() {
        return data;
    }

    public void setData(AddressList data) {
        this.data = data;
    }
}
