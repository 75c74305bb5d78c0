/*
 * Price and option helpers: the price charged for a chosen size, the units held in a list of
 * add-ons, and the bundle options that apply to a size.
 */
package common;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductUtils {
    /** The units that the add-ons hold; none for no add-ons. */
    public static int getQuantity(List<AddOn> addOns) {
        int quantity = 0;
        if (addOns != null)
            for (AddOn addOn : addOns)
                quantity += addOn.quantity;
        return quantity;
    }

    /** The price charged: the size's offer price when positive, else its price; with no size, the final price. */
    public static float getPrice(ProductDbDto product, ProductCustomization size) {
        // E.g. offer 0.75 and price 1.00 give 0.75; an offer of 0, or a negative one, falls back
        // to 1.00.
        return size == null ? product.getFinalPrice() : size.uiDto.offerPrice > 0f ? size.uiDto.offerPrice : size.uiDto.price;
    }

    /** The product's bundle options for every size and, with a size chosen, for that size. */
    public static List<BundleProductOptions> getBundleOptions(ProductDbDto product, ProductCustomization size) {
        List<BundleProductOptions> options = new ArrayList<>();
        if (product.bundleOptions != null)
            for (BundleProductOptions option : product.bundleOptions)
                if (option.customizationId == 0 || (size != null && option.customizationId == size.id))
                    options.add(option);
        return options;
    }
}
