/*
 * Lets a logged-in user search other users by one chosen field and lists the matches. Five radio
 * buttons each store a field tag in radio_button_checked and uncheck the other four.
 * SearchUserMethod needs both a non-empty text box and a chosen tag; only then does it show the
 * progress bar and call getUsers. getUsers posts the login name, the search text and the tag as a
 * form, then turns the parallel lists in the JSON reply into one UsersSearchModel per user for the
 * RecyclerView. The bar is hidden again on success, on a JSON error and on a request error.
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

public class Search_For_Users_Activity extends AppCompatActivity {
    /**
     * Shown by SearchUserMethod when a request is queued and hidden by the response and error
     * paths of getUsers.
     */
    private ProgressBar loadingPB;
    /**
     * Login name taken from the starting Intent; shown in the subtitle and sent as id with every
     * search.
     */
    String username;
    boolean isProgressVisible = false;
    RadioButton rb_username;
    RadioButton rb_user_Name;
    RadioButton rb_user_Description;
    RadioButton rb_user_Contacts;
    RadioButton rb_user_Location;
    EditText e_search_data;
    /**
     * Tag of the field to search in, sent to the server as id3; it stays "no_parameter" until one
     * of the five buttons is clicked, and in that state no search is sent.
     */
    String radio_button_checked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_users);
        // Precondition: the Intent must carry extras, because getExtras() returns null otherwise
        // and the getString call then throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        loadingPB = findViewById(R.id.idPBLoading);
        rb_username = (RadioButton) findViewById(R.id.radio_username);
        rb_user_Name = (RadioButton) findViewById(R.id.radio_user_Name);
        rb_user_Description = (RadioButton) findViewById(R.id.radio_user_Description);
        rb_user_Contacts = (RadioButton) findViewById(R.id.radio_user_Contacts);
        rb_user_Location = (RadioButton) findViewById(R.id.radio_user_Location);
        e_search_data = (EditText) findViewById(R.id.search_data);
        // Sentinel that SearchUserMethod tests for; it must differ from every tag the listeners
        // below assign.
        radio_button_checked = "no_parameter";
        // Clicking a RadioButton checks it, and each listener unchecks the other four by hand, so
        // the one button shown as checked always matches radio_button_checked.
        rb_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "UserName";
                rb_user_Name.setChecked(false);
                rb_user_Description.setChecked(false);
                rb_user_Contacts.setChecked(false);
                rb_user_Location.setChecked(false);
            }
        });
        rb_user_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "Name";
                rb_username.setChecked(false);
                rb_user_Description.setChecked(false);
                rb_user_Contacts.setChecked(false);
                rb_user_Location.setChecked(false);
            }
        });
        rb_user_Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "Description";
                rb_username.setChecked(false);
                rb_user_Name.setChecked(false);
                rb_user_Contacts.setChecked(false);
                rb_user_Location.setChecked(false);
            }
        });
        rb_user_Contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "Contacts";
                rb_username.setChecked(false);
                rb_user_Name.setChecked(false);
                rb_user_Description.setChecked(false);
                rb_user_Location.setChecked(false);
            }
        });
        // The five tags are UserName, Name, Description, Contacts and Location. A new button needs
        // its own listener that unchecks all the others, and every existing listener must uncheck
        // it as well.
        rb_user_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "Location";
                rb_username.setChecked(false);
                rb_user_Name.setChecked(false);
                rb_user_Description.setChecked(false);
                rb_user_Contacts.setChecked(false);
            }
        });
        // Html.fromHtml renders the font tag, so the subtitle shows the username in white; the up
        // arrow enabled here is handled in onOptionsItemSelected.
        ActionBar ab = getSupportActionBar();
        ab.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        ab.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Only marks the field with an error message and returns nothing, so SearchUserMethod repeats
     * the length test itself before it searches.
     */
    private void CheckAllFields(){
        if (e_search_data.length() == 0){
            // getDisplayLanguage gives the default locale's language name in that language, so a
            // Russian device yields русский and gets the Russian text; every other locale gets
            // English.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                e_search_data.setError("Заполните это поле.");
            }else {
                e_search_data.setError("This field is required.");
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home. Finishing returns to the screen below, and
        // true marks the event consumed; other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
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
    /**
     * Example: text "anna" with Name clicked calls getUsers(username, "anna", "Name") and shows
     * the bar. Empty text sets the field error and hides the bar. Text with no button clicked
     * shows the toast and hides the bar.
     */
    public void SearchUserMethod(View view){
        CheckAllFields();
        // The toast does not end the method; the combined test below decides whether a request is
        // sent.
        if (radio_button_checked.equals("no_parameter")){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                Toast.makeText(Search_For_Users_Activity.this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(Search_For_Users_Activity.this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
            }
        }
        if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")){
            String search_data = e_search_data.getText().toString();
            new ArrayList<UsersSearchModel>().clear();
            getUsers(username, search_data, radio_button_checked);
        }
        // Uses the same condition as the search test, so the bar appears when a request was queued
        // and is hidden when the input was rejected.
        if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")){
            if (!isProgressVisible) {
                loadingPB.setVisibility(View.VISIBLE);
            }
        } else {
            loadingPB.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Each call builds a fresh list, adapter and layout manager, so the reply that arrives last
     * decides which rows are shown. Volley runs both listeners on the main thread, which is why
     * they can touch the views directly.
     */
    private void getUsers(String username, String search_data, String radio_button_checked) {
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);
        ArrayList<UsersSearchModel> usersSearchModelArrayList = new ArrayList<UsersSearchModel>();
        UsersSearchModelAdapter modelAdapter = new UsersSearchModelAdapter(this, usersSearchModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(Search_For_Users_Activity.this);
        // The server sends each field as one string holding a JSON list, with the same index
        // across all fields standing for the same user.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://api.example/d4efr69k86tndeut7pgv"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getString throws JSONException when a key is missing; that path goes to the
                    // catch below and shows the no-data toast.
                    JSONObject respObj = new JSONObject(response);
                    String getusername = respObj.getString("username");
                    // Each field is read as a JSON array, so a comma or quote inside a value stays
                    // in it and every index stands for the same user.
                    String [] all_usernames = Server_List.items(getusername);
                    String getusername_name = respObj.getString("username_name");
                    String [] all_usernames_name = Server_List.items(getusername_name);
                    String getusername_description = respObj.getString("username_description");
                    String [] all_usernames_description = Server_List.items(getusername_description);
                    String getusername_contacts = respObj.getString("username_contacts");
                    String [] all_usernames_contacts = Server_List.items(getusername_contacts);
                    String getusername_location = respObj.getString("username_location");
                    String [] all_usernames_location = Server_List.items(getusername_location);
                    String getusername_name_of_image_profile = respObj.getString("name_of_image_profile");
                    String [] all_usernames_name_of_image_profile = Server_List.items(getusername_name_of_image_profile);
                    // The row count comes from the name array; if another field holds fewer
                    // parts the loop throws ArrayIndexOutOfBoundsException, which the
                    // JSONException catch does not handle.
                    for (int i = 0; i < all_usernames_name.length; i++) {
                        // Strips quotes and brackets from the values themselves, e.g.
                        // bob(1) becomes bob1.
                        all_usernames[i] = all_usernames[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        all_usernames_name[i] = all_usernames_name[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        all_usernames_description[i] = all_usernames_description[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        all_usernames_contacts[i] = all_usernames_contacts[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        all_usernames_location[i] = all_usernames_location[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        all_usernames_name_of_image_profile[i] = all_usernames_name_of_image_profile[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        // Example: user bob with image a.png gives the profile base address
                        // followed by bob/a.png. Both parts are taken after stripping, so a name
                        // like bob(1) is looked up as bob1.
                        String url = Backend_Address.of("https://api.example/my_profile/") + all_usernames[i] + "/" + all_usernames_name_of_image_profile[i];
                        // Argument order is the logged-in user first, then the found user's
                        // fields, the built image address and the bare image name.
                        UsersSearchModel model = new UsersSearchModel(
                                username,
                                all_usernames[i],
                                all_usernames_name[i],
                                all_usernames_description[i],
                                all_usernames_contacts[i],
                                all_usernames_location[i],
                                url,
                                all_usernames_name_of_image_profile[i]
                        );
                        usersSearchModelArrayList.add(model);
                    }
                    // The rows went into the list given to the adapter's constructor; the layout
                    // manager and adapter are attached only after the loop, once every row is in
                    // place.
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);
                    loadingPB.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingPB.setVisibility(View.INVISIBLE);
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                        Toast.makeText(Search_For_Users_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(Search_For_Users_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingPB.setVisibility(View.INVISIBLE);
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                            Toast.makeText(Search_For_Users_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(Search_For_Users_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", radio_button_checked);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queuing returns at once; the listeners above run later, when the reply or error arrives.
        queue.add(request);
    }
}
