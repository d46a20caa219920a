/*
 * SQLite helper for one table, us_pas_log, which holds usernames with a login flag in a fixed
 * directory instead of the default database location. The activity inserts rows through
 * addUserNameLoginStatus and also opens the same file directly by path to count them.
 */
package com.obtavel.kulebaka;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Create_Account_SQL_Lite_Activity extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate the table, which loses every stored
     * row.
     */
    private static final int DB_VERSION = 1;

    private static final String DATABASE_PATH = "/data/data/com.obtavel.kulebaka/kulebaka_databases/";
    private static final String DB_NAME = "username_password_login";
    private static final String TABLE_NAME = "us_pas_log";
    private static final String USERNAME_COL = "username";
    private static final String LOGIN_COL = "login";

    public Create_Account_SQL_Lite_Activity(Context context) {
        super(context, DATABASE_PATH + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating the username / login status table
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + USERNAME_COL + " TEXT, " +
                LOGIN_COL + " TEXT)");
    }

    /**
     * Inserts the row, then sets login to 0 on every row with a different username, so only rows
     * for the newest username keep their flag.
     */
    public void addUserNameLoginStatus(String username, Boolean login_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USERNAME_COL, username);
        values.put(LOGIN_COL, login_status);
        db.insert(TABLE_NAME, null, values);
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + LOGIN_COL + " = 0 WHERE " + USERNAME_COL + " != ?", new Object[]{username});
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
