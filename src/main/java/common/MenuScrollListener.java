/*
 * On every scroll, reads the first visible row from the fragment's layout manager and passes its
 * position to MenuFragment.selectCategoryTab, so the tab strip follows the list.
 */
package common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.ui.home.menu.menu.MenuFragment;

/**
 * Keeps the tab strip on the category of the first row in view as the menu scrolls.
 */
public class MenuScrollListener extends RecyclerView.OnScrollListener {
    private final MenuFragment fragment;

    public MenuScrollListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int position = fragment.layoutManager.findFirstVisibleItemPosition();
        // Skips the call while the list has no first row or the menu has not loaded, since there
        // is then no row to map to a tab.
        if (position != RecyclerView.NO_POSITION && fragment.menuItems != null)
            MenuFragment.selectCategoryTab(fragment, position);
    }
}
