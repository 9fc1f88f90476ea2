/*
 * Describes one cash-out record, with every field kept as a string. getStatusTips turns the status
 * code into display text.
 */
package com.ellenor.recoverybox.entity;

public class CashLogData {

    private String cashId;
    private String cash;
    private String bankCardNo;
    private String cashTime;
    private String status;

    public String getCashId() {
        return cashId;
    }

    public void setCashId(String cashId) {
        this.cashId = cashId;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getCashTime() {
        return cashTime;
    }

    public void setCashTime(String cashTime) {
        this.cashTime = cashTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTips() {
        // "1" maps to the pending-review text, "2" to the paid-out text and "9" to the rejected
        // text. Any other code, or null, gives an empty string, so a status of "3" shows nothing.
        return "1".equals(status) ? "待审核" : "2".equals(status) ? "已打款" : "9".equals(status) ? "已驳回" : "";
    }
}
