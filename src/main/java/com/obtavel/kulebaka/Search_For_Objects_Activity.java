/*
 * Lets the user search stored objects by one chosen field and lists the matches. Six radio
 * buttons, kept mutually exclusive by their own click listeners, set radio_button_checked.
 * SearchObjectMethod checks that both a search term and a parameter are present before it calls
 * getObjects. getObjects posts the user name, term and parameter as form fields, then reads nine
 * parallel JSON arrays from the reply into SearchObjectsModel rows for the RecyclerView. The
 * progress bar is shown when a request starts and hidden by both the success and the error path,
 * and messages are in Russian when the device's display language is Russian and in English
 * otherwise.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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

public class Search_For_Objects_Activity extends AppCompatActivity {
    EditText e_search_data;
    private ProgressBar loadingPB;
    /**
     * radio_button_checked holds the parameter name sent to the server as id3, with "no_parameter"
     * meaning nothing has been chosen yet; username is the searching user and is sent as id.
     */
    String radio_button_checked,username;
    RadioButton rb_username, rb_object_s_Name, rb_object_s_Description, rb_object_s_Connection,rb_object_s_Location,rb_object_s_Tags;
    /**
     * Only read in SearchObjectMethod and never set in this class, so while it stays false every
     * started search shows the progress bar.
     */
    boolean isProgressVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_objects);

        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry a "username" extra, which is used in the subtitle
        // and in every request.
        username = bundle.getString("username");

        loadingPB = findViewById(R.id.idPBLoading);
        rb_username = findViewById(R.id.radio_object_username);
        rb_object_s_Name = findViewById(R.id.radio_object_Name);
        rb_object_s_Description = findViewById(R.id.radio_object_Description);
        rb_object_s_Connection = findViewById(R.id.radio_object_connection);
        rb_object_s_Location = findViewById(R.id.radio_object_Location);
        rb_object_s_Tags = findViewById(R.id.radio_object_Tags);
        e_search_data = findViewById(R.id.search_data);
        // The screen starts with no parameter chosen, so a search is refused until one of the six
        // buttons is clicked.
        radio_button_checked = "no_parameter";

        //Username radio button
        rb_username.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // Each listener stores its parameter name and unchecks the other five buttons, so
                // the button left checked matches radio_button_checked.
                radio_button_checked = "UserName";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });

        //Object name radio button
        rb_object_s_Name.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                radio_button_checked = "ObjectName";
                rb_username.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });

        //Object_s_Description radio button
        rb_object_s_Description.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                radio_button_checked = "ObjectDescription";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });

        //Object_s_Connection radio button
        rb_object_s_Connection.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                radio_button_checked = "ObjectConnection";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });

        //Object_s_Location radio button
        rb_object_s_Location.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                radio_button_checked = "ObjectLocation";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });

        //Object_s_Tags radio button
        rb_object_s_Tags.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                radio_button_checked = "ObjectTags";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The subtitle is passed through Html.fromHtml so the font tag renders the text in white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>"+"Username: "+username+"</font>"));
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns the user to the screen that started this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
     * Only marks the field with an error message and returns nothing, so callers must test the
     * field length again themselves.
     */
    private void CheckAllFields() {
        if (e_search_data.length() == 0) {
            String current = Locale.getDefault().getDisplayLanguage();

            // getDisplayLanguage names the language in the default locale itself, so a Russian
            // locale yields this Russian word and selects the Russian message, while every other
            // language falls back to English.
            if(current.equals("русский")){
                e_search_data.setError("Заполните это поле.");
            }
            else{
                e_search_data.setError("This field is required.");
            }
        }
    }

    public void SearchObjectMethod(View view) {

        // The field check and the parameter check both run, so an empty field with no parameter
        // shows the field error and the toast together.
        CheckAllFields();

        if (radio_button_checked.equals("no_parameter")){
            String current = Locale.getDefault().getDisplayLanguage();

            if(current.equals("русский")){
                Toast.makeText(Search_For_Objects_Activity.this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(Search_For_Objects_Activity.this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
            }
        }

        // A request starts only when there is a term and a parameter; the term is sent exactly as
        // typed, with no trimming.
        if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")){
            String search_data = e_search_data.getText().toString();
            ArrayList<SearchObjectsModel> ObjectsSearchModelArrayList = new ArrayList<>();
            ObjectsSearchModelArrayList.clear();
            getObjects(username, search_data, radio_button_checked);
        }

        // Uses the same condition as the request above, so the bar appears only when a request was
        // actually queued and is hidden on a refused search.
        if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")){
            if (!isProgressVisible) {
                loadingPB.setVisibility(View.VISIBLE);
            }
        }
        else {
            loadingPB.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each call builds a new list, adapter and layout manager; they are attached to the
     * RecyclerView only after a reply parses, so results from the previous search stay on screen
     * until then.
     */
    private void getObjects(String username,String search_data, String parameter) {
        RecyclerView modelRV = (RecyclerView) findViewById(R.id.idRVModel);
        // Turns off nested scrolling for the list, so it does not pass its scroll gestures on to a
        // scrolling parent.
        modelRV.setNestedScrollingEnabled(false);

        // creating a new array list.
        ArrayList<SearchObjectsModel> ObjectsSearchModelArrayList = new ArrayList<>();

        // creating the adapter over our array list.
        SearchObjectsModelAdapter objectsSearchModelAdapter = new SearchObjectsModelAdapter(Search_For_Objects_Activity.this, ObjectsSearchModelArrayList);

        // setting layout manager to our recycler view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Search_For_Objects_Activity.this, RecyclerView.VERTICAL, false);

        // The app's one request queue is used for every search, and nothing here stops an earlier
        // response from setting the adapter after a later search.
        RequestQueue queue = Volley_Queue.of(this);

        // A POST whose URL comes from Backend_Address.of; its form fields are supplied by
        // getParams below, and both listeners run on the main thread, so they can touch views
        // directly.
        StringRequest sr = new StringRequest(Request.Method.POST,Backend_Address.of("https://objects-gateway.example/FUNCTION_ID"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Throws JSONException when the body is not a JSON object, and getString
                    // throws it when any of the nine keys is missing; both cases end in the catch
                    // block.
                    JSONObject jsonObject = new JSONObject(response);

                    String usernameDb = jsonObject.getString("username");
                    // Every field is read as a JSON array, item by item, so a comma or quote
                    // inside a value stays in it and index i points at the same row in each.
                    String[] usernameDbSplit = Server_List.items(usernameDb);

                    String object_s_name_id = jsonObject.getString("object_s_name_id");
                    String[] object_s_name_idDbSplit = Server_List.items(object_s_name_id);

                    String object_s_name = jsonObject.getString("object_s_name");
                    String[] object_s_nameDbSplit = Server_List.items(object_s_name);

                    String object_s_description = jsonObject.getString("object_s_description");
                    String[] object_s_descriptionDbSplit = Server_List.items(object_s_description);

                    String object_s_connections = jsonObject.getString("object_s_connections");
                    String[] object_s_connectionsDbSplit = Server_List.items(object_s_connections);

                    String object_s_location = jsonObject.getString("object_s_location");
                    String[] object_s_locationDbSplit = Server_List.items(object_s_location);

                    String object_s_tags = jsonObject.getString("object_s_tags");
                    String[] object_s_tagsDbSplit = Server_List.items(object_s_tags);

                    String object_s_photo = jsonObject.getString("object_s_photo");
                    String[] object_s_photoDbSplit = Server_List.items(object_s_photo);

                    String object_s_time_of_creation = jsonObject.getString("object_s_time_of_creation");
                    String[] object_s_time_of_creationDbSplit = Server_List.items(object_s_time_of_creation);

                    // The row count comes from object_s_name alone, so every other array must have
                    // at least as many items or the index goes out of bounds, and extra items in
                    // them are ignored.
                    for (int i = 0; i < object_s_nameDbSplit.length; ++i) {
                        // Quotes are removed first and brackets, parentheses and braces second.
                        // Items read from the JSON array carry no array punctuation, so this only
                        // removes those characters from inside real values.
                        usernameDbSplit[i] = usernameDbSplit[i].replaceAll("\"", "");
                        // For example, an item Box (red) {2} becomes Box red 2.
                        usernameDbSplit[i] = usernameDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_name_idDbSplit[i] = object_s_name_idDbSplit[i].replaceAll("\"", "");
                        object_s_name_idDbSplit[i] = object_s_name_idDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_nameDbSplit[i] = object_s_nameDbSplit[i].replaceAll("\"", "");
                        object_s_nameDbSplit[i] = object_s_nameDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_descriptionDbSplit[i] = object_s_descriptionDbSplit[i].replaceAll("\"", "");
                        object_s_descriptionDbSplit[i] = object_s_descriptionDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_connectionsDbSplit[i] = object_s_connectionsDbSplit[i].replaceAll("\"", "");
                        object_s_connectionsDbSplit[i] = object_s_connectionsDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_locationDbSplit[i] = object_s_locationDbSplit[i].replaceAll("\"", "");
                        object_s_locationDbSplit[i] = object_s_locationDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_tagsDbSplit[i] = object_s_tagsDbSplit[i].replaceAll("\"", "");
                        object_s_tagsDbSplit[i] = object_s_tagsDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        object_s_photoDbSplit[i] = object_s_photoDbSplit[i].replaceAll("\"", "");
                        object_s_photoDbSplit[i] = object_s_photoDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        // The photo URL is the backend's user_objects path, then the owner's name,
                        // a slash and the photo file name; owner user1 and photo cup.jpg give
                        // .../user_objects/user1/cup.jpg.
                        String objectPhotoURL = Backend_Address.of("https://objects-gateway.example/user_objects/")+usernameDbSplit[i]+"/"+object_s_photoDbSplit[i];
                        object_s_time_of_creationDbSplit[i] = object_s_time_of_creationDbSplit[i].replaceAll("\"","");
                        object_s_time_of_creationDbSplit[i] = object_s_time_of_creationDbSplit[i].replaceAll("[\\[\\](){}]", "");
                        // username is the searching user, passed along for every row, while
                        // usernameDbSplit[i] is the user that owns the object.
                        ObjectsSearchModelArrayList.add(new SearchObjectsModel(username,usernameDbSplit[i],object_s_nameDbSplit[i],object_s_descriptionDbSplit[i],object_s_connectionsDbSplit[i],object_s_locationDbSplit[i],object_s_tagsDbSplit[i],objectPhotoURL,object_s_name_idDbSplit[i],object_s_time_of_creationDbSplit[i]));
                    }

                    // setting layout manager for our recycler view.
                    modelRV.setLayoutManager(linearLayoutManager);

                    // setting our adapter to recycler view.
                    modelRV.setAdapter(objectsSearchModelAdapter);

                    // The list is already filled when the adapter is attached, so the RecyclerView
                    // reads every row on attach and the adapter needs no change notice.
                    loadingPB.setVisibility(View.INVISIBLE);

                } catch (JSONException e) {
                    // A parse failure is treated as an empty result: the bar is hidden and a "no
                    // data" toast replaces the list update.
                    e.printStackTrace();
                    loadingPB.setVisibility(View.INVISIBLE);
                    String current = Locale.getDefault().getDisplayLanguage();

                    if(current.equals("русский")){
                        Toast.makeText(Search_For_Objects_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(Search_For_Objects_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including timeouts and error status codes from the server,
                // lands here and is shown as a lost connection.
                loadingPB.setVisibility(View.INVISIBLE);
                String current = Locale.getDefault().getDisplayLanguage();

                if(current.equals("русский")){
                    Toast.makeText(Search_For_Objects_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(Search_For_Objects_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server reads the searching user from id, the term from id2 and the parameter
                // name, such as "ObjectTags", from id3.
                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", parameter);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form encoding Volley uses for the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Adding the request only queues it; getObjects returns at once and the list is filled
        // later by the listener.
        queue.add(sr);
    }
}
