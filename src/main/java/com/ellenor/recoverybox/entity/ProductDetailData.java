/*
 * Adds pictures and product information text to ProductData for a product's detail view.
 */
package com.ellenor.recoverybox.entity;

public class ProductDetailData extends ProductData {

    /**
     * A single string; any splitting into separate pictures is left to callers.
     */
    private String pics;

    private String productInfo;

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }
}
