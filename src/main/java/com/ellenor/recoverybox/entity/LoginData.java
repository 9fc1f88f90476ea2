/*
 * Holds the logged-in user's session token, profile, location, level, points and cash, all as
 * strings that start as null. Two methods read the profile: needCompeletePInfo reports whether any
 * required profile field is missing, and isFemale maps the sex code. LoginDataEntity wraps this
 * object, so these fields are part of the JSON that Gson builds there.
 */
package com.ellenor.recoverybox.entity;

import android.text.TextUtils;

/**
 * The logged-in user. Sex is "1" for male and "2" for female; points and cash stay as
 * strings.
 */
public class LoginData {

    private String token;
    private String userId;
    private String flag;
    private String mobile;
    private String nickName;
    private String sex;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String headImgUrl;
    private String levelName;
    /**
     * Spelled jifeng, unlike lackJifen beside it; Gson matches JSON keys to field names by
     * default, so renaming either field changes what is read and written.
     */
    private String jifeng;
    private String lackJifen;
    private String cash;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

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

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getJifeng() {
        return jifeng;
    }

    public void setJifeng(String jifeng) {
        this.jifeng = jifeng;
    }

    public String getLackJifen() {
        return lackJifen;
    }

    public void setLackJifen(String lackJifen) {
        this.lackJifen = lackJifen;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * True while the nickname, sex, city or area is empty.
     */
    public boolean needCompeletePInfo() {
        // TextUtils.isEmpty treats null and "" alike, so one missing field is enough; e.g.
        // nickName "a", sex "1", cityId "5" and areaId null give true. cityName and areaName are
        // not checked, so a missing name alone does not count.
        return TextUtils.isEmpty(nickName) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(cityId)
                || TextUtils.isEmpty(areaId);
    }

    public boolean isFemale() {
        // Only the exact text "2" gives true; null, "1" or any other value gives false, so an
        // unset sex reads as not female.
        return "2".equals(sex);
    }
}
