/*
 * Shows details of one constructed object fetched from the backend. onCreate reads three extras:
 * login_username only for the action-bar subtitle, while username and constructed_object_id are
 * sent as a POST form through the queue from Volley_Queue.of. The JSON reply fills the name,
 * description, connections, location and tags views, and Picasso loads the photo. The same fetch
 * runs on creation and on every pull-to-refresh. Network errors and malformed JSON leave the views
 * as they were.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Constructed_Object_Rent_Out_Connection extends AppCompatActivity {

    /**
     * LARGE or XLARGE screens get the tablet layout; the mask isolates the size bits from the
     * other flags packed into screenLayout.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public enum Device {
        DEVICE_TYPE;
    }


    private SwipeRefreshLayout swipeRefreshLayout;
    String username;

    String login_username;
    String constructed_object_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isTablet(this.getApplicationContext()))
        {
            setContentView(R.layout.tablet_activity_constructed_object_rent_out_connection_layout);
        }
        else {
            setContentView(R.layout.activity_constructed_object_rent_out_connection_layout);
        }

        // The launching Intent must supply extras, or getExtras() returns null here.
        Bundle extras = getIntent().getExtras();
        login_username = extras.getString("login_username");
        username = extras.getString("username");
        constructed_object_id = extras.getString("constructed_object_id");

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        // Refresh is enabled only while scrollY is 5 or less, e.g. 0 enables it and 120 disables
        // it, so a downward swipe inside scrolled content scrolls instead of reloading. The field
        // it uses is assigned just below, before any scroll event can fire.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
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

                // The request is only queued here, so the spinner stops at once rather than when
                // the reply arrives.
                getConstructedObjectInformation(username,constructed_object_id);
                // Закрываем анимацию прогресс бара
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getConstructedObjectInformation(username,constructed_object_id);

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

    private void getConstructedObjectInformation(String username,String constructed_object_id)
    {
        RequestQueue queue = Volley_Queue.of(this);

        // The request is handled asynchronously; this method returns as soon as it is queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/FUNCTION_ID_CONSTRUCTED_OBJECT_INFO"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {



                    // получаем объект json из ответа сервера
                    JSONObject jsonObject = new JSONObject(response);

                    // A "username" value of "null" marks a reply without an object, and nothing is
                    // updated. Every field is read before any view is set, so a missing key throws
                    // JSONException before the screen changes.
                    String username = jsonObject.getString("username");

                    if(!username.equals("null")){

                        String constructed_object_name = jsonObject.getString("constructed_object_name");
                        String constructed_object_description = jsonObject.getString("constructed_object_description");
                        String constructed_object_connections = jsonObject.getString("constructed_object_connections");
                        String constructed_object_location = jsonObject.getString("constructed_object_location");
                        String constructed_object_tags = jsonObject.getString("constructed_object_tags");

                        String constructed_object_photo_name = jsonObject.getString("constructed_object_photo_name");
                        // The photo URL joins the resolved base, the owner's username from the
                        // reply, a slash and the photo file name, e.g. "ivan" and "a.jpg" give the
                        // base followed by "ivan/a.jpg".
                        String constructed_object_image_location =Backend_Address.of("https://gateway.example/user_constructed_objects/")+ username + "/" + constructed_object_photo_name;

                        ImageView ConstructedObjectPhoto = (ImageView) findViewById(R.id.ObjectPhoto);

                        TextView ConstructedObjectName = (TextView) findViewById(R.id.ObjectName);
                        TextView ConstructedObjectDescription = (TextView) findViewById(R.id.ObjectDescription);
                        TextView ConstructedObjectConnections = (TextView) findViewById(R.id.ObjectConnections);
                        TextView ConstructedObjectLocation = (TextView) findViewById(R.id.ObjectLocation);
                        TextView ConstructedObjectTags = (TextView) findViewById(R.id.ObjectTags);


                        ConstructedObjectName.setText(constructed_object_name);
                        ConstructedObjectDescription.setText(constructed_object_description);
                        ConstructedObjectConnections.setText(constructed_object_connections);
                        ConstructedObjectLocation.setText(constructed_object_location);
                        ConstructedObjectTags.setText(constructed_object_tags);


                        // Picasso loads the image asynchronously and sets it into the ImageView
                        // when it arrives.
                        Picasso.get().load(constructed_object_image_location).into(ConstructedObjectPhoto);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String,String> getParams() {
                // Form fields: "id" carries the username and "id2" the constructed object's ID.
                Map<String,String> parameters = new HashMap<String,String>();

                parameters.put("id", username);
                parameters.put("id2", constructed_object_id);



                return parameters;
            }
            @Override
            public String getBodyContentType()
            {
                // Declares the body as form-urlencoded UTF-8, the format in which the getParams()
                // map is sent.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        queue.add(stringRequest);
    }



}
