/*
 * Extends CashLogData with the bank card, apply note and payment fields of one cash record, so a
 * detail can stand wherever CashLogData is expected. The added fields are plain strings, all null
 * until set.
 */
package com.ellenor.recoverybox.entity;

/**
 * Adds bank, payment and note fields to the inherited CashLogData ones, so the status
 * tips are the same.
 */
public class CashLogDetail extends CashLogData {

    private String bankName;
    /**
     * The raw card number as sent; CommUtils.getFormatCardNo can group it in fours for display.
     */
    private String bankNo;
    private String account;
    private String applyMsg;
    /**
     * The payment time stays a string; CommUtils.formatDateStr trims a "yyyy-MM-dd HH:mm:ss" value
     * to minutes and leaves any other form as it is.
     */
    private String payTime;
    private String payMsg;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }
}
