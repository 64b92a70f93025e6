/*
 * Opens history.db in the constructor and keeps one writable handle for the helper's whole life.
 * addVisitedPage writes through that handle and stamps each row with the current time in
 * milliseconds, which is what lets readers sort newest first.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the visited_pages(title, link, time) table behind the recent-history list. The home screen
 * reads it newest first; the browser records each page it loads.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "history.db";
    public static final int DATABASE_VERSION = 1;

    public SQLiteDatabase database;

    public HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visited_pages (title TEXT, link TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, with all its rows, and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS visited_pages");
        onCreate(db);
    }

    /**
     * Records a visited page as the newest entry of visited_pages.
     */
    public void addVisitedPage(String title, String link) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("link", link);
        values.put("time", System.currentTimeMillis());
        // insert reports a failure by returning -1 and does not throw here.
        database.insert("visited_pages", null, values);
    }
}
