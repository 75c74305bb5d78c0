/*
 * Hosts the menu screen: a tab row of categories over one flat product list, plus a cart bar
 * showing item count, total and savings. The activity-scoped MenuViewModel publishes categories;
 * onMenuListLoaded filters them and rebuildTabs turns them into tabs, list rows and a key-to-name
 * map. Tab taps move the pager. selectCategoryTab maps a list position back to a tab through the
 * order of categoryNames. Product callbacks from MenuAdapter go to the view model for cart changes
 * and tracking, and to the MenuHost activity, which must be attached first (onAttach enforces
 * this).
 */
package com.sydevan.me.ui.home.menu.menu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.HomeActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.kfc.kwt.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import common.AddOn;
import common.AppDataManager;
import common.AppLocaleProvider;
import common.AppSchedulers;
import common.BaseFragment;
import common.BaseHost;
import common.BundleOptionsDialog;
import common.CommonUtils;
import common.DialogUtils;
import common.EventLogger;
import common.ImageInfo;
import common.MenuAdapter;
import common.MenuCategory;
import common.MenuItemDiffCallback;
import common.MenuPagerAdapter;
import common.MenuProductItem;
import common.MenuScrollListener;
import common.MenuTabListener;
import common.MenuViewModel;
import common.MenuViewModelFactory;
import common.OfferUtils;
import common.ProductCustomization;
import common.ProductTag;
import common.ProductUtils;
import common.ResourceProvider;
import common.TrackingUtils;

public class MenuFragment extends BaseFragment implements MenuAdapter.Listener, TabLayout.OnTabSelectedListener {



    public Context context;
    /**
     * Maps each category's langMenuIdCatId to its name, in tab order; the position of a key in
     * this insertion-ordered map is used as a tab index by selectCategoryTab, and its values feed
     * product event logging.
     */
    public LinkedHashMap<String, String> categoryNames;
    public boolean ignoreTabSelection = false;
    @BindView(R.id.tv_know_more)
    public AppCompatTextView tvKnowMore;
    public MenuAdapter menuAdapter;
    /**
     * Rows of every category concatenated in tab order, so a list position can be traced back to a
     * product and its category key.
     */
    public ArrayList<MenuProductItem> menuItems;
    public LinearLayoutManager layoutManager;
    /**
     * Category requested through the arguments; scrollToTargetProduct sets it to 0 once it has
     * been handled.
     */
    public int categoryId;
    /**
     * Index of the category whose id equals categoryId; when several match, the last match wins.
     */
    public int selectedTabIndex;
    /**
     * Product to scroll to, read from the arguments; set to -1 after the scroll so later menu
     * reloads do not scroll again.
     */
    public int productId;
    public boolean highlightProduct;
    public MenuViewModel viewModel;
    @BindView(R.id.tv_items_label)
    public AppCompatTextView tvItemsLabel;
    @BindView(R.id.tv_items)
    public AppCompatTextView tvItems;
    @BindView(R.id.cl_lto_terms)
    public ConstraintLayout clTermsCondition;
    @BindView(R.id.iv_product_image)
    public AppCompatImageView ivProductImage;
    @BindView(R.id.tv_price)
    public AppCompatTextView tvTotalPrice;
    @BindView(R.id.tv_saved)
    public AppCompatTextView tvSaved;
    @BindView(R.id.cart)
    public ConstraintLayout cvCart;

