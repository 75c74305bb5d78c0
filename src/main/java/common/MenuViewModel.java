/*
 * Holds the menu screen's state. loadMenu fetches categories on the io scheduler and posts them to
 * menuCategories. The cart methods change AppDataManager's cart, republish count, total and
 * savings as events, and send an analytics event through the repository. The selected product,
 * size and add-ons are plain fields that the screen sets and reads. The fetch subscription is kept
 * in a CompositeDisposable that is cleared with the ViewModel.
 */
package common;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kfc.kwt.R;
import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.torlevex.api.model.base.Event;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The menu screen's data: the menu from the backend, and the cart bar's values computed from the
 * cart each time the cart changes.
 */
public class MenuViewModel extends ViewModel {
    private static final String TAG = "MenuViewModel";

    public final MenuRepository repository;
    private final AppLocaleProvider localeProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The menu from the last successful load, kept to compare against the next one; volatile
     * because io threads write and read it.
     */
    private volatile List<MenuCategory> loadedMenu;
    /**
     * Read only by saveProduct's event; the other events take the screen as an argument.
     */
    private String screenName;

    public final MutableLiveData<List<MenuCategory>> menuCategories = new MutableLiveData<>();
    /**
     * Set only when a unit is added, through changeQuantity or addToCart, never on removal or
     * saveProduct.
     */
    public final MutableLiveData<Event<ProductDbDto>> productImage = new MutableLiveData<>();
    public final MutableLiveData<Event<Float>> totalPrice = new MutableLiveData<>();
    public final MutableLiveData<Event<Float>> savedAmount = new MutableLiveData<>();
    public final MutableLiveData<Event<Integer>> cartCount = new MutableLiveData<>();

    public ProductDbDto selectedProduct;
    public ProductCustomization selectedCustomization;
    public List<AddOn> selectedAddOns;

