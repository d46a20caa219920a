/*
 * Loads the signed-in user's objects from the backend and shows them in a vertical RecyclerView.
 * onCreate picks a layout by screen size, reads "username" from the launching intent, and lets
 * pull-to-refresh work only near the top of the ScrollView. It then calls getMyObjects, and each
 * refresh calls it again. Each call sends a form-encoded POST, turns the JSON reply into
 * MyObjectsModel rows and attaches a new adapter only after parsing succeeds. Back press rebuilds
 * the task with Main_Working_Activity as its root and passes the username on, while the action-bar
 * up arrow only finishes this screen.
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

public class My_Objects_Activity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent extras, then sent as the "id" form field, used in every
     * image path and handed back on back press.
     */
    private String username;
    /**
     * Assigned after the scroll listener is registered, which works because that listener only
     * reads it once the user scrolls, after onCreate has returned.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE
    }

    /**
     * Masks screenLayout down to its size bits and counts large and xlarge as tablet; a normal
     * phone gives SIZE_NORMAL (2), which is below SIZE_LARGE (3), so the result is false.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_objects);
        } else {
            setContentView(R.layout.activity_my_objects);
        }


        // getExtras returns null when the intent has no extras, and the next line would then
        // throw, so every caller must put "username" into the intent.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar mActionBar = getSupportActionBar();
        // The subtitle goes through Html.fromHtml so the font tag makes it white; the username is
        // inserted without escaping.
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.scrollview);
        // Pull-to-refresh stays on only within 5 px of the top, so a downward swipe in mid-list
        // scrolls the content instead; scrollY 3 keeps it on and scrollY 40 turns it off.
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
                getMyObjects(username);

                // The spinner stops as soon as the request is queued, not when the reply arrives;
                // the list is replaced later, in onResponse.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        getMyObjects(username);
    }

    @Override
    public void onBackPressed() {
        // Skips the default back behaviour: NEW_TASK together with CLEAR_TASK removes the current
        // task, so the main screen becomes the new root and needs the username in its own extras.
        Intent intent = new Intent(My_Objects_Activity.this, Main_Working_Activity.class);

        Bundle bundle = new Bundle();
        bundle.putString("username", username);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    //Action bar button click event - Находится здесь
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow (android.R.id.home) only finishes this activity, unlike back press, which
        // rebuilds the task; any other item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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

    /**
     * Each call builds a fresh list, adapter and layout manager, and the request runs
     * asynchronously. The RecyclerView is only given the new adapter after the reply parses, so a
     * failed refresh leaves the previous list on screen.
     */
    private void getMyObjects(String username) {
        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(My_Objects_Activity.this);

        RecyclerView objectRV = findViewById(R.id.idRVModel);
        // Turning nested scrolling off lets the outer ScrollView do all the scrolling, which is
        // the view whose scrollY the refresh rule above checks.
        objectRV.setNestedScrollingEnabled(false);

        // The adapter holds this same list instance, which the response callback fills before the
        // adapter is attached.
        ArrayList<MyObjectsModel> modelArrayList = new ArrayList<>();
        MyObjectsModelAdapter objectRVAdapter = new MyObjectsModelAdapter(My_Objects_Activity.this, modelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(My_Objects_Activity.this, LinearLayoutManager.VERTICAL, false);

        // Volley calls both listeners on the main thread, so they can touch the views and show
        // toasts directly.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://apigw.example/d4eojc766633d1dejqsf"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each field of the reply is read as a string and turned into an array by
                    // Server_List.items. getString throws JSONException when a key is missing, and
                    // that lands in the catch below with the "no objects yet" toast.
                    JSONObject object = new JSONObject(response);

                    String[] usernameStr = Server_List.items(object.getString("username"));
                    String[] objectIdNameStr = Server_List.items(object.getString("object_s_name_id"));
                    String[] objectNameStr = Server_List.items(object.getString("object_s_name"));
                    String[] objectDescriptionStr = Server_List.items(object.getString("object_s_description"));
                    String[] objectConnectionsStr = Server_List.items(object.getString("object_s_connections"));
                    String[] objectLocationStr = Server_List.items(object.getString("object_s_location"));
                    String[] objectTagsStr = Server_List.items(object.getString("object_s_tags"));
                    String[] objectImageIDStr = Server_List.items(object.getString("object_s_photo"));
                    String[] objectTimeOfCreationStr = Server_List.items(object.getString("object_s_time_of_creation"));

                    // The loop is bounded by the number of names, and every other array is read at
                    // the same index i, so each of them must have at least that many entries.
                    for (int i = 0; i < objectNameStr.length; i++)
                    {
                        // Cleaning takes two passes: first the double quotes go, then any of [ ] (
                        // ) { }. For example [\"Chair\" becomes [Chair and then Chair. Those
                        // characters are also removed from inside a value, so Table (old) becomes
                        // Table old.
                        objectIdNameStr[i] = objectIdNameStr[i].replaceAll("\"", "");
                        objectIdNameStr[i] = objectIdNameStr[i].replaceAll("[\\[\\](){}]", "");

                        objectNameStr[i] = objectNameStr[i].replaceAll("\"", "");
                        objectNameStr[i] = objectNameStr[i].replaceAll("[\\[\\](){}]", "");

                        objectDescriptionStr[i] = objectDescriptionStr[i].replaceAll("\"", "");
                        objectDescriptionStr[i] = objectDescriptionStr[i].replaceAll("[\\[\\](){}]", "");

                        objectConnectionsStr[i] = objectConnectionsStr[i].replaceAll("\"", "");
                        objectConnectionsStr[i] = objectConnectionsStr[i].replaceAll("[\\[\\](){}]", "");

                        objectLocationStr[i] = objectLocationStr[i].replaceAll("\"", "");
                        objectLocationStr[i] = objectLocationStr[i].replaceAll("[\\[\\](){}]", "");

                        objectTagsStr[i] = objectTagsStr[i].replaceAll("\"", "");
                        objectTagsStr[i] = objectTagsStr[i].replaceAll("[\\[\\](){}]", "");

                        objectImageIDStr[i] = objectImageIDStr[i].replaceAll("\"", "");
                        objectImageIDStr[i] = objectImageIDStr[i].replaceAll("[\\[\\](){}]", "");

                        objectTimeOfCreationStr[i] = objectTimeOfCreationStr[i].replaceAll("\"", "");
                        objectTimeOfCreationStr[i] = objectTimeOfCreationStr[i].replaceAll("[\\[\\](){}]", "");

                        // The cleaned photo id becomes a full image address: the user_objects
                        // base, then the username, a slash and the id, so id p1.jpg for user u1
                        // ends in user_objects/u1/p1.jpg.
                        objectImageIDStr[i] = Backend_Address.of("https://apigw.example/user_objects/") + username + "/" + objectImageIDStr[i];

                        // Only the first username entry is used, for every row, so the array needs
                        // at least one element; cleaning it again on each pass changes nothing
                        // after the first.
                        usernameStr[0] = usernameStr[0].replaceAll("\"", "");
                        usernameStr[0] = usernameStr[0].replaceAll("[\\[\\](){}]", "");
                        // The constructor takes name, description, connections, location, tags,
                        // image address, id, creation time and username, in that order.
                        modelArrayList.add(new MyObjectsModel(objectNameStr[i], objectDescriptionStr[i], objectConnectionsStr[i], objectLocationStr[i], objectTagsStr[i], objectImageIDStr[i], objectIdNameStr[i], objectTimeOfCreationStr[i], usernameStr[0]));
                    }

                    // Attaching after the loop means the adapter starts with the full list; when
                    // there are no names, an empty adapter is attached.
                    objectRV.setLayoutManager(linearLayoutManager);
                    objectRV.setAdapter(objectRVAdapter);

                } catch (JSONException e) {
                    // on below line we are
                    // displying a error message.
                    e.printStackTrace();
                    // getDisplayLanguage names the language in the default locale's own language,
                    // so only a Russian locale yields "русский"; every other locale gets the
                    // English text.
                    if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                        Toast.makeText(My_Objects_Activity.this, "Вы ещё не создали объекты.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(My_Objects_Activity.this, "You haven't created any objects yet.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Every Volley failure, including a timeout or an error status from the server, shows
            // the same "no internet" toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(My_Objects_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(My_Objects_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley form-encodes this map into the POST body, so the username goes out under the
            // key "id".
            @Override
            protected Map<String, String> getParams() {
                // below line we are creating a map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key and value pair to our parameters.
                params.put("id", username);

                // at last we are returning our params.
                return params;
            }

            // This content type matches the form-encoded body built from getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // below line adds the request to the queue.
        queue.add(request);
    }
}
