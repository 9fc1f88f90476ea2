/*
 * Groups a product list, a product type list and a jifeng string into one payload.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class ProductListData {

    /**
     * Kept as text exactly as received, with no conversion.
     */
    private String jifeng;
    private ArrayList<ProductData> productList;
    /**
     * Separate from productList; nothing here links products to their types.
     */
    private ArrayList<ProductTypeData> typeList;

    public String getJifeng() {
        return jifeng;
    }

    public void setJifeng(String jifeng) {
        this.jifeng = jifeng;
    }

    public ArrayList<ProductData> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductData> productList) {
        this.productList = productList;
    }

    public ArrayList<ProductTypeData> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<ProductTypeData> typeList) {
        this.typeList = typeList;
    }
}
