/*
 * Holds one recycling order's item, quantity, reward and settlement flag as strings, and maps the
 * flag to a label through getFlagTips, which no other member uses.
 */
package com.ellenor.recoverybox.entity;

/**
 * One recycling order. Number, points and cash stay as strings.
 */
public class OrderLogData {

    private String orderId;
    private String orderTime;
    private String itemName;
    /**
     * number and unit are separate strings, so showing a quantity means joining them; neither one
     * is parsed here.
     */
    private String number;
    private String unit;
    /**
     * The points and cash earned by the order stay as the server's text, with no rounding or
     * parsing.
     */
    private String jifen;
    private String cash;
    private String flag;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Flag "1" gives 待结算 and "2" gives 已结算. Any other code, or null, gives an empty string.
     */
    public String getFlagTips() {
        // Works like ExchangeLogData.getStatusTips: equals is called on the literal, so a null
        // flag cannot throw, and e.g. "3" also gives the empty label.
        return "1".equals(flag) ? "待结算" : "2".equals(flag) ? "已结算" : "";
    }
}
