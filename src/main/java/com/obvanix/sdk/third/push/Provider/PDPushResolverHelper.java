/*
 * Keeps local notifications in the SQLite table pd_push of pd_push.db, one row per item with id,
 * title, content and a time in milliseconds. Writes go through insert or delete on the writable
 * database. All reads go through query(), which sorts by time ascending and maps each row to a
 * PDPushDAO. SQLiteOpenHelper creates the table on first open and caches the database between
 * calls.
 */
package com.obvanix.sdk.third.push.Provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.sdk.third.push.sqlite.PDPushDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of local notifications, a SQLite table ordered by due time.
 */
public class PDPushResolverHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pd_push.db";
    private static final String TABLE = "pd_push";

    public PDPushResolverHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNotifyItem(PDPushDAO item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("content", item.getContent());
        values.put("time", item.getTime());
        // The row id comes from the database, not from item.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteSelectNotify(PDPushDAO item) {
        // Matches only by id, so item must come from one of the queries.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Deletes the items due before time.
     */
    public void deleteOutTimeNotify(long time) {
        // Strictly less than: deleteOutTimeNotify(1000) removes an item at 999 and keeps one at
        // 1000.
        getWritableDatabase().delete(TABLE, "time < ?", new String[]{String.valueOf(time)});
    }

    public void deleteAllNotifys() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * The items due from minTime to maxTime, earliest first.
     */
    public List<PDPushDAO> queryNeedPushNotify(long minTime, long maxTime) {
        // Both bounds are inclusive.
        return query("time >= ? AND time <= ?", new String[]{String.valueOf(minTime), String.valueOf(maxTime)}, null);
    }

    /**
     * The first item due after now, or null.
     */
    public PDPushDAO getNextPushNotify(long now) {
        // Strictly after now; limit "1" with ascending order returns the earliest. An item due
        // exactly at now is not returned here.
        List<PDPushDAO> list = query("time > ?", new String[]{String.valueOf(now)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<PDPushDAO> query(String selection, String[] args, String limit) {
        List<PDPushDAO> list = new ArrayList<>();
        // Bound arguments are text, but the INTEGER affinity of the time column makes SQLite
        // compare them as numbers. Try-with-resources closes the cursor, and a null limit returns
        // every row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time ASC", limit)) {
            while (cursor.moveToNext()) {
                PDPushDAO item = new PDPushDAO();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                list.add(item);
            }
        }
        return list;
    }
}
