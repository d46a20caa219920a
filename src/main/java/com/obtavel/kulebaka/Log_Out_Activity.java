/*
 * Reads the username extra, sets login to 0 on that user's us_pas_log rows, closes the database
 * and opens Launcher_Login_Activity in a new, cleared task so Back cannot return to the signed-in
 * screens.
 */
package com.obtavel.kulebaka;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Выход из аккаунта: строки us_pas_log остаются (Create_Account_Activity их считает), сбрасывается только login
public class Log_Out_Activity extends AppCompatActivity {

    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        username = getIntent().getStringExtra("username");

        SQLiteDatabase db = new Create_Account_SQL_Lite_Activity(this).getWritableDatabase();
        // The username is bound as an argument, so quotes in a name cannot change the statement.
        db.execSQL("UPDATE us_pas_log SET login = 0 WHERE username = ?", new Object[]{username});
        db.close();

        Intent intent = new Intent(this, Launcher_Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
