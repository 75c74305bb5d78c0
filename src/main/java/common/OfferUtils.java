/*
 * Decides from the device clock whether the current time falls in a product's offer window.
 */
package common;

import com.sydevan.me.data.db.entity.ProductDbDto;

public class OfferUtils {
    /** An offer is active from its start to its end; a time of 0 leaves that side open. */
    public static boolean isOfferActive(ProductDbDto product) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: start 1000, end 2000 and now 2000 give true, and start 0 with
        // end 0 is always active.
        return (product.getOfferStartTime() == 0 || product.getOfferStartTime() <= now)
                && (product.getOfferEndTime() == 0 || now <= product.getOfferEndTime());
    }
}
