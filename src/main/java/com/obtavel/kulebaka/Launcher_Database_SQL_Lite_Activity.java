/*
 * SQLite helper for two local tables: us_pas_log with username and login, and
 * constructed_object_map with username, object_id and object_order, all TEXT columns. The database
 * opens as soon as an instance is constructed, which creates the tables on first use.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Launcher_Database_SQL_Lite_Activity extends SQLiteOpenHelper
{
    private static final String DATABASE_PATH = "/data/data/com.obtavel.kulebaka/kulebaka_databases/";
    private static final String DB_NAME = "username_password_login";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "us_pas_log";
    private static final String USERNAME_COL = "username";
    private static final String LOGIN_COL = "login";
    private static final String TABLE_NAME_2 = "constructed_object_map";
    private static final String OBJECT_ID_COL = "object_id";
    private static final String OBJECT_ORDER_COL = "object_order";

    /**
     * Field initializers run after the super constructor, so this opens the database during
     * construction and triggers onCreate or onUpgrade as needed.
     */
    SQLiteDatabase db = this.getWritableDatabase();

    public Launcher_Database_SQL_Lite_Activity(Context context)
    {
        // DATABASE_PATH and DB_NAME are joined into one absolute path and passed as the database
        // name.
        super(context, DATABASE_PATH + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE " + TABLE_NAME + " (" + USERNAME_COL + " TEXT, " + LOGIN_COL + " TEXT)";
        db.execSQL(query);

        String query2 = "CREATE TABLE " + TABLE_NAME_2 + " (" + USERNAME_COL + " TEXT, " + OBJECT_ID_COL + " TEXT, " + OBJECT_ORDER_COL + " TEXT)";
        db.execSQL(query2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change drops both tables and recreates them empty, so every stored row is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_2);
        onCreate(db);
    }

}
