package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

public class Create_Connections_Activity extends AppCompatActivity {

    // Set UI.
    private Button btn_next;
    private String username;
    private SwipeRefreshLayout swipeRefreshLayout;
    // SQLite.
    private Create_Constructed_Object_SQL_Lite_Activity db_constructed_object;
    // Runs the check of the map's rows below; stopped when the screen is destroyed.
    private Handler handler;

    // Set device.
    public static enum Device{
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isTablet(getApplicationContext()))
            setContentView(R.layout.tablet_activity_create_connections);
        else
            setContentView(R.layout.activity_create_connections);

        // Get current verified user.
        username = getIntent().getExtras().getString("username");

        // Control Action Bar. Show current verified username.
        ActionBar bar = getSupportActionBar();
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        bar.setDisplayHomeAsUpEnabled(true);

        // SQLite helper for constructed objects.
        db_constructed_object = new Create_Constructed_Object_SQL_Lite_Activity(getApplication());

        btn_next = findViewById(R.id.btnNextCreateObject);
        // Check a count of objects in database SQLite and unblock or block the button btn_next
        // according to the value. The min value is two.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Database query.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/"
                        + "com.obtavel.kulebaka" + "/kulebaka_databases/" + "username_password_login", null, null);
                Cursor countCursor = db.rawQuery("SELECT count(*) FROM " + "constructed_object_map"
                        + " WHERE " + "username" + " = ?", new String[]{String.valueOf(username)});
                countCursor.moveToFirst();
                int rowCount = countCursor.getInt(0);
                countCursor.close();
                db.close();
                // Unblock or block the button btn_next.
                if(rowCount < 2) {
                    // Block the button.
                    btn_next.setEnabled(false);
                }
                else if(rowCount >= 2){
                    // Unblock the button btn_next.
                    btn_next.setEnabled(true);
                }
                handler.postDelayed(this, 1000);
            }
        });

        // Check that the user has at least two objects for further work.
        getMyConstructedObjectsStatus(username);
        // Get list of myConstructedObjects for the current verified user.
        getMyConstructedObjects(username);

        // Manage the pull-to-refresh listener, add a listener upon the scroll change event.
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // Take a reference of SwipeRefreshLayout.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        // Add a setOnRefreshListener, refresh the content.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Check that the user has at least two objects for further work.
                        getMyConstructedObjectsStatus(username);

                        // Get list of myConstructedObjects for the current verified user.
                        getMyConstructedObjects(username);

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    // Handle the back button in Action Bar.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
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

    // Stop the check of the map's rows, so it does not keep the closed screen and poll the database.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Go to the next activity within the application.
    public void NextStepCreationConstructedObjectMethod(View view) {
        Intent intent = new Intent(Create_Connections_Activity.this, Create_Connections_Step_Two.class);
        Bundle bundle_username = new Bundle();
        bundle_username.putString("username", username);
        intent.putExtras(bundle_username);
        startActivity(intent);
    }

    // Request the object list from the server and warn the user if there are fewer than two objects.
    private void getMyConstructedObjectsStatus(final String username) {
        // Create request queue.
        RequestQueue mRequestQueue = Volley_Queue.of(Create_Connections_Activity.this);
        // Create string request.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                Backend_Address.of("https://api-gateway.example/constructed-objects"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String[] username_array = {""};
                        // Parsing JSON object.
                        try {
                            // Getting JSON Object from Response String.
                            JSONObject jsonObject = new JSONObject(response);
                            username_array = Server_List.items(jsonObject.getString("username"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(username_array.length < 2){
                            // Check locale language of user, according to the language show correct message.
                            String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                            if(deviceLanguage.equals("русский")) {
                                Toast.makeText(Create_Connections_Activity.this, "Создайте минимум два объекта для дальнейшей работы.", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(Create_Connections_Activity.this, "Create at least two objects for further work.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Showing error message if something goes wrong.

                // Check locale language of user, according to the language show correct message.
                String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                if(deviceLanguage.equals("русский")) {
                    Toast.makeText(Create_Connections_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Create_Connections_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Passing request parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    // Get list of myConstructedObjects for the current verified user.
    private void getMyConstructedObjects(final String username) {
        final RecyclerView modelRV = findViewById(R.id.idRVModel);
        // Disable nested scrolling.
        modelRV.setNestedScrollingEnabled(false);
        final ArrayList<MyConstructedObjectsModel> objectConstructedModelArrayList = new ArrayList<MyConstructedObjectsModel>();
        final MyConstructedObjectsModelAdapter objectConstructedModelAdapter = new MyConstructedObjectsModelAdapter(Create_Connections_Activity.this, objectConstructedModelArrayList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Create_Connections_Activity.this, RecyclerView.VERTICAL, false);
        RequestQueue mRequestQueue = Volley_Queue.of(Create_Connections_Activity.this);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                Backend_Address.of("https://api-gateway.example/constructed-objects"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Getting an object of objects.
                            JSONObject jsonObject = new JSONObject(response);
                            // Preparing for reading into different arrays: objectConstructedModelArrayList.
                            String usernameLocal = jsonObject.getString("username");
                            final String[] username_array = Server_List.items(usernameLocal);
                            // Delete quotes and brackets.
                            String output_s_username = username_array[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            if (output_s_username.length() != 0){
                                String output_s_name_id = jsonObject.getString("object_s_name_id");
                                final String[] name_id_array = Server_List.items(output_s_name_id);
                                String output_s_name = jsonObject.getString("object_s_name");
                                // One name per item of the list, commas and quotes inside a name included.
                                final String[] name_array = Server_List.items(output_s_name);
                                for (int i = 0; i < name_array.length; i++){
                                    // Delete quotes and brackets.
                                    name_id_array[i] = name_id_array[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    name_array[i] = name_array[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    username_array[0] = username_array[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                                    // Passing the data into array list, feeding it with the values.
                                    objectConstructedModelArrayList.add(new MyConstructedObjectsModel(name_id_array[i], name_array[i], username_array[0]));
                                }
                                // Passing array list to adapter class, setting the adapter to the recyclerview.
                                modelRV.setLayoutManager(linearLayoutManager);
                                modelRV.setAdapter(objectConstructedModelAdapter);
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
            // Passing request parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        mRequestQueue.add(mStringRequest);
    }
}
