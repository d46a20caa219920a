/*
 * Shows, to a logged-in user, the constructed objects that a searched user has created, in a
 * vertical RecyclerView. onCreate reads both usernames from the starting intent, sets up the
 * action bar, then sends two POST requests about the searched user to the same endpoint. One
 * request only checks whether the returned username list is empty and, if so, shows a notice. The
 * other parses the response's parallel lists into SearchUserConstructedObjectsModel rows and
 * attaches the adapter after they are built. The two responses arrive independently and can come
 * back in either order.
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

public class SearchShowUserConstructedObjects extends AppCompatActivity {
    /**
     * Set in onCreate; the request methods receive the searched name as a parameter that shadows
     * this field.
     */
    private String login_username;
    private String search_username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_show_user_constructed_objects);

        // The starting intent must carry extras named login_username and search_username; the
        // login name is only displayed and passed to each row, while the search name selects whose
        // objects are fetched.
        Bundle extras = getIntent().getExtras();
        login_username = extras.getString("login_username");
        search_username = extras.getString("search_username");
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen relies
        // on one; the subtitle is built as HTML so that the font tag colours it white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+login_username+"</font>"));

        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both requests go out at once through the shared queue and neither waits for the other,
        // so the notice may appear before or after the list fills.
        getSearchUserConstructedObjectsConnectionsStatus(search_username);
        getSearchUserConstructedObjectsConnections(login_username, search_username);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //when press back arrow on the action bar.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Shows a notice if the user has no constructed objects yet.
    private void getSearchUserConstructedObjectsConnectionsStatus(String search_username){
        RequestQueue queue = Volley_Queue.of(this);
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://api-gateway.example/d4e28an327h3e9kfl59r"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Starts empty, so a parse failure leaves it empty and the notice below
                        // still appears.
                        String return_username = "";
                        try {
                            JSONObject object = new JSONObject(response);


                            return_username = object.getString("username");

                            // Only the first item is inspected; any value after cleaning other
                            // than empty or null means objects exist, and no notice appears.
                            String[] srr = (Server_List.items(return_username));
                            srr[0] = srr[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]","");
                            return_username = srr[0];

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A list holding null (cleaned to "null") also means the user has none.
                        if(return_username.length()==0 || return_username.equals("null")) {
                            String display_language = Locale.getDefault().getDisplayLanguage();
                            if(display_language.equals("русский")) {
                                Toast.makeText(SearchShowUserConstructedObjects.this, "Пользователь "+search_username+" ещё не создал сконструированных объектов.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(SearchShowUserConstructedObjects.this, "User "+search_username+" hasn't created any constructed objects yet.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("id", search_username);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }
    //Fetch all available user constructed objects.
    private void getSearchUserConstructedObjectsConnections(String account, String search_username){
        // With nested scrolling off, the list passes no nested-scroll events to an enclosing
        // scrolling parent.
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);

        // The adapter and layout manager are built around the still-empty list; the callback fills
        // the list before attaching them, so no change notification is needed.
        ArrayList<SearchUserConstructedObjectsModel> SearchUserConstructedObjectsModelArrayList = new ArrayList<>();

        SearchUserConstructedObjectsModelAdapter SearchUserConstructedObjectsModelAdapter = new SearchUserConstructedObjectsModelAdapter(this, SearchUserConstructedObjectsModelArrayList);

        // on below line we are creating a new layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        //Fetch all existing user's objects
        RequestQueue queue = Volley_Queue.of(this);
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://api-gateway.example/d4e28an327h3e9kfl59r"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);



                            String username = object.getString("username");

                            String[] username_srr = (Server_List.items(username));
                            username_srr[0] = username_srr[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]","");
                            // When there are no rows, the server's list holds a literal null,
                            // which after stripping becomes the string "null", or is empty ("[]").
                            if(!username_srr[0].equals("null") && username_srr[0].length() != 0) {

                                // Each field arrives as its own list string, and items at the same
                                // index describe the same object.
                                String constructed_object_s_name_id = object.getString("constructed_object_s_name_id");
                                String[] constructed_object_s_name_id_srr = (Server_List.items(constructed_object_s_name_id));
                                String constructed_object_map_id = object.getString("constructed_object_map_id");
                                String[] constructed_object_map_id_srr = (Server_List.items(constructed_object_map_id));
                                String constructed_object_name = object.getString("constructed_object_name");
                                String[] constructed_object_name_srr = (Server_List.items(constructed_object_name));
                                String constructed_object_description = object.getString("constructed_object_description");
                                String[] constructed_object_description_srr = (Server_List.items(constructed_object_description));
                                String constructed_object_connections = object.getString("constructed_object_connections");
                                String[] constructed_object_connections_srr = (Server_List.items(constructed_object_connections));
                                String constructed_object_location = object.getString("constructed_object_location");
                                String[] constructed_object_location_srr = (Server_List.items(constructed_object_location));
                                String constructed_object_tags = object.getString("constructed_object_tags");
                                String[] constructed_object_tags_srr = (Server_List.items(constructed_object_tags));
                                String constructed_object_photo_name = object.getString("constructed_object_photo_name");
                                String[] constructed_object_photo_name_srr = (Server_List.items(constructed_object_photo_name));
                                // Holds the current row's cleaned photo file name and is
                                // overwritten on every iteration.
                                String constructed_object_photo1_result = "";
                                String result_constructed_string = object.getString("result_constructed_string");

                                String[] srr_result_constructed_string = (Server_List.items(result_constructed_string));

                                // The name list sets the row count. Every other list, read as a
                                // JSON array, must have at least as many entries, or indexing throws
                                // ArrayIndexOutOfBoundsException, which is not caught here. A
                                // comma inside a description stays in it.
                                for (int i = 0; i < constructed_object_name_srr.length; i++) {
                                    constructed_object_s_name_id_srr[i] = constructed_object_s_name_id_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_map_id_srr[i] = constructed_object_map_id_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_name_srr[i] = constructed_object_name_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_description_srr[i] = constructed_object_description_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_connections_srr[i] = constructed_object_connections_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_location_srr[i] = constructed_object_location_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_tags_srr[i] = constructed_object_tags_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_photo_name_srr[i] = constructed_object_photo_name_srr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    constructed_object_photo1_result = constructed_object_photo_name_srr[i];

                                    // The photo URL is the address returned by Backend_Address.of,
                                    // followed by the searched username, a slash and the file
                                    // name; for example, file a.jpg for user u1 gives that address
                                    // followed by u1/a.jpg.
                                    String picturesDir = Backend_Address.of("https://api-gateway.example/user_constructed_objects/") + search_username + "/";
                                    String constructed_object_photo1 = picturesDir + constructed_object_photo1_result;
                                    // Cleaning again changes nothing, because the first item was
                                    // already stripped before the emptiness check, and removing
                                    // quotes and brackets from a clean string leaves it as it is.
                                    username_srr[0] = username_srr[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    String return_result_constructed_string = "";
                                    // Scans every result string for each object and joins, with no
                                    // separator, those whose text before the first _x_ equals this
                                    // object's map id; map id 7 with items 7_x_a, 8_x_b and 7_x_c
                                    // gives 7_x_a7_x_c. Cleaning an item again on later passes
                                    // leaves it unchanged.
                                    for(int k = 0; k < srr_result_constructed_string.length; k++) {
                                        srr_result_constructed_string[k] = srr_result_constructed_string[k].replaceAll("\"", "").replaceAll("[\\[\\](){}]","");

                                        String[] id_constructed_string=(srr_result_constructed_string[k].split("_x_"));
                                        if(constructed_object_map_id_srr[i].equals(id_constructed_string[0])) {

                                            return_result_constructed_string = return_result_constructed_string + srr_result_constructed_string[k];
                                        }
                                    }
                                    // Every row gets the same first username from the response and
                                    // the viewer's account name, rather than values taken per row.
                                    SearchUserConstructedObjectsModelArrayList.add(new SearchUserConstructedObjectsModel(constructed_object_s_name_id_srr[i], constructed_object_map_id_srr[i], constructed_object_name_srr[i], constructed_object_description_srr[i], constructed_object_connections_srr[i], constructed_object_location_srr[i], constructed_object_tags_srr[i], constructed_object_photo1, return_result_constructed_string, username_srr[0], account));
                                }

                                // Reached only when the first username is neither empty nor null,
                                // so a user without objects gets no adapter and the list stays
                                // blank.
                                modelRV.setLayoutManager(linearLayoutManager);

                                modelRV.setAdapter(SearchUserConstructedObjectsModelAdapter);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing field ends parsing here; any rows
                            // already added are never shown, because the adapter is not attached.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, whatever its cause, is reported as a missing
                        // connection, in Russian when the default locale's display language name
                        // is русский.
                        String display_language = Locale.getDefault().getDisplayLanguage();
                        if(display_language.equals("русский")) {
                            Toast.makeText(SearchShowUserConstructedObjects.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(SearchShowUserConstructedObjects.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Sent as the form-encoded body id=<searched name>, the same parameter the status
            // request sends.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("id", search_username);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }

}
