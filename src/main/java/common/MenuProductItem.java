/*
 * One menu row: a database product plus an optional section marker that is null for ordinary rows.
 */
package common;

import com.sydevan.me.data.db.entity.ProductDbDto;

/**
 * A row of the menu: a product and, for rows of the last tab's section, that section.
 */
public class MenuProductItem {
    public ProductDbDto product;
    public Section section;

    public static class Section {
        public boolean isLastTab;
    }
}
