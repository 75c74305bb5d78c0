/*
 * One bundle choice group: the options dialog builds one radio group per instance, and its result
 * is keyed by this id.
 */
package com.sydevan.me.data.model;

import java.util.List;

/**
 * One option of a bundle (a side, a drink) and the products that can be chosen for it.
 */
public class BundleProductOptions {
    public int id;
    public String name;
    /** The size this option belongs to, or 0 for every size. */
    public int customizationId;
    public List<ProductLinks> links;
}
