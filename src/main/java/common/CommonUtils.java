/*
 * Stateless static helpers for the menu code; one Gson instance is reused for every comparison.
 */
package common;

import com.google.gson.Gson;

import java.util.Locale;

public class CommonUtils {
    private static final Gson GSON = new Gson();

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** Prices show three decimals, as the currency's fils do. */
    public static String formatPrice(Float price) {
        // Locale.US keeps a dot as the decimal point: 2.5 becomes 2.500.
        return String.format(Locale.US, "%.3f", price);
    }

    /** Whether two objects hold the same values, field by field. */
    public static boolean sameValues(Object a, Object b) {
        return GSON.toJson(a).equals(GSON.toJson(b));
    }
}
