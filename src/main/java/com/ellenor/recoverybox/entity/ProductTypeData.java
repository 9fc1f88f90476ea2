/*
 * Pairs a product type's id with the name shown in the mall menu; both are strings, null until
 * set, and stored unchanged.
 */
package com.ellenor.recoverybox.entity;

/**
 * One product type of the mall menu.
 */
public class ProductTypeData {

    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
