/*
 * Holds the list of CashLogData records carried inside a CashLogListEntity.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class CashLogList {

    private ArrayList<CashLogData> cashList;

    public ArrayList<CashLogData> getCashList() {
        return cashList;
    }

    public void setCashList(ArrayList<CashLogData> cashList) {
        this.cashList = cashList;
    }
}
