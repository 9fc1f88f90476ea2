/*
 * Holds the ordered RankingListItemData rows that RankingAdapter can display.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class RankingListData {

    private ArrayList<RankingListItemData> rankingList;

    public ArrayList<RankingListItemData> getRankingList() {
        return rankingList;
    }

    public void setRankingList(ArrayList<RankingListItemData> rankingList) {
        this.rankingList = rankingList;
    }
}
