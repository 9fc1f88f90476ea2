/*
 * Holds one bank card's id, bank name, number and holder name as strings, all null until set, and
 * stores whatever is given without checking it.
 */
package com.ellenor.recoverybox.entity;

/**
 * One bank card. bankNo is the raw card number, account the card holder's name.
 */
public class BankCard {

    private String bankCardId;
    private String bankName;
    /**
     * Kept exactly as given, spaces included; CommUtils.getFormatCardNo drops any spaces and
     * regroups the digits in fours for display.
     */
    private String bankNo;
    private String account;

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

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
}
