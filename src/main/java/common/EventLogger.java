/*
 * Turns product, generic and cart-open events into Analytics calls, passing keys and values in
 * turn to TrackingUtils.paramsOf.
 */
package common;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

public class EventLogger {
    public static void logProductEvent(ProductDbDto product, ProductCustomization size, String currency, String categoryName) {
        // With a size, the event logs the size's display price and name; without one, it logs the
        // product's final price and a null size.
        float price = size == null ? product.getFinalPrice() : size.uiDto.price;
        App.analytics.track("Product Viewed", TrackingUtils.paramsOf("productId", product.getId(),
                "productName", product.getName(), "size", size == null ? null : size.uiDto.name,
                "price", price, "currency", currency, "category", categoryName));
    }

    public static void logEvent(String category, String action, String screen) {
        App.analytics.track(category, TrackingUtils.paramsOf("action", action, "screen", screen));
    }

    public static void logCartOpened(String screen, List<Cart.CartItem> cartItems) {
        // Logs the number of lines, not units: two lines of three items each logs 2.
        App.analytics.track("Cart Opened", TrackingUtils.paramsOf("screen", screen, "lines", cartItems.size()));
    }
}
