/*
 * Lets a signed-in user search for constructed objects by one chosen field and shows the server's
 * matches in a list. onCreate reads username and timeStamp from the launching intent and wires six
 * radio buttons. Each button records a search field in radio_button_checked and unchecks the other
 * five. The search button's handler SearchConstructedObjectMethod checks the text box and the
 * chosen field, then getSearchConstructedObjectsConnections posts user, text and field through a
 * shared queue. The reply is parsed into parallel string arrays, turned row by row into
 * SearchExternalConstructedObjectsModel items and bound to the RecyclerView.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_External_Constructed_Object_Global_Activity extends AppCompatActivity {


    /**
     * Name of the signed-in user, read from the intent extra "username". It is sent as the id
     * parameter, shown in the subtitle and passed into each result row.
     */
    private String username;
    /**
     * Read from the intent extra "timeStamp" and only forwarded unchanged into every result row.
     */
    private String timeStamp;
    /**
     * These six buttons act as one group by hand: each click handler unchecks the other five, so
     * at most one stays checked.
     */
    RadioButton rb_username, rb_constructed_object_Name, rb_constructed_object_Description, rb_constructed_object_Connection, rb_constructed_object_Location, rb_constructed_object_Tags;
    EditText e_search_data;
    /**
     * Search field sent as id3: one of the six values set by the click handlers, or "no_parameter"
     * until the user picks one.
     */
    String radio_button_checked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_external_constructed_object_global);
        // getExtras() must not be null here, because the activity needs both extras from whoever
        // starts it.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        timeStamp = extras.getString("timeStamp");

        rb_username = (RadioButton) findViewById(R.id.radio_constructed_object_username);
        rb_constructed_object_Name = findViewById(R.id.radio_constructed_object_Name);
        rb_constructed_object_Description = (RadioButton) findViewById(R.id.radio_constructed_object_Description);
        rb_constructed_object_Connection = (RadioButton) findViewById(R.id.radio_constructed_object_connection);
        rb_constructed_object_Location = (RadioButton) findViewById(R.id.radio_constructed_object_Location);
        rb_constructed_object_Tags = (RadioButton) findViewById(R.id.radio_constructed_object_Tags);
        e_search_data = (EditText) findViewById(R.id.search_data);
        radio_button_checked = "no_parameter"; // По умолчанию параметр поиска "ничего не задано".

        // Each handler below records its field name and then clears the other buttons. A button
        // added to the group must also be added to every other handler's list of buttons to
        // uncheck.
        rb_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "UserName";
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
                rb_constructed_object_Tags.setChecked(false);
            }
        });



        rb_constructed_object_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectName";
                rb_username.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
                rb_constructed_object_Tags.setChecked(false);
            }
        });



        rb_constructed_object_Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectDescription";
                rb_username.setChecked(false);
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
                rb_constructed_object_Tags.setChecked(false);
            }
        });



        rb_constructed_object_Connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectConnection";
                rb_username.setChecked(false);
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
                rb_constructed_object_Tags.setChecked(false);
            }
        });



        rb_constructed_object_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectLocation";
                rb_username.setChecked(false);
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Tags.setChecked(false);
            }
        });



        rb_constructed_object_Tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectTags";
                rb_username.setChecked(false);
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
            }
        });

        // Arm the back listener
        ActionBar ab = getSupportActionBar();
        // The subtitle text is coloured white through an HTML font tag wrapped around the
        // username.
        Spanned text = Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>");
        ab.setSubtitle(text);
        // The up arrow is delivered as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        ab.setDisplayHomeAsUpEnabled(true);
    }



    /**
     * Only the home/up item is handled here, and it closes the activity; every other item goes to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }



    protected void onResume(){
        super.onResume();
    }



    protected void onPause(){
        super.onPause();
    }



    protected void onRestart(){
        super.onRestart();
    }



    /**
     * Marks an empty search box with an inline error in Russian or English. It does not stop the
     * search itself; the caller checks the length again before sending.
     */
    private void CheckAllFields(){
        if (e_search_data.length() == 0) {
            // getDisplayLanguage() names the default locale's language in that same locale, so it
            // equals "русский" only on a Russian device locale. Any other locale gets English.
            if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                e_search_data.setError("Заполните это поле.");
            }
            else {
                e_search_data.setError("This field is required.");
            }
        }
    }



    /**
     * Click handler for the search button, wired from the layout. Both checks can fire on one
     * press: an empty box gets the field error and a missing field gets a toast. The request goes
     * out only when text is present and a field was chosen.
     */
    public void SearchConstructedObjectMethod(View view) {
        CheckAllFields();
        if (radio_button_checked.equals("no_parameter")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
            }
        }
        // Если параметр поиска обозначен.
        if ((e_search_data.length() != 0) && (!radio_button_checked.equals("no_parameter"))) {
            // Example: field "ConstructedObjectTags" and text "bridge" send
            // id3=ConstructedObjectTags and id2=bridge.
            String search_data = e_search_data.getText().toString();
            ArrayList<SearchExternalConstructedObjectsModel> searchConstructedObjectsModelArrayList = new ArrayList<>();
            searchConstructedObjectsModelArrayList.clear();
            getSearchConstructedObjectsConnections(username, search_data, radio_button_checked);
        }
    }



    /**
     * Builds a fresh empty list and adapter on each call and posts the search. Only once the reply
     * is parsed does it fill the list and attach the adapter, so a successful new search replaces
     * the previous list in the RecyclerView.
     */
    private void getSearchConstructedObjectsConnections(final String username, final String search_data, final String parameter) {
        // CREATE A LIST.
        final RecyclerView modelRV = findViewById(R.id.idRVModel);
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        modelRV.setNestedScrollingEnabled(false);
        // The response listener captures this list and appends rows to it; it is the same list the
        // adapter below is built with.
        ArrayList<SearchExternalConstructedObjectsModel> searchConstructedObjectsModelArrayList = new ArrayList<>();
        // PASS THE DATA IN ARRAY LIST TO ADAPTER CLASS
        final SearchExternalConstructedObjectsModelAdapter adapter = new SearchExternalConstructedObjectsModelAdapter(Add_External_Constructed_Object_Global_Activity.this, searchConstructedObjectsModelArrayList);
        final LinearLayoutManager manager = new LinearLayoutManager(Add_External_Constructed_Object_Global_Activity.this, RecyclerView.VERTICAL, false);
        // IMPLEMENTATION CREATE REQUEST QUEUE

        RequestQueue requestQueue = Volley_Queue.of(Add_External_Constructed_Object_Global_Activity.this);
        // Sent as a form-encoded POST. The success and error listeners run later on the main
        // thread, after this method has returned.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://www.mapbuild.example/create_global_constructed_object/get_search_external_connections.php"),
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responsej;
                        // A body that is not a JSON object, or that lacks any of the ten keys read
                        // below, throws JSONException and ends in the "No data found" toast.
                        responsej = new JSONObject(response);
                        String[] user_name,
                                constructed_object_s_name_id,
                                constructed_object_Map_id,
                                constructed_object_Name,
                                constructed_object_Description,
                                constructed_object_Connections,
                                constructed_object_Location,
                                constructed_object_Tags,
                                constructed_object_Photo_name,
                                constructed_object_combine_final_string;

                        // Each key holds one list value that Server_List.items turns into a string
                        // array. Index k of every array describes the same object.
                        user_name = Server_List.items(responsej.getString("username"));
                        constructed_object_s_name_id = Server_List.items(responsej.getString("constructed_object_s_name_id"));
                        constructed_object_Map_id = Server_List.items(responsej.getString("constructed_object_Map_id"));
                        constructed_object_Name = Server_List.items(responsej.getString("constructed_object_Name"));
                        constructed_object_Description = Server_List.items(responsej.getString("constructed_object_Description"));
                        constructed_object_Connections = Server_List.items(responsej.getString("constructed_object_Connections"));
                        constructed_object_Location = Server_List.items(responsej.getString("constructed_object_Location"));
                        constructed_object_Tags = Server_List.items(responsej.getString("constructed_object_Tags"));
                        constructed_object_Photo_name = Server_List.items(responsej.getString("constructed_object_Photo_name"));
                        constructed_object_combine_final_string = Server_List.items(responsej.getString("result_constructed_string"));

                        // The name array sets the row count, so every other array must have at
                        // least as many items. If one is shorter, indexing throws an exception
                        // that is not a JSONException and is not caught here.
                        for (int k = 0; k < constructed_object_Name.length; k++) {
                            // Each value loses its double quotes and any of [ ] ( ) { }; for
                            // example ["Bob" becomes Bob.
                            user_name[k] = user_name[k].replaceAll("\"", "");
                            user_name[k] = user_name[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_s_name_id[k] = constructed_object_s_name_id[k].replaceAll("\"", "");
                            constructed_object_s_name_id[k] = constructed_object_s_name_id[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Map_id[k] = constructed_object_Map_id[k].replaceAll("\"", "");
                            constructed_object_Map_id[k] = constructed_object_Map_id[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Name[k] = constructed_object_Name[k].replaceAll("\"", "");
                            constructed_object_Name[k] = constructed_object_Name[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Description[k] = constructed_object_Description[k].replaceAll("\"", "");
                            constructed_object_Description[k] = constructed_object_Description[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Connections[k] = constructed_object_Connections[k].replaceAll("\"", "");
                            constructed_object_Connections[k] = constructed_object_Connections[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Location[k] = constructed_object_Location[k].replaceAll("\"", "");
                            constructed_object_Location[k] = constructed_object_Location[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Tags[k] = constructed_object_Tags[k].replaceAll("\"", "");
                            constructed_object_Tags[k] = constructed_object_Tags[k].replaceAll("[\\[\\](){}]", "");
                            constructed_object_Photo_name[k] = constructed_object_Photo_name[k].replaceAll("\"", "");
                            constructed_object_Photo_name[k] = constructed_object_Photo_name[k].replaceAll("[\\[\\](){}]", "");
                            // The picture address is the user-constructed pictures path from
                            // Backend_Address.of, then the owner's name, a slash and the photo
                            // file name, for example …/alice/tower.jpg.
                            String image_user_construct = Backend_Address.of("https://www.mapbuild.example/pictures/user_constructed_objects/")+user_name[k]+"/"+constructed_object_Photo_name[k];
                            user_name[0] = user_name[0].replaceAll("\"", "");
                            user_name[0] = user_name[0].replaceAll("[\\[\\](){}]", "");
                            // Collects, for this row, every combined entry whose part before the
                            // first "_x_" equals the row's map id. Matches are joined with no
                            // separator.
                            String final_string = "";
                            for (int n = 0; n < constructed_object_combine_final_string.length; n++) {
                                constructed_object_combine_final_string[n] = constructed_object_combine_final_string[n].replaceAll("\"", "");
                                constructed_object_combine_final_string[n] = constructed_object_combine_final_string[n].replaceAll("[\\[\\](){}]", "");
                                // Example: the entry "12_x_a_x_b" splits into 12, a and b, so with
                                // map id 12 the whole entry is appended. An entry without "_x_"
                                // splits into itself and matches only if it equals the map id
                                // exactly.
                                String[] combine_strs = constructed_object_combine_final_string[n].split("_x_");
                                if (constructed_object_Map_id[k].equals(combine_strs[0])) {
                                    final_string += constructed_object_combine_final_string[n];
                                }
                            }
                            // Besides the owner's name from the reply, each row also gets the
                            // searching user's name and the timeStamp.
                            searchConstructedObjectsModelArrayList.add(new SearchExternalConstructedObjectsModel(username, user_name[k], timeStamp, constructed_object_s_name_id[k], constructed_object_Map_id[k], constructed_object_Name[k], constructed_object_Description[k], constructed_object_Connections[k], constructed_object_Location[k], constructed_object_Tags[k], image_user_construct, final_string));
                        }
                        // The adapter is attached only after the loop. A reply with zero names
                        // still attaches an empty list, while a parse failure leaves the earlier
                        // list in place.
                        modelRV.setLayoutManager(manager);
                        modelRV.setAdapter(adapter);
                    } catch (JSONException e) {
                        // Any JSON failure is shown to the user as no data, in Russian or English
                        // by the same locale check.
                        e.printStackTrace();
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                            Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, including error statuses from the server and timeouts,
                    // is shown as a missing connection.
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(Add_External_Constructed_Object_Global_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }){
            @Override
            protected Map<String, String> getParams() {
                // Form fields: id is the user, id2 the search text and id3 the chosen field name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", parameter);
                return params;
            }

            @Override
            public String getBodyContentType(){
                // Declares form encoding with UTF-8, the charset Volley uses to encode getParams
                // by default, so non-Latin search text keeps its characters.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // The queue comes from Volley_Queue.of. Adding the request starts it, and the reply
        // arrives through the listeners above.
        requestQueue.add(request);
    }
}
