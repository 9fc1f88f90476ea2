/*
 * Holds the list of ExchangeLogData records carried inside an ExchangeLogListEntity.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class ExchangeLogList {

    private ArrayList<ExchangeLogData> exchangeList;

    public ArrayList<ExchangeLogData> getExchangeList() {
        return exchangeList;
    }

    public void setExchangeList(ArrayList<ExchangeLogData> exchangeList) {
        this.exchangeList = exchangeList;
    }
}
