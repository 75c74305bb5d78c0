/*
 * Extends the base product row (id and parent id) with the menu fields Gson fills from the
 * backend. The scalar fields have getters only. The size, bundle and tag lists are public and read
 * directly by the menu rows.
 */
package com.sydevan.me.data.db.entity;

import java.util.List;

import com.sydevan.me.data.model.BundleProductOptions;

import common.ProductCustomization;
import common.ProductTag;

/**
 * A menu product as the backend serves it (filled by Gson). Offer times are epoch milliseconds,
 * 0 for an open end.
 */
public class ProductDbDto extends com.torlevex.api.db.entity.menu.ProductDbDto {
    private String name;
    /**
     * The price EventLogger reports when no size is chosen.
     */
    private float finalPrice;
    private int limitedOffer;
    private long offerStartTime;
    private long offerEndTime;
    /**
     * Category key: a menu row compares it with the previous row's key to place a heading, and
     * looks it up in the adapter's categoryNames.
     */
    private String langMenuIdCatId;
    private String image;
    private String imageSmall;
    /**
     * A path the menu rows append directly to PrefManager's image base URL.
     */
    private String imageThumbnail;
    /** The category a row links to, or empty. */
    private String linkedMenuId;
    /**
     * The product's sizes; when the list is non-empty, a row with no stored choice uses the first.
     */
    public List<ProductCustomization> customizations;
    public List<BundleProductOptions> bundleOptions;
    public List<ProductTag> tags;

    public String getName() {
        return name;
    }

    public float getFinalPrice() {
        return finalPrice;
    }

    public int getLimitedOffer() {
        return limitedOffer;
    }

    public long getOfferStartTime() {
        return offerStartTime;
    }

    public long getOfferEndTime() {
        return offerEndTime;
    }

    public String getLangMenuIdCatId() {
        return langMenuIdCatId;
    }

    public String getImage() {
        return image;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public String getLinkedMenuId() {
        return linkedMenuId;
    }
}
