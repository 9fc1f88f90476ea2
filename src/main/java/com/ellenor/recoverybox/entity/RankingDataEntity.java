/*
 * Wraps a RankingData payload on top of the BaseEntity fields, passing it through the getter and
 * setter unchanged.
 */
package com.ellenor.recoverybox.entity;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * Response wrapper whose area ranking payload is in data, null until set.
 */
public class RankingDataEntity extends BaseEntity {

    private RankingData data;

    public RankingData getData() {
        return data;
    }

    public void setData(RankingData data) {
        this.data = data;
    }
}
