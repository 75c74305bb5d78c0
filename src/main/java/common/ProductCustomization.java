/*
 * A product size: its id is matched against bundle options' customizationId, and uiDto carries its
 * name and prices.
 */
package common;

import com.sydevan.me.data.db.entity.CustomizationUiDto;

/**
 * A size of a product. hasAddOns is 1 when add-ons can be chosen for it.
 */
public class ProductCustomization {
    public int id;
    public int hasAddOns;
    public CustomizationUiDto uiDto;
}
