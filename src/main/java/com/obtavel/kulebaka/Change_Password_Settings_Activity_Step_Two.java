/*
 * Second step of a password change: takes the username and old password from the launching
 * Intent's extras and lets the user type and confirm a new password. The submit handler first runs
 * CheckAllFields to put inline errors on the fields, then re-checks the same conditions itself to
 * decide whether to go on. When they pass, it starts Change_Password_Settings_Algorithm_Activity
 * in the background with the username and new password and opens Main_Working_Activity in a fresh
 * task straight away, without waiting for the server. The success toast comes later from the
 * task's callback. Pull-to-refresh only empties both inputs.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Locale;

public class Change_Password_Settings_Activity_Step_Two extends AppCompatActivity {


    private TextView status;
    private TextView role;
    String username;
    String old_password;

    public enum Device {
        DEVICE_TYPE;
    }

    /**
     * True for LARGE or XLARGE screens; the mask is needed because screenLayout packs other flags
     * into the same int besides the size bits.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_change_password_settings_step_two_layout);
        } else {
            setContentView(R.layout.activity_change_password_settings_step_two_layout);
        }

        // The launching Intent must carry extras, or getExtras() returns null here; old_password
        // is used only for the "not the same as before" check.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        old_password = extras.getString("old_password");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);


        enew_password = (EditText) findViewById(R.id.type_new_password);
        enew_confirm_password = (EditText) findViewById(R.id.type_new_confirm_password);


        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        // Pull-to-refresh stays enabled only while scrollY is at most 5 pixels, e.g. 3 enables it
        // and 40 disables it, so swiping down inside scrolled content scrolls instead of
        // refreshing; the field is read only when a scroll fires, after the assignment below has
        // set it.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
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

                // Refresh reloads nothing; it only clears the two inputs and stops the spinner at
                // once.
                enew_password.getText().clear();
                enew_confirm_password.getText().clear();
                // Закрываем анимацию прогресс бара
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);


        }
    }



    /**
     * Called from the layout with the tapped view, which is expected to be the eye ImageView; any
     * other ID makes it a no-op. Equality with the shared PasswordTransformationMethod instance
     * shows whether the text is masked, and each tap flips masking and swaps the icon.
     * ShowHidePass_Confirm does the same for the confirmation field.
     */
    public void ShowHidePass(View view){

        if(view.getId()==R.id.show_password_btn){

            if(enew_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.password_hide_eye);

                //Show Password
                enew_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.password_show_eye);

                //Hide Password
                enew_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        }
    }

    public void ShowHidePass_Confirm(View view){

        if(view.getId()==R.id.show_password_btn_confirm){

            if(enew_confirm_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.password_hide_eye);

                //Show Password
                enew_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.password_show_eye);

                //Hide Password
                enew_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        }
    }


    EditText enew_password;
    EditText enew_confirm_password;
    /**
     * Only sets inline errors and returns nothing. Each field gets at most one error, from the
     * first failing check: empty, then shorter than 5, then equal to the old password for the new
     * field, or different from the new password for the confirm field. Example: "abcd" gets the
     * length error; "abcde" equal to the old password gets the old-password error.
     */
    private void CheckAllFields() {
        if (enew_password.length() == 0) {

            // getDisplayLanguage() names the default locale's language in that language, so only a
            // Russian device matches "русский"; every other language gets English text.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_password.setError("Требуется пароль.");

            } else {

                enew_password.setError("Password is required.");

            }


        } else if (enew_password.length() < 5) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_password.setError("Пароль должен иметь длину минимум в 5 символов.");

            } else {

                enew_password.setError("Password must be minimum 5 characters.");

            }

        } else if(enew_password.getText().toString().equals(old_password)) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_password.setError("Вы не можете установить Ваш старый пароль.");

            } else {

                enew_password.setError("You can't set up your old password.");

            }
        }
        if (enew_confirm_password.length() == 0) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_confirm_password.setError("Подтвердите Ваш пароль.");

            } else {

                enew_confirm_password.setError("Confirm your password.");

            }



        } else if (enew_confirm_password.length() < 5) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_confirm_password.setError("Пароль должен иметь длину минимум в 5 символов.");

            } else {

                enew_confirm_password.setError("Password must be minimum 5 characters.");

            }

        } else if (!enew_password.getText().toString().equals(enew_confirm_password.getText().toString())) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                enew_confirm_password.setError("Пароли не совпадают.");

            } else {

                enew_confirm_password.setError("Passwords are not equal.");

            }

        }

    }




    public void ChangePasswordMethodSettingsStepTwo(View view) {

        CheckAllFields();
        // Repeats CheckAllFields' conditions; length < 5 also covers an empty new password. On any
        // failure nothing is sent and the errors already shown stay.
        if (enew_password.length() < 5 || enew_confirm_password.length() == 0 || enew_confirm_password.length() < 5 ||
                enew_password.getText().toString().equals(old_password) ||
                !enew_password.getText().toString().equals(enew_confirm_password.getText().toString())) {


        } else {


            // Flag 1 selects the POST branch of doInBackground. The override shows the toast only
            // for replies that do not start with "Exception: ", the prefix the task's catch block
            // adds.
            Change_Password_Settings_Algorithm_Activity changePasswordSettingsAlgorithmActivity = new Change_Password_Settings_Algorithm_Activity(status, role, 1) {
                @Override
                protected void onPostExecute(String result) { //об успехе сообщаем, только когда сервер принял запрос
                    if (result.startsWith("Exception: ")) return;
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                        Toast.makeText(Change_Password_Settings_Activity_Step_Two.this, "Вы успешно сменили Ваш пароль.", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(Change_Password_Settings_Activity_Step_Two.this, "You have successfully changed your password.", Toast.LENGTH_SHORT).show();

                    }
                }
            };
            // execute() returns immediately; the request runs on a background thread while the
            // navigation below proceeds.
            changePasswordSettingsAlgorithmActivity.execute(username, enew_password.getText().toString());


            Intent intent = new Intent(this, Main_Working_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            // NEW_TASK with CLEAR_TASK removes the current task's activities, so Back from the
            // main screen does not return to the password steps.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
