/*
 * Immutable value a menu row sends on plus or minus: the row's bound cart quantity one higher or
 * one lower, and which direction it was.
 */
package com.sydevan.me.data.model;

/**
 * A row's quantity after a plus or minus, and which of the two it was.
 */
public class QuantityChange {
    private final int quantity;
    private final boolean increased;

    public QuantityChange(int quantity, boolean increased) {
        this.quantity = quantity;
        this.increased = increased;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isIncreased() {
        return increased;
    }
}
