/*
 * Wraps one AddressData on top of the BaseEntity fields, passing the payload through the getter
 * and setter unchanged.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose address payload is in data, null until set.
 */
public class AddressEntity extends BaseEntity {

    private AddressData data;

    public AddressData getData() {
        return data;
    }

    public void setData(AddressData data) {
        this.data = data;
    }
}
