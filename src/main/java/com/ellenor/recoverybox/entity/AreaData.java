/*
 * Holds an area's id and name; unlike most entities here both start as empty strings rather than
 * null, so an unset area never reads as null unless a setter put null there.
 */
package com.ellenor.recoverybox.entity;

/**
 * One area of a city.
 */
public class AreaData {

    private String areaId = "";
    private String areaName = "";

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
