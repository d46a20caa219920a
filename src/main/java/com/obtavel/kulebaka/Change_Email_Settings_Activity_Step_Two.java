/*
 * Second step of changing the account email: the user types the emailed verification code, a new
 * email and its confirmation. The button handler first marks bad fields through CheckAllFields,
 * then always posts the username to an endpoint whose JSON reply carries the expected
 * verification_code. The reply listener compares that code with the typed one and re-applies the
 * field rules. Only when everything passes does it start Change_Email_Algorithm_Activity_Step_Two
 * with the username and new email, show a success toast and restart Main_Working_Activity in a
 * fresh task. Pull-to-refresh clears the three inputs and works only while the scroll view is near
 * its top.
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
import android.widget.TextView;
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

public class Change_Email_Settings_Activity_Step_Two extends AppCompatActivity {

    /**
     * Bound in onCreate and read both by the field checks and by the asynchronous reply listener.
     */
    EditText everification_code, enew_email, enew_confirm_email;
    String username;
    /**
     * Taken from the "old_email" extra; the new address must differ from it exactly, so a change
     * in letter case alone counts as a different address.
     */
    String old_email;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView status, role, method;

    public enum Device {
        DEVICE_TYPE
    }

    /* Static method for identifying the screen type (phone or tablet)*/
    private static boolean isTablet(Context context) {
        // Masking keeps only the size bits; large and extra-large both compare at or above
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.tablet_activity_change_email_settings_step_two_layout);
        } else {
            setContentView(R.layout.activity_change_email_settings_step_two_layout);
        }

        // The launcher must provide the "username" and "old_email" extras; with no extras at all
        // getExtras() returns null and onCreate throws.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        old_email = extras.getString("old_email");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        everification_code = findViewById(R.id.input_verification_code);
        enew_email = findViewById(R.id.type_new_email);
        enew_confirm_email = findViewById(R.id.type_new_confirm_email);

        /*For check scroll view position and prevent pull-to-refresh activation when the scrollView is not at the top */
        ScrollView scrollView = findViewById(R.id.scrollview);

        // The listener reads swipeRefreshLayout, which is assigned a few lines below. That is
        // enough because scroll callbacks only arrive on the UI thread after onCreate returns.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The threshold is in pixels: scrollY from 0 to 5 keeps pull-to-refresh enabled,
                // and 6 or more disables it, so the pull gesture scrolls the form instead of
                // refreshing it.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        /* Pull-to-refresh clears the entered data */
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Clearing is synchronous, so the spinner is turned off right away at the end of
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                /* Clearing the enter data fields */
                everification_code.getText().clear();
                enew_email.getText().clear();
                enew_confirm_email.getText().clear();

                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            // Up finishes the activity; any other item falls through to the superclass.
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    // Returns true when the email does NOT match the expected format.
    public boolean email_validate(String Email){
        String regex = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]+\\.+)+[a-zA-Z]+";
        // Negated on purpose: true means the address is invalid, so callers write
        // email_validate(x) for the error case.
        return !Email.trim().matches(regex);
    }

    /**
     * Only sets error markers and returns nothing. Each field is checked independently, and for
     * the new email the first failing rule wins, in the order empty, bad format, same as old.
     */
    private void CheckAllFields() {
        if (everification_code.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                everification_code.setError("Заполните это поле.");
            } else {
                everification_code.setError("Field is required.");
            }
        }

        if (enew_email.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_email.setError("Заполните это поле.");
            } else {
                enew_email.setError("This field is required.");
            }
        } else if (email_validate(enew_email.getText().toString())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_email.setError("Формат электронной почты не корректен.");
            } else {
                enew_email.setError("Email format is incorrect.");
            }
        } else if (enew_email.getText().toString().equals(old_email)) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_email.setError("Вы не можете установить Вашу старую почту.");
            } else {
                enew_email.setError("You can't set up your old email.");
            }
        }

        if (enew_confirm_email.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_confirm_email.setError("Подтвердите Вашу почту.");
            } else {
                enew_confirm_email.setError("Confirm your email.");
            }
        } else if (!enew_email.getText().toString().equals(enew_confirm_email.getText().toString())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_confirm_email.setError("Почты не совпадают.");
            } else {
                enew_confirm_email.setError("Emails are not equal.");
            }
        }
    }

    /**
     * The verification request goes out even when CheckAllFields has just marked errors; the reply
     * listener repeats those rules before it changes anything.
     */
    public void ChangeEmailMethodSettingsStepTwo(View view) {

        CheckAllFields();

        checkChangeEmailVerificationCode(username);

    }

    private void checkChangeEmailVerificationCode(String username) {

        RequestQueue queue = Volley_Queue.of(Change_Email_Settings_Activity_Step_Two.this);
        String url = Backend_Address.of("https://gateway.example/check_change_email_code");

        // Sends a form-encoded POST whose body comes from getParams and whose content type comes
        // from getBodyContentType below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            /* Getting data from the server */
                            JSONObject json = new JSONObject(response);
                            // A missing key throws JSONException and is only logged. A JSON null
                            // arrives from getString as the text "null", which the next test
                            // rejects.
                            String verification_code = json.getString("verification_code");

                            // The code must equal the typed text exactly, with no trimming or case
                            // folding.
                            if (!verification_code.equals("null") && verification_code.equals(everification_code.getText().toString())) {

                                String new_email = enew_email.getText().toString();

                                // Same rules as CheckAllFields. If any of them fails, this branch
                                // does nothing and no toast appears, leaving only the error
                                // markers set earlier.
                                if (enew_email.length() > 0 && !email_validate(new_email) && !new_email.equals(old_email)
                                        && new_email.equals(enew_confirm_email.getText().toString())) {

                                    // Mode 1 and the argument order (username, then new email) are
                                    // what the task receives.
                                    Change_Email_Algorithm_Activity_Step_Two asyncTask = new Change_Email_Algorithm_Activity_Step_Two(status, role, 1);
                                    asyncTask.execute(username, new_email);

                                    // The toast is shown right after execute returns, without
                                    // waiting for the background task to finish.
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Вы успешно сменили Вашу почту.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "You have successfully changed your email.", Toast.LENGTH_SHORT).show();
                                    }

                                    Intent intent = new Intent(Change_Email_Settings_Activity_Step_Two.this, Main_Working_Activity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("username", username);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // Back cannot return to the email-change screens.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else if (everification_code.length() != 0) {
                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Ваш код верификации некорректен.", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Скопируйте его из принятого письма без ошибок.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Your verification code is incorrect.", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Copy it from received letter without mistakes.", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed replies are only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including an HTTP error status or a timeout, is reported to
                // the user as a missing connection.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Change_Email_Settings_Activity_Step_Two.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // The username is sent under the key "id".
                Map<String, String> params = new HashMap<>();

                //Add parameters
                params.put("id", username);

                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // Matches the URL-encoded form body that Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        queue.add(stringRequest);

    }
}
