/*
 * Builds string keys that pair a product with its parent and parses customization details stored
 * as a JSON array.
 */
package com.torlevex.api.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlevex.api.db.entity.menu.CustomizationDetailData;
import com.torlevex.api.db.entity.menu.CustomizationTable;
import com.torlevex.api.db.entity.menu.ProductDbDto;

import java.util.List;

public class Utils {
    public static String getProductAndParentId(ProductDbDto data){
        // Joins the two ids with '#': id 12 and parent 3 give "12#3".
        return data.getId() + "#" + data.getParentId();
    }
    /**
     * Same format as the product overload, so a row whose product id and parent id match a
     * product's id and parent id gets the same key.
     */
    public static String getProductAndParentId(CustomizationTable data){
        return data.getProductId() + "#" + data.getParentId();
    }

    /**
     * Returns null, not an empty list, for null or empty input and for any parse error, which the
     * empty catch swallows.
     */
    public static List<CustomizationDetailData> getCustomizationDetailDataList(String jsonString){
        List<CustomizationDetailData> list = null;
        try {
            if(jsonString != null && jsonString.length() > 0){
                Gson gson = new Gson();
                list = gson.fromJson(jsonString, new TypeToken<List<CustomizationDetailData>>(){}.getType());
            }
        }catch (Exception ex){}
        return list;
    }
}
