/*
 * A ListAdapter over MenuProductItem rows whose diffing comes from the callback passed in. Each
 * bind reads live state rather than the item alone: the size from selectedSizes or else the first
 * size, the quantity from the shared cart, and the heading from categoryNames. A row therefore
 * shows a change only after it is rebound. Every control forwards to Listener with the row's
 * current position, the product, the size in effect at bind time and the one shared add-on list.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kfc.kwt.R;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.custonviews.AddToCartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * The menu's rows: a product with its price, sizes and the controls that reach each Listener
 * handler. The first row of a category shows the category's name.
 */
public class MenuAdapter extends ListAdapter<MenuProductItem, MenuAdapter.ViewHolder> {
    /**
     * Maps a langMenuIdCatId to its heading text; while it is null, no headings are shown.
     */
    public LinkedHashMap<String, String> categoryNames;
    /**
     * Read only at bind, so a change shows only on rows bound afterwards.
     */
    public int highlightedProductId;
    private final Listener listener;
    /** The size chosen on each product's row, by product id. */
    private final HashMap<Integer, ProductCustomization> selectedSizes = new HashMap<>();
    /** Add-ons are chosen on the add-ons screen, which the host opens; the menu's rows hold none. */
    private final List<AddOn> addOns = new ArrayList<>();

    public MenuAdapter(Listener listener, DiffUtil.ItemCallback<MenuProductItem> callback) {
        super(callback);
        this.listener = listener;
    }

    /** The rows of a category's items: each item with a product. */
    public List<MenuProductItem> toItems(List<MenuProductItem> items) {
        // Returns a new list without null items or items lacking a product, since onBindViewHolder
        // dereferences item.product without a check.
        List<MenuProductItem> rows = new ArrayList<>();
        for (MenuProductItem item : items)
            if (item != null && item.product != null)
                rows.add(item);
        return rows;
    }

