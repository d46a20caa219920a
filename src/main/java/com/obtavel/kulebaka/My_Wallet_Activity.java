/*
 * Shows the signed-in user's coin balance and lets them send coins to another username. On
 * creation it picks a layout by screen size, reads the username from the launching intent and
 * posts it to a balance endpoint, whose reply fills the user_s_balance field and the balance
 * label. Pressing send first queues a recipient lookup, then validates the other fields right
 * away, which sets format_error. The lookup reply is handled later on the main thread and starts
 * the transfer only if that validation state, the balance and the found name all pass.
 * Pull-to-refresh clears the inputs and reloads the balance.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class My_Wallet_Activity extends AppCompatActivity {


    /**
     * Masks screenLayout down to its size bits, so large and xlarge screens count as tablets and
     * get the tablet layout in onCreate.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public enum Device {
        DEVICE_TYPE
    }



    Button bsendcoins;
    EditText erecipient, eamount, emessage;
    private TextView status;
    private TextView role;
    private TextView method;
    /**
     * Comes from the intent extra "username"; it is the sender for balance and transfer requests
     * and is compared with the looked-up recipient to block sending to yourself.
     */
    private String username_app = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays null until CheckAllFields first runs. It is set to "Format Error!" for a malformed
     * amount and to "No Format Error!" only when every amount check passes. Empty, too small or
     * too large amounts leave it unchanged, so the transfer condition rechecks those cases itself.
     */
    private String format_error = null;
    /**
     * Stays 0 until a balance reply is parsed; it is both the zero-balance guard and the upper
     * bound for the amount.
     */
    private double user_s_balance = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_wallet);
        } else {
            setContentView(R.layout.activity_my_wallet);
        }

        // With no extras, username_app stays null.
        Bundle extras_username = getIntent().getExtras();
        if (extras_username != null) {username_app = extras_username.getString("username");}

        String actionbar_title = extras_username.getString("username");

        ActionBar actionBar = getSupportActionBar();
        // The subtitle goes through Html.fromHtml so the font tag renders it in white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + actionbar_title + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);


        bsendcoins = (Button) findViewById(R.id.button_send_coins);
        erecipient = (EditText) findViewById(R.id.username_recipient);
        eamount = (EditText) findViewById(R.id.username_amount_of_sent_coins);
        emessage = (EditText) findViewById(R.id.username_message_to_recipient);

//////////////// функционал pull-to-refresh on scroll /////////////
        final ScrollView scrollview = (ScrollView)findViewById(R.id.scrollview);
        // Swipe-to-refresh is turned off once the content is scrolled more than 5 pixels down, so
        // pulling down mid-page scrolls the page instead of refreshing. It is turned back on near
        // the top.
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The inputs are cleared before reloading, so no stale values or inline
                        // errors remain after a refresh.
                        erecipient.getText().clear();
                        eamount.getText().clear();
                        emessage.getText().clear();
                        getUsernameBalance(username_app);
                        // This runs right after the balance request is queued, so the spinner
                        // stops before the reply arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

