/*
 * Room access to image rows. The thumbnail lookup gives a Maybe that completes empty when nothing
 * matches, and inserts replace rows that share an id.
 */
package common;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Maybe;

@Dao
public interface ImageDao {
    @Query("SELECT * FROM image_info WHERE thumbnail = :thumbnail LIMIT 1")
    Maybe<ImageInfo> getByThumbnail(String thumbnail);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ImageInfo> images);
}
