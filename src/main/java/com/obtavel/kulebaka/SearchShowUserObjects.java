package com.obtavel.kulebaka;

import android.content.Intent;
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

/**
 * Screen that lists another user's objects, with two POST requests fired from onCreate: one only
 * to detect the "no objects yet" case and one to fill the list.
 */
public class SearchShowUserObjects extends AppCompatActivity {

    private String login_username;
    private String search_username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_show_user_objects);

        // get usernames from the intent extras
        Bundle extras = getIntent().getExtras();
        // Both extras are required; getExtras() returns null when the starting intent carried
        // none, and the dereference then throws.
        this.login_username = extras.getString("login_username");
        this.search_username = extras.getString("search_username");
        ActionBar action_bar = getSupportActionBar();
        // The username is concatenated into HTML unescaped, so markup characters in it are
        // interpreted by Html.fromHtml.
        action_bar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + this.login_username + "</font>"));
        action_bar.setDisplayHomeAsUpEnabled(true);

        // creating status
        getSearchUserObjectsStatus(this.search_username);

        // creating recycle view
        getSearchUserObjects(this.search_username);

    }

    @Override
    public void onBackPressed() {
        // Back rebuilds the search screen in a fresh task instead of popping the stack, so the
        // login username has to be handed over again under the key "username".
        Intent intent = new Intent(this, Search_For_Users_Activity.class);
        Bundle bundle = new Bundle();
        // passing the username
        bundle.putString("username", this.login_username);
        // CLEAR_TASK wipes every activity in the task, this one included, so no finish() call is
        // needed after startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow only finishes this activity, unlike the back button, which restarts the
        // search screen in a new task.
        if(id == android.R.id.home){
            this.finish();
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

    /**
     * Sends the searched username as form field "id" and toasts only when the first element of the
     * returned "username" list comes out empty after stripping.
     */
    private void getSearchUserObjectsStatus(final String search_username) {

        final String URL = Backend_Address.of("https://api.example/d4eojc766633d1dejqsf");
        // The app's one Volley queue carries this screen's requests, as it does other screens'.
        RequestQueue queue = Volley_Queue.of(SearchShowUserObjects.this);

        StringRequest request = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String find_his_username = "";
                try {
                    JSONObject responseData = new JSONObject(response);
                    String username = responseData.getString("username");
                    //list getting from server preparing
                    String[] username_list = Server_List.items(username);
                    username_list[0] = username_list[0].replaceAll("\"", "");
                    username_list[0] = username_list[0].replaceAll("[\\[\\](){}]", "");
                    find_his_username = username_list[0];

                } catch (JSONException e) {
                    // A missing "username" key or unparsable JSON leaves find_his_username empty,
                    // so it falls through to the "no objects" toast.
                    e.printStackTrace();
                }
                // to check if this user actually created his objects
                if (find_his_username.length() == 0){
                    // The language check compares against the display name, which is itself
                    // localized, so it matches only when the default locale's name reads exactly
                    // "русский".
                    if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        // This code executed of default run language is russian
                        Toast.makeText(SearchShowUserObjects.this, "Пользователь " + search_username + " ещё не создал объекты.", Toast.LENGTH_SHORT).show();
                    } else{
                        // This code executed of default run language is english
                        Toast.makeText(SearchShowUserObjects.this, "User " + search_username + " hasn't created any objects yet.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored here; getSearchUserObjects shows the error toast for the
            // same screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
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

    /**
     * The nine response fields are parallel JSON lists, and index i in each one describes
     * the same object.
     */
    private void getSearchUserObjects(final String search_username) {

        // initialize the position tracker of Recycler View
        RecyclerView model_RV = findViewById(R.id.idRVModel);
        // to solve onscreen problem
        model_RV.setNestedScrollingEnabled(false);

        // initializing our all variables we required.
        ArrayList<SearchUserObjectsModel> searchUserObjectModelArrayList = new ArrayList<SearchUserObjectsModel>();
        // here we pass our array list in adapter class.
        SearchUserObjectsModelAdapter modelAdapter = new SearchUserObjectsModelAdapter(this, searchUserObjectModelArrayList);

        // setting layout manager to position items in recycler view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        final String URL = Backend_Address.of("https://api.example/d4esieho20euls9gbbij");
        RequestQueue queue = Volley_Queue.of(this);

        // on below line we are making a string request to get the data from url.
        StringRequest request = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // on below line we are extracting data from our json object.
                    JSONObject responseData = new JSONObject(response);
                    String username = responseData.getString("username");
                    String object_id = responseData.getString("object_s_name_id");
                    String object_s_name = responseData.getString("object_s_name");
                    String object_s_description = responseData.getString("object_s_description");
                    String object_s_connections = responseData.getString("object_s_connections");
                    String object_s_location = responseData.getString("object_s_location");
                    String object_s_tags = responseData.getString("object_s_tags");
                    String object_s_photo = responseData.getString("object_s_photo");
                    String object_s_time_of_creation = responseData.getString("object_s_time_of_creation");

                    //list getting from server preparing
                    String[] username_list = Server_List.items(username);
                    String[] object_id_list = Server_List.items(object_id);
                    // Each list is read as a JSON array, so commas and quotes inside a value stay
                    // in it. For ["a,b","c"] the result is "a,b" and "c".
                    String[] object_s_name_list = Server_List.items(object_s_name);
                    String[] object_s_description_list = Server_List.items(object_s_description);
                    String[] object_s_connections_list = Server_List.items(object_s_connections);
                    String[] object_s_location_list = Server_List.items(object_s_location);
                    String[] object_s_tags_list = Server_List.items(object_s_tags);
                    String[] object_s_photo_list = Server_List.items(object_s_photo);
                    String[] object_s_time_of_creation_list = Server_List.items(object_s_time_of_creation);


                    // by below iterator these values can add to our arraylist.
                    // An empty list ("[]") gives one empty owner: the user has no objects, so no row.
                    for (int i = 0; i < object_s_name_list.length && username_list[0].length() != 0; i++) {


                        // adding some regex to get rid of those stubborn brackets and quotes
                        object_id_list[i] = object_id_list[i].replaceAll("\"", "");
                        // Brackets and parentheses are stripped from the whole value as well as
                        // the ends, so a name containing them loses those characters.
                        object_id_list[i] = object_id_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_name_list[i] = object_s_name_list[i].replaceAll("\"", "");
                        object_s_name_list[i] = object_s_name_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_description_list[i] = object_s_description_list[i].replaceAll("\"", "");
                        object_s_description_list[i] = object_s_description_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_connections_list[i] = object_s_connections_list[i].replaceAll("\"", "");
                        object_s_connections_list[i] = object_s_connections_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_location_list[i] = object_s_location_list[i].replaceAll("\"", "");
                        object_s_location_list[i] = object_s_location_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_tags_list[i] = object_s_tags_list[i].replaceAll("\"", "");
                        object_s_tags_list[i] = object_s_tags_list[i].replaceAll("[\\[\\](){}]", "");
                        object_s_photo_list[i] = object_s_photo_list[i].replaceAll("\"", "");
                        object_s_photo_list[i] = object_s_photo_list[i].replaceAll("[\\[\\](){}]", "");
                        // get a photo of object link
                        String get_photo_link = Backend_Address.of("https://api.example/user_objects/") + search_username + "/" + object_s_photo_list[i];
                        object_s_time_of_creation_list[i] = object_s_time_of_creation_list[i].replaceAll("\"", "");
                        object_s_time_of_creation_list[i] = object_s_time_of_creation_list[i].replaceAll("[\\[\\](){}]", "");
                        // Only element 0 of the username list is used, which gives every row the
                        // same owner name.
                        username_list[0] = username_list[0].replaceAll("\"", "");
                        username_list[0] = username_list[0].replaceAll("[\\[\\](){}]", "");

                        SearchUserObjectsModel model = new SearchUserObjectsModel(object_s_name_list[i], object_s_description_list[i], object_s_connections_list[i], object_s_location_list[i], object_s_tags_list[i], get_photo_link, object_id_list[i], object_s_time_of_creation_list[i], username_list[0]);
                        searchUserObjectModelArrayList.add(model);
                    }

                    // setting layout manager to our recycler view.
                    model_RV.setLayoutManager(linearLayoutManager);

                    // setting adapter to our recycler view.
                    model_RV.setAdapter(modelAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error, including HTTP errors from the server, is shown as a missing
                // internet connection.
                if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    // This code executed of default run language is russian
                    Toast.makeText(SearchShowUserObjects.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else{
                    // This code executed of default run language is english
                    Toast.makeText(SearchShowUserObjects.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            // below method is used to post parameters to API.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", search_username);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }
        };
        // adding the request to the request queue
        queue.add(request);

    }
}
