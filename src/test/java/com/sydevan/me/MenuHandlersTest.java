/*
 * Robolectric tests that start HomeActivity against a Screen.Backend rule whose menu text a test
 * can change. Each test drives the menu's rows, tabs and list through the Screen helpers, then
 * checks the cart bar text, the cart lines, the dialogs shown, the tab positions and the messages
 * the host activity logs. Each test starts a fresh activity through Screen.start, passing either
 * no intent or one carrying category and product arguments. Host callbacks are found by scanning
 * Robolectric's log under the HomeActivity tag.
 */
package com.sydevan.me;

import static com.sydevan.me.Screen.cartBar;
import static com.sydevan.me.Screen.chooseSize;
import static com.sydevan.me.Screen.click;
import static com.sydevan.me.Screen.row;
import static com.sydevan.me.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kfc.kwt.R;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import common.AppDataManager;
import common.BundleOptionsDialog;
import common.Cart;

/** Each control of the menu's rows, tabs and list, used as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MenuHandlersTest {
    @Rule
    public final Screen.Backend backend = new Screen.Backend();

    /**
     * Reads the app-wide AppDataManager cart directly rather than the screen, so tests can check
     * the links stored on each line.
     */
    private static List<Cart.CartItem> cartLines() {
        return AppDataManager.getInstance().cart.getCartItems();
    }

    /**
     * True when any HomeActivity log message starts with the call name; a prefix match lets a test
     * name a call together with its argument, e.g. onProductUpdated Cola.
     */
    private static boolean hostLogged(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HomeActivity"))
            if (item.msg.startsWith(call))
                return true;
        return false;
    }

    @Test
    public void addToCartThroughOptionsDialogChoosingOrSkipping() {
        HomeActivity activity = Screen.start(null);
        chooseSize(activity, 0, 1);
        click(activity, 0, R.id.btn_add);
        BundleOptionsDialog dialog = (BundleOptionsDialog) ShadowDialog.getLatestDialog();
        LinearLayout options = dialog.findViewById(R.id.ll_options);
        ((RadioGroup) options.getChildAt(1)).getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_choose).performClick();
        Screen.await(() -> !dialog.isShowing());
        // One unit costs 1.950 and saves 0.300; the second, skipped add doubles both figures and
        // leaves its line with null links.
        assertEquals("1 Item, 1.950 KWD, You saved 0.300 KWD", cartBar(activity));
        assertEquals("{1=Coleslaw, 2=Cola}", String.valueOf(cartLines().get(0).links));

        click(activity, 0, R.id.btn_add);
        BundleOptionsDialog second = (BundleOptionsDialog) ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_skip).performClick();
        Screen.await(() -> !second.isShowing());
        assertEquals("2 Items, 3.900 KWD, You saved 0.600 KWD", cartBar(activity));
        assertNull(cartLines().get(1).links);
        // Chicken Wrap has no options: it goes to the cart without a dialog
        click(activity, 1, R.id.btn_add);
        // The wrap adds 1.250 to the total (3.900 to 5.150) and nothing to the saving.
        assertEquals("3 Items, 5.150 KWD, You saved 0.600 KWD", cartBar(activity));
        // Only options dialogs are counted: two, one for each add on row 0, and none for the wrap.
        int optionDialogs = 0;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof BundleOptionsDialog)
                optionDialogs++;
        assertEquals(2, optionDialogs);
    }

    @Test
    public void plusShowsZoomedImageAndMinusDoesNot() {
        HomeActivity activity = Screen.start(null);
        click(activity, 1, R.id.btn_plus);
        // Plus on row 1 opens the image dialog and raises the quantity to 1.
        Screen.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1", text(row(activity, 1), R.id.tv_quantity));
        ShadowDialog.getLatestDialog().dismiss();
        // Clearing Robolectric's dialog record lets the null check below see only what the minus
        // click opens.
        ShadowDialog.reset();
        click(activity, 1, R.id.btn_minus);
        Screen.await(() -> true);
        assertEquals("0", text(row(activity, 1), R.id.tv_quantity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sizeChoiceChangesThePriceCharged() {
        HomeActivity activity = Screen.start(null);
        chooseSize(activity, 3, 1);
        // Size 1 of row 3 costs 0.750; the cart bar then ends after the total, with no saving
        // shown.
        assertEquals("0.750 KWD", text(row(activity, 3), R.id.tv_product_price));
        click(activity, 3, R.id.btn_plus);
        assertEquals("1 Item, 0.750 KWD, ", cartBar(activity));
    }

    @Test
    public void addOnsReachTheHostOnlyForASizeWithAddOns() {
        HomeActivity activity = Screen.start(null);
        // At the default size the add-ons button is hidden, and a click on it must not reach the
        // host.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.btn_add_ons).getVisibility());
        click(activity, 0, R.id.btn_add_ons);
        assertFalse(hostLogged("onAddOnsChanged"));
        chooseSize(activity, 0, 1);
        // Size 1 of row 0 shows the button, and a click now logs onAddOnsChanged on the host.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.btn_add_ons).getVisibility());
        click(activity, 0, R.id.btn_add_ons);
        assertTrue(hostLogged("onAddOnsChanged"));
    }

    @Test
    public void tabTapScrollsTheListAndScrollSelectsTheTab() {
        HomeActivity activity = Screen.start(null);
        MenuFragment menu = Screen.menu(activity);
        TabLayout tabs = activity.findViewById(R.id.tb);
        // Selecting tab 1 runs MenuTabListener, which should put row 2, that category's first row,
        // at the top.
        tabs.getTabAt(1).select();
        Screen.await(() -> true);
        assertEquals(2, menu.layoutManager.findFirstVisibleItemPosition());
        RecyclerView list = activity.findViewById(R.id.rv_menu);
        // Scrolling back to row 0 runs MenuScrollListener, which should select tab 0 again.
        list.scrollToPosition(0);
        Screen.await(() -> true);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void argumentsSelectTheTabAndHighlightTheProduct() {
        // category_id 2 should select the second tab when the menu opens.
        HomeActivity activity = Screen.start(new Intent().putExtra("category_id", 2));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tb)).getSelectedTabPosition());

        // category_id 3, product_id 301 and highlight_product should give row 3 the highlight
        // color, while row 2 keeps no background.
        activity = Screen.start(new Intent().putExtra("category_id", 3).putExtra("product_id", 301).putExtra("highlight_product", true));
        assertEquals(301, Screen.menu(activity).menuAdapter.highlightedProductId);
        int highlight = ContextCompat.getColor(activity, R.color.highlight);
        assertEquals(highlight, ((ColorDrawable) row(activity, 3).getBackground()).getColor());
        assertNull(row(activity, 2).getBackground());
    }

    @Test
    public void rowControlsChangeTheCartAndOpenTheLinkedCategory() {
        HomeActivity activity = Screen.start(null);
        // Two quick adds on row 1 make two units at 1.250; ticking row 3 adds one at 0.500;
        // unticking row 1 takes both of its units out, leaving 0.500.
        click(activity, 1, R.id.add_to_cart);
        click(activity, 1, R.id.add_to_cart);
        assertEquals("2 Items, 2.500 KWD, ", cartBar(activity));
        click(activity, 3, R.id.cb_in_cart);
        assertEquals("3 Items, 3.000 KWD, ", cartBar(activity));
        click(activity, 1, R.id.cb_in_cart);
        assertEquals("1 Item, 0.500 KWD, ", cartBar(activity));
        // Saving row 3 at size 1 moves its single unit to the 0.750 price and reports
        // onProductUpdated Cola to the host.
        chooseSize(activity, 3, 1);
        click(activity, 3, R.id.btn_save);
        assertEquals("1 Item, 0.750 KWD, ", cartBar(activity));
        assertTrue(hostLogged("onProductUpdated Cola"));
        // Tapping the row itself reports its product to the host as well.
        row(activity, 0).performClick();
        assertTrue(hostLogged("onProductUpdated Chicken Burger"));
        // The category button on row 1 opens its linked category, whose tab is at index 2 after
        // Screen.loaded.
        click(activity, 1, R.id.btn_category);
        Screen.loaded(activity);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tb)).getSelectedTabPosition());
    }

    @Test
    public void headerAndTermsControlsReachTheHost() {
        HomeActivity activity = Screen.start(null);
        // The know-more link should open a dialog showing the terms text.
        activity.findViewById(R.id.tv_know_more).performClick();
        assertTrue(Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.lto_terms)));
        activity.findViewById(R.id.iv_search).performClick();
        Screen.await(() -> true);
        activity.findViewById(R.id.iv_back).performClick();
        // Search should reach the host, and back should finish the activity.
        assertTrue(hostLogged("openSearch"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changedMenuOnALaterLoadClosesTheOpenDialogWithAMessage() {
        HomeActivity activity = Screen.start(null);
        chooseSize(activity, 0, 1);
        click(activity, 0, R.id.btn_add);
        BundleOptionsDialog dialog = (BundleOptionsDialog) ShadowDialog.getLatestDialog();
        // Changing one finalPrice in the backend's menu text makes the reload differ from the
        // loaded menu. The refresh path should then close the open dialog, show the refreshed
        // message, reprice row 1 to 1.350 and log onMenuReloaded.
        backend.menu = backend.menu.replace("\"finalPrice\": 1.25", "\"finalPrice\": 1.35");
        Screen.menu(activity).viewModel.loadMenu();
        Screen.await(() -> !dialog.isShowing());
        assertTrue(Screen.shows(activity.getWindow().getDecorView(), activity.getString(R.string.menu_refreshed)));
        assertEquals("1.350 KWD", text(row(activity, 1), R.id.tv_product_price));
        assertTrue(hostLogged("onMenuReloaded"));
    }
}
