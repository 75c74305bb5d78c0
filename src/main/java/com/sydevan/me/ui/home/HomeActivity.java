/*
 * Hosts one MenuFragment in home_container. It relays the shared view model's cart count, total,
 * savings and product image to whichever menu fragment is currently attached. openCategory swaps
 * in a new menu fragment for a category id. The remaining host callbacks show a dialog, toggle the
 * loading bar or close the activity.
 */
package com.sydevan.me.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.kfc.kwt.R;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import java.util.List;

import common.AddOn;
import common.AppDataManager;
import common.AppLocaleProvider;
import common.ImageInfo;
import common.MenuViewModel;
import common.MenuViewModelFactory;
import common.ProductCustomization;

/**
 * The start: shows the menu and its cart bar. The intent's extras (category_id, product_id,
 * highlight_product) are the menu's arguments. Search, cart, mega menu, add-ons and product
 * details have no screen here: those calls are logged.
 */
public class HomeActivity extends AppCompatActivity implements MenuFragment.MenuHost {
    private static final String TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The same store and key as MenuFragment's, so both hold one view model.
        MenuViewModel viewModel = new ViewModelProvider(this,
                new MenuViewModelFactory(new AppLocaleProvider(AppDataManager.getInstance()))).get(MenuViewModel.class);
        // Besides updating the cart bar, a count change redraws every row of the menu's adapter,
        // if that adapter exists yet. peekContent reads the event without marking it handled, so
        // each emission is applied again.
        viewModel.cartCount.observe(this, count -> withMenu(menu -> {
            menu.updateCartCount(count.peekContent());
            if (menu.menuAdapter != null)
                menu.menuAdapter.notifyDataSetChanged();
        }));
        viewModel.totalPrice.observe(this, total -> withMenu(menu -> menu.updateTotalPrice(total.peekContent())));
        viewModel.savedAmount.observe(this, saved -> withMenu(menu -> menu.updateSavings(saved.peekContent())));
        viewModel.productImage.observe(this, product -> withMenu(menu -> menu.loadProductImage(product.peekContent())));
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and a replace here would throw away its restored state.
        if (savedInstanceState == null)
            showMenu(getIntent().getExtras());
    }

    /**
     * Runs action only when the container holds a fragment. An update that arrives while the
     * container is empty is dropped, not queued.
     */
    private void withMenu(Consumer<MenuFragment> action) {
        MenuFragment menu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (menu != null)
            action.accept(menu);
    }

    /**
     * Uses replace with no back stack entry, so the container holds one menu at a time and system
     * back never returns to a previous category. commit runs later, so findFragmentById sees the
     * new fragment only after the transaction executes.
     */
    private void showMenu(Bundle arguments) {
        MenuFragment menu = new MenuFragment();
        menu.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, menu).commit();
    }

    /**
     * Starts a fresh menu with only the category. Any product_id or highlight_product from the
     * launch extras is not carried over.
     */
    public void openCategory(int categoryId) {
        Bundle arguments = new Bundle();
        arguments.putInt("category_id", categoryId);
        showMenu(arguments);
    }

    public void showLtoTerms() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.lto_terms_title)
                .setMessage(R.string.lto_terms)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void setLoading(boolean loading) {
        // BaseFragment passes loader OR progress here, so a fragment's two sources share this
        // single bar.
        findViewById(R.id.pb_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showZoomedImage(View prodView, String image, ImageInfo categoryItem) {
        // The zoom dialog is a new ImageView inside an AlertDialog. The image URL doubles as its
        // content description, and placeholder_bg covers both loading and failure.
        ImageView imageView = new ImageView(this);
        imageView.setContentDescription(image);
        Glide.with(this).load(image).placeholder(R.drawable.placeholder_bg).error(R.drawable.placeholder_bg).into(imageView);
        new AlertDialog.Builder(this).setView(imageView).show();
    }

    @Override
    public void onBackClicked() {
        // Back from the menu closes the whole activity.
        finish();
    }

    @Override
    public void openSearch() {
        Log.i(TAG, "openSearch: no search screen in this app");
    }

    @Override
    public void openCart() {
        Log.i(TAG, "openCart: no cart screen in this app");
    }

    @Override
    public void openMegaMenu() {
        Log.i(TAG, "openMegaMenu: no mega menu screen in this app");
    }

    @Override
    public void onAddOnsChanged() {
        Log.i(TAG, "onAddOnsChanged: no add-ons screen in this app");
    }

    @Override
    public void onProductUpdated(ProductDbDto productDbDto, ProductCustomization selectedCustomization, List<AddOn> addOns) {
        Log.i(TAG, "onProductUpdated " + productDbDto.getName() + ": no product details screen in this app");
    }

    @Override
    public void onMenuReloaded() {
        Log.i(TAG, "onMenuReloaded: the menu changed");
    }
}
