/*
 * First step of changing the password: the user retypes the current password, which is checked by
 * posting username and password to the same endpoint used for logging in. If the JSON reply names
 * the same username, Change_Password_Settings_Activity_Step_Two opens with the username and the
 * old password as extras. Otherwise the field is marked and a toast explains the failure.
 * Pull-to-refresh clears the field and is enabled only near the top of the scroll view.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_Password_Settings_Activity extends AppCompatActivity {

    /**
     * Read by the button handler and inside the reply listener.
     */
    EditText eexisting_password;
    String username;
    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_change_password_settings_layout);
        } else {
            setContentView(R.layout.activity_change_password_settings_layout);
        }

        Bundle extras = getIntent().getExtras();
        // Requires a "username" extra; getExtras() is null for an intent with no extras, and
        // onCreate then throws.
        username = extras.getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        eexisting_password = (EditText) findViewById(R.id.type_existing_password);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        // swipeRefreshLayout is assigned just below; scroll events cannot arrive before onCreate
        // returns, so the field is set by then.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // With scrollY up to 5 pixels refresh stays enabled; past that it is disabled so
                // the pull gesture scrolls the form instead.
                if (scrollY > 5) {

                    swipeRefreshLayout.setEnabled(false);

                } else {

                    swipeRefreshLayout.setEnabled(true);

                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Clearing is synchronous, so the spinner can stop right after it.
                eexisting_password.getText().clear();
                // Закрываем анимацию прогресс бара
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // Up finishes the activity; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);


        }
    }

    private void CheckAllFields() {
        // Emptiness is the only rule checked locally; correctness is decided by the server.
        if (eexisting_password.length() == 0) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                eexisting_password.setError("Требуется пароль.");

            } else {

                eexisting_password.setError("Password is required.");

            }
        }
    }

    public void ChangePasswordMethodSettings(View view) {

        CheckAllFields();

        // Nothing is sent for an empty field, so in that case the user sees only the error marker
        // set above.
        if (eexisting_password.length() > 0) {
            checkExistingPassword(username, eexisting_password.getText().toString());
        }
    }

    // Проверка текущего пароля тем же запросом, что и вход в приложение
    private void checkExistingPassword(String username, String existing_password) {

        RequestQueue queue = Volley_Queue.of(Change_Password_Settings_Activity.this);
        String url = Backend_Address.of("https://gateway.example/login/login.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Success means the reply's "username" equals the name sent, compared
                            // exactly. A reply without that key throws JSONException, which is
                            // only logged, so the user gets no feedback.
                            if (json.getString("username").equals(username)) {

                                Intent step2 = new Intent(Change_Password_Settings_Activity.this, Change_Password_Settings_Activity_Step_Two.class);
                                Bundle extras = new Bundle();
                                extras.putString("username", username);
                                // Step two receives the verified current password as the
                                // "old_password" extra.
                                extras.putString("old_password", existing_password);

                                step2.putExtras(extras);
                                startActivity(step2);
                            } else {

                                // A mismatch both marks the field and shows a toast in the device
                                // language.
                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    eexisting_password.setError("Неверный пароль.");
                                    Toast.makeText(Change_Password_Settings_Activity.this, "Введённый пароль некорректен. Попробуйте снова.", Toast.LENGTH_SHORT).show();
                                } else {
                                    eexisting_password.setError("Incorrect password.");
                                    Toast.makeText(Change_Password_Settings_Activity.this, "Entered password is incorrect. Try again.", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including an HTTP error status, is shown as a missing
                // connection.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Change_Password_Settings_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Change_Password_Settings_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields "username" and "password", the same pair the login request uses.
                Map<String, String> params = new HashMap<>();

                //Add parameters
                params.put("username", username);
                params.put("password", existing_password);

                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // Tells the server the body is URL-encoded form data built from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        queue.add(stringRequest);

    }
}
