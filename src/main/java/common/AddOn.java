/*
 * Mutable add-on record carried by cart lines and row callbacks.
 */
package common;

/**
 * An extra added to a product, with how many of it.
 */
public class AddOn {
    public int id;
    public String name;
    public int quantity;
}
