/*
 * On a tab tap, finds the category id at the tab's index among the keys of the fragment's
 * categoryNames. It then scrolls the list so that category's first row sits at the top. This
 * inverts what MenuScrollListener does.
 */
package common;

import com.google.android.material.tabs.TabLayout;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import java.util.ArrayList;

/**
 * Scrolls the menu to the first row of a tapped tab's category. Tabs follow the order of the
 * fragment's categoryNames, as in MenuFragment.selectCategoryTab.
 */
public class MenuTabListener implements TabLayout.OnTabSelectedListener {
    private final MenuFragment fragment;

    public MenuTabListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Taps before the names are loaded, or on a tab past the known categories, do nothing.
        if (fragment.categoryNames == null || tab.getPosition() >= fragment.categoryNames.size())
            return;
        // Relies on the key order of categoryNames matching the tab order; e.g. keys 1, 2, 3 and
        // tab 1 give 2.
        String categoryId = new ArrayList<>(fragment.categoryNames.keySet()).get(tab.getPosition());
        // Linear scan for the first row whose product carries that category id; offset 0 puts it
        // flush at the top, and with no match the list stays put.
        for (int index = 0; index < fragment.menuItems.size(); index++)
            if (categoryId.equals(fragment.menuItems.get(index).product.getLangMenuIdCatId())) {
                fragment.layoutManager.scrollToPositionWithOffset(index, 0);
                return;
            }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
