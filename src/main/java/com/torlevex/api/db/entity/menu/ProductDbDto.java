/*
 * Base product row with a mutable id and parent id. The app's product type adds the menu fields,
 * and Cart matches lines on getId.
 */
package com.torlevex.api.db.entity.menu;

/**
 * A product row: its id and the id of the product it belongs to (0 for none).
 */
public class ProductDbDto {
    private int id;
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
