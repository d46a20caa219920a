/*
 * Shows one leased connection in detail. It POSTs the landlord's username and a connection id from
 * the intent, then turns the single JSON object returned into one
 * MyTakenOnLeaseShowConnectionsModel row. onCreate chooses a tablet or phone layout, wires a
 * pull-to-refresh that is active only near the top of the scroll view, and triggers the first
 * fetch. Each fetch builds a new one-item list and adapter. The login username is not sent; it is
 * only shown in the subtitle and carried into the model.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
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

public class My_Taken_On_Lease_Show_Connection_Activity extends AppCompatActivity {
    /**
     * The three values read from the intent in onCreate; the refresh listener passes them
     * unchanged to every fetch.
     */
    String login_username;
    String username_land_lord;
    String connection_id;
    /**
     * Assigned after the scroll listener is registered; that listener reads it only when a scroll
     * occurs, after onCreate has set it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE,
    }

    /**
     * True for large and extra-large screens. For example a normal screen (size 2) falls below
     * SCREENLAYOUT_SIZE_LARGE (3) and gets the phone layout; an xlarge screen (4) gets the tablet
     * one.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain the scrollview, swiperefresh and idRVModel views looked up
        // later.
        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_taken_on_lease_show_connection);
        } else {
            setContentView(R.layout.activity_my_taken_on_lease_show_connection);
        }

        Bundle b = this.getIntent().getExtras();
        // The intent must carry extras with login_username, username_land_lord and connection_id;
        // these keys differ from the list screens, which pass username.
        login_username = b.getString("login_username");
        username_land_lord = b.getString("username_land_lord");
        connection_id = b.getString("connection_id");

        ActionBar actionBar = getSupportActionBar();
        // Plain-text subtitle, without the white font markup the list screens add.
        actionBar.setSubtitle("Username: " + login_username);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The pull gesture is enabled only while the view is within 5 pixels of the top.
                // For example scrollY 120 disables it, so dragging down there scrolls instead of
                // refreshing.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyTakenOnLeaseConnection(login_username, username_land_lord, connection_id);
                // The spinner stops immediately, not when the reply arrives; the refreshed row
                // appears once the response listener attaches its new adapter.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getMyTakenOnLeaseConnection(login_username, username_land_lord, connection_id);
    }

    /**
     * Up arrow finishes this activity; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new list and adapter, so a refresh swaps in a fresh single row once the
     * reply arrives. login_username is only copied into the model, while the other two arguments
     * become the request's form fields.
     */
    private void getMyTakenOnLeaseConnection(String login_username, String username_land_lord, String connection_unique_id_in_the_table) {
        String url = Backend_Address.of("https://gateway.rental-api.example/taken-on-lease-connection");

        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);
        ArrayList<MyTakenOnLeaseShowConnectionsModel> connectionsTakenOnLeaseShowModelArrayList = new ArrayList<>();
        MyConnectionsTakenOnLeaseShowModelAdapter modelAdapter = new MyConnectionsTakenOnLeaseShowModelAdapter(this, connectionsTakenOnLeaseShowModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(this);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            // Volley calls this or the error listener on the main thread, so views can be updated
            // here directly.
            @Override
            public void onResponse(String response) {
                try {
                    // getString throws JSONException for any missing key, so all fourteen keys
                    // read below must be present or no row is shown.
                    JSONObject respObj = new JSONObject(response);
                    // Each field is a single string, so fields are not read as lists here,
                    // unlike the list screens.
                    String username = respObj.getString("username");
                    // This local shadows the method parameter of the same name only inside
                    // onResponse; getParams still sends the id passed in.
                    String connection_unique_id_in_the_table = respObj.getString("connection_unique_id_in_the_table");
                    String constructed_object_id = respObj.getString("constructed_object_id");
                    String contained_object_start = respObj.getString("contained_object_start");
                    String contained_object_end = respObj.getString("contained_object_end");
                    String connection_name_id = respObj.getString("connection_name_id");
                    String connection_nam_e = respObj.getString("connection_nam_e");
                    String connection_name = respObj.getString("connection_name");
                    String connection_information = respObj.getString("connection_information");
                    String connection_price = respObj.getString("connection_price");
                    String connection_tags = respObj.getString("connection_tags");
                    String connection_period_start = respObj.getString("connection_period_start");
                    String connection_period_end = respObj.getString("connection_period_end");
                    String time_of_publishing = respObj.getString("time_of_publishing");

                    // Strip quotes and brackets left from the JSON array text
                    String usernameResult = username.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    // Each value gets the same treatment: for example ["12"] loses both quotes,
                    // leaving [12], then both brackets, leaving 12. Parentheses and braces inside
                    // text such as the information or tags are stripped as well.
                    String connectionUniqueIdInTheTableResult = connection_unique_id_in_the_table.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String constructedObjectIdResult = constructed_object_id.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String containedObjectStartResult = contained_object_start.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String containedObjectEndResult = contained_object_end.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionNameIdResult = connection_name_id.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionNamEResult = connection_nam_e.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionNameResult = connection_name.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionInformationResult = connection_information.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionPriceResult = connection_price.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionTagsResult = connection_tags.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionPeriodStartResult = connection_period_start.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String connectionPeriodEndResult = connection_period_end.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    String timeOfPublishingResult = time_of_publishing.replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");

                    // Argument order must match the model constructor; the first value is the
                    // login username from the intent, not the reply's username.
                    connectionsTakenOnLeaseShowModelArrayList.add(new MyTakenOnLeaseShowConnectionsModel(login_username, usernameResult, connectionUniqueIdInTheTableResult, constructedObjectIdResult, containedObjectStartResult, containedObjectEndResult, connectionNameIdResult, connectionNamEResult, connectionNameResult, connectionInformationResult, connectionPriceResult, connectionTagsResult, connectionPeriodStartResult, connectionPeriodEndResult, timeOfPublishingResult));

                    // Attached only after the row is added; a parse failure skips this, leaving
                    // the view as it was.
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);
                } catch (JSONException e) {
                    // Parse failures are only logged, with no toast, so an unchanged or empty
                    // screen is the only sign.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Any Volley failure, such as a timeout or an error status, is shown as a missing
            // connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(My_Taken_On_Lease_Show_Connection_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(My_Taken_On_Lease_Show_Connection_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // id carries the landlord's username and id2 the connection id; the login username is
            // not part of the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", username_land_lord);
                params.put("id2", connection_unique_id_in_the_table);
                return params;
            }

            // Declares the body as form-encoded UTF-8, matching how Volley encodes the map from
            // getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queuing starts the request; the row appears only when the response listener runs.
        queue.add(request);
    }
}
