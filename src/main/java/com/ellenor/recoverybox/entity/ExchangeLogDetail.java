/*
 * Extends ExchangeLogData, keeping its status label, with the points, delivery contact and time
 * fields of a detailed exchange record. All the added fields are strings that start as null and
 * are stored as given.
 */
package com.ellenor.recoverybox.entity;

/**
 * Adds the points, delivery and time fields to the inherited ExchangeLogData ones.
 */
public class ExchangeLogDetail extends ExchangeLogData {

    private String cashTime;
    /**
     * The points for this exchange and the running total are both strings, so any arithmetic needs
     * parsing first and a plan for null or non-numeric text.
     */
    private String jifen;
    private String totalJifen;
    /**
     * city is one display string here, unlike AddressData, which keeps the city and the area as
     * separate ids and names.
     */
    private String city;
    private String address;
    private String linkman;
    private String phone;

    public String getCashTime() {
        return cashTime;
    }

    public void setCashTime(String cashTime) {
        this.cashTime = cashTime;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getTotalJifen() {
        return totalJifen;
    }

    public void setTotalJifen(String totalJifen) {
        this.totalJifen = totalJifen;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
