/*
 * Carries a list of AddressData; the setter stores the given list itself rather than a copy, so
 * later changes to that list show through the getter.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

/**
 * The address list is null, not empty, until it is set.
 */
public class AddressList {

    private ArrayList<AddressData> addressList;

    public ArrayList<AddressData> getAddressList() {
        return addressList;
    }

    public void setAddressList(ArrayList<AddressData> addressList) {
        this.addressList = addressList;
    }
}
