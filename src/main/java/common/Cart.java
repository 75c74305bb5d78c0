/*
 * Keeps lines in insertion order in one list, and getCartItems hands out that live list itself.
 * Lines match on product id and size id, and adding also requires equal link maps. Count, total
 * and savings are recomputed by a full scan on every call.
 */
package common;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.ProductLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The cart, in memory. A line is one product in one size with one choice of bundle links; the
 * count, total and savings are computed from its lines.
 */
public class Cart {
    private final List<CartItem> items = new ArrayList<>();

    public List<CartItem> getCartItems() {
        return items;
    }

    /** Adds one unit, charged at price, to the line of this product, size and links. */
    public void add(ProductDbDto product, ProductCustomization size, List<AddOn> addOns,
                    HashMap<Integer, ProductLinks> links, float price, float regularPrice) {
        CartItem item = null;
        // The last matching line wins. A null link map matches only another null map. ProductLinks
        // has no equals, so two maps are equal only when they hold the same keys mapped to the
        // same link objects.
        for (CartItem line : items)
            if (isLineOf(line, product, size) && Objects.equals(line.links, links))
                item = line;
        if (item == null) {
            item = new CartItem();
            item.product = product;
            item.customization = size;
            item.links = links;
            items.add(item);
        }
        // Add-ons and both prices are overwritten on every add, so the whole line is charged at
        // the latest price. Example: adding one at 1.500 to a line of two charged 2.000 gives 3
        // units and a total of 4.500.
        item.addOns = addOns;
        item.price = price;
        item.regularPrice = regularPrice;
        item.quantity++;
    }

    /** Takes one unit off the last line of this product and size; a line left empty is dropped. */
    public void removeOne(ProductDbDto product, ProductCustomization size) {
        CartItem item = null;
        for (CartItem line : items)
            if (isLineOf(line, product, size))
                item = line;
        // Pre-decrement: a line of quantity 1 drops to 0 and is removed. When no line matches,
        // nothing happens.
        if (item != null && --item.quantity <= 0)
            items.remove(item);
    }

    /** Drops every line of the product and gives the units they held. */
    public int remove(ProductDbDto product) {
        int quantity = 0;
        // The iterator's remove drops lines during the loop without a
        // ConcurrentModificationException. Every size and link choice of the product goes.
        for (Iterator<CartItem> it = items.iterator(); it.hasNext(); ) {
            CartItem item = it.next();
            if (item.product.getId() == product.getId()) {
                quantity += item.quantity;
                it.remove();
            }
        }
        return quantity;
    }

    public int getQuantity(int productId) {
        int quantity = 0;
        for (CartItem item : items)
            if (item.product.getId() == productId)
                quantity += item.quantity;
        return quantity;
    }

    public int getCount() {
        int count = 0;
        for (CartItem item : items)
            count += item.quantity;
        return count;
    }

    public float getTotal() {
        float total = 0;
        for (CartItem item : items)
            total += item.price * item.quantity;
        return total;
    }

    /** What the regular prices exceed the charged ones by; a line without a higher regular price saves nothing. */
    public float getSavings() {
        float savings = 0;
        for (CartItem item : items)
            savings += Math.max(0f, item.regularPrice - item.price) * item.quantity;
        return savings;
    }

    private static boolean isLineOf(CartItem item, ProductDbDto product, ProductCustomization size) {
        return item.product.getId() == product.getId()
                && (item.customization == null ? size == null : size != null && item.customization.id == size.id);
    }

    public static class CartItem {
        public ProductDbDto product;
        public ProductCustomization customization;
        public List<AddOn> addOns;
        public HashMap<Integer, ProductLinks> links;
        public int quantity;
        public float price;
        public float regularPrice;
    }
}
