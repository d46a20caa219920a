/*
 * Shows one contained object's details. The object id from the intent is posted to an endpoint on
 * creation and again on every pull-to-refresh, and the JSON reply fills the name, description,
 * connections, location, tags and creation-time views. The photo loads through Picasso from a path
 * built from the reply's username and file name. The action-bar subtitle shows the
 * "login_username" extra, and pull-to-refresh is allowed only while the scroll view is near its
 * top.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Contained_Object_Rent_Out_Connection extends AppCompatActivity {

    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public enum Device {
        DEVICE_TYPE;
    }


    private SwipeRefreshLayout swipeRefreshLayout;
    String username;

    /**
     * login_username feeds the subtitle; contained_object_id is the key for every info request.
     */
    String login_username;
    String contained_object_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isTablet(this.getApplicationContext()))
        {
            setContentView(R.layout.tablet_activity_contained_object_rent_out_connection_layout);
        }
        else {
            setContentView(R.layout.activity_contained_object_rent_out_connection_layout);
        }

        // The launcher must provide the "login_username", "username" and "contained_object_id"
        // extras; with no extras getExtras() returns null and onCreate throws.
        Bundle extras = getIntent().getExtras();
        login_username = extras.getString("login_username");
        username = extras.getString("username");
        contained_object_id = extras.getString("contained_object_id");

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        // swipeRefreshLayout is assigned below, before any scroll event can be delivered after
        // onCreate.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // At 6 pixels of scroll or more refresh is disabled, so pulling scrolls the
                // details instead.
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

                // The request is asynchronous, so the spinner is stopped immediately, and the
                // views update later when the reply arrives.
                getContainedObjectInformation(contained_object_id);
                // Закрываем анимацию прогресс бара
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Initial load; because the reply comes back asynchronously, setting up the action bar
        // after this call does not delay the request.
        getContainedObjectInformation(contained_object_id);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ login_username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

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

    private void getContainedObjectInformation(String contained_object_id)
    {
        // The queue comes from Volley_Queue.of and is given this activity as its context.
        RequestQueue queue = Volley_Queue.of(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/FUNCTION_ID_CONTAINED_OBJECT_INFO"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // получаем объект json из ответа сервера
                    JSONObject jsonObject = new JSONObject(response);

                    // This local variable hides the username field. A value of "null" (which is
                    // how getString renders a JSON null) means there is nothing to show, and the
                    // views keep their current content.
                    String username = jsonObject.getString("username");

                    if(!username.equals("null")){

                        String object_s_name = jsonObject.getString("object_s_name");
                        String object_s_description = jsonObject.getString("object_s_description");
                        String object_s_connections = jsonObject.getString("object_s_connections");
                        String object_s_location = jsonObject.getString("object_s_location");
                        String object_s_tags = jsonObject.getString("object_s_tags");
                        String object_photo = jsonObject.getString("object_s_photo");
                        String object_s_time_of_creation = jsonObject.getString("object_s_time_of_creation");

                        // Backend_Address.of rewrites only the prefix. For example, owner u1 and
                        // photo p1.jpg give <prefix>u1/p1.jpg, where the prefix may be redirected
                        // by the kulebaka.backend property.
                        String object_photo_location =Backend_Address.of("https://gateway.example/user_objects/")+ username + "/" + object_photo;

                        // The views are looked up again on every reply.
                        ImageView ObjectPhoto = (ImageView) findViewById(R.id.ObjectPhoto);

                        TextView ObjectName = (TextView) findViewById(R.id.ObjectName);
                        TextView ObjectDescription = (TextView) findViewById(R.id.ObjectDescription);
                        TextView ObjectConnections = (TextView) findViewById(R.id.ObjectConnections);
                        TextView ObjectLocation = (TextView) findViewById(R.id.ObjectLocation);
                        TextView ObjectTags = (TextView) findViewById(R.id.ObjectTags);
                        TextView TimeOfCreation = (TextView) findViewById(R.id.ObjectTimeOfCreation);


                        ObjectName.setText(object_s_name);
                        ObjectDescription.setText(object_s_description);
                        ObjectConnections.setText(object_s_connections);
                        ObjectLocation.setText(object_s_location);
                        ObjectTags.setText(object_s_tags);

                        // Picasso downloads the photo asynchronously and sets it on the ImageView
                        // when the download finishes.
                        Picasso.get().load(object_photo_location).into(ObjectPhoto);
                        TimeOfCreation.setText(object_s_time_of_creation);

                    }

                } catch (JSONException e) {
                    // A missing key or malformed JSON is only logged, and the views may be left
                    // partly filled or unchanged.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether timeout, HTTP status or no network, shows the
                // connection toast.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Contained_Object_Rent_Out_Connection.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Contained_Object_Rent_Out_Connection.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> parameters = new HashMap<String,String>();
                // The object id is posted under the key "id".
                parameters.put("id", contained_object_id);
                return parameters;
            }
            @Override
            public String getBodyContentType()
            {
                // Declares the URL-encoded form body that Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        queue.add(stringRequest);
    }



}
