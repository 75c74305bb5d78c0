/*
 * Serves menu pages to a ViewPager2 from the fragments list, which the owner fills before the
 * pages are shown.
 */
package common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the menu, one fragment a page.
 */
public class MenuPagerAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments = new ArrayList<>();

    public MenuPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one, so every position up to
        // getItemCount must already be in fragments.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
