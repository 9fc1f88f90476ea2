/*
 * Holds one ranking row's nickname, sex code, level, total points and avatar URL as strings that
 * start as null. Unlike LoginData it has no isFemale helper, so callers compare the sex code
 * themselves.
 */
package com.ellenor.recoverybox.entity;

/**
 * One row of the ranking. Sex "1" is male and "2" female; totalJifen stays a string.
 */
public class RankingListItemData {

    private String nickName;
    private String sex;
    private String levelName;
    /**
     * Kept as text, so sorting rows by it as strings would put "9" after "10"; ordering by points
     * needs parsing first.
     */
    private String totalJifen;
    private String headImgUrl;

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

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getTotalJifen() {
        return totalJifen;
    }

    public void setTotalJifen(String totalJifen) {
        this.totalJifen = totalJifen;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