///////////////////////////////////////////////////////////////////


        getUsernameBalance(username_app);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar Up arrow closes this screen; returning true marks the item as handled.
        if (id == android.R.id.home) {   finish();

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
     * Click handler for the send button. The lookup is only queued here; Volley delivers its reply
     * on the main thread after this method returns, so CheckAllFields has already set format_error
     * when the reply decides whether to transfer. The zero-balance toast is separate from that
     * decision, which also requires a positive balance.
     */
    public void Send_Coins_Method(View view) {

        /*ищем получателя на сервере; перевод запускается из ответа на этот запрос*/
        getUsernameRecipient(erecipient.getText().toString());

        /*проверяем остальные поля на empty/null, ошибки формата и не превышение размера баланса юзера*/
        CheckAllFields();

        /*проверочка на нулевой баланс*/
        if(user_s_balance == 0) {
            // Only a display language named exactly "русский" gets Russian text; every other
            // locale gets English. The two toasts are queued and shown one after the other.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                Toast.makeText(this, "Ваш баланс равен нулю.", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Невозможно отправить монеты.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Your balance is zero. You can not send coins.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets inline errors on the recipient and amount fields. For the amount, only the first
     * failing rule is reported. Traces: "-" has no digit (format error); "0" is the
     * single-character zero case; "0." fails the leading-zero-dot rule; "05" fails the
     * leading-zero rule; "0.0000001" is below the minimum; "-5" skips the zero rule because its
     * length is 2 and then fails the minimum check.
     */
    private void CheckAllFields() {

        /*проверяем username_recipient на пустое значение*/
        if(erecipient.length() == 0) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { erecipient.setError("Заполните это поле."); }
            else { erecipient.setError("This field is required."); }

        } else if(erecipient.getText().toString().indexOf(' ') >= 0) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { erecipient.setError("Имя пользователя получателя должно быть без пробелов."); }
            else { erecipient.setError("Username of recipient must be without any spaces."); }

        }

        /*проверяем сумму отправления на пустое значение*/
        if(eamount.length() == 0) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eamount.setError("Заполните это поле."); }
            else { eamount.setError("This field is required."); }

        } else if (!eamount.getText().toString().matches(".*\\d.*")) { //одна точка или минус без цифр - не число

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eamount.setError("Неправильный формат ввода суммы."); }
            else { eamount.setError("Typed sum has incorrect format."); }
            format_error = "Format Error!";

        } else if(Double.parseDouble(eamount.getText().toString()) <= 0 && eamount.getText().toString().length() == 1) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eamount.setError("Сумма монет не может быть отрицательной или нулевой.");
            } else {
                eamount.setError("The amount of coins can not be negative or zero.");
            }

        } else if (eamount.getText().toString().charAt(0) == '0' && eamount.getText().toString().charAt(1) == '.' && eamount.getText().toString().length() < 3) {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eamount.setError("Неправильный формат ввода суммы."); }
            else { eamount.setError("Typed sum has incorrect format."); }
            format_error = "Format Error!";

        } else if (eamount.getText().toString().charAt(0) == '0' && eamount.getText().toString().charAt(1) != '.') {

            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eamount.setError("Неправильный формат ввода суммы."); }
            else { eamount.setError("Typed sum has incorrect format."); }
            format_error = "Format Error!";

        } else if (Double.parseDouble(eamount.getText().toString()) < 0.000001 ) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eamount.setError("Сумма монет не может быть меньше 0.000001 Киров.");
            } else {
                eamount.setError("The amount of coins can not be less than 0.000001 Kirs.");
            }
        } else if (Double.parseDouble(eamount.getText().toString()) > user_s_balance) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            eamount.setError("Вы не можете отправить больше монет, чем у Вас есть");
            } else {
                eamount.setError("You can not send more coins as you have.");
            }
        } else {
            // This is the only path that marks the amount as well-formed.
            format_error = "No Format Error!";
        }


    }

    /**
     * Opens the transaction history and passes the username under the key "username_app", not the
     * "username" key this screen reads.
     */
    public void My_Transactions_History_Method(View view) {

        Bundle extras = new Bundle();
        extras.putString("username_app", username_app);
        Intent intent_My_Transactions_History = new Intent(My_Wallet_Activity.this, My_Transactions_History.class);
        intent_My_Transactions_History.putExtras(extras);
        startActivity(intent_My_Transactions_History);
    }





