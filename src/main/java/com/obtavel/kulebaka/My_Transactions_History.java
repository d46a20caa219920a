/*
 * Shows the signed-in user's transaction history, fetched from the backend with a Volley POST.
 * onCreate picks a tablet or phone layout by screen size, reads the "username_app" extra, sets up
 * the action bar and the scroll and swipe listeners, then starts the first fetch; each swipe from
 * the top repeats it. The reply holds one list per field, and entry i of each list is combined
 * into one row. A reply that fails to parse shows a "no transactions" toast and a network error
 * shows a connection toast, both in Russian when the device language is Russian.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Transactions_History extends AppCompatActivity {

    /**
     * Username posted as the "id" form field of each history request.
     */
    private String username_app;
    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context) {
        // Masking screenLayout leaves the size class, which Android numbers small 1, normal 2,
        // large 3 and xlarge 4. A normal phone gives 2, which is below LARGE, so it gets the phone
        // layout.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_transactions_history);
        } else {
            setContentView(R.layout.activity_my_transactions_history);
        }

        // My_Wallet_Activity передаёт имя пользователя под ключом "username_app"
        Bundle extras = getIntent().getExtras();
        // The intent must have extras, or getExtras() returns null and this line throws.
        username_app = extras.getString("username_app");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username_app + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Swipe refresh is allowed only within 5 pixels of the top, so dragging down in
            // mid-list scrolls instead.
            if (scrollY > 5)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getMyTransactionsHistory(username_app);

                // Stops the spinner right after queueing, before the reply comes back.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getMyTransactionsHistory(username_app);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow finishes this screen; true stops further handling of the item.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getMyTransactionsHistory(String username) {
        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(My_Transactions_History.this);

        RecyclerView transactionsRV = findViewById(R.id.idRVModel);
        transactionsRV.setNestedScrollingEnabled(false);

        // A fresh list and adapter are made on each call; the new adapter replaces the old one
        // only when a reply parses, so a failed refresh keeps the old rows.
        ArrayList<MyTransactionsHistoryModel> transactionsModelArrayList = new ArrayList<>();
        MyTransactionsHistoryModelAdapter transactionsRVAdapter = new MyTransactionsHistoryModelAdapter(My_Transactions_History.this, transactionsModelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(My_Transactions_History.this, LinearLayoutManager.VERTICAL, false);

        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/transactions_history"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    String[] usernameSenderStr = Server_List.items(object.getString("username_sender"));
                    String[] usernameRecipientStr = Server_List.items(object.getString("username_recipient"));
                    String[] amountStr = Server_List.items(object.getString("amount"));
                    String[] messageToRecipientStr = Server_List.items(object.getString("message_to_recipient"));
                    String[] timeOfTransactionStr = Server_List.items(object.getString("time_of_transaction"));
                    String[] descriptionOfTransactionStr = Server_List.items(object.getString("description_of_transaction"));

                    // The sender list sets the row count; the other five lists are read at the
                    // same index and must be at least as long.
                    for (int i = 0; i < usernameSenderStr.length; i++)
                    {
                        // Each field is cleaned in two passes, first double quotes and then square
                        // brackets, parentheses and braces. An item ["5" left by comma splitting
                        // becomes 5, and a message a (b) becomes a b.
                        usernameSenderStr[i] = usernameSenderStr[i].replaceAll("\"", "");
                        usernameSenderStr[i] = usernameSenderStr[i].replaceAll("[\\[\\](){}]", "");

                        usernameRecipientStr[i] = usernameRecipientStr[i].replaceAll("\"", "");
                        usernameRecipientStr[i] = usernameRecipientStr[i].replaceAll("[\\[\\](){}]", "");

                        amountStr[i] = amountStr[i].replaceAll("\"", "");
                        amountStr[i] = amountStr[i].replaceAll("[\\[\\](){}]", "");

                        messageToRecipientStr[i] = messageToRecipientStr[i].replaceAll("\"", "");
                        messageToRecipientStr[i] = messageToRecipientStr[i].replaceAll("[\\[\\](){}]", "");

                        timeOfTransactionStr[i] = timeOfTransactionStr[i].replaceAll("\"", "");
                        timeOfTransactionStr[i] = timeOfTransactionStr[i].replaceAll("[\\[\\](){}]", "");

                        descriptionOfTransactionStr[i] = descriptionOfTransactionStr[i].replaceAll("\"", "");
                        descriptionOfTransactionStr[i] = descriptionOfTransactionStr[i].replaceAll("[\\[\\](){}]", "");

                        // All six values stay strings; the amount is passed on as text without
                        // numeric parsing.
                        transactionsModelArrayList.add(new MyTransactionsHistoryModel(usernameSenderStr[i], usernameRecipientStr[i], amountStr[i], messageToRecipientStr[i], timeOfTransactionStr[i], descriptionOfTransactionStr[i]));
                    }

                    // Attaching after the loop means the adapter starts with every row already in
                    // its list.
                    transactionsRV.setLayoutManager(linearLayoutManager);
                    transactionsRV.setAdapter(transactionsRVAdapter);

                } catch (JSONException e) {
                    // {} от сервера: транзакций ещё нет
                    e.printStackTrace();
                    // Same language test as the error toast: Russian text only when the device
                    // language displays as "русский".
                    if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                        Toast.makeText(My_Transactions_History.this, "У Вас ещё нет транзакций.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(My_Transactions_History.this, "You don't have any transactions yet.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(My_Transactions_History.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(My_Transactions_History.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The username is posted under the form key "id".
                params.put("id", username);

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body Volley builds from getParams() as UTF-8 form data.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // below line adds the request to the queue.
        queue.add(request);
    }
}
