/*
 * Holds one delivery address as plain string fields that callers fill through the setters and read
 * back through the getters, with no checks or conversion in between. Every field starts as null
 * because none has an initializer, so a reader must allow for null on any field that was never
 * set.
 */
package com.ellenor.recoverybox.entity;

/**
 * One delivery address. Flag "1" marks the default address, "2" any other.
 */
public class AddressData {

    private String addressId;
    /**
     * The city and the area are each kept twice, as an id and as a display name; nothing ties the
     * two together, so setting one leaves the other as it was.
     */
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String address;
    /**
     * The contact name and phone belong to this address alone and are separate from the mobile
     * held in LoginData.
     */
    private String linkman;
    private String phone;
    private String flag;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
