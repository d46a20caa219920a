/*
 * Fetches and lists the user's rent-out connections. onCreate chooses a tablet or phone layout,
 * reads the username from the launch extras, ties pull to refresh to the scroll position and calls
 * getMyConnectionsForRentOut. That method POSTs the username and turns the reply's parallel
 * per-key lists into one MyConnectionsForRentOutModel per index. Each call builds a new list and
 * adapter and attaches them only after the reply is parsed.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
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

/**
 * Lists the connections that the user has published for rent out, filled from one POST with the
 * username; pull to refresh repeats it.
 */
public class My_Connections_For_Rent_Out_Activity extends AppCompatActivity {

    /**
     * Read once from the launching intent in onCreate. It is reused as the POST id, in the
     * subtitle and in the bundle sent back to the main screen.
     */
    private String username;
    /**
     * The scroll listener is registered before this field is assigned, but it reads the field only
     * when a scroll event fires, not at registration.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define scrollview, swiperefresh and idRVModel, because all three are
        // looked up below and in getMyConnectionsForRentOut.
        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_connections_for_rent_out_layout);
        } else {
            setContentView(R.layout.activity_my_connections_for_rent_out_layout);
        }


        // getExtras returns null when the intent carries no extras, and this line then throws. The
        // launching screen must therefore pass a "username" extra.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scrollview);
        // Pull to refresh is allowed only while the scroll view is within 5 pixels of the top. For
        // example, scrollY 3 keeps it enabled and scrollY 6 disables it, so a downward drag in
        // mid-list scrolls instead of refreshing.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 5)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each refresh starts a new request and rebuilds the list from scratch.
                getMyConnectionsForRentOut(username);

                // The spinner stops as soon as the request is queued, not when the reply arrives.
                // The call above returns right after queueing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // This is the first load; refreshes call the same method.
        getMyConnectionsForRentOut(username);
    }

    // This screen may be opened with a cleared task (after publishing), so Back and Up both lead
    // to the main screen.
    @Override
    public void onBackPressed() {
        // The main screen is started afresh in a cleared task, so it receives the username only
        // through this bundle.
        Intent intent = new Intent(My_Connections_For_Rent_Out_Activity.this, Main_Working_Activity.class);

        Bundle bundle = new Bundle();
        bundle.putString("username", username);

        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, this one
        // included, before the main screen starts. Back from the main screen therefore does not
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    //Action bar button click event
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up is routed through onBackPressed, so it behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showNoConnectionsForRentOut() {
        // Two toasts are queued so the message shows in two parts, one after the other.
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "Вы не создали связи", Toast.LENGTH_SHORT).show();
            Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "для сдачи в аренду.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "You haven't created any connections", Toast.LENGTH_SHORT).show();
            Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "for rent out.", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMyConnectionsForRentOut(String username) {
        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(My_Connections_For_Rent_Out_Activity.this);

        // Nested scrolling is turned off so the list moves with the outer ScrollView rather than
        // scrolling on its own.
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);

        // A new list and adapter are made on every call, so a refresh replaces the old rows
        // instead of appending to them.
        ArrayList<MyConnectionsForRentOutModel> myConnectionsForRentOutModelArrayList = new ArrayList<>();
        MyConnectionsForRentOutModelAdapter modelAdapter = new MyConnectionsForRentOutModelAdapter(My_Connections_For_Rent_Out_Activity.this, myConnectionsForRentOutModelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(My_Connections_For_Rent_Out_Activity.this, RecyclerView.VERTICAL, false);

        // The request is sent as a form POST (see getParams and getBodyContentType). In the reply,
        // each key holds a list with one entry per connection, and entries at the same index
        // belong together.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/my-connections-for-rent-out"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    // getString throws JSONException when a key is missing, and the catch below
                    // handles that.
                    String getusername = respObj.getString("username");
                    // Every listed connection belongs to the one owner, so only the first
                    // username is used.
                    String [] all_usernames = Server_List.items(getusername);
                    // Quotes and the characters [ ] ( ) { } are stripped. For example, an item
                    // ["owner1" first loses its quotes to give [owner1, then its bracket to give
                    // owner1.
                    all_usernames[0] = all_usernames[0].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                    // A literal null here is treated as having no connections. The toasts are
                    // shown, the loop is skipped and the list stays empty.
                    if (all_usernames[0].equals("null")){
                        showNoConnectionsForRentOut();
                    }else {
                        String getconnection_unique_id_in_the_table = respObj.getString("connection_unique_id_in_the_table");
                        String[] all_connection_unique_id_in_the_table = Server_List.items(getconnection_unique_id_in_the_table);
                        String getconstructed_object_id = respObj.getString("constructed_object_id");
                        String[] all_constructed_object_id = Server_List.items(getconstructed_object_id);
                        String getcontained_object_start = respObj.getString("contained_object_start");
                        String[] all_contained_object_start = Server_List.items(getcontained_object_start);
                        String getcontained_object_end = respObj.getString("contained_object_end");
                        String[] all_contained_object_end = Server_List.items(getcontained_object_end);
                        String getconnection_name_id = respObj.getString("connection_name_id");
                        String[] all_connection_name_id = Server_List.items(getconnection_name_id);
                        // Names, information and tags can contain commas and quotes; each list is
                        // read as JSON, so they stay inside their item.
                        String getconnection_nam_e = respObj.getString("connection_nam_e");
                        String [] all_connection_nam_e = Server_List.items(getconnection_nam_e);
                        String getconnection_name = respObj.getString("connection_name");
                        String [] all_connection_name = Server_List.items(getconnection_name);
                        String getconnection_information = respObj.getString("connection_information");
                        String [] all_connection_information = Server_List.items(getconnection_information);
                        String getconnection_price = respObj.getString("connection_price");
                        String[] all_connection_price = Server_List.items(getconnection_price);
                        String getconnection_tags = respObj.getString("connection_tags");
                        String [] all_connection_tags = Server_List.items(getconnection_tags);
                        String getconnection_period_start = respObj.getString("connection_period_start");
                        String[] all_connection_period_start = Server_List.items(getconnection_period_start);
                        String getconnection_period_end = respObj.getString("connection_period_end");
                        String[] all_connection_period_end = Server_List.items(getconnection_period_end);
                        String getconnection_time_of_publishing = respObj.getString("time_of_publishing");
                        String[] all_connection_time_of_publishing = Server_List.items(getconnection_time_of_publishing);

                        // The loop length comes from the id list alone. Every other list is
                        // indexed with the same i, so each must have at least as many entries.
                        for (int i = 0; i < all_connection_unique_id_in_the_table.length; i++) {
                            // The stripping also removes quotes and brackets that are part of the
                            // text itself; for example, Line (A) becomes Line A.
                            all_connection_unique_id_in_the_table[i] = all_connection_unique_id_in_the_table[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_constructed_object_id[i] = all_constructed_object_id[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_contained_object_start[i] = all_contained_object_start[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_contained_object_end[i] = all_contained_object_end[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_name_id[i] = all_connection_name_id[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_nam_e[i] = all_connection_nam_e[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_name[i] = all_connection_name[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_information[i] = all_connection_information[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_price[i] = all_connection_price[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_tags[i] = all_connection_tags[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_period_start[i] = all_connection_period_start[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_period_end[i] = all_connection_period_end[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            all_connection_time_of_publishing[i] = all_connection_time_of_publishing[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            // The arguments follow MyConnectionsForRentOutModel's parameter order.
                            // Because every value is a String, a swap would compile silently.
                            myConnectionsForRentOutModelArrayList.add(new MyConnectionsForRentOutModel(
                                    all_usernames[0],
                                    all_connection_unique_id_in_the_table[i],
                                    all_constructed_object_id[i],
                                    all_contained_object_start[i],
                                    all_contained_object_end[i],
                                    all_connection_name_id[i],
                                    all_connection_nam_e[i],
                                    all_connection_name[i],
                                    all_connection_information[i],
                                    all_connection_price[i],
                                    all_connection_tags[i],
                                    all_connection_period_start[i],
                                    all_connection_period_end[i],
                                    all_connection_time_of_publishing[i]
                            ));
                        }
                    }

                    // Attaching also happens when no rows were added, so a refresh that finds
                    // nothing replaces the old rows with an empty list. On a JSONException these
                    // lines are skipped, and the previous rows stay on screen.
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);

                } catch (JSONException e) {
                    // An empty reply ({}) has no keys, which also means there are no connections
                    // for rent out yet.
                    e.printStackTrace();
                    showNoConnectionsForRentOut();
                }
            }
        }, new Response.ErrorListener() {
            // Every Volley failure, including timeouts and server error statuses, is reported as
            // no internet connection, and the list is left as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(My_Connections_For_Rent_Out_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The username goes into a form field named id; Volley URL-encodes these params
                // into the POST body.
                params.put("id", username);

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form data in UTF-8, matching how Volley encodes
                // the values from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // below line adds the request to the queue.
        queue.add(request);
    }
}
