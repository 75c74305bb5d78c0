/*
 * Turns the inflated root view of one of four country-selection layouts into its binding object.
 * layoutCodes maps each layout resource id to a code from 1 to 4, getDataBinder switches on that
 * code, checks the root view's tag against the tag string expected for that layout, gathers the
 * child views with ag6.mapBindings and passes them to that layout's binding class. LayoutIdMap
 * gives the reverse lookup from tag string to layout id for getLayoutId, BrIdNames backs
 * convertBrIdToString, and collectDependencies returns the androidx base-adapters mapper as its
 * one dependency.
 */
package com.torlevex.countrymanager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kfc.kwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.shared.ui.data.binding.AdpterChangeCountryItemBinding;
import app.common.shared.ui.data.binding.LayoutChangeCountryBinding;
import app.common.shared.ui.data.binding.LayoutChangeCountryFlatViewBinding;
import app.common.shared.ui.data.binding.LayoutChangeCountryNonServicableCountryBinding;
import t.tc.mtm.slky.cegcp.wstuiw.ag6;
import t.tc.mtm.slky.cegcp.wstuiw.ob1;
import t.tc.mtm.slky.cegcp.wstuiw.pb1;

public class DataBinderMapperImpl extends ob1 {
    /**
     * SparseIntArray.get returns 0 for an id it does not hold, so a 0 code means the layout is not
     * handled by this mapper.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(4);

    /**
     * A new one-element list is built on each call, holding a fresh instance of the androidx data
     * binding base-adapters mapper.
     */
    @Override
    public final List<ob1> collectDependencies() {
        ArrayList<ob1> localArrayList = new ArrayList<ob1>(1);
        localArrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return localArrayList;
    }

    static {
        // Codes start at 1 because 0 is the missing-key default; the switch in getDataBinder needs
        // a case for each code registered here.
        layoutCodes.put(R.layout.adpter_change_country_item, 1);
        layoutCodes.put(R.layout.layout_change_country, 2);
        layoutCodes.put(R.layout.layout_change_country_flat_view, 3);
        layoutCodes.put(R.layout.layout_change_country_non_servicable_country, 4);
    }

