/*
 * Asks the user to confirm their current email before changing it. onCreate picks a tablet or
 * phone layout, reads the username from the Intent and links the scroll view to pull-to-refresh,
 * which clears the field. ChangeEmailMethodSettings sends the typed email with the username to the
 * server. When the reply carries an email, checkExistingEmail starts two background tasks with it
 * and opens the second step, passing the username and that email as old_email.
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

public class Change_Email_Settings_Activity extends AppCompatActivity{

    EditText eexisting_email;
    String username;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView status,role,method;

    public enum Device {
        DEVICE_TYPE
    }

    /* Static method for identifying the screen type (phone or tablet)*/
    private static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK isolates the size bits of screenLayout. Large and xlarge screens
        // compare at or above SCREENLAYOUT_SIZE_LARGE and count as tablets; small and normal
        // screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.tablet_activity_change_email_settings_layout);
        } else {
            setContentView(R.layout.activity_change_email_settings_layout);
        }

        // The launching Intent must carry extras with "username", or getExtras() returns null and
        // this line throws.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        eexisting_email = findViewById(R.id.type_existing_email);

        /*For check scroll view position and prevent pull-to-refresh activation when the scrollView is not at the top */
        ScrollView scrollView = findViewById(R.id.scrollview);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override

            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Pull-to-refresh is allowed only within 5 pixels of the top, e.g. scrollY 3 keeps
                // it on and scrollY 6 turns it off, so a downward drag in mid-page scrolls instead
                // of clearing the field.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        /* Pull-to-refresh clears the entered email */
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                /* Clearing the enter data fields */
                eexisting_email.getText().clear();

                // The field is cleared synchronously, so the refresh spinner is stopped at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Only sets an error on an empty field, in the device language. Russian is matched by the
     * default locale's display-language name, and every other language gets English.
     */
    private void CheckAllFields() {
        if (eexisting_email.length() == 0) {
            String currentLanguage = Locale.getDefault().getDisplayLanguage();
            if (currentLanguage.equals("русский")) {
                eexisting_email.setError("Заполните это поле.");

            } else {
                eexisting_email.setError("This field is required.");

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void ChangeEmailMethodSettings(View view){

        // The lookup below runs even when the field is empty, because CheckAllFields only marks
        // the field.
        CheckAllFields();

        String existing_email = eexisting_email.getText().toString();

        checkExistingEmail(username, existing_email);

    }

    private void checkExistingEmail(String username, String existing_email) {

        RequestQueue queue = Volley_Queue.of(Change_Email_Settings_Activity.this);
        String url = Backend_Address.of("https://gateway.example/d4e372i5beqo4ltgsj6p");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            /* Getting data from the server */
                            JSONObject json = new JSONObject(response);
                            // A reply whose email is the text "null" means the typed email was not
                            // accepted for this user, and only a toast is shown. A reply without
                            // an email key throws and is only logged.
                            if (json.getString("email").equals("null")){


                                String currentLanguage = Locale.getDefault().getDisplayLanguage();
                                if (currentLanguage.equals("русский")) {
                                    Toast.makeText(Change_Email_Settings_Activity.this, "Введённая почта некорректна. Попробуйте снова.", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(Change_Email_Settings_Activity.this, "Entered email is incorrect. Try again.", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                String email = json.getString("email");

                                // The field is checked again when the reply arrives, so nothing
                                // starts if it is empty at that moment.
                                if (eexisting_email.length() > 0) {

                                    // Both tasks are built with flag 1 and started with execute,
                                    // which by default runs AsyncTasks one after another on a
                                    // single background thread, so this one runs before the next.
                                    // startActivity below does not wait for either task.
                                    Delete_Before_Change_Email_Table_Algorithm_Activity asyncTaskDelete = new Delete_Before_Change_Email_Table_Algorithm_Activity(status,role,1);
                                    asyncTaskDelete.execute(username);

                                    Change_Email_Settings_Algorithm_Activity asyncTask = new Change_Email_Settings_Algorithm_Activity(status,role,1);
                                    asyncTask.execute(username,email);

                                    // The step-two screen receives the username and, as old_email,
                                    // the email returned by the server rather than the typed text.
                                    Intent step2 = new Intent(Change_Email_Settings_Activity.this, Change_Email_Settings_Activity_Step_Two.class);
                                    Bundle extras = new Bundle();
                                    extras.putString ("username", username);
                                    extras.putString ("old_email", email);

                                    step2.putExtras(extras);
                                    startActivity(step2);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including server error statuses, is shown to the user as a
                // missing connection.
                String currentLanguage = Locale.getDefault().getDisplayLanguage();
                if (currentLanguage.equals("русский")) {
                    Toast.makeText(Change_Email_Settings_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Change_Email_Settings_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: id is the username and id2 is the email typed by the user.
                Map<String, String> params = new HashMap<>();

                //Add parameters
                params.put("id", username);
                params.put("id2", existing_email);


                return params;

            }

            @Override
            public String getBodyContentType()
            {
                // Matches the UTF-8 encoding that Volley uses by default for the params.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };



        // The request runs asynchronously, and its listeners are delivered on the main thread, so
        // they may show toasts and start activities.
        queue.add(stringRequest);

    }
}