    /** Forgets the sizes chosen on the rows. */
    public void reset() {
        // With the choices gone, every row falls back to its first size, and notifyDataSetChanged
        // rebinds all rows to show that.
        selectedSizes.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onCurrentListChanged(@NonNull List<MenuProductItem> previousList, @NonNull List<MenuProductItem> currentList) {
        // The first submission onto an empty list is not a reload. Every later change notifies,
        // including one that empties the list.
        if (!previousList.isEmpty())
            listener.onMenuReloaded();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuProductItem item = getItem(position);
        ProductDbDto product = item.product;
        String categoryId = product.getLangMenuIdCatId();
        // A heading goes on position 0 and wherever the category key differs from the previous
        // row's. Objects.equals treats two null keys as the same category. Example: keys A, A, B
        // put headings on rows 0 and 2.
        boolean firstOfCategory = position == 0 || !Objects.equals(getItem(position - 1).product.getLangMenuIdCatId(), categoryId);
        // A key with no name in the map gives null, which hides the heading just as on a non-first
        // row.
        String categoryName = firstOfCategory && categoryNames != null ? categoryNames.get(categoryId) : null;
        holder.category.setText(categoryName);
        holder.category.setVisibility(categoryName == null ? View.GONE : View.VISIBLE);
        // Resource 0 clears the background, which recycled rows need because they may still carry
        // the highlight.
        holder.itemView.setBackgroundResource(product.getId() == highlightedProductId ? R.color.highlight : 0);

        // The size in effect is null for a product without sizes, otherwise this product's stored
        // choice if any, otherwise its first size.
        ProductCustomization size = product.customizations == null || product.customizations.isEmpty() ? null
                : selectedSizes.containsKey(product.getId()) ? selectedSizes.get(product.getId()) : product.customizations.get(0);
        float price = ProductUtils.getPrice(product, size);
        holder.name.setText(product.getName());
        holder.price.setText(holder.itemView.getContext().getString(R.string.txt_product_price,
                CommonUtils.formatPrice(price), AppDataManager.getInstance().settings.getCurrency()));
        Glide.with(holder.image).load(PrefManager.getInstance().getImageBaseUrl() + product.getImageThumbnail())
                .placeholder(R.drawable.placeholder_bg).error(R.drawable.placeholder_bg).into(holder.image);

        // Detached first, because rebuilding and checking the buttons would otherwise fire the
        // listener left from this recycled view's previous product.
        holder.sizes.setOnCheckedChangeListener(null);
        // Buttons are recreated on every bind, so a recycled row never keeps another product's
        // sizes.
        holder.sizes.removeAllViews();
        holder.sizes.setVisibility(size == null ? View.GONE : View.VISIBLE);
        if (size != null)
            for (ProductCustomization customization : product.customizations) {
                RadioButton button = new RadioButton(holder.itemView.getContext());
                button.setText(customization.uiDto.name);
                button.setTag(customization);
                holder.sizes.addView(button);
                // Compared by identity: a stored size that is not one of this product's current
                // objects leaves no button checked.
                if (customization == size)
                    holder.sizes.check(button.getId());
            }
        // Set after the buttons are built, so only user taps reach it.
        holder.sizes.setOnCheckedChangeListener((group, checkedId) -> {
            // Order: store the choice, tell the listener, then rebind so price and buttons show
            // the new size. The rebind detaches this listener before rebuilding, so the check it
            // makes does not loop back here.
            ProductCustomization chosen = (ProductCustomization) group.findViewById(checkedId).getTag();
            selectedSizes.put(product.getId(), chosen);
            listener.onCustomizationChanged(chosen);
            listener.onSelectionChanged(holder.getBindingAdapterPosition(), product, chosen, addOns);
            notifyItemChanged(holder.getBindingAdapterPosition());
        });

        // Sums every cart line of this product across sizes and bundle choices. It is read once
        // here, and plus, minus and in-cart all use this bound value, so the row must be rebound
        // after the cart changes.
        int quantity = AppDataManager.getInstance().cart.getQuantity(product.getId());
        holder.quantity.setText(String.valueOf(quantity));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), product, size, addOns));
        holder.add.setOnClickListener(v -> listener.onAddToCartClick(holder.itemView, holder.getBindingAdapterPosition(), product, size, addOns));
        // Plus and minus send the bound quantity plus or minus one: with 2 shown they send 3 and
        // 1. A second tap before a rebind sends the same number again.
        holder.plus.setOnClickListener(v -> listener.updateQuantity(holder.itemView, holder.getBindingAdapterPosition(),
                new QuantityChange(quantity + 1, true), product, size, addOns));
        // Minus is disabled at zero, so a freshly bound row never sends a negative quantity.
        holder.minus.setEnabled(quantity > 0);
        holder.minus.setOnClickListener(v -> listener.updateQuantity(holder.itemView, holder.getBindingAdapterPosition(),
                new QuantityChange(quantity - 1, false), product, size, addOns));
        // Shown only for a size whose hasAddOns is 1, so a product without sizes never shows it.
        holder.addOns.setVisibility(size != null && size.hasAddOns == 1 ? View.VISIBLE : View.GONE);
        holder.addOns.setOnClickListener(v -> listener.onAddOnsClick(holder.getBindingAdapterPosition(), product, size, addOns));
        // ADDED when any unit of the product is in the cart, whatever its size.
        holder.addToCart.setState(quantity > 0 ? AddToCartView.State.ADDED : AddToCartView.State.ADD);
        holder.addToCart.setOnStateClickListener(state -> listener.onAddToCart(holder.getBindingAdapterPosition(), product, state));
        // The listener is removed before setChecked, so binding reports no change; only user
        // toggles reach onCartItemChanged.
        holder.inCart.setOnCheckedChangeListener(null);
        holder.inCart.setChecked(quantity > 0);
        holder.inCart.setOnCheckedChangeListener((button, checked) -> listener.onCartItemChanged(item, checked));
        // needProceed is always true from a row. The message is the product name alone, or the
        // name and size name joined by a space.
        holder.save.setOnClickListener(v -> listener.onProductSaved(product, addOns, size, product.tags, true,
                size == null ? product.getName() : product.getName() + " " + size.uiDto.name));
        // Shown only when the linked menu id is non-empty.
        holder.categoryLink.setVisibility(CommonUtils.isNullOrEmpty(product.getLinkedMenuId()) ? View.GONE : View.VISIBLE);
        holder.categoryLink.setOnClickListener(v -> listener.onCategoryRequested(product.getLinkedMenuId()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView category, name, price, quantity;
        final ImageView image;
        final RadioGroup sizes;
        final Button add, plus, minus, addOns, save, categoryLink;
        final AddToCartView addToCart;
        final CheckBox inCart;

        ViewHolder(View view) {
            super(view);
            category = view.findViewById(R.id.tv_category);
            name = view.findViewById(R.id.tv_name);
            price = view.findViewById(R.id.tv_product_price);
            quantity = view.findViewById(R.id.tv_quantity);
            image = view.findViewById(R.id.iv_image);
            sizes = view.findViewById(R.id.rg_sizes);
            add = view.findViewById(R.id.btn_add);
            plus = view.findViewById(R.id.btn_plus);
            minus = view.findViewById(R.id.btn_minus);
            addOns = view.findViewById(R.id.btn_add_ons);
            save = view.findViewById(R.id.btn_save);
            categoryLink = view.findViewById(R.id.btn_category);
            addToCart = view.findViewById(R.id.add_to_cart);
            inCart = view.findViewById(R.id.cb_in_cart);
        }
    }

    /**
     * Handlers run from row taps with getBindingAdapterPosition at tap time. That position is
     * NO_POSITION (-1) if the row has left the adapter.
     */
    public interface Listener {
        void onItemClick(int productPosition, ProductDbDto productDbDto, @Nullable ProductCustomization selectSize, List<AddOn> selectedAddons);

        void onAddToCartClick(View productView, int productPosition, ProductDbDto product, @Nullable ProductCustomization selectSize, List<AddOn> originalAddOns);

        void updateQuantity(View productView, int productPosition, QuantityChange quantityChange, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons);

        void onSelectionChanged(int productPosition, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons);

        void onCustomizationChanged(ProductCustomization customization);

        void onAddOnsClick(int productPosition, ProductDbDto product, @Nullable ProductCustomization selectedSize, List<AddOn> selectedAddons);

        void onAddToCart(int productPosition, ProductDbDto product, AddToCartView.State addToCartUi);

        void onCartItemChanged(MenuProductItem menuItem, boolean isCart);

        void onProductSaved(ProductDbDto productDbDto, List<AddOn> addOns, ProductCustomization selectedCustomization, List<ProductTag> tags, boolean needProceed, String customizationMessage);

        void onCategoryRequested(String menuId);

        void onMenuReloaded();
    }
}