    /**
     * Returns null when the layout id is not in layoutCodes, throws RuntimeException when the root
     * view has no tag and IllegalArgumentException when the tag is not the one expected for that
     * layout; otherwise returns a new binding with dirtyFlags set and invalidateAll already
     * called.
     */
    @Override
    public final ag6 getDataBinder(pb1 component, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch (localizedLayoutId) {
                case 1: {
                    // Only the tag ending in _0 is accepted; there is no fallback, so any other
                    // tag for this layout reaches the throw below.
                    if ("layout/adpter_change_country_item_0".equals(tag)) {
                        // The 8 is the number of slots mapBindings fills; each cast below reads a
                        // fixed index, so a slot holding a different view type fails with
                        // ClassCastException at that cast.
                        Object[] bindings = ag6.mapBindings(component, view, 8, null, AdpterChangeCountryItemBinding.viewsWithIds);
                        ConstraintLayout itemLayout = (ConstraintLayout) bindings[0];
                        AppCompatImageView flagImage = (AppCompatImageView) bindings[4];
                        LinearLayout textContainer = (LinearLayout) bindings[3];
                        LottieAnimationView animationView = (LottieAnimationView) bindings[2];
                        AppCompatRadioButton radioButton = (AppCompatRadioButton) bindings[1];
                        AppCompatTextView firstText = (AppCompatTextView) bindings[5];
                        AppCompatTextView secondText = (AppCompatTextView) bindings[6];
                        View divider = (View) bindings[7];
                        // The constructor takes the views in its own parameter order, which
                        // differs from slot order: slot 0, then 4, 3, 2, 1, 5, 6 and 7.
                        AdpterChangeCountryItemBinding binding = new AdpterChangeCountryItemBinding(component, view, itemLayout,
                                flagImage, textContainer, animationView, radioButton, firstText, secondText, divider);
                        // Setting dirtyFlags to -1L turns on all 64 bits; every case follows it
                        // with clearing the root tag, setRootTag and invalidateAll in that order.
                        binding.dirtyFlags = -1L;
                        // The rootLayout tag is cleared only after the match above has used it.
                        binding.rootLayout.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    // The message carries the tag received, so a view inflated from a different
                    // layout can be identified.
                    throw new IllegalArgumentException("The tag for adpter_change_country_item is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/layout_change_country_0".equals(tag)) {
                        // 12 slots here, with the RelativeLayout root at slot 0, which is read
                        // directly below to clear its tag.
                        Object[] bindings = ag6.mapBindings(component, view, 12, null, LayoutChangeCountryBinding.viewsWithIds);
                        AppCompatButton button = (AppCompatButton) bindings[5];
                        ImageView imageView = (ImageView) bindings[9];
                        LinearLayout firstContainer = (LinearLayout) bindings[3];
                        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[8];
                        LinearLayout secondContainer = (LinearLayout) bindings[1];
                        RecyclerView recyclerView = (RecyclerView) bindings[11];
                        AppCompatTextView firstText = (AppCompatTextView) bindings[4];
                        AppCompatTextView secondText = (AppCompatTextView) bindings[10];
                        AppCompatTextView thirdText = (AppCompatTextView) bindings[7];
                        AppCompatTextView fourthText = (AppCompatTextView) bindings[2];
                        AppCompatTextView fifthText = (AppCompatTextView) bindings[6];
                        // Text views are passed in constructor order from slots 4, 10, 7, 2 and 6,
                        // after the button from slot 5, the constraint layout from slot 8 and the
                        // recycler view from slot 11.
                        LayoutChangeCountryBinding binding = new LayoutChangeCountryBinding(component, view, button,
                                constraintLayout, recyclerView, firstText, secondText, thirdText, fourthText, fifthText);
                        binding.dirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_change_country is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/layout_change_country_flat_view_0".equals(tag)) {
                        // 7 slots with a ConstraintLayout root at slot 0, separate from the
                        // ConstraintLayout at slot 1 that the constructor receives.
                        Object[] bindings = ag6.mapBindings(component, view, 7, null, LayoutChangeCountryFlatViewBinding.viewsWithIds);
                        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
                        AppCompatImageView flagImage = (AppCompatImageView) bindings[2];
                        LinearLayout textContainer = (LinearLayout) bindings[3];
                        AppCompatRadioButton radioButton = (AppCompatRadioButton) bindings[6];
                        AppCompatTextView firstText = (AppCompatTextView) bindings[4];
                        AppCompatTextView secondText = (AppCompatTextView) bindings[5];
                        LayoutChangeCountryFlatViewBinding binding = new LayoutChangeCountryFlatViewBinding(component, view,
                                constraintLayout, flagImage, radioButton, firstText, secondText);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_change_country_flat_view is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/layout_change_country_non_servicable_country_0".equals(tag)) {
                        // 10 slots with a RelativeLayout root at slot 0; the two buttons come from
                        // slots 8 and 9 and the recycler view from slot 6.
                        Object[] bindings = ag6.mapBindings(component, view, 10, null,
                                LayoutChangeCountryNonServicableCountryBinding.viewsWithIds);
                        AppCompatButton firstButton = (AppCompatButton) bindings[8];
                        AppCompatButton secondButton = (AppCompatButton) bindings[9];
                        ImageView imageView = (ImageView) bindings[4];
                        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[3];
                        RecyclerView recyclerView = (RecyclerView) bindings[6];
                        AppCompatTextView firstText = (AppCompatTextView) bindings[7];
                        AppCompatTextView secondText = (AppCompatTextView) bindings[5];
                        AppCompatTextView thirdText = (AppCompatTextView) bindings[2];
                        AppCompatTextView fourthText = (AppCompatTextView) bindings[1];
                        // The text views go to the constructor from slots 7, 2 and 1, in that
                        // order.
                        LayoutChangeCountryNonServicableCountryBinding binding = new LayoutChangeCountryNonServicableCountryBinding(
                                component, view, firstButton, secondButton, recyclerView, firstText, thirdText, fourthText);
                        binding.dirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_change_country_non_servicable_country is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from layoutCodes, since each of the four codes either
        // returns a binding or throws above.
        return null;
    }

    /**
     * Returns null for a null or empty array and, for a layout in layoutCodes, requires the first
     * view to carry a tag, throwing RuntimeException otherwise; every path that does not throw
     * returns null.
     */
    @Override
    public final ag6 getDataBinder(pb1 component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * A null tag returns 0 at once, the same value as a tag missing from LayoutIdMap, so callers
     * cannot tell the two apart.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks the id up in BrIdNames, which holds only id 0, so every other id yields null from
     * SparseArray.get.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return BrIdNames.brNames.get(localId);
    }

    public static final class LayoutIdMap {
        /**
         * Keys are the same tag strings that getDataBinder checks, so a layout added there needs
         * its tag added here for getLayoutId to find it.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);
        
        static {
            layoutIds.put("layout/adpter_change_country_item_0", R.layout.adpter_change_country_item);
            layoutIds.put("layout/layout_change_country_0", R.layout.layout_change_country);
            layoutIds.put("layout/layout_change_country_flat_view_0", R.layout.layout_change_country_flat_view);
            layoutIds.put("layout/layout_change_country_non_servicable_country_0", R.layout.layout_change_country_non_servicable_country);
        }

    }


    public static final class BrIdNames {
        public static final SparseArray<String> brNames = new SparseArray<String>(1);
        
        static {
            brNames.put(0, "_all");
        }

    }
}
