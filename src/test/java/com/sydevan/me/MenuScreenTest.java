package com.sydevan.me;

import static com.sydevan.me.Screen.cartBar;
import static com.sydevan.me.Screen.click;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.kfc.kwt.R;
import com.sydevan.me.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The menu screen as HomeActivity starts it, with its menu from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    private Screen.Backend backend;

    @Before
    public void setUp() throws IOException {
        backend = new Screen.Backend(Screen.sampleMenu());
    }

    @After
    public void tearDown() throws IOException {
        backend.server.shutdown();
    }

    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screen.loaded(activity);
        return activity;
    }

    @Test
    public void showsServedCategoriesAsTabsAndProductsAsRows() {
        HomeActivity activity = start();
        assertEquals("tabs: [Burgers] Limited Offer Drinks\n"
                + "row 0: Zinger 1.500 KWD x0\n"
                + "row 1: Twister 1.250 KWD x0\n"
                + "row 2: Mighty Zinger 2.000 KWD x0\n"
                + "row 3: Pepsi 0.500 KWD x0\n"
                + "cart bar: hidden\n"
                + "terms banner: shown", Screen.describe(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void limitedOfferCategoryAndBannerNeedAnActiveOffer() {
        backend.menu = backend.menu.replace("\"offerEndTime\": 4102444800000", "\"offerEndTime\": 1000");
        HomeActivity activity = start();
        assertEquals("tabs: [Burgers] Drinks\n"
                + "row 0: Zinger 1.500 KWD x0\n"
                + "row 1: Twister 1.250 KWD x0\n"
                + "row 2: Pepsi 0.500 KWD x0\n"
                + "cart bar: hidden\n"
                + "terms banner: hidden", Screen.describe(activity));
    }

    @Test
    public void cartBarShowsCountTotalAndSavingsAsQuantitiesChange() {
        HomeActivity activity = start();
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