    @BindView(R.id.tb)
    public TabLayout tabLayout;
    public TabLayout.OnTabSelectedListener tabListener;

    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.vp_menu)
    public ViewPager2 vpMenu;
    @BindView(R.id.rv_menu)
    public RecyclerView rvMenu;


    /**
     * Bundle options dialog currently open, or null; it lets onAddToCartClick avoid opening a
     * second dialog and lets a menu refresh dismiss it.
     */
    public BundleOptionsDialog addOnsDialog;

    /**
     * Categories after the filter in onMenuListLoaded; null until the first load, which makes the
     * first isSameMenuList check return false.
     */
    public List<MenuCategory> menuCategories;
    public MenuHost host;


    @Override
    public void updateQuantity(View productView, int productPosition, QuantityChange quantityChange, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons) {
        float changedTotal, regularPrice;
        if (selectedSize == null) {
            regularPrice = product.getFinalPrice();
            changedTotal = product.getFinalPrice();
        } else {
            CustomizationUiDto customizationUiDto = selectedSize.uiDto;
            if (customizationUiDto.offerPrice > 0f) {
                changedTotal = customizationUiDto.offerPrice;
                regularPrice = customizationUiDto.price;
            } else {
                changedTotal = customizationUiDto.price;
                regularPrice = customizationUiDto.offerPrice;
            }
        }

        if (quantityChange.isIncreased())
            showProductImage(productView, product);
        viewModel.changeQuantity(changedTotal, regularPrice, quantityChange, product, selectedSize, selectedAddons, null, "Menu");
        viewModel.trackProductInteraction(product, "Menu");
    }


    public void onMenuListLoaded(List<MenuCategory> menuList) {
        // Hidden first so the terms panel shows only while at least one limited offer category
        // survives this pass.
        clTermsCondition.setVisibility(View.GONE);

        boolean isMenuReloaded = false;
        ArrayList<MenuCategory> filteredMenuList = new ArrayList<>();
        // Categories that are null, have no item list or have no items are dropped. Every other
        // category is kept, except one labelled "Limited Offer" in any letter case.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i) != null &&
                    menuList.get(i).items != null &&
                    menuList.get(i).items.size() > 0) {
                if (!CommonUtils.isNullOrEmpty(menuList.get(i).info.label) && menuList.get(i).info.label.equalsIgnoreCase("Limited Offer")) {
                    // keep a limited offer category only if one of its products is a limited offer passing the offer check
                    for (MenuProductItem cp : menuList.get(i).items) {
                        // For example, a "Limited Offer" category whose three products all report
                        // getLimitedOffer() other than 1 is left out entirely.
                        if (cp.product.getLimitedOffer() == 1 && OfferUtils.isOfferActive(cp.product)) {
                            filteredMenuList.add(menuList.get(i));
                            clTermsCondition.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {
                    filteredMenuList.add(menuList.get(i));
                }
            }
        }

        // A reload is flagged only when an earlier list exists and differs in size or in any
        // element by equals. On the first load this stays false, and rebuildTabs still runs
        // because the pager has no adapter then.
        if (menuCategories != null && !isSameMenuList(menuCategories, filteredMenuList))
            isMenuReloaded = true;
        menuCategories = filteredMenuList;
        if (categoryId != -1)
            for (MenuCategory mc : menuCategories)
                if (mc.info.id == categoryId) {
                    selectedTabIndex = menuCategories.indexOf(mc);
                }

        rebuildTabs(isMenuReloaded, menuCategories);


    }


    @Override
    public void onItemClick(int productPosition, ProductDbDto productDbDto, @Nullable ProductCustomization selectSize, List<AddOn> selectedAddons) {
        viewModel.setSelectedProduct(productDbDto,selectSize,selectedAddons);
        viewModel.trackProductInteraction(productDbDto, "Menu");
        if(categoryNames!=null)
            EventLogger.logProductEvent(productDbDto,selectSize,viewModel.repository.dataManager.settings.getCurrency(),categoryNames.get(productDbDto.getLangMenuIdCatId()));
        host.onProductUpdated(productDbDto,selectSize,selectedAddons);
    }


    @Override
    public void onCategoryRequested(String menuId) {
        if (!TextUtils.isEmpty(menuId)) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.openCategory(Integer.parseInt(menuId));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int newItemPosition = tab.getPosition();
        if (menuCategories.size() > newItemPosition) {
            HashMap map = TrackingUtils.paramsOf("SubMenuName", menuCategories.get(newItemPosition).info.name);
            App.analytics.track("Sub-Menu Viewed", map);

        }
        vpMenu.setCurrentItem(newItemPosition);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (getView() == null || !isAdded() || !isVisible())
            return;

        MenuPagerAdapter adapter = (MenuPagerAdapter) vpMenu.getAdapter();
        // The page fragment is looked up by the tab's position in the pager adapter's fragment
        // list, so tab and page indices must line up.
        Fragment fragment = adapter == null ? null : adapter.fragments.get(tab.getPosition());
        if (fragment instanceof MenuListFragment) {
            MenuListFragment menuListFragment = (MenuListFragment) fragment;
            if (menuListFragment.getView() == null || !menuListFragment.isAdded())
                return;


            MenuAdapter listAdapter = menuListFragment.adapter;
            if (listAdapter != null) {
                listAdapter.reset();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void resetPagerToFirst() {
        // With zero or one category there is nothing to go back to; the jump is not animated.
        if (menuCategories == null || menuCategories.size() <= 1)
            return;
        if (vpMenu.getAdapter() != null)
            vpMenu.setCurrentItem(0, false);
    }


    @Override
    public void onAddOnsClick(int productPosition, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons) {
        if (selectedSize == null || selectedSize.hasAddOns != 1)
            return;

        viewModel.setSelectedProduct(product, selectedSize, selectedAddons);
        if(categoryNames!=null)
            EventLogger.logProductEvent(product,selectedSize,viewModel.repository.dataManager.settings.getCurrency(),categoryNames.get(product.getLangMenuIdCatId()));
        host.onAddOnsChanged();
        viewModel.repository.trackProductEvent("ClickAddOnsOnMenu", product, selectedSize, "Menu");
    }

    /**
     * Selects a tab without notifying tabListener, which is detached during the call and re-added
     * after it. This fragment stays registered as a listener, so its own onTabSelected
     * still runs and moves the pager to the same position.
     */
    public final void selectTabSilently(int position) {
        ignoreTabSelection = false;
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabLayout.selectTab(tabLayout.getTabAt(position), true);
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Loads the small image from the preference base URL; the same placeholder drawable is used
     * while loading and on error.
     */
    public void loadProductImage(ProductDbDto productDbDto) {
        if (productDbDto == null || ivProductImage == null)
            return;

        Glide.with(requireContext())
                .load(PrefManager.getInstance().getImageBaseUrl() + productDbDto.getImageSmall())
                .error(ResourceProvider.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
                .placeholder(ResourceProvider.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
                .into(ivProductImage);
    }

    /**
     * When the count drops to 0, the cart bar slides down by its own height over 200 ms and
     * becomes GONE and unclickable. When the count is positive and the bar is hidden, it slides up
     * over 150 ms and becomes clickable. The label is plural only above 1, so 0 and 1 both read as
     * singular.
     */
    public void updateCartCount(int count) {
        if (tvItems == null || cvCart == null)
            return;

        tvItems.setText(String.valueOf(count));

        if (count == 0) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    cvCart.getHeight());
            animate.setDuration(200);
            animate.setFillAfter(false);
            cvCart.startAnimation(animate);
            cvCart.setClickable(false);
            cvCart.setVisibility(View.GONE);
        } else if (count > 0 && cvCart.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    cvCart.getHeight(),
                    0);
            animate.setDuration(150);
            animate.setFillAfter(true);
            cvCart.startAnimation(animate);
            cvCart.setClickable(true);
            cvCart.setVisibility(View.VISIBLE);
        }

        if (count > 1) {
            tvItemsLabel.setText(ResourceProvider.Companion.getInstance(App.appContext).getString(R.string.items));
        } else {
            tvItemsLabel.setText(ResourceProvider.Companion.getInstance(App.appContext).getString(R.string.item));
        }
    }

    /**
     * Formats the total through the price string resource, with the currency from the app
     * settings.
     */
    public void updateTotalPrice(Float totalPrice) {
        if (tvTotalPrice != null) {
            tvTotalPrice.setText(String.format(ResourceProvider.Companion.getInstance(App.appContext).getString(R.string.txt_product_price),
                    CommonUtils.formatPrice(totalPrice),
                    AppDataManager.getInstance().settings.getCurrency()));
        }
    }

    /**
     * The text is rewritten only for a positive amount; for zero or less it keeps its previous
     * value. Visibility depends only on the savings preference being 1.
     */
    public void updateSavings(float savings) {
        if (getActivity() == null || getView() == null || tvSaved == null)
            return;


        if (savings > 0) {
            tvSaved.setText(String.format(ResourceProvider.Companion.getInstance(App.appContext).getString(R.string.you_saved),
                    CommonUtils.formatPrice(savings),
                    AppDataManager.getInstance().settings.getCurrency()));

        }
        tvSaved.setVisibility(PrefManager.getInstance().getShowSavings() != 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onAddToCartClick(View productView, int productPosition, ProductDbDto product, @Nullable ProductCustomization selectSize, List<AddOn> originalAddOns) {
        QuantityChange quantityChange = new QuantityChange(ProductUtils.getQuantity(originalAddOns) + 1, true);
        float prodPrice, regularPrice;
        if (selectSize == null) {
            prodPrice = product.getFinalPrice();
            regularPrice = product.getFinalPrice();
        } else {
            CustomizationUiDto dto = selectSize.uiDto;
            if (dto.offerPrice > 0f) {
                prodPrice = dto.offerPrice;
                regularPrice = dto.price;
            } else {
                prodPrice = dto.price;
                regularPrice = dto.offerPrice;
            }
        }


        List<BundleProductOptions> productOptionsList = ProductUtils.getBundleOptions(product, selectSize);
        if (addOnsDialog == null || !addOnsDialog.isShowing()) {
            addOnsDialog = DialogUtils.showBundleOptionsDialog(viewModel.getBundleTitle(),viewModel.getBundleSubtitle(), getActivity(), productOptionsList, new DialogUtils.BundleOptionsListener() {
                @Override
                public void onOptionsSelected(HashMap<Integer, ProductLinks> productLinksHashMap, boolean changeSizeClicked) {
                    viewModel.changeQuantity(prodPrice, regularPrice, quantityChange, product, selectSize, originalAddOns, productLinksHashMap, "Menu");
                    viewModel.trackBundleOptions(productLinksHashMap, product, "Menu");
                    showProductImage(productView, product);
                }

                @Override
                public void onSkipped() {
                    viewModel.trackBundleSkipped(product, "Menu");
                    viewModel.changeQuantity(prodPrice, regularPrice, quantityChange, product, selectSize, originalAddOns, null, "Menu");
                    showProductImage(productView, product);
                }

                @Override
                public void onDismissed() {
                    addOnsDialog = null;
                }
            });
            viewModel.trackBundleShown(product, "Menu");
        }
        viewModel.trackProductInteraction(product, "Menu");
    }

    @Override
    public void onAddToCart(int productPosition, ProductDbDto product, AddToCartView.State addToCartUi) {
        viewModel.addToCart(productPosition, product, addToCartUi, "MenuScreen");
    }

    @Override
    public void onCustomizationChanged(ProductCustomization customization) {
        viewModel.selectCustomization(customization);
    }

    @Override
    public void onCartItemChanged(MenuProductItem menuItem, boolean isCart) {
        viewModel.updateCartItem(menuItem, isCart, "Menu");
    }

    /**
     * Passes the adapter's reload notice straight on to the host.
     */
    @Override
    public void onMenuReloaded() {
        host.onMenuReloaded();
    }

    @Override
    public void onProductSaved(ProductDbDto productDbDto, List<AddOn> addOns, ProductCustomization selectedCustomization, List<ProductTag> tags, boolean needProceed, String customizationMessage) {
        viewModel.saveProduct(productDbDto, selectedCustomization, addOns, tags, needProceed);
        if(categoryNames!=null)
            EventLogger.logProductEvent(productDbDto,selectedCustomization,viewModel.repository.dataManager.settings.getCurrency(),categoryNames.get(productDbDto.getLangMenuIdCatId()));
        host.onProductUpdated(productDbDto, null, addOns);
        viewModel.trackCustomization(productDbDto.getName(), productDbDto.getId(), customizationMessage, "Menu");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof MenuHost))
            throw new IllegalStateException(context.getResources().getString(R.string.host_must_implement_iloginhost));

        this.host = (MenuHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("category_id"))
            categoryId = getArguments().getInt("category_id");

        if (getArguments() != null && getArguments().containsKey("product_id"))
            productId = getArguments().getInt("product_id");

        if (getArguments() != null && getArguments().containsKey("highlight_product"))
            highlightProduct = getArguments().getBoolean("highlight_product");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root swallows every touch so taps on empty areas do not fall through to views
        // underneath.
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, root);
        // Register this fragment as a tab selection listener.
        tabLayout.addOnTabSelectedListener(this);
        context = getContext();
        root.setOnTouchListener(MenuFragment::consumeTouch);

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_mega_menu,
            R.id.cl_view_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                TrackingUtils.sendEvent("EventAction", "Click", "ProductSearch", "Menu");
                host.openSearch();
                break;
            case R.id.tv_mega_menu:
                host.openMegaMenu();
                break;

            case R.id.cl_view_cart:
                //tracking app open cart
                EventLogger.logCartOpened("Menu", viewModel.repository.dataManager.cart.getCartItems());
                host.openCart();
                break;

            case R.id.iv_back:
                host.onBackClicked();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        showLoader();

        MenuItemDiffCallback helper = new MenuItemDiffCallback();
        menuAdapter = new MenuAdapter(this, helper);
        layoutManager = new LinearLayoutManager(getActivity());
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setAdapter(menuAdapter);
        tvKnowMore.setOnClickListener(view -> {
            ((HomeActivity) getActivity()).showLtoTerms();
            EventLogger.logEvent("LTOProduct", "ClickedTerms&Conditions", "MenuScreen");

        });
        rvMenu.addOnScrollListener(new MenuScrollListener(this));
        tabListener = new MenuTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);


        AppLocaleProvider appLocaleProvider = new AppLocaleProvider(AppDataManager.getInstance());
        ViewModelProvider.Factory factory = new MenuViewModelFactory(appLocaleProvider);
        // get the activity scoped view model, creating it with the factory when missing
        ViewModelStore viewModelStore = getActivity().getViewModelStore();
        String canonicalName = MenuViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel storedViewModel = viewModelStore.get(key);
        if (MenuViewModel.class.isInstance(storedViewModel)) {
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(storedViewModel);
            }
        } else {
            storedViewModel = factory.create(MenuViewModel.class);
            viewModelStore.put(key, storedViewModel);
        }
        viewModel = (MenuViewModel) storedViewModel;
        viewModel.setScreenName("Menu");
        viewModel.trackScreenView("Menu");
        viewModel.menuCategories.observe(this, this::onMenuListLoaded);
        // Each of these values is read only if already present, so a recreated view shows the last
        // image, total, savings and cart count at once.
        if (viewModel.productImage.getValue() != null)
            loadProductImage(viewModel.productImage.getValue().peekContent());
        if (viewModel.totalPrice.getValue() != null)
            updateTotalPrice(viewModel.totalPrice.getValue().peekContent());
        if (viewModel.savedAmount.getValue() != null)
            updateSavings(viewModel.savedAmount.getValue().peekContent());
        if (viewModel.cartCount.getValue() != null)
            updateCartCount(viewModel.cartCount.getValue().peekContent());
        viewModel.loadMenu();

        AppDataManager.getInstance().progressStatus.observe(getViewLifecycleOwner(), operationStatus -> {
            if (getActivity() == null || getView() == null)
                return;
            if (operationStatus != null && operationStatus.getProgress() != null && operationStatus.getProgress()) {
                showProgress();
            } else {
                hideProgress();
            }
        });

        //Close an open options dialog once the menu has been refreshed
        AppDataManager.getInstance().menuRefreshed.observe(getViewLifecycleOwner(), isRefreshed -> {
            // The flag is set back to false after handling, so one refresh closes the open dialog
            // and shows the message only once.
            if (isRefreshed) {
                if (addOnsDialog != null && addOnsDialog.isShowing()) {
                    addOnsDialog.dismiss();
                    showMessage(container, getString(R.string.menu_refreshed));
                }
                AppDataManager.getInstance().setMenuRefreshed(false);
            }
        });
    }

    @Override
    public void onSelectionChanged(int productPosition, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons) {
        viewModel.setSelectedProduct(product, selectedSize, selectedAddons);
        if(categoryNames!=null)
            EventLogger.logProductEvent(product,selectedSize,viewModel.repository.dataManager.settings.getCurrency(),categoryNames.get(product.getLangMenuIdCatId()));
        host.onProductUpdated(product, selectedSize, selectedAddons);
    }

    /**
     * Looks up the cached image record by thumbnail on the io scheduler and delivers it on the
     * main thread. A found record is zoomed with the full image URL; a lookup that completes
     * without a record falls back to showPlaceholderImage, and errors are dropped by
     * ignoreImageError.
     */
    public final void showProductImage(View prodView, ProductDbDto product) {
        AppDataManager.getInstance().database.imageDao().getByThumbnail(product.getImageThumbnail()).subscribeOn(AppSchedulers.io).observeOn(AndroidSchedulers.mainThread()).subscribe(
                image -> {
                    host.showZoomedImage(prodView, PrefManager.getInstance().getImageBaseUrl() + product.getImage(), image);
                }, MenuFragment::ignoreImageError, () -> {
                    showPlaceholderImage(product, prodView);
                });
    }

    /**
     * Compares element by element with equals after a size check; a null old list always counts as
     * different.
     */
    public final boolean isSameMenuList(List<MenuCategory> old, List<MenuCategory> newMenu) {
        if (old != null) {
            if (old.size() != newMenu.size())
                return false;

            for (int i = 0; i < old.size(); i++) {
                if (!old.get(i).equals(newMenu.get(i)))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the pager already has an adapter and the menu is unchanged. Otherwise it
     * rebuilds the tab texts, the flat row list and categoryNames, where the first name seen for a
     * key is kept. It submits the rows, hides the loader once the adapter commits them, and 300 ms
     * later tries the pending scroll.
     */
    public final void rebuildTabs(boolean isMenuReloaded, List<MenuCategory> categories) {
        if (vpMenu.getAdapter() == null || isMenuReloaded) {

            showLoader();

            categoryNames = new LinkedHashMap<>();
            menuItems = new ArrayList<>();

            // Tabs are matched to categories by index: an existing tab at that index is renamed,
            // a missing one is appended, and tabs past the last category are removed.
            for (int index = 0; index < categories.size(); index++) {
                // Category id 5000 gets a tab only while it has items: an existing tab keeps its
                // text, and when the category is empty the tab at its index is removed instead.
                // Its rows are still added below.
                if (categories.get(index).info.id == 5000) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (categories.get(index).items.size() > 0) {
                        if (tab == null) {
                            tab = tabLayout.newTab();
                            tab.setText(categories.get(index).info.name);
                            tabLayout.addTab(tab);
                        }
                    } else {
                        if (tab != null) {
                            if (tab.parent != tabLayout)
                                throw new IllegalArgumentException("Tab does not belong to this TabLayout.");
                            tabLayout.removeTabAt(tab.getPosition());
                        }
                    }

                } else {
                    if (tabLayout.getTabAt(index) == null) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(categories.get(index).info.name);
                        tabLayout.addTab(tab);
                    } else if (tabLayout.getTabAt(index) != null) {
                        tabLayout.getTabAt(index).setText(categories.get(index).info.name);
                    }
                }
                menuItems.addAll(menuAdapter.toItems(categories.get(index).items));
                if (categories.get(index).info != null &&
                        !CommonUtils.isNullOrEmpty(categories.get(index).info.name) &&
                        !categoryNames.containsKey(categories.get(index).info.langMenuIdCatId)) {
                    categoryNames.put(categories.get(index).info.langMenuIdCatId, categories.get(index).info.name);
                }


            }
            // Drops surplus tabs from the end; for example, 7 tabs and 5 categories remove tabs 6
            // and 5.
            while (tabLayout.getTabCount() > categories.size())
                tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
            menuAdapter.categoryNames = categoryNames;

            menuAdapter.submitList(menuItems, () -> {
                if (getActivity() != null && isAdded() && isVisible()) {
                    hideLoader();
                }
            });
            // Handler() binds to the calling thread's looper; this runs from the LiveData observer
            // on the main thread.
            new Handler().postDelayed(() -> {
                scrollToTargetProduct();
            }, 300);


        }
    }

    public static void ignoreImageError(Throwable throwable) throws Exception {

    }

    public void showPlaceholderImage(ProductDbDto product, View prodView) throws Exception {
        ImageInfo image = new ImageInfo();
        image.id = "0";
        image.url = PrefManager.getInstance().getImageBaseUrl() + product.getImage();
        host.showZoomedImage(prodView, PrefManager.getInstance().getImageBaseUrl() + product.getImage(), image);
    }

    /**
     * With both a category and a product requested, it scrolls to the last row holding that
     * product, 20 px from the top, and optionally highlights it. It then clears productId and
     * highlightProduct so it runs only once, and does nothing if the product is not in menuItems.
     * With only a category, it selects selectedTabIndex once and sets categoryId back to 0.
     */
    public void scrollToTargetProduct() {
        if (isAdded() && menuAdapter != null) {
            if (categoryId != 0 && productId != 0) {
                if (productId == -1) {
                    return;
                }

                int position = -1;
                for (int index = 0; index < menuItems.size(); index++) {
                    if (menuItems.get(index).product.getId() == productId) {
                        position = index;
                    }
                }
                if (position != -1) {
                    if (highlightProduct) {
                        menuAdapter.highlightedProductId = productId;
                        menuAdapter.notifyDataSetChanged();
                    }
                    productId = -1;
                    highlightProduct = false;
                    layoutManager.scrollToPositionWithOffset(position, 20);
                }
            } else if (categoryId != 0) {
                categoryId = 0;
                tabLayout.selectTab(tabLayout.getTabAt(selectedTabIndex), true);
            }
        }
    }

    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        // Consume every touch event
        return true;
    }

    /**
     * Selects the tab for the row at a list position without notifying tabListener. A row marked
     * isLastTab selects the last tab. Otherwise the tab index is the position of the row's
     * category key in categoryNames; for example, keys A, B, C and a row with key B select tab 1.
     * Positions past the end of menuItems are ignored.
     */
    public static void selectCategoryTab(MenuFragment frag, int position) {
        if (frag.menuItems.size() > position) {
            MenuProductItem item = frag.menuItems.get(position);
            if (item != null) {
                if (item.section != null && item.section.isLastTab) {
                    frag.selectTabSilently(frag.tabLayout.getTabCount() - 1);
                    return;
                }

                int index = 0;
                for (String key : frag.categoryNames.keySet()) {
                    if (key.equals(item.product.getLangMenuIdCatId())) {
                        if (frag.tabLayout.getSelectedTabPosition() != index)
                            frag.selectTabSilently(index);
                        return;
                    }

                    index++;
                }
            }
        }
    }

    /**
     * Contract the hosting activity must implement; onAttach casts the context to it and rejects
     * any other.
     */
    public interface MenuHost extends BaseHost {
        void openSearch();

        void openCart();

        void openMegaMenu();

        void onAddOnsChanged();

        void onProductUpdated(ProductDbDto productDbDto, ProductCustomization selectedCustomization, List<AddOn> addOns);

        void showZoomedImage(View prodView, String image, ImageInfo categoryItem);

        void onMenuReloaded();

        void onBackClicked();
    }

}
