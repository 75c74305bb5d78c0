/*
 * Display values of one size: menu rows show its name, and product events log its name and price.
 */
package com.sydevan.me.data.db.entity;

/**
 * What a size shows: its name, its price and, when positive, the offer price charged instead.
 */
public class CustomizationUiDto {
    public String name;
    public float price;
    public float offerPrice;
}
