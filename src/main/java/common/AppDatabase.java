package common;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room database with a single table of ImageInfo rows, reached through imageDao.
 */
@Database(entities = {ImageInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ImageDao imageDao();
}
