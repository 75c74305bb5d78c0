/*
 * A JUnit rule starts a MockWebServer that answers every request with the current menu string, and
 * it points PrefManager's backend URL at that server. start builds HomeActivity through
 * Robolectric and blocks in await until MenuFragment's adapter has rows. await mixes virtual
 * main-looper time with real sleeps, so work on other threads can finish and post its results. The
 * row, click, cartBar and describe helpers then read or press views, idling the main looper after
 * each action so the UI shows the result.
 */
package com.sydevan.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kfc.kwt.R;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import com.sydevan.me.data.preference.PrefManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the menu as the backend, runs HomeActivity's main looper while the app works, and reads
 * what its menu screen shows.
 */
public class Screen {
    /** The backend, for a test's run: serves menu (the sample at first) as menu.json. */
    public static class Backend extends ExternalResource {
        private final MockWebServer server = new MockWebServer();
        /**
         * Volatile because the dispatcher reads it on the server's threads while a test thread may
         * replace it between loads.
         */
        public volatile String menu;

        @Override
        protected void before() throws IOException {
            menu = new String(Files.readAllBytes(Paths.get("stubs/sample/menu.json")), StandardCharsets.UTF_8);
            // The dispatcher ignores path and method, so every request, not only menu.json, gets
            // the menu body.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(menu);
                }
            });
            server.start();
            // Runs before each test body, so the URL is in place before Screen.start builds the
            // activity.
            PrefManager.getInstance().setBackendUrl(server.url("/").toString());
        }

        @Override
        protected void after() {
            try {
                server.shutdown();
            } catch (IOException e) {
                // after() cannot throw checked exceptions, so a failed shutdown is rethrown as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app and waits for the menu's rows. */
    public static HomeActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, but the rows may
        // not exist yet, so loaded waits for them.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        loaded(activity);
        return activity;
    }


    /**
     * Polls done until it is true or 10 s of wall-clock time pass. Each round advances the main
     * looper by 20 ms of scheduled time and then sleeps 10 ms, so work on other threads can post
     * its results.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After done holds, another 400 ms of looper time lets delayed UI updates from the same
        // change run before the caller reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    public static MenuFragment menu(HomeActivity activity) {
        // Returns null before a fragment is attached, and throws ClassCastException if
        // home_container holds another fragment type.
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** Waits for the menu's rows. */
    public static MenuFragment loaded(HomeActivity activity) {
        // The null checks keep polling while the fragment or its adapter is not yet created,
        // instead of failing on the first round.
        await(() -> menu(activity) != null && menu(activity).menuAdapter != null
                && menu(activity).menuAdapter.getItemCount() > 0);
        return menu(activity);
    }

    /** The row at a position, scrolled into view. */
    public static View row(HomeActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_menu);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled to and the looper idled first so layout binds it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view of a row, and lets the app work. */
    public static void click(HomeActivity activity, int position, int id) {
        // Looks the id up inside that row only, so the same id in other rows is not clicked.
        row(activity, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * index is the child position inside rg_sizes.
     */
    public static void chooseSize(HomeActivity activity, int position, int index) {
        ((RadioGroup) row(activity, position).findViewById(R.id.rg_sizes)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String cartBar(HomeActivity activity) {
        View cart = activity.findViewById(R.id.cart);
        // INVISIBLE and GONE both read as hidden.
        if (cart.getVisibility() != View.VISIBLE)
            return "hidden";
        // The saved part is added whenever tv_saved is visible, even with empty text, which gives
        // "1 Item, 1.250 KWD, " when the cart has no saving.
        String saved = cart.findViewById(R.id.tv_saved).getVisibility() == View.VISIBLE ? ", " + text(cart, R.id.tv_saved) : "";
        // Count "2", label "Items", price "3.250 KWD" and the saved text give "2 Items, 3.250 KWD,
        // You saved 0.500 KWD".
        return text(cart, R.id.tv_items) + " " + text(cart, R.id.tv_items_label) + ", " + text(cart, R.id.tv_price) + saved;
    }

    /** Whether a view in the window shows this text. */
    public static boolean shows(View root, String text) {
        // Searches depth-first. A matching TextView answers with isShown, which also needs every
        // ancestor to be visible. A hidden match returns false only for its own branch, so its
        // siblings are still searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root.isShown();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    public static String describe(HomeActivity activity) {
        StringBuilder out = new StringBuilder();
        TabLayout tabs = activity.findViewById(R.id.tb);
        out.append("tabs:");
        // The selected tab is bracketed, as in "[Burgers]". With no tab selected the position is
        // -1 and no tab gets brackets.
        for (int i = 0; i < tabs.getTabCount(); i++)
            out.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        out.append('\n');
        MenuFragment menu = menu(activity);
        // Every adapter position is scrolled into view through row, so rows past the screen are
        // read too, one line each, such as "Chicken Burger 1.500 KWD x0".
        for (int i = 0; i < menu.menuAdapter.getItemCount(); i++) {
            View row = row(activity, i);
            out.append("row ").append(i).append(": ").append(text(row, R.id.tv_name)).append(" ")
                    .append(text(row, R.id.tv_product_price)).append(" x").append(text(row, R.id.tv_quantity)).append('\n');
        }
        out.append("cart bar: ").append(cartBar(activity)).append('\n');
        // Only VISIBLE counts as shown.
        out.append("terms banner: ").append(activity.findViewById(R.id.cl_lto_terms).getVisibility() == View.VISIBLE ? "shown" : "hidden");
        return out.toString();
    }
}
