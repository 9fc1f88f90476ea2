/*
 * Carries the mall's product list; the setter keeps the given list itself rather than a copy, so
 * both sides share it.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

/**
 * The product list is null, not empty, until it is set.
 */
public class ProductList {

    private ArrayList<ProductData> productList;

    public ArrayList<ProductData> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductData> productList) {
        this.productList = productList;
    }
}
