/*
 * Shows the user's constructed objects in a list, each joined with the map entries that belong to
 * it. onCreate picks a tablet or phone layout, reads the username extra, ties pull to refresh to
 * the scroll position and runs getMyConstructedObjects. That method POSTs the username as a form
 * field and builds one model per object from the reply's parallel lists. Back clears the task and
 * opens the main screen, while Up only finishes this activity.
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

public class My_Constructed_Objects_Connections_Activity extends AppCompatActivity {

    /**
     * Read once from the launch extras. It is used as the POST id, in the subtitle, in each image
     * link and in the bundle sent back to the main screen.
     */
    private String username;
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

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_constructed_objects_connections_layout);
        } else {
            setContentView(R.layout.activity_my_constructed_objects_connections_layout);
        }

        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Pull to refresh works only within 5 pixels of the top. For example, scrollY 6
            // disables it, so a drag in mid-list scrolls instead.
            if (scrollY > 5)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getMyConstructedObjects(username);

                // The spinner stops once the request is queued, before any reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getMyConstructedObjects(username);
    }

    @Override
    public void onBackPressed() {
        // Back starts the main screen afresh; the username reaches it only through this bundle.
        Intent intent = new Intent(My_Constructed_Objects_Connections_Activity.this, Main_Working_Activity.class);

        Bundle bundle = new Bundle();
        bundle.putString("username", username);

        // CLEAR_TASK together with NEW_TASK removes this activity and everything else in its task
        // before the main screen starts.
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
            case android.R.id.home:
                // Up only finishes this screen, unlike Back. It returns to whatever activity lies
                // below in the task instead of starting the main screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showNoConstructedObjectsToast() {
        // The Russian text is used only when the default locale's language name, as displayed, is
        // exactly "русский".
        if(Locale.getDefault().getDisplayLanguage().equals("русский"))
            Toast.makeText(My_Constructed_Objects_Connections_Activity.this, "Вы ещё не создали сконструированные объекты.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(My_Constructed_Objects_Connections_Activity.this, "You haven't created any constructed objects yet.", Toast.LENGTH_SHORT).show();
    }

    // Fetch the user's constructed objects together with their maps (the same reply as SearchShowUserConstructedObjects reads)
    private void getMyConstructedObjects(String username) {
        RequestQueue queue = Volley_Queue.of(My_Constructed_Objects_Connections_Activity.this);

        RecyclerView objectRV = findViewById(R.id.idRVModel);
        objectRV.setNestedScrollingEnabled(false);

        // A fresh list and adapter are built per call, so a refresh replaces rows rather than
        // adding to them.
        ArrayList<MyConstructedObjectsConnectionsModel> modelArrayList = new ArrayList<>();
        MyConstructedObjectsConnectionsModelAdapter objectRVAdapter = new MyConstructedObjectsConnectionsModelAdapter(My_Constructed_Objects_Connections_Activity.this, modelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(My_Constructed_Objects_Connections_Activity.this, LinearLayoutManager.VERTICAL, false);

        // The request is sent as a form POST (see getParams and getBodyContentType), and the reply
        // is parsed as one JSON object.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://api-gateway.example/d4e28an327h3e9kfl59r"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // getString throws JSONException when the key is missing. The catch below then
                    // shows the same toast as for having no objects.
                    String[] usernameStr = Server_List.items(object.getString("username"));
                    usernameStr[0] = usernameStr[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");

                    // With no rows the username list is empty or holds a literal null
                    if (usernameStr[0].length() == 0 || usernameStr[0].equals("null")) {
                        showNoConstructedObjectsToast();
                        return;
                    }

                    // The first eight lists are parallel by object index. The ninth is a separate
                    // list of map entries that is matched to objects by map id further down.
                    String[] constructedObjectNameIdStr = Server_List.items(object.getString("constructed_object_s_name_id"));
                    String[] constructedObjectMapIdStr = Server_List.items(object.getString("constructed_object_map_id"));
                    String[] constructedObjectNameStr = Server_List.items(object.getString("constructed_object_name"));
                    String[] constructedObjectDescriptionStr = Server_List.items(object.getString("constructed_object_description"));
                    String[] constructedObjectConnectionsStr = Server_List.items(object.getString("constructed_object_connections"));
                    String[] constructedObjectLocationStr = Server_List.items(object.getString("constructed_object_location"));
                    String[] constructedObjectTagsStr = Server_List.items(object.getString("constructed_object_tags"));
                    String[] constructedObjectPhotoNameStr = Server_List.items(object.getString("constructed_object_photo_name"));
                    String[] resultConstructedStr = Server_List.items(object.getString("result_constructed_string"));

                    // Map entries look like "mapId_x_objectId_xx_order_xxx_"
                    for (int k = 0; k < resultConstructedStr.length; k++) {
                        // Map entries are stripped once up front, because every object's inner
                        // loop compares against all of them.
                        resultConstructedStr[k] = resultConstructedStr[k].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    }

                    // The loop length comes from the name list, so the other seven lists indexed
                    // by i must have at least that many entries.
                    for (int i = 0; i < constructedObjectNameStr.length; i++)
                    {
                        constructedObjectNameIdStr[i] = constructedObjectNameIdStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectMapIdStr[i] = constructedObjectMapIdStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectNameStr[i] = constructedObjectNameStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectDescriptionStr[i] = constructedObjectDescriptionStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectConnectionsStr[i] = constructedObjectConnectionsStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectLocationStr[i] = constructedObjectLocationStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectTagsStr[i] = constructedObjectTagsStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        constructedObjectPhotoNameStr[i] = constructedObjectPhotoNameStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");

                        // The image path is built from the user_constructed_objects base, the
                        // requesting username and the stripped photo name. For example, p1.jpg for
                        // owner1 gives .../user_constructed_objects/owner1/p1.jpg.
                        String constructedObjectImageLink = Backend_Address.of("https://api-gateway.example/user_constructed_objects/") + username + "/" + constructedObjectPhotoNameStr[i];

                        // Join every map entry of this constructed object
                        String objectIdAndObjectOrder = "";
                        for (int k = 0; k < resultConstructedStr.length; k++) {
                            // Splitting on _x_ leaves the map id in element 0, so an entry belongs
                            // here only when that id equals the object's map id exactly. With map
                            // id 7, 7_x_3_xx_1_xxx_ matches but 17_x_3_xx_1_xxx_ does not.
                            String[] idConstructedString = resultConstructedStr[k].split("_x_");
                            if (constructedObjectMapIdStr[i].equals(idConstructedString[0])) {
                                // No separator is added between matches. For example,
                                // 7_x_3_xx_1_xxx_ and 7_x_4_xx_2_xxx_ join to
                                // 7_x_3_xx_1_xxx_7_x_4_xx_2_xxx_. An object with no matching entry
                                // gets an empty string.
                                objectIdAndObjectOrder = objectIdAndObjectOrder + resultConstructedStr[k];
                            }
                        }

                        // All ten arguments are Strings, so they must follow the model
                        // constructor's order exactly. Every model gets usernameStr[0] as its
                        // user.
                        modelArrayList.add(new MyConstructedObjectsConnectionsModel(constructedObjectNameIdStr[i], constructedObjectMapIdStr[i], constructedObjectNameStr[i], constructedObjectDescriptionStr[i], constructedObjectConnectionsStr[i], constructedObjectLocationStr[i], constructedObjectTagsStr[i], constructedObjectImageLink, objectIdAndObjectOrder, usernameStr[0]));
                    }

                    // These lines are skipped by the early return for no objects and by a
                    // JSONException. In both cases the rows from the previous load stay on screen.
                    objectRV.setLayoutManager(linearLayoutManager);
                    objectRV.setAdapter(objectRVAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoConstructedObjectsToast();
                }
            }
        }, new Response.ErrorListener() {
            // Every Volley failure, including timeouts and server error statuses, is reported as
            // no internet connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(My_Constructed_Objects_Connections_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(My_Constructed_Objects_Connections_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username is sent as the form field id and URL-encoded into the body by
                // Volley.
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form data in UTF-8, matching how Volley encodes
                // getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }
}
