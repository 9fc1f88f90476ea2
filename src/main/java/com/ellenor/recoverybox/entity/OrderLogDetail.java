/*
 * Extends an order log entry with the order number, site name, two asset ids and price, adding no
 * logic of its own.
 */
package com.ellenor.recoverybox.entity;

public class OrderLogDetail extends OrderLogData {

    private String orderNo;
    private String siteName;
    private String assetId;
    private String subAssetId;
    /**
     * Stored as text; nothing here parses or checks it, so callers that need a number must convert
     * it themselves.
     */
    private String price;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getSubAssetId() {
        return subAssetId;
    }

    public void setSubAssetId(String subAssetId) {
        this.subAssetId = subAssetId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
