/*
 * Shows the global constructed objects a user has created, fetched from the backend with a Volley
 * POST. onCreate reads the username, sets up the action bar and the scroll and swipe listeners,
 * and starts the first fetch; a swipe from the top runs it again. Each fetch builds a fresh list
 * and adapter. On reply it joins the server's parallel per-field lists into one model row per
 * index, then attaches the adapter. An empty or unparsable reply shows a toast, in Russian when
 * the device language is Russian.
 */
package com.obtavel.kulebaka;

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

public class My_Global_Constructed_Objects_Activity extends AppCompatActivity {

    /**
     * Set once in onCreate and posted as the "id" form field of every fetch.
     */
    private String username;
    /**
     * Assigned in onCreate after the scroll listener is registered; the listener reads it only
     * when a scroll happens, and by then it is set.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_global_constructed_objects);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this line then throws.
        username = extras.getString("username");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Pull-to-refresh works only within 5 pixels of the top, so a downward drag in
            // mid-list scrolls instead of reloading.
            if (scrollY > 5)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getMyGlobalConstructedObjects(username);

                // The spinner is cleared as soon as the request is queued, not when the reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getMyGlobalConstructedObjects(username);
    }

    //Action bar button click event
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action bar's up arrow closes this screen; returning true marks the item as
                // handled.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showNoGlobalConstructedObjectsToast() {
        // getDisplayLanguage() names the language in the device's own locale, so a Russian device
        // reports "русский" and gets the Russian text; every other language gets English.
        if(Locale.getDefault().getDisplayLanguage().equals("русский"))
            Toast.makeText(My_Global_Constructed_Objects_Activity.this, "Вы ещё не создали глобальные сконструированные объекты.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(My_Global_Constructed_Objects_Activity.this, "You haven't created any global constructed objects yet.", Toast.LENGTH_SHORT).show();
    }

    // Fetch the global constructed objects the user has created
    private void getMyGlobalConstructedObjects(String username) {
        RequestQueue queue = Volley_Queue.of(My_Global_Constructed_Objects_Activity.this);

        RecyclerView objectRV = findViewById(R.id.idRVModel);
        objectRV.setNestedScrollingEnabled(false);

        // A new list and adapter are made on each call, so a successful refresh replaces the shown
        // rows instead of appending to them.
        ArrayList<MyGlobalConstructedObjectsModel> modelArrayList = new ArrayList<>();
        MyGlobalConstructedObjectsModelAdapter objectRVAdapter = new MyGlobalConstructedObjectsModelAdapter(My_Global_Constructed_Objects_Activity.this, modelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(My_Global_Constructed_Objects_Activity.this, LinearLayoutManager.VERTICAL, false);

        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/create_global_constructed_object/get_my_global_constructed_objects.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    String[] usernameStr = Server_List.items(object.getString("username"));
                    // After quotes and brackets are stripped, an empty result (from an empty JSON
                    // list, which Server_List returns as one empty item) or the text null both
                    // mean the user has no global objects.
                    usernameStr[0] = usernameStr[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");

                    if (usernameStr[0].length() == 0 || usernameStr[0].equals("null")) {
                        showNoGlobalConstructedObjectsToast();
                        return;
                    }

                    // Each key holds one list per field, and entry i of every list belongs to the
                    // same object. Every list must therefore be at least as long as the name list,
                    // which bounds the loop.
                    String[] nameIdStr = Server_List.items(object.getString("constructed_object_s_name_id"));
                    String[] mapIdStr = Server_List.items(object.getString("constructed_object_Map_id"));
                    String[] nameStr = Server_List.items(object.getString("constructed_object_Name"));
                    String[] descriptionStr = Server_List.items(object.getString("constructed_object_Description"));
                    String[] connectionsStr = Server_List.items(object.getString("constructed_object_Connections"));
                    String[] locationStr = Server_List.items(object.getString("constructed_object_Location"));
                    String[] tagsStr = Server_List.items(object.getString("constructed_object_Tags"));
                    String[] timeOfCreationStr = Server_List.items(object.getString("constructed_object_time_of_creation"));
                    String[] photoNameStr = Server_List.items(object.getString("constructed_object_Photo_name"));
                    String[] timeStampStr = Server_List.items(object.getString("constructed_object_TimeStamp"));
                    String[] visibilityStr = Server_List.items(object.getString("constructed_object_visibility"));

                    for (int i = 0; i < nameStr.length; i++)
                    {
                        // Stripping quotes, brackets, parentheses and braces also removes them
                        // from real text, so a name Park (north) is shown as Park north.
                        nameIdStr[i] = nameIdStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        mapIdStr[i] = mapIdStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        nameStr[i] = nameStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        descriptionStr[i] = descriptionStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        connectionsStr[i] = connectionsStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        locationStr[i] = locationStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        tagsStr[i] = tagsStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        timeOfCreationStr[i] = timeOfCreationStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        photoNameStr[i] = photoNameStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        timeStampStr[i] = timeStampStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        visibilityStr[i] = visibilityStr[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");

                        // The photo address is the result of Backend_Address.of for the objects
                        // folder, followed by the username, a slash and the stored file name. For
                        // example, user1 and tree.jpg end in user1/tree.jpg.
                        String imageLink = Backend_Address.of("https://gateway.example/user_constructed_objects/") + username + "/" + photoNameStr[i];

                        // Only the first username entry is used, so every row gets the same
                        // creator.
                        modelArrayList.add(new MyGlobalConstructedObjectsModel(nameIdStr[i], mapIdStr[i], nameStr[i], descriptionStr[i], connectionsStr[i], locationStr[i], tagsStr[i], timeOfCreationStr[i], photoNameStr[i], imageLink, timeStampStr[i], visibilityStr[i], usernameStr[0]));
                    }

                    // The layout manager and adapter are attached only after the loop has filled
                    // the list the adapter was built with.
                    objectRV.setLayoutManager(linearLayoutManager);
                    objectRV.setAdapter(objectRVAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object with every expected key, or a list that
                    // fails to parse, is reported as having no objects.
                    showNoGlobalConstructedObjectsToast();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(My_Global_Constructed_Objects_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(My_Global_Constructed_Objects_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username is posted under the form key "id", not "username".
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body Volley builds from getParams() as UTF-8 form data.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }
}
