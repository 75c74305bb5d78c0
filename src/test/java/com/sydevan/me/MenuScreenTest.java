/*
 * Drives HomeActivity against a MockWebServer that the Backend rule restarts with the sample menu
 * for each test, then compares Screen.describe or Screen.cartBar text with the expected screen.
 * Screen.start returns only after the menu rows exist, so every assertion reads a loaded screen.
 * One test rewrites the served JSON and reloads, showing that an ended offer removes its category,
 * its row and the terms banner. Another steps quantities up and down to check the cart bar's
 * count, total and savings.
 */
package com.sydevan.me;

import static com.sydevan.me.Screen.cartBar;
import static com.sydevan.me.Screen.click;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.kfc.kwt.R;
import com.sydevan.me.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screen as HomeActivity starts it, with its menu from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    @Rule
    public final Screen.Backend backend = new Screen.Backend();

    @Test
    public void showsServedCategoriesAsTabsAndProductsAsRows() {
        HomeActivity activity = Screen.start(null);
        assertEquals("tabs: [Burgers] Limited Offer Drinks\n"
                + "row 0: Chicken Burger 1.500 KWD x0\n"
                + "row 1: Chicken Wrap 1.250 KWD x0\n"
                + "row 2: Double Burger 2.000 KWD x0\n"
                + "row 3: Cola 0.500 KWD x0\n"
                + "cart bar: hidden\n"
                + "terms banner: shown", Screen.describe(activity));
        // Once the rows are shown the loading indicator must be GONE, not just invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void limitedOfferCategoryAndBannerNeedAnActiveOfferAndALaterLoadDropsTheirTab() {
        HomeActivity activity = Screen.start(null);
        // Only later responses change: the screen keeps its first menu until loadMenu fetches
        // again, and await waits for the adapter to drop from four rows to three.
        backend.menu = backend.menu.replace("\"offerEndTime\": 4102444800000", "\"offerEndTime\": 1000");
        Screen.menu(activity).viewModel.loadMenu();
        Screen.await(() -> Screen.menu(activity).menuAdapter.getItemCount() == 3);
        assertEquals("tabs: [Burgers] Drinks\n"
                + "row 0: Chicken Burger 1.500 KWD x0\n"
                + "row 1: Chicken Wrap 1.250 KWD x0\n"
                + "row 2: Cola 0.500 KWD x0\n"
                + "cart bar: hidden\n"
                + "terms banner: hidden", Screen.describe(activity));
    }

    @Test
    public void cartBarShowsCountTotalAndSavingsAsQuantitiesChange() {
        HomeActivity activity = Screen.start(null);
        // Row 1 is Chicken Wrap at 1.250 and row 2 is Double Burger at 2.000, so both together
        // total 3.250. The 0.500 saving stays after the wrap is removed, so it comes from the
        // burger row. Removing the last item hides the bar.
        click(activity, 1, R.id.btn_plus);
        assertEquals("1 Item, 1.250 KWD, ", cartBar(activity));
        click(activity, 2, R.id.btn_plus);
        assertEquals("2 Items, 3.250 KWD, You saved 0.500 KWD", cartBar(activity));
        click(activity, 1, R.id.btn_minus);
        assertEquals("1 Item, 2.000 KWD, You saved 0.500 KWD", cartBar(activity));
        click(activity, 2, R.id.btn_minus);
        assertEquals("hidden", cartBar(activity));
    }
}
