/*
 * Holds one city's id, name and areas. The setter stores the given list itself rather than a copy,
 * so the city and the code that set it share one list of AreaData.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

/**
 * One city with its areas. The area list is null, not empty, until it is set.
 */
public class CityData {

    private String cityId;
    private String cityName;
    private ArrayList<AreaData> areaList;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ArrayList<AreaData> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaData> areaList) {
        this.areaList = areaList;
    }
}
