/*
 * Puts BundleOptionsDialog behind a static call and defines the three callbacks through which a
 * choice is reported.
 */
package common;

import android.app.Activity;

import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.ProductLinks;

import java.util.HashMap;
import java.util.List;

public class DialogUtils {
    /**
     * Shows the options dialog and returns it. A product with no options needs no choice: it goes
     * on as chosen with no links, and no dialog is shown.
     */
    public static BundleOptionsDialog showBundleOptionsDialog(String title, String subtitle, Activity activity,
                                                              List<BundleProductOptions> options, BundleOptionsListener listener) {
        if (options.isEmpty()) {
            // On this path only onOptionsSelected fires, never onDismissed, and the null return
            // means a caller must check before touching the dialog.
            listener.onOptionsSelected(new HashMap<>(), false);
            return null;
        }
        BundleOptionsDialog dialog = new BundleOptionsDialog(activity, title, subtitle, options, listener);
        dialog.show();
        return dialog;
    }

    public interface BundleOptionsListener {
        /**
         * The map is keyed by option id; every caller shown passes changeSizeClicked as false.
         */
        void onOptionsSelected(HashMap<Integer, ProductLinks> productLinksHashMap, boolean changeSizeClicked);

        void onSkipped();

        void onDismissed();
    }
}
