/*
 * Plain bean with getters and setters for the two keys that tie a customisation to a product; it
 * holds no other data.
 */
package com.torlevex.api.db.entity.menu;

/**
 * A customisation row of a product, keyed like the product by product id and parent id.
 */
public class CustomizationTable {
    private int productId;
    private int parentId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