//////////// getUsernameRecipient запрос на поиск получателя /////////////

    private void getUsernameRecipient(String username_recipient) {

        // getParams runs later, when Volley builds the request body, and reads this copy.
        final String usernameRecipient = username_recipient; /*запаковываем имя recipient-а в память*/

        RequestQueue queue = Volley_Queue.of(this);
        // Form-encoded POST whose only field, id, carries the typed recipient name.
        StringRequest request = new StringRequest(Request.Method.POST,
                Backend_Address.of("https://api-gateway.example/recipient"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // A reply that is not JSON, or has no "username" key, throws
                            // JSONException. It is caught below, so no error is shown and nothing
                            // is sent.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("username") !=null) {

                            /*считываем результат и запаковываем в username (сервер возвращает "null",
                            если пользователь не найден) */
                                String username = jsonObject.getString("username");

                                // The self-send check comes first, so your own name gets this
                                // error even though it exists on the server.
                                if (username.equals(username_app)) {
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        erecipient.setError("Вы не можете отправить монеты самому себе.");
                                    } else {
                                        erecipient.setError("You can not send coins to yourself.");
                                    }
                                } else if (username.equals("null") && erecipient.getText().toString().indexOf(' ') < 0) {
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        erecipient.setError("Не найдено пользователя с таким именем.");
                                    } else {
                                        erecipient.setError("No user with the entered username was founded.");
                                    }
                                } else if (!username.equals("null")) {
                                    // setError is reused with green HTML text as a success hint
                                    // that the recipient exists.
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        erecipient.setError(Html.fromHtml("<font color='green'>" + "Пользователь с таким именем найден." + "</font>"));
                                    } else {
                                        erecipient.setError(Html.fromHtml("<font color='green'>" + "User with the entered username was founded." + "</font>"));
                                    }
                                }

                                // Repeats the CheckAllFields rules against the current field text
                                // and adds the lookup result. Example: balance 10, amount "2.5",
                                // found user other than yourself passes because 2.5 is at least
                                // 0.000001 and at most 10.
                                if (erecipient.length() != 0 && erecipient.getText().toString().indexOf(' ') < 0 &&
                                        eamount.length() != 0 && format_error == "No Format Error!" && Double.parseDouble(eamount.getText().toString()) > 0 &&
                                        Double.parseDouble(eamount.getText().toString()) >= 0.000001 &&
                                        Double.parseDouble(eamount.getText().toString()) <= user_s_balance &&
                                        !username.equals(username_app) && !username.equals("null") && user_s_balance > 0) {

                                /*запускаем асинтек алгоритм*/

                                    String username_sender = username_app;
                                    // The name the server returned is used, not the raw typed
                                    // text.
                                    String username_recipient = username;
                                    String amount_of_sent_coins = eamount.getText().toString();

                                    String message_to_recipient = "";
                                    // An empty message is replaced by a default text.
                                    if (emessage.length() == 0) {
                                        message_to_recipient = "No message to recipient.";
                                    } else {
                                        message_to_recipient = emessage.getText().toString();
                                    }


                                    int byGetOrPost = 1;

                                    // Runs the transfer as an AsyncTask; the arguments go in the
                                    // order sender, recipient, amount, message.
                                    new Change_Balance_Algorithm_Activity(status, role, byGetOrPost).execute(
                                            String.valueOf(username_sender),
                                            String.valueOf(username_recipient),
                                            String.valueOf(amount_of_sent_coins),
                                            String.valueOf(message_to_recipient)
                                    );


                                    // The toast is shown as soon as the task is started, not when
                                    // it finishes, and the balance label is not reloaded here.
                                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                        String toast_trans_complete = "Вы отправили " + amount_of_sent_coins + " Кир(ов) к " + username_recipient;
                                        Toast.makeText(My_Wallet_Activity.this, toast_trans_complete, Toast.LENGTH_SHORT).show();
                                    } else {
                                        String toast_trans_complete = "You have sent " + amount_of_sent_coins + " Kir(s) to " + username_recipient;
                                        Toast.makeText(My_Wallet_Activity.this, toast_trans_complete, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Lookup failures are ignored: no message is shown and no transfer starts.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {

            // Declares the form encoding that matches the key/value body built by getParams.
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", usernameRecipient);

                return params;
            }

        };
        queue.add(request);

    }


//////////////////////////////////////////////////////////////

    private void getUsernameBalance(String username_sender) {

        final String usernameSender = username_sender; /*запаковываем имя sender-а в память*/

        RequestQueue queue = Volley_Queue.of(this);
        StringRequest request = new StringRequest(Request.Method.POST,
                Backend_Address.of("https://api-gateway.example/balance"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The value is discarded, but a reply without this key throws
                            // JSONException and skips the balance update.
                            jsonObject.getString("username_sender");
                            // This local shadows the field of the same name, which is why the
                            // field is written through My_Wallet_Activity.this.
                            String user_s_balance = jsonObject.getString("user_s_balance");

                            /*запоминаем баланс в виде числа для проверок при отправке*/
                            My_Wallet_Activity.this.user_s_balance = Double.parseDouble(user_s_balance);

                            // The label shows the server's string as received, not the parsed
                            // double.
                            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                ((TextView) findViewById(R.id.username_Balance)).setText("Ваш текущий баланс: " + user_s_balance + " Кир(ов)");
                            } else {
                                ((TextView) findViewById(R.id.username_Balance)).setText("Your current balance: " + user_s_balance + " Kir(s)");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, including server errors, is reported as a missing
                        // connection.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(My_Wallet_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(My_Wallet_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

        ) {

            // Same form encoding as the lookup request.
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", usernameSender);

                return params;
            }

        };
        queue.add(request);

    }

//////////// getUsernameBalance запрос над баланс Киров /////////////


}
