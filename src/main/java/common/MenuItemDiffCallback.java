/*
 * Tells a RecyclerView list differ which menu rows hold the same product and whether a row's
 * values changed, so only changed rows are rebound.
 */
package common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class MenuItemDiffCallback extends DiffUtil.ItemCallback<MenuProductItem> {
    @Override
    public boolean areItemsTheSame(@NonNull MenuProductItem oldItem, @NonNull MenuProductItem newItem) {
        // Identity is the product id alone, so a product whose price changed is updated in place
        // rather than removed and reinserted.
        return oldItem.product.getId() == newItem.product.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull MenuProductItem oldItem, @NonNull MenuProductItem newItem) {
        return CommonUtils.sameValues(oldItem, newItem);
    }
}
