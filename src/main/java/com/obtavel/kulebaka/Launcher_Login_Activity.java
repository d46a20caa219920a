/*
 * Acts as the entry screen: onCreate first looks in the local us_pas_log table for a row with
 * login = 1 and, if it finds one, opens Main_Working_Activity for that username and finishes
 * without showing any layout. Otherwise it shows a phone or tablet form, and login_method checks
 * both fields and posts them to the server through a Volley queue. A JSON reply whose "username"
 * equals the typed name counts as success, is recorded through addUserNameLoginStatus and moves to
 * the main screen; any other name shows a localized error, and a request error shows a
 * no-connection toast.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Launcher_Login_Activity extends AppCompatActivity {

    /**
     * Assigned only when the form is shown; when onCreate returns early for a logged-in user they
     * stay null, and no form button exists to use them.
     */
    EditText eusername, epassword;
    private Launcher_Database_SQL_Lite_Activity launcher_db;
    private Create_Account_SQL_Lite_Activity db_login;

    public enum Device {
        DEVICE_TYPE
    }

    /**
     * Masks the size bits out of screenLayout; since the size constants rise from SMALL through
     * NORMAL and LARGE to XLARGE, both large and extra-large screens count as tablets.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Создание базы данных приложения: таблицы us_pas_log и constructed_object_map
        launcher_db = new Launcher_Database_SQL_Lite_Activity(this);

        // Если на устройстве уже выполнен вход, сразу открываем главный экран
        String logged_in_username = null;
        // When moveToFirst returns false there is no logged-in row and the name stays null; if
        // several rows have login = 1, only the first one returned is used.
        Cursor cursor = launcher_db.getReadableDatabase().rawQuery("SELECT username FROM us_pas_log WHERE login = 1", null);
        if (cursor.moveToFirst()) {
            logged_in_username = cursor.getString(0);
        }
        // Cursor and database are closed before any navigation, so nothing stays open when the
        // activity finishes early.
        cursor.close();
        launcher_db.close();

        if (logged_in_username != null) {
            Open_Main_Working_Activity(logged_in_username, true);
            // finish followed by return skips setContentView, so the login form is never drawn and
            // the field lookups below never run.
            finish();
            return;
        }

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.tablet_launcher_login_activity);
        } else {
            setContentView(R.layout.launcher_login_activity);
        }

        eusername = findViewById(R.id.username_login);
        epassword = findViewById(R.id.password_login);
    }

    public void login_method(View view) {
        CheckAllFields();
        // CheckAllFields only marks empty fields; the request is sent only when both fields hold
        // at least one character, so a single space still counts as filled.
        if (eusername.length() > 0 && epassword.length() > 0) {
            checkUsernameAndPassword(eusername.getText().toString(), epassword.getText().toString());
        }
    }

    public void forgot_password_method(View view) {
        Intent intent = new Intent(Launcher_Login_Activity.this, Restore_Password_Activity.class);
        startActivity(intent);
    }

    public void create_account_form_method(View view) {
        Intent intent = new Intent(Launcher_Login_Activity.this, Create_Account_Activity.class);
        startActivity(intent);
    }

    /**
     * The Russian texts are picked by comparing the default locale's display language with
     * "русский", which matches only a Russian default locale; every other language gets English.
     * Both fields are checked, so both errors can show at once.
     */
    private void CheckAllFields() {
        if (eusername.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eusername.setError("Заполните это поле.");
            } else {
                eusername.setError("This field is required.");
            }
        }
        if (epassword.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                epassword.setError("Заполните это поле.");
            } else {
                epassword.setError("Field is required.");
            }
        }
    }

    public void ShowHidePass(View view){
        if(view.getId()==R.id.show_password_btn){
            // Comparing with the shared PasswordTransformationMethod instance tells hidden from
            // shown; any other method is treated as shown and is switched back to hidden.
            if(epassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.password_hide_eye);
                //Show Password
                epassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.password_show_eye);
                //Hide Password
                epassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * The two bundles are merged into one set of extras, so the target gets both "username" and
     * "login_status"; NEW_TASK with CLEAR_TASK replaces the whole task, leaving nothing for Back
     * to return to.
     */
    public void Open_Main_Working_Activity(String username, Boolean login_status){

        Intent intent = new Intent(this, Main_Working_Activity.class);

        Bundle bundle_username = new Bundle();
        bundle_username.putString("username", username);

        Bundle bundle_login_status = new Bundle();
        bundle_login_status.putBoolean("login_status", login_status);

        intent.putExtras(bundle_username);
        intent.putExtras(bundle_login_status);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    // Проверка имени пользователя и пароля на сервере
    private void checkUsernameAndPassword(final String username, final String password) {

        // The credentials travel in the form body built by getParams, so neither appears in the
        // URL.
        RequestQueue requestQueue = Volley_Queue.of(this);
        String url = Backend_Address.of("https://gateway.example/login/login.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A reply that is not JSON, or has no "username", throws JSONException and is
                    // only printed, with no message on screen; a different name takes the error
                    // branch.
                    if (jsonObject.getString("username").equals(username)) {
                        // вход выполнен: запоминаем пользователя на устройстве
                        db_login = new Create_Account_SQL_Lite_Activity(Launcher_Login_Activity.this);
                        db_login.addUserNameLoginStatus(username, true);

                        Open_Main_Working_Activity(username, true);
                        finish();
                    } else {
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            epassword.setError("Неверное имя пользователя или пароль.");
                            Toast.makeText(Launcher_Login_Activity.this, "Неверное имя пользователя или пароль. Попробуйте снова.", Toast.LENGTH_SHORT).show();
                        } else {
                            epassword.setError("Incorrect username or password.");
                            Toast.makeText(Launcher_Login_Activity.this, "Incorrect username or password. Try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether a timeout, an unreachable host or an error status,
                // is shown as a missing connection.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Launcher_Login_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Launcher_Login_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public String getBodyContentType(){
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
