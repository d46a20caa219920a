/*
 * Manages the local constructed_object_map table, whose rows link a username to an object id and
 * its order. Inserts go through the helper's writable database. Lookup and delete open the same
 * file directly by its absolute path, which is also the path Create_Connections_Step_Two reads
 * from.
 */
package com.obtavel.kulebaka;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Create_Constructed_Object_SQL_Lite_Activity extends SQLiteOpenHelper {
    // database version
    private static final int DB_VERSION = 1;
    // database name
    private static final String DB_NAME = "username_password_login";
    // table name
    private static final String TABLE_NAME = "constructed_object_map";
    // below is the variable for username column
    private static final String USERNAME_COL = "username";
    // below is the variable for object id column
    private static final String OBJECT_ID_COL = "object_id";
    // below is the variable for object order column
    private static final String OBJECT_ORDER_COL = "object_order";
    // database path
    private static final String DATABASE_PATH = "/data/data/com.obtavel.kulebaka/kulebaka_databases/";

    public Create_Constructed_Object_SQL_Lite_Activity(Context context) {
        // The full path is passed as the database name, so every access here and in
        // Create_Connections_Step_Two targets the same file.
        super(context, DATABASE_PATH + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Each call adds a new row. Nothing here stops a second row with the same object_id, and the
     * result of insert is ignored.
     */
    public void addUserNameObjectIdOrder(String username, String object_id, String object_order) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USERNAME_COL, username);
        values.put(OBJECT_ID_COL, object_id);
        values.put(OBJECT_ORDER_COL, object_order);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns the object_id of the last matching row, or null when none match. Because rows are
     * selected by object_id, a non-null result equals the argument: "42" present gives "42",
     * absent gives null.
     */
    public String checkUserNameObjectIdExist(String object_id) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DB_NAME, null);
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME
                + " WHERE " +
                OBJECT_ID_COL + " = ?", new String[] {String.valueOf(object_id)});
        String found_object_id = null;
        c.moveToFirst();
        while (!c.isAfterLast()) {
            found_object_id = c.getString(c.getColumnIndexOrThrow(OBJECT_ID_COL));
            c.moveToNext();
        }
        c.close();
        db.close();
        return found_object_id;
    }

    /**
     * Deletes every row with that object_id; the id is bound as a parameter, not spliced into the
     * SQL.
     */
    public void removeUserNameObjectId(String object_id) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DB_NAME, null);
        db.execSQL("DELETE FROM " + TABLE_NAME
                + " WHERE " +
                OBJECT_ID_COL + " = ?", new Object[] {String.valueOf(object_id)});
        db.close();
    }
}
