/*
 * Binds a MenuFragment's view fields to views found in a source hierarchy and sends clicks on four
 * views to the fragment's onViewClicked, then undoes all of it in unbind. The constructor looks up
 * each view by id and assigns it to the fragment. For each clickable view it also keeps a
 * reference here, so unbind can detach the listener. unbind works once per binding: a second call
 * throws because target is already cleared.
 */
package com.sydevan.me.ui.home.menu.menu;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.kfc.kwt.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks this binding as
   * released.
   */
  public MenuFragment target;

  /**
   * Clickable views are held here, not only on the fragment, because unbind must still reach them
   * to remove their listeners after the fragment's fields are nulled.
   */
  public View viewBack;

  public View viewViewCart;

  public View viewMegaMenu;

  public View viewSearch;

  /**
   * Every lookup here is required, so a layout that lacks any listed id, or holds a view of
   * another type under it, makes construction throw instead of leaving a null field.
   */
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    target.vpMenu = Utils.findRequiredViewAsType(source, R.id.vp_menu, "field 'vpMenu'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mega_menu, "field 'ivMegaMenu' and method 'onViewClicked'");
    Utils.castView(view, R.id.tv_mega_menu, "field 'ivMegaMenu'", AppCompatTextView.class);
    viewMegaMenu = view;
    // The debouncing listener drops repeated taps in quick succession. All four clickable views
    // share the single onViewClicked handler, which must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvCart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cvCart'", ConstraintLayout.class);
    target.tvItems = Utils.findRequiredViewAsType(source, R.id.tv_items, "field 'tvItems'", AppCompatTextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvTotalPrice'", AppCompatTextView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_add_to_cart, "field 'tvAddToCrt'", AppCompatTextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'ivProductImage'", AppCompatImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tv_saved, "field 'tvSaved'", AppCompatTextView.class);
    target.tvItemsLabel = Utils.findRequiredViewAsType(source, R.id.tv_items_label, "field 'tvItemsLabel'", AppCompatTextView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.clTermsCondition = Utils.findRequiredViewAsType(source, R.id.cl_lto_terms, "field 'clTermsCondition'", ConstraintLayout.class);
    target.tvKnowMore = Utils.findRequiredViewAsType(source, R.id.tv_know_more, "field 'tvKnowMore'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_view_cart, "method 'onViewClicked'");
    viewViewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Copying target to a local lets the rest of unbind keep working on the fragment after the
    // field is cleared, and the null check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMenu = null;
    target.tabLayout = null;
    target.cvCart = null;
    target.tvItems = null;
    target.tvTotalPrice = null;
    target.ivProductImage = null;
    target.container = null;
    target.tvSaved = null;
    target.tvItemsLabel = null;
    target.rvMenu = null;
    target.clTermsCondition = null;
    target.tvKnowMore = null;

    // Each anonymous listener captures the fragment, so listeners are removed before the
    // references are dropped, and the views stop holding callbacks into it.
    viewMegaMenu.setOnClickListener(null);
    viewMegaMenu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewViewCart.setOnClickListener(null);
    viewViewCart = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
