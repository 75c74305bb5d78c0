/*
 * Room row keyed by a non-null string id. url and thumbnail are plain nullable columns, and
 * thumbnail is the one queried.
 */
package common;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product image known from the menu: its full URL, found by its thumbnail's path.
 */
@Entity(tableName = "image_info")
public class ImageInfo {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String url;
    public String thumbnail;
}
