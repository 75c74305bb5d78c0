/*
 * Category data that Gson fills from the backend's JSON, with value equality so MenuViewModel can
 * tell a reloaded menu from the last one it loaded.
 */
package common;

import java.util.List;
import java.util.Objects;

/**
 * A menu category and its products, as the backend serves them. Two categories are equal when
 * they hold the same values.
 */
public class MenuCategory {
    public Info info;
    public List<MenuProductItem> items;

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuCategory && CommonUtils.sameValues(this, o);
    }

    @Override
    public int hashCode() {
        // Hashes only the category id and the row count, which equal values always share; null
        // info hashes as null and null items as 0.
        return Objects.hash(info == null ? null : info.id, items == null ? 0 : items.size());
    }

    public static class Info {
        public int id;
        public String name;
        public String label;
        public String langMenuIdCatId;
    }
}
