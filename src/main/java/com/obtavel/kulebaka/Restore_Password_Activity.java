/*
 * Runs the first step of password recovery. The user enters a username and email, and the button
 * calls restore_password_method, which marks invalid fields locally and then asks the backend
 * whether that username and email exist. When the JSON reply names both and the fields pass the
 * same local rules again, the activity starts Restore_Password_Algorithm_Activity with them. It
 * also opens Restore_Password_Activity_Step_Two, passing them as "username" and "email" extras. A
 * reply holding "null" for either value shows a localized toast instead.
 */
package com.obtavel.kulebaka;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class Restore_Password_Activity extends AppCompatActivity {

    /**
     * Looked up in onCreate, then read both when the button is pressed and again when the server
     * reply arrives.
     */
    EditText eexisting_username, eexisting_email;
    private TextView status;
    private TextView method;
    private TextView role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_password_activity);

        final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // The action bar is used without a null check, so the activity's theme must provide one.
        ab.setDisplayHomeAsUpEnabled(true);

        // Input fields for the existing username and email
        eexisting_username = (EditText) findViewById(R.id.type_existing_username);
        eexisting_email = (EditText) findViewById(R.id.type_existing_email);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the layout's button. The request is sent even when CheckAllFields found errors,
     * because the response handler repeats the checks before moving on.
     */
    public void restore_password_method(View view){
        CheckAllFields();
        checkUsernameAndEmailExist(eexisting_username.getText().toString(), eexisting_email.getText().toString());
    }

    // Returns true when the email does NOT match the expected format.
    public boolean email_validate(String Email){
        String regex = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]+\\.+)+[a-zA-Z]+";
        return !Email.trim().matches(regex);
    }

    /**
     * Only sets error markers and returns nothing. The username rules are tested in the order
     * empty, shorter than 4, contains a space, so only the first failing one is shown.
     */
    private void CheckAllFields() {

        if (eexisting_username.length() == 0) {
            // Compares the default locale's language name with "русский", so Russian messages
            // appear only when the device language is Russian; every other language gets English.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eexisting_username.setError("Заполните это поле.");
            } else {
                eexisting_username.setError("This field is required.");
            }
        }else if(eexisting_username.length() < 4){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eexisting_username.setError("Имя пользователя должно содержать минимум 4 символа.");
            } else {
                eexisting_username.setError("Username must have at least 4 characters.");
            }
        }else if((eexisting_username.getText().toString()).indexOf(' ')>= 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eexisting_username.setError("Имя пользователя должно быть без пробелов.");
            } else {
                eexisting_username.setError("Username must be without any spaces.");
            }
        }

        if (eexisting_email.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eexisting_email.setError("Заполните это поле.");
            } else {
                eexisting_email.setError("This field is required.");
            }
        }else if(email_validate(eexisting_email.getText().toString())){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eexisting_email.setError("Формат электронной почты не корректен.");
            } else {
                eexisting_email.setError("Email format is incorrect.");
            }
        }

    }

    private void checkUsernameAndEmailExist(final String username, final String email) {
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/check_username_and_email"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The backend reports an unknown username or email as the string
                            // "null", so recovery proceeds only when both are real values.
                            if(!jsonObject.getString("username").equals("null") && !jsonObject.getString("email").equals("null")) {
                                String jsonusername = jsonObject.getString("username");
                                String jsonemail = jsonObject.getString("email");

                                // Repeats the length, space and email-format rules because the
                                // request was sent regardless of CheckAllFields. If the input
                                // fails them, the reply is dropped with no message.
                                if((eexisting_username.length() >= 4) && (eexisting_email.length() > 0)) {
                                    if ((eexisting_username.getText().toString()).indexOf(' ') < 0 && !email_validate(eexisting_email.getText().toString())) {
                                        Restore_Password_Algorithm_Activity backgroundTask = new Restore_Password_Algorithm_Activity(status, role, 1);
                                        // The values taken from the server reply, not the raw
                                        // field text, are passed on to the task and the next
                                        // screen.
                                        backgroundTask.execute(jsonusername, jsonemail);

                                        Intent intent = new Intent(Restore_Password_Activity.this, Restore_Password_Activity_Step_Two.class);
                                        Bundle extras = new Bundle();
                                        extras.putString("username", jsonusername);
                                        extras.putString("email", jsonemail);
                                        intent.putExtras(extras);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    Toast.makeText(Restore_Password_Activity.this, "Имя пользователя или почта некорректны. Попробуйте снова.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Restore_Password_Activity.this, "Username or email are incorrect. Try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "username" or "email", ends
                            // here and only prints a stack trace.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so the user sees nothing when the request fails.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // The username and email go out as the form fields "id" and "id2".
                params.put("id",  username);
                params.put("id2",  email);

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Volley delivers onResponse on the main thread, which is why that handler can touch views
        // and start activities.
        RequestQueue queue = Volley_Queue.of(Restore_Password_Activity.this);
        queue.add(request);
    }
}
