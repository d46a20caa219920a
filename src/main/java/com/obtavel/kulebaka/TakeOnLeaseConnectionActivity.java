/*
 * Lists the connection records of a searched user for one constructed object as rows of
 * SearchUserConstructedObjectsTakeOnLeaseModel. onCreate reads five values from the Intent and
 * calls getSearchUserConstructedObjectsForTakeOnLease at once. That method posts the searched
 * user, the object id and the contained start and end as a form. It turns the parallel JSON lists
 * of the reply into one model per connection for the RecyclerView. The login name is not sent to
 * the server; it only goes into each model.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class TakeOnLeaseConnectionActivity extends AppCompatActivity {
    /**
     * Logged-in user, shown in the subtitle and copied into every row model but never sent to the
     * server.
     */
    String login_username;
    /**
     * User whose records are requested; sent as id.
     */
    String search_username;
    /**
     * These three are sent as id2, id3 and id4 next to search_username.
     */
    String constructed_object_id;
    String contained_object_start;
    String contained_object_end;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_on_lease_connection);
        // Precondition: the Intent must carry extras, or getExtras() returns null and the first
        // getString call throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        login_username = extras.getString("login_username");
        search_username = extras.getString("search_username");
        constructed_object_id = extras.getString("constructed_object_id");
        contained_object_start = extras.getString("contained_object_start");
        contained_object_end = extras.getString("contained_object_end");
        ActionBar ab = getSupportActionBar();
        ab.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + login_username + "</font>"));
        ab.setDisplayHomeAsUpEnabled(true);
        // The request starts as soon as the screen is created, and nothing else in this class
        // reloads it, so the rows reflect the reply fetched for this instance.
        getSearchUserConstructedObjectsForTakeOnLease(login_username, search_username, constructed_object_id, contained_object_start, contained_object_end);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above arrives as android.R.id.home and closes the screen; other
        // items go to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Here the parameter username holds search_username, not the login name. Each call builds a
     * fresh list, adapter and layout manager.
     */
    private void getSearchUserConstructedObjectsForTakeOnLease(String login_username, String username, String constructed_object_id, String contained_object_start, String contained_object_end) {
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);
        ArrayList<SearchUserConstructedObjectsTakeOnLeaseModel> connectionsTakeOnLeaseModelArrayList = new ArrayList<SearchUserConstructedObjectsTakeOnLeaseModel>();
        SearchUserConstructedObjectsTakeOnLeaseModelAdapter modelAdapter = new SearchUserConstructedObjectsTakeOnLeaseModelAdapter(this, connectionsTakeOnLeaseModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(TakeOnLeaseConnectionActivity.this);
        // Volley delivers the reply and errors on the main thread, so the listeners can update the
        // views directly.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://api.example/d4eq9gk0mrefdcd9fhb8"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String getusername = respObj.getString("username");
                    String [] all_usernames = Server_List.items(getusername);
                    // Only the first name is cleaned here because it is the owner for every row.
                    // Example: the item "null" in quotes becomes null once the quotes are
                    // stripped.
                    all_usernames[0] = all_usernames[0].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                    // The text null in place of a real name means there are no rows. The two
                    // toasts are queued one after the other, so the message appears in two parts,
                    // and no adapter is attached.
                    if (all_usernames[0].equals("null")){
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                            Toast.makeText(TakeOnLeaseConnectionActivity.this, "Вы не создали связи", Toast.LENGTH_SHORT).show();
                            Toast.makeText(TakeOnLeaseConnectionActivity.this, "для сдачи в аренду.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(TakeOnLeaseConnectionActivity.this, "You haven't created any connections", Toast.LENGTH_SHORT).show();
                            Toast.makeText(TakeOnLeaseConnectionActivity.this, "for rent out.", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Thirteen more lists follow, one per field; item i of each list belongs
                        // to connection i.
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
                        String getconnection_nam_e = respObj.getString("connection_nam_e");
                        // Names, information and tags can contain commas and quotes; every list,
                        // ids, prices and times too, is read as JSON, so they stay inside their
                        // item.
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
                        // The row count comes from the unique id list. Every other list must hold
                        // at least as many items, or indexing past its end throws
                        // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                        // take.
                        for (int i = 0; i < all_connection_unique_id_in_the_table.length; i++) {
                            all_usernames[0] = all_usernames[0].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                            // Each field loses its quotes and every one of []{}() anywhere in its
                            // text while the other characters stay. Example: the name "Flat
                            // (north)" becomes "Flat north".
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
                            // Argument order is the login name, the owner taken from the first
                            // username, then the thirteen fields of row i in the order they were
                            // read.
                            SearchUserConstructedObjectsTakeOnLeaseModel model = new SearchUserConstructedObjectsTakeOnLeaseModel(
                                    login_username,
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
                            );
                            connectionsTakeOnLeaseModelArrayList.add(model);
                        }
                        // Attached only after the loop, once every row is in the list handed to
                        // the adapter's constructor.
                        modelRV.setLayoutManager(linearLayoutManager);
                        modelRV.setAdapter(modelAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", username);
                params.put("id2", constructed_object_id);
                params.put("id3", contained_object_start);
                params.put("id4", contained_object_end);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queuing returns at once; the listeners above run when the reply arrives.
        queue.add(request);
    }
}
