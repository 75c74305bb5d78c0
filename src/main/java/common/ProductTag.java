/*
 * A named product label; saveProduct only counts how many it is given.
 */
package common;

/**
 * A label on a product, such as "Spicy".
 */
public class ProductTag {
    public String name;
}
