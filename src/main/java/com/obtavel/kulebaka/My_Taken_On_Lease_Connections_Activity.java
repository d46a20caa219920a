/*
 * Lists the connections the user from the username extra has taken on lease, fetched with a
 * form-encoded POST and fetched again on a pull-to-refresh gesture. onCreate wires a scroll
 * listener that allows the pull gesture only near the top, then a refresh listener, then the first
 * fetch. Each fetch parses eight parallel JSON lists into MyTakenOnLeaseConnectionsModel rows and
 * attaches a fresh adapter. Parse errors in the reply are only logged, while network errors show a
 * Russian or English toast.
 */
package com.obtavel.kulebaka;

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

public class My_Taken_On_Lease_Connections_Activity extends AppCompatActivity {
    /**
     * Set from the intent in onCreate and read by the refresh listener, so every refresh asks for
     * the same user.
     */
    String login_username;
    /**
     * Assigned in onCreate after the scroll listener is registered; the listener reads it only
     * when a scroll happens, by which point it is set.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_taken_on_lease_connections);
        Bundle b = this.getIntent().getExtras();
        login_username = b.getString("username");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + login_username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The layout must contain a ScrollView with id scrollview and a SwipeRefreshLayout with id
        // swiperefresh, since both casts assume those types.
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is allowed only within 5 pixels of the top, so further down a
                // downward drag scrolls the content instead. For example scrollY 40 disables it
                // and scrollY 0 enables it.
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
                getTakeOnLeaseConnectionsStatuses(login_username);
                // The spinner is hidden straight away rather than when the reply arrives, so it
                // does not track the request; new rows appear only once the response listener
                // attaches its adapter.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Initial load; later loads come only from the pull gesture.
        getTakeOnLeaseConnectionsStatuses(login_username);
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and finishes this activity;
     * other items go to the default handling.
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
     * Each call builds a new list and adapter, so a refresh replaces the shown rows
     * when its response arrives.
     */
    private void getTakeOnLeaseConnectionsStatuses(String login_username) {
        String url = Backend_Address.of("https://gateway.rental-api.example/taken-on-lease-connections");

        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);
        // The list is filled inside the response callback before setAdapter runs, so the new
        // adapter already holds every row when attached.
        ArrayList<MyTakenOnLeaseConnectionsModel> takenOnLeaseConnectionsModelArrayList = new ArrayList<>();
        MyTakenOnLeaseConnectionsModelAdapter modelAdapter = new MyTakenOnLeaseConnectionsModelAdapter(this, takenOnLeaseConnectionsModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(this);
        // Volley delivers either the response or the error on the main thread, so both listeners
        // may update views and show toasts directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each field holds a JSON list; quotes and brackets are stripped from every item
                    JSONObject respObj = new JSONObject(response);
                    String usernameLandlord = respObj.getString("username_landlord");
                    String[] usernameLandlordArray = Server_List.items(usernameLandlord);
                    // Only the first landlord item is checked: if it strips to the text null, no
                    // rows are added. For example ["null" loses its quotes and then its bracket,
                    // leaving null.
                    String username_landlord_result = usernameLandlordArray[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    if (username_landlord_result.equals("null")) {
                        // getDisplayLanguage gives the language name in the default locale's own
                        // tongue, so only a Russian locale selects the Russian text.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(My_Taken_On_Lease_Connections_Activity.this, "Вы ещё не взяли в аренду связи.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(My_Taken_On_Lease_Connections_Activity.this, "You haven't taken on lease any connections yet.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String usernameLessee = respObj.getString("username_lessee");
                        String[] usernameLesseeArray = Server_List.items(usernameLessee);
                        String connectionID = respObj.getString("connection_id");
                        String[] connectionIDArray = Server_List.items(connectionID);
                        String constructedObjectID = respObj.getString("constructed_object_id");
                        String[] constructedObjectIDArray = Server_List.items(constructedObjectID);
                        String usernameLesseeDepositID = respObj.getString("username_lesee_deposit_id");
                        String[] usernameLesseeDepositIDArray = Server_List.items(usernameLesseeDepositID);
                        String rentalStatus = respObj.getString("rental_status");
                        String[] rentalStatusArray = Server_List.items(rentalStatus);
                        String messageFromLessee = respObj.getString("message_from_lessee");
                        String[] messageFromLesseeArray = Server_List.items(messageFromLessee);
                        String requestTime = respObj.getString("request_time");
                        String[] requestTimeArray = Server_List.items(requestTime);

                        // The other seven lists are indexed by the landlord count, so a shorter
                        // list throws ArrayIndexOutOfBoundsException; an item containing a comma
                        // stays one item.
                        for (int i = 0; i < usernameLandlordArray.length; i++) {
                            // Each field is cleaned the same way: all double quotes go first, then
                            // every [ ] ( ) { }, including any inside message text. For example
                            // ["42" becomes 42.
                            usernameLandlordArray[i] = usernameLandlordArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            usernameLesseeArray[i] = usernameLesseeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            connectionIDArray[i] = connectionIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            constructedObjectIDArray[i] = constructedObjectIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            usernameLesseeDepositIDArray[i] = usernameLesseeDepositIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            rentalStatusArray[i] = rentalStatusArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            messageFromLesseeArray[i] = messageFromLesseeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            requestTimeArray[i] = requestTimeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            // Arguments must follow the model constructor's order; all nine are
                            // strings, so a swapped pair would still compile.
                            takenOnLeaseConnectionsModelArrayList.add(new MyTakenOnLeaseConnectionsModel(login_username, usernameLandlordArray[i], usernameLesseeArray[i], connectionIDArray[i], constructedObjectIDArray[i],
                                    usernameLesseeDepositIDArray[i], rentalStatusArray[i], messageFromLesseeArray[i], requestTimeArray[i]));
                        }
                    }
                    // Reached on both branches, so a no-rows reply replaces the previous rows with
                    // an empty list.
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);
                } catch (JSONException e) {
                    // Covers replies that are not JSON or that lack any key read above, since
                    // getString throws for a missing key. Nothing is shown to the user and the
                    // earlier rows stay on screen.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Any Volley failure, including server error codes and timeouts, is reported as a
            // missing connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(My_Taken_On_Lease_Connections_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(My_Taken_On_Lease_Connections_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Form body: the login username is sent in the field named id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", login_username);
                return params;
            }

            // Declares the body as form-encoded UTF-8, matching how Volley encodes getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }
}
