/*
 * Holds one mall product's id, name, point cost and picture, all strings that are null until set
 * and returned as stored.
 */
package com.ellenor.recoverybox.entity;

/**
 * One product of the mall list. jifeng is its cost in points, kept as a string.
 */
public class ProductData {

    private String productId;
    private String productName;
    /**
     * Spelled jifeng, as in LoginData. The cost has to be parsed before it can be compared with a
     * points value, and parsing null or non-numeric text throws.
     */
    private String jifeng;
    private String pic;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getJifeng() {
        return jifeng;
    }

    public void setJifeng(String jifeng) {
        this.jifeng = jifeng;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
