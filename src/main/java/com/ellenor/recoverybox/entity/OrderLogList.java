/*
 * Holds the list of OrderLogData records carried inside an OrderLogListEntity.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class OrderLogList {

    private ArrayList<OrderLogData> orderList;

    public ArrayList<OrderLogData> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<OrderLogData> orderList) {
        this.orderList = orderList;
    }
}
