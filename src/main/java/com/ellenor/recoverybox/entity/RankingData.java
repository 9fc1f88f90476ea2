/*
 * Holds one area's ranking: the area name, its ranking value and a list of images.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class RankingData {

    /**
     * 地区名称
     */
    private String areaName;
    /**
     * Kept as a string, so any numeric ordering has to convert it first.
     */
    private String ranking;
    /**
     * May be null if it was never set; callers should check before iterating.
     */
    private ArrayList<ImageData> imgList;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public ArrayList<ImageData> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<ImageData> imgList) {
        this.imgList = imgList;
    }
}
