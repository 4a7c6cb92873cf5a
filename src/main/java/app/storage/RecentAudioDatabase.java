/*
 * Stores audio entries in one SQLite table through SQLiteOpenHelper. addRecent appends a row,
 * removeLatest deletes the first row a plain scan returns, containsAid tests whether an aid is
 * present, getRecentCount counts rows, and getRecentList returns all rows newest first as JSON
 * objects. Each method opens its own database handle and closes it before returning. Nothing here
 * caps the number of rows, so a caller can compare getRecentCount with a limit and call
 * removeLatest to trim the table.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentAudioDatabase extends SQLiteOpenHelper {
    /**
     * AUTOINCREMENT gives each new row a larger id, so ordering by id orders rows by insertion.
     */
    public String createSql = "CREATE TABLE recent_audio(id INTEGER PRIMARY KEY AUTOINCREMENT,aid TEXT,title TEXT,description TEXT,image TEXT,audio TEXT,ispaid TEXT)";

    public RecentAudioDatabase(Context context) {
        // Database file mantra_yoga at version 1; onCreate runs only when that file does not exist
        // yet.
        super(context, "mantra_yoga", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void removeLatest() {
        SQLiteDatabase db = getWritableDatabase();
        // With no ORDER BY, a plain scan of this rowid table walks ids in ascending order, so the
        // row deleted is the one with the smallest id; on an empty table moveToFirst is false and
        // nothing is deleted.
        Cursor c = db.query("recent_audio", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            db.delete("recent_audio", "id =?", new String[]{c.getString(c.getColumnIndex("id"))});
        }
        c.close();
        db.close();
    }

    /**
     * Inserts every time without looking for an existing aid, so the same aid can land in several
     * rows unless the caller checks containsAid first.
     */
    public void addRecent(String aid, String title, String description, String image, String audioFile, String isPaid) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("aid", aid);
        values.put("title", title);
        values.put("description", description);
        values.put("image", image);
        values.put("audio", audioFile);
        values.put("ispaid", isPaid);

        db.insert("recent_audio", null, values);
        db.close();
    }

    public boolean containsAid(String aid) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Limiting the query to 1 row stops at the first match, since only whether a match exists
        // matters.
        Cursor cursor = db.query(
                "recent_audio",
                new String[]{"aid"},
                "aid =?",
                new String[]{aid},
                null,
                null,
                null,
                "1"
        );

        boolean exists = cursor.getCount() > 0;

        cursor.close();
        db.close();

        return exists;
    }

    public JSONArray getRecentList() {
        JSONArray array = new JSONArray();
        JSONObject current;
        SQLiteDatabase db = this.getReadableDatabase();
        // id DESC puts the most recently inserted row first in the returned array.
        Cursor cursor = db.query("recent_audio", new String[]{"aid", "title", "description", "image", "audio", "ispaid"}, null, null, null, null, "id DESC ");
        while (cursor.moveToNext()) {
            String aid = cursor.getString(cursor.getColumnIndexOrThrow("aid"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            String audioFile = cursor.getString(cursor.getColumnIndexOrThrow("audio"));
            String isPaid = cursor.getString(cursor.getColumnIndexOrThrow("ispaid"));
            current = new JSONObject();
            try {
                // The JSON keys differ from the column names: aid goes out as id, audio as
                // audio_file and ispaid as isPaid.
                current.put("id", aid);
                current.put("title", title);
                current.put("description", description);
                current.put("image", image);
                current.put("audio_file", audioFile);
                current.put("isPaid", isPaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(current);
        }
        cursor.close();
        db.close();
        return array;
    }

    /**
     * Counts rows by fetching every aid and reading the cursor size; an empty table gives 0.
     */
    public int getRecentCount() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("recent_audio", new String[]{"aid"}, null, null, null, null, null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
