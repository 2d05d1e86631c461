package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the feed: VideoTable holds the feedId of every video already seen, so the
 * feed leaves them out on the next pages.
 */
public class CacheManager extends SQLiteOpenHelper {

    public CacheManager(Context context) {
        super(context, "video_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table VideoTable (feedId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
