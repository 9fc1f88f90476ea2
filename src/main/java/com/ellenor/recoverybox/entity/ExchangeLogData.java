/*
 * Holds one exchange record as strings and turns its status code into a display label through
 * getStatusTips, the only method here that does more than store or return a field.
 */
package com.ellenor.recoverybox.entity;

/**
 * One exchange record. All fields, number included, stay as strings.
 */
public class ExchangeLogData {

    private String exchangeId;
    private String productName;
    private String number;
    private String exchangeTime;
    /**
     * getStatusTips compares the status as text, so only the exact strings "1" and "2" match; " 1"
     * or "01" fall through to the empty label.
     */
    private String status;

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Status "1" gives 待发货 and "2" gives 已发货. Any other code, or null, gives an empty string.
     */
    public String getStatusTips() {
        // equals is called on each literal rather than on status, which is why a null status
        // reaches the final "" instead of throwing.
        return "1".equals(status) ? "待发货" : "2".equals(status) ? "已发货" : "";
    }
}
