/*
 * Carries a list of CityData directly in the BaseEntity response, under dataList rather than a
 * data field.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

import java.util.ArrayList;

public class CityAreaEntity extends BaseEntity {

    private ArrayList<CityData> dataList;

    public ArrayList<CityData> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CityData> dataList) {
        this.dataList = dataList;
    }
}
