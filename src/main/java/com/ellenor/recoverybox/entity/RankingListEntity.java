/*
 * Wraps a RankingListData as the data payload of a BaseEntity response.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

public class RankingListEntity extends BaseEntity {

    private RankingListData data;

    public RankingListData getData() {
        return data;
    }

    public void setData(RankingListData data) {
        this.data = data;
    }
}
