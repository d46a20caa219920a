/*
 * Account-creation screen: it picks a tablet or phone layout, and its create-button handler first
 * queues a remote username check and then marks empty or malformed fields with localized errors.
 * The network reply arrives later in Volley's listener, which re-tests the field rules itself.
 * Only when the returned username differs, all rules pass and the local us_pas_log table is empty
 * does it do the rest: start the account and device-info tasks, store the username with login
 * status true, open the main screen on a cleared task stack and post a login notification. Every
 * user-facing text is chosen by comparing the default locale's display language with the Russian
 * language name.
 */
package com.obtavel.kulebaka;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Create_Account_Activity extends AppCompatActivity {

    public enum Device {DEVICE_TYPE}
    Button bcreate;
    EditText eusername, eemail, epassword, epassword_confirm;
    private TextView status, role, method;
    /**
     * Created only inside the successful branch of the username reply and used once to store the
     * new login row.
     */
    private Create_Account_SQL_Lite_Activity db_create_account;
    /**
     * Both notification fields are assigned just before the success notification is posted.
     */
    NotificationManagerCompat notificationManagerCompat;
    Notification notification;

    /**
     * Treats a screen as a tablet when the size bits of screenLayout, isolated by the mask, are
     * LARGE or above, so XLARGE passes and NORMAL fails.
     */
    private static boolean isTablet(Context context) {
    return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen once per creation, and the lookups below use one set of ids, so
        // both layouts need to define the same view ids.
        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.tablet_activity_create_account);
        } else {
            setContentView(R.layout.activity_create_account);
        }
        // The up arrow shown here is handled in onOptionsItemSelected, where it simply finishes
        // this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bcreate = findViewById(R.id.button_create_account);
        eusername = findViewById(R.id.username_creation);
        eemail = findViewById(R.id.email);
        epassword = findViewById(R.id.password_creation);
        epassword_confirm = findViewById(R.id.password_creation_confirmation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is consumed; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Click handler for the create button. The network check is only queued here, so
     * CheckAllFields always shows its errors before the reply is handled; the reply path does not
     * read those errors but re-tests the same length, match, space and email format rules on its own.
     */
    public void create_account_method(View view) {
        CheckUniqueUsername(eusername.getText().toString());
        CheckAllFields();
    }

    public boolean email_validate(String strEmail) {
        strEmail = strEmail.trim();
        Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@([a-zA-Z0-9]+\\.+)+[a-zA-Z]+");
        Matcher matcher = pattern.matcher(strEmail);
        return !matcher.matches();
    }

    /**
     * Sets an error message on each field that breaks a rule and returns nothing, so it cannot
     * stop the server check already queued. Each field is checked independently, so several fields
     * can show errors at once.
     */
    private void CheckAllFields() {
        if (eusername.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eusername.setError("Заполните это поле.");
            }
            else {
                eusername.setError("This field is required.");
            }
        }
        else {
            // Empty text is handled above, so here 1 to 3 characters count as too short; a
            // 4-character name without spaces gets no error.
            if (eusername.length() < 4) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    eusername.setError("Имя пользователя должно содержать минимум 4 символа. Если выбранное имя пользователя уже существует, то выберите другое.");
                }
                else {
                    eusername.setError("Username must have at least 4 characters. If chosen username already exists please, choose another one.");
                }
            }
            else if (eusername.getText().toString().indexOf(' ') >= 0) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    eusername.setError("Имя пользователя должно быть без пробелов.");
                } else {
                    eusername.setError("Username must be without any spaces.");
                }
            }
        }
        if (eemail.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eemail.setError("Заполните это поле. Укажите Вашу электронную почту, чтобы иметь возможность восстановить Ваш пароль.");
            }
            else {
                eemail.setError("This field is required. Enter your email in order to have an opportunity to restore your password.");
            }
        }
        else if (email_validate(eemail.getText().toString())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eemail.setError("Формат электронной почты не корректен.");
            }
            else {
                eemail.setError("Email format is incorrect.");
            }
        }
        if (epassword.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                epassword.setError("Заполните это поле.");
            }
            else {
                epassword.setError("Field is required.");
            }
        }
        else {
            if (epassword.length() < 5) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    epassword.setError("Пароль должен содержать минимум 5 символов.");
                }
                else {
                    epassword.setError("Password must have at least 5 characters.");
                }
            }
        }
        if (epassword_confirm.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                epassword_confirm.setError("Подтвердите Ваш пароль.");
            }
            else {
                epassword_confirm.setError("Confirm your password.");
            }
        }
        else {
            // The confirmation is compared with the password only when it has at least 5
            // characters; a shorter one gets the length message instead, so 'abc' against 'abcdef'
            // reports length, not mismatch.
            if (epassword_confirm.length() >= 5) {
                if (!epassword.getText().toString().equals(epassword_confirm.getText().toString())) {
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        epassword_confirm.setError("Пароли не совпадают.");
                    }
                    else {
                        epassword_confirm.setError("Passwords are not equal.");
                    }
                }
            }
            else {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    epassword_confirm.setError("Пароль должен содержать минимум 5 символов.");
                }
                else {
                    epassword_confirm.setError("Password must have at least 5 characters.");
                }
            }
        }
    }

    /**
     * Toggles the password field between masked and plain text and swaps the eye icon to match;
     * the id check makes clicks from other views do nothing. The test relies on getInstance
     * returning the same object each time, so a masked field compares equal.
     */
    public void ShowHidePass(View view){
        if(view.getId()==R.id.show_password_btn){
            if(epassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.password_hide_eye);
                epassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.password_show_eye);
                epassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Same toggle as ShowHidePass, for the confirmation field and its own button id.
     */
    public void ShowHidePass2(View view){

        if(view.getId()==R.id.show_password_btn_2){

            if(epassword_confirm.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.password_hide_eye);
                epassword_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.password_show_eye);
                epassword_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Both bundles are merged into the same intent extras, so the target reads the keys username
     * and login_status. NEW_TASK together with CLEAR_TASK removes this screen and earlier ones
     * from the back stack, so pressing back does not return to account creation.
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

    /**
     * Returns the default display's size in pixels as 'width x height', e.g. '1080 x 2340';
     * getSize reports the area available to the app, which can be smaller than the physical panel.
     */
    public String getDeviceScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x + " x " + size.y;
    }

    /**
     * Posts the username as form field id and handles the JSON reply asynchronously, through the
     * app's one request queue (Volley_Queue).
     */
    private void CheckUniqueUsername(final String username) {

        RequestQueue requestQueue = Volley_Queue.of(this);
        String url = Backend_Address.of("https://api-gateway.example/check-username");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);

                    // getString throws JSONException when the key is absent, so a reply without a
                    // username goes straight to the catch block and nothing else happens.
                    if (jsonObject.getString("username") != null) {

                        // если введеное имя пользователя уже существует
                        if (jsonObject.getString("username").equals(eusername.getText().toString())) {
                            if ((Locale.getDefault().getDisplayLanguage().equals("русский"))){
                                eusername.setError("Такое имя пользователя уже существует. Выберите другое.");
                            }
                            else {
                                eusername.setError("This username already exists. Choose another one.");
                            }
                        }
                        else if (eusername.length() >= 4 && eemail.length() > 0 && epassword.length() >= 5 && epassword_confirm.length() != 0 && epassword_confirm.length() >= 5 && epassword.getText().toString().equals(epassword_confirm.getText().toString()) && eusername.getText().toString().indexOf(' ') < 0 && !email_validate(eemail.getText().toString())){
                            // вариант, если имя пользователя правильной длины и нет пустых полей, соответствие пароля, отсутствуют пробелы в username

                            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.obtavel.kulebaka/kulebaka_databases/username_password_login", null, null);
                            // The database file is opened by the same path that
                            // Create_Account_SQL_Lite_Activity uses. count(*) always yields
                            // exactly one row, so moveToFirst followed by getInt(0) reads the
                            // total; any existing row means an account was already created here
                            // and creation is refused.
                            Cursor countCursor = db.rawQuery("SELECT count(*) FROM us_pas_log", null);
                            countCursor.moveToFirst();
                            int counter = countCursor.getInt(0);
                            countCursor.close();
                            db.close();
                            if (counter != 0) {
                                // на устройстве уже есть аккаунт
                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    // The two short toasts are queued one after another, so the
                                    // message appears in two parts.
                                    Toast.makeText(Create_Account_Activity.this, "Вы не можете создать новый аккаунт, так как", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Create_Account_Activity.this, "на этом устройстве уже создан один аккаунт.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(Create_Account_Activity.this, "You can't create new account,", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Create_Account_Activity.this, "as some account already exists on this device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else if (counter==0){

                                // The values are read again at reply time, so they reflect the
                                // fields as they are now, not as they were when the request was
                                // sent.
                                final String enter_username = eusername.getText().toString();
                                final String enter_email = eemail.getText().toString();
                                final String enter_password = epassword.getText().toString();  // получаем от пользователя пароль

                                new Create_Account_Algorithm_Activity(status, role, 1).execute(enter_username, enter_email, enter_password); // передача аргументов в Create_Account_Algorithm_Activity
                                Boolean login_status = true;

                                // Stores the username with login status true; the helper also sets
                                // the login flag of every other stored username to 0.
                                db_create_account = new Create_Account_SQL_Lite_Activity(Create_Account_Activity.this);
                                db_create_account.addUserNameLoginStatus(enter_username, login_status);

                                // запись информации об устройстве пользователя
                                String MODEL = Build.MODEL;
                                String PRODUCT = Build.PRODUCT;
                                String MANUFACTURER = Build.MANUFACTURER;
                                String SCREEN_RESOLUTION = getDeviceScreenResolution();
                                String PHONE_OS = android.os.Build.VERSION.RELEASE;
                                String LINUX_VERSION = System.getProperty("os.version");
                                String BASEBAND_VERSION = Build.getRadioVersion();
                                String FINGERPRINT = Build.FINGERPRINT;
                                // The device details follow the username in a fixed order, with
                                // the literal string "null" in the seventh position between the OS
                                // release and the kernel version.
                                new Write_Info_About_User_Device_Algorithm_Activity(status, role, 1).execute(enter_username, MODEL, PRODUCT, MANUFACTURER, SCREEN_RESOLUTION, PHONE_OS, "null", LINUX_VERSION, BASEBAND_VERSION, FINGERPRINT);

                                // The main screen is started before the notification code below;
                                // this handler keeps running because startActivity does not end
                                // the method.
                                Open_Main_Working_Activity(enter_username, login_status);

                                // The app-wide notification setting is read only to warn the user;
                                // the notification is still built below and posted if permitted.
                                boolean areNotificationsEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
                                if (!areNotificationsEnabled){
                                    // уведомления отключены
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        Toast.makeText(getApplicationContext(), "Push-уведомления отключены для этого приложения, ", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(getApplicationContext(), "включите их, чтобы получать сообщения от этого приложения.", Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(), "Notification is off for this Application, ", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(getApplicationContext(), "turn them on to get push notifications.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // уведомление о том, что вход в приложение выполнен успешно

                                NotificationChannel channel = new NotificationChannel("myCh2", "My Channel2", NotificationManager.IMPORTANCE_HIGH);
                                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                                // Creating a channel whose id already exists does not add a
                                // duplicate, so repeating this on every successful creation is
                                // allowed.
                                notificationManager.createNotificationChannel(channel);

                                // The builder uses the same channel id as above, so the
                                // notification goes to that high-importance channel.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"myCh2");

                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    builder
                                            .setSmallIcon(R.drawable.icon_kulebaka)
                                            .setContentTitle("Совершён вход в приложение Kulebaka")
                                            .setContentText("Вы зарегистрировались как: " + enter_username)
                                            .setPriority (NotificationCompat.PRIORITY_HIGH);
                                }

                                else {
                                    builder
                                            .setSmallIcon(R.drawable.icon_kulebaka)
                                            .setContentTitle("You have logged in Kulebaka app")
                                            .setContentText("You registered as: " + enter_username)
                                            .setPriority (NotificationCompat.PRIORITY_HIGH);
                                }

                                notification= builder.build();
                                notificationManagerCompat= NotificationManagerCompat.from(getApplicationContext());

                                // Without the POST_NOTIFICATIONS grant the handler returns here,
                                // so the notification is built but not shown; the account steps
                                // and the switch to the main screen have already happened.
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                                    return;
                                }

                                // The notification id is fixed at 1, so a later post with id 1
                                // replaces this one.
                                notificationManagerCompat.notify(1,notification);

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks the username key ends here with only
                    // a stack trace, and the fields stay unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including server errors and timeouts, is reported to the
                // user as no internet connection.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Create_Account_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Create_Account_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public String getBodyContentType(){
                // Declares the body as URL-encoded form data, which matches how Volley encodes the
                // map that getParams returns.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // Only the username is sent, under the key id; it was captured when the method was
                // called, so later edits to the field do not change the request.
                params.put("id", username);

                return params;
            }
        };
        // Adding the request to the queue starts it; the method returns at once, and the result is
        // handled in the listeners above.
        requestQueue.add(stringRequest);
    }

}