    public MenuViewModel(MenuRepository repository, AppLocaleProvider localeProvider) {
        this.repository = repository;
        this.localeProvider = localeProvider;
        // Publishes the current cart once at creation, so the cart bar is right before any change
        // is made.
        postCart();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Fetches the menu on the io scheduler; a menu that differs from the last one loaded marks the menu refreshed. */
    public void loadMenu() {
        AppDataManager dataManager = repository.dataManager;
        // setValue needs the main thread, so loadMenu must be called there; the io callbacks below
        // use postValue instead.
        dataManager.progressStatus.setValue(new AppDataManager.OperationStatus(true));
        disposables.add(Single.fromCallable(repository::fetchMenu).subscribeOn(AppSchedulers.io).subscribe(menu -> {
            // A first load never marks the menu refreshed; only a later load that differs by value
            // does, e.g. one product's finalPrice moving from 1.25 to 1.35.
            if (loadedMenu != null && !loadedMenu.equals(menu))
                dataManager.setMenuRefreshed(true);
            loadedMenu = menu;
            menuCategories.postValue(menu);
            dataManager.progressStatus.postValue(new AppDataManager.OperationStatus(false));
        }, error -> {
            // Failures are only logged: menuCategories keeps its last value and the progress flag
            // is turned off, as on success.
            Log.e(TAG, "Menu not loaded", error);
            dataManager.progressStatus.postValue(new AppDataManager.OperationStatus(false));
        }));
    }

    public String getBundleTitle() {
        return localeProvider.getString(R.string.bundle_title);
    }

    public String getBundleSubtitle() {
        return localeProvider.getString(R.string.bundle_subtitle);
    }

    /** Adds one unit charged at price, or takes one off, as the change says. */
    public void changeQuantity(float price, float regularPrice, QuantityChange change, ProductDbDto product,
                               ProductCustomization size, List<AddOn> addOns, HashMap<Integer, ProductLinks> links, String screen) {
        // An increase adds one unit at the given prices with its size, add-ons and links and
        // signals the image; a decrease takes one unit of that product and size.
        if (change.isIncreased()) {
            repository.dataManager.cart.add(product, size, addOns, links, price, regularPrice);
            productImage.setValue(new Event<>(product));
        } else {
            repository.dataManager.cart.removeOne(product, size);
        }
        postCart();
        track("Quantity Changed", product, screen, "quantity", change.getQuantity());
    }

    /** The quick add: one unit at the product's final price. */
    public void addToCart(int position, ProductDbDto product, AddToCartView.State state, String screen) {
        // The final price is passed as both the charged and the regular price, unlike saveProduct,
        // which uses the size's list price as the regular one.
        repository.dataManager.cart.add(product, null, null, null, product.getFinalPrice(), product.getFinalPrice());
        productImage.setValue(new Event<>(product));
        postCart();
        track("Add To Cart", product, screen, "position", position, "state", state);
    }

    /** Puts the row's product in the cart (one unit, if it has none) or takes all of it out. */
    public void updateCartItem(MenuProductItem menuItem, boolean isCart, String screen) {
        ProductDbDto product = menuItem.product;
        // Unticked removes every unit of the product; ticked adds one unit only when none is in
        // the cart, so ticking again never adds a second.
        if (!isCart)
            repository.dataManager.cart.remove(product);
        else if (repository.dataManager.cart.getQuantity(product.getId()) == 0)
            repository.dataManager.cart.add(product, null, null, null, product.getFinalPrice(), product.getFinalPrice());
        postCart();
        track("Cart Item Changed", product, screen, "inCart", isCart);
    }

    /** Moves the product's units in the cart to the saved size and add-ons; with needProceed, one unit is added when it has none. */
    public void saveProduct(ProductDbDto product, ProductCustomization size, List<AddOn> addOns, List<ProductTag> tags, boolean needProceed) {
        // remove returns how many units it took out, and the same number is added back at the new
        // size and price, keeping the count. E.g. two units move to the new size as two units;
        // with none in the cart, needProceed adds one, otherwise nothing is added.
        int quantity = repository.dataManager.cart.remove(product);
        if (quantity == 0 && needProceed)
            quantity = 1;
        float price = ProductUtils.getPrice(product, size);
        // With a size, the regular price is its list price, e.g. price 1.00 and offer 0.75 charge
        // 0.75 with regular 1.00; with no size both are the final price.
        float regularPrice = size == null ? price : size.uiDto.price;
        for (int i = 0; i < quantity; i++)
            repository.dataManager.cart.add(product, size, addOns, null, price, regularPrice);
        postCart();
        // Uses the name from setScreenName, which is null until that is called.
        track("Product Saved", product, screenName, "tags", tags == null ? 0 : tags.size());
    }

    public void selectCustomization(ProductCustomization customization) {
        selectedCustomization = customization;
    }

    /**
     * Sets all three together, so choosing a product without a size clears an earlier size.
     */
    public void setSelectedProduct(ProductDbDto product, ProductCustomization size, List<AddOn> addOns) {
        selectedProduct = product;
        selectedCustomization = size;
        selectedAddOns = addOns;
    }

    public void trackScreenView(String screen) {
        App.analytics.track("Screen Viewed", TrackingUtils.paramsOf("screen", screen));
    }

    public void trackProductInteraction(ProductDbDto product, String screen) {
        track("Product Interaction", product, screen);
    }

    public void trackBundleShown(ProductDbDto product, String screen) {
        track("Bundle Shown", product, screen);
    }

    public void trackBundleSkipped(ProductDbDto product, String screen) {
        track("Bundle Skipped", product, screen);
    }

    public void trackBundleOptions(HashMap<Integer, ProductLinks> links, ProductDbDto product, String screen) {
        track("Bundle Options Chosen", product, screen, "links", links);
    }

    public void trackCustomization(String productName, int productId, String message, String screen) {
        App.analytics.track("Product Customized", TrackingUtils.paramsOf("productId", productId,
                "productName", productName, "message", message, "screen", screen));
    }

    /**
     * Passes null for the size, so product events from this model never carry a size.
     */
    private void track(String event, ProductDbDto product, String screen, Object... more) {
        repository.trackProductEvent(event, product, null, screen, more);
    }

    /**
     * Reads count, total and savings from the shared cart and sets them with setValue, so every
     * cart method must run on the main thread.
     */
    private void postCart() {
        Cart cart = repository.dataManager.cart;
        cartCount.setValue(new Event<>(cart.getCount()));
        totalPrice.setValue(new Event<>(cart.getTotal()));
        savedAmount.setValue(new Event<>(cart.getSavings()));
    }

    @Override
    protected void onCleared() {
        // Disposes the fetch subscription, so a pending menu load no longer posts to this model.
        disposables.clear();
    }
}
