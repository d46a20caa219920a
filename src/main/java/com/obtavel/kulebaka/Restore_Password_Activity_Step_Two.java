/*
 * Runs the second step of password recovery for the username and email received from the first
 * screen. The user enters a verification code and a new password twice, and the button calls
 * SetUpNewPasswordMethod, which marks invalid fields and then asks the backend for the code stored
 * for that username. If the returned code equals the entered one and both passwords pass the rules
 * and match, Restore_Password_Algorithm_Activity_Step_Two starts with the username, email and new
 * password. The app then restarts at the login screen in a fresh task. Whenever this activity is
 * destroyed, onDestroy starts Delete_Restore_Password_Algorithm_Activity for the username.
 */
package com.obtavel.kulebaka;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class Restore_Password_Activity_Step_Two extends AppCompatActivity {
    /**
     * Set from the "username" extra in onCreate, then used for the subtitle, the code lookup and
     * the delete task in onDestroy.
     */
    String username;
    String email;
    EditText everification_code;
    EditText enew_password;
    EditText enew_confirm_password;
    private TextView status;
    private TextView method;
    private TextView role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password_step_two_layout);

        //Use get extra from passed intent
        Intent In = getIntent();
        // getExtras is used without a null check, so this screen must be started with an intent
        // carrying the "username" and "email" extras, as the first step does.
        Bundle extras = In.getExtras();
        username = extras.getString("username");// username passed from the previous screen
        email = extras.getString("email");// email passed from the previous screen

        // Input fields for the verification code and the new password
        everification_code = (EditText) findViewById(R.id.input_verification_code);
        enew_password = (EditText) findViewById(R.id.type_new_password);
        enew_confirm_password = (EditText) findViewById(R.id.type_confirm_new_password);

        final ActionBar ab = getSupportActionBar();
        // Shows the username as a white subtitle, rendered from an HTML font tag.
        ab.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>" + "Username: " + username + "</font>"));
        ab.setDisplayHomeAsUpEnabled(true);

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

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs whenever the activity is destroyed. That includes when the Up button finishes it
        // and when the successful path clears the task to open the login screen.
        Delete_Restore_Password_Algorithm_Activity deleteTask = new Delete_Restore_Password_Algorithm_Activity(status, role, 1);
        deleteTask.execute(username);
    }

    /**
     * Called from the layout's button. The request goes out even when CheckAllFields flagged
     * errors, because the reply handler re-checks the fields itself.
     */
    public void SetUpNewPasswordMethod(View view){
        CheckAllFields();
        checkUsernameVerificationCode(username, email);
    }


    /**
     * Only marks fields with errors. Each password field is tested in the order empty, then
     * shorter than 5. The confirmation is also compared with the password, so "abcde" against
     * "abcdf" is marked "Passwords are not equal." Only the first failing rule per field is shown.
     */
    private void CheckAllFields(){
        if (everification_code.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                everification_code.setError("Заполните это поле.");
            } else {
                everification_code.setError("Field is required.");
            }
        }

        if (enew_password.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                enew_password.setError("Заполните это поле.");
            }
            else{
                enew_password.setError("Field is required.");
            }
        }else if(enew_password.length() < 5){
            if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                enew_password.setError("Пароль должен содержать минимум 5 символов.");
            }
            else{
                enew_password.setError("Password must have at least 5 characters.");
            }
        }

        if (enew_confirm_password.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_confirm_password.setError("Подтвердите Ваш пароль.");
            } else {
                enew_confirm_password.setError("Confirm your password.");
            }
        } else if(enew_confirm_password.length() < 5){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_confirm_password.setError("Пароль должен содержать минимум 5 символов.");
            } else {
                enew_confirm_password.setError("Password must have at least 5 characters.");
            }
        } else if (!enew_password.getText().toString().equals(enew_confirm_password.getText().toString())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                enew_confirm_password.setError("Пароли не совпадают.");
            } else {
                enew_confirm_password.setError("Passwords are not equal.");
            }
        }
    }

    private void checkUsernameVerificationCode(final String UserName, final String email) {
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/check_verification_code"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A stored code of "null" means none exists for this username. In that
                            // case nothing happens: no toast and no navigation.
                            if(!jsonObject.getString("verification_code").equals("null")) {
                                // The comparison is exact, with no trimming or case folding, so an
                                // entered "AB12 " with a trailing space does not match a stored
                                // "AB12".
                                if (jsonObject.getString("verification_code").equals(everification_code.getText().toString())) {
                                    // Repeats the password rules because the request is sent
                                    // regardless of CheckAllFields. If any rule fails, the reply
                                    // is dropped silently and the field error markers are all the
                                    // user sees.
                                    if(enew_password.length() >= 5){
                                        if (enew_confirm_password.length() != 0 && enew_confirm_password.length() >= 5) {
                                            if (enew_password.getText().toString().equals(enew_confirm_password.getText().toString())) {
                                                String newPassword = enew_password.getText().toString();
                                                Restore_Password_Algorithm_Activity_Step_Two backgroundTask = new Restore_Password_Algorithm_Activity_Step_Two(status, role, 1);
                                                backgroundTask.execute(UserName, email, newPassword);

                                                Intent intent = new Intent(Restore_Password_Activity_Step_Two.this, Launcher_Login_Activity.class);
                                                // Clearing the old task and starting a new one
                                                // removes this screen and the first step from the
                                                // back stack, so pressing back on the login screen
                                                // cannot return here.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                } else if (everification_code.length() != 0) {
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        Toast.makeText(Restore_Password_Activity_Step_Two.this, "Ваш код верификации некорректен.", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(Restore_Password_Activity_Step_Two.this, "Скопируйте его из принятого письма без ошибок.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Restore_Password_Activity_Step_Two.this, "Your verification code is incorrect.", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(Restore_Password_Activity_Step_Two.this, "Copy it from received letter without mistakes.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a reply without "verification_code", only prints
                            // a stack trace and leaves the screen unchanged.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so a failed request gives the user no feedback.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // Only the username is posted, under "id"; the email is not part of this request.
                params.put("id",  UserName);

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // The request joins the queue returned by Volley_Queue.of for this activity, and its reply
        // is delivered on the main thread.
        RequestQueue queue = Volley_Queue.of(Restore_Password_Activity_Step_Two.this);
        queue.add(request);
    }
}
