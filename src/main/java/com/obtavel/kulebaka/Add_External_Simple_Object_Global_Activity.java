/*
 * Lets a signed-in user search objects on the server by one chosen field and lists the matches.
 * onCreate reads the username and timestamp from the launching intent, wires six radio buttons
 * that store the chosen field key in radio_button_checked, and sets up the action bar. The search
 * button calls SearchObjectMethod, which checks the text and the key and then calls getObjects.
 * getObjects posts the username, text and key with Volley, and on a reply turns parallel per-field
 * JSON arrays into one model per object for the RecyclerView. The username and timeStamp fields
 * are copied into every model built.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_External_Simple_Object_Global_Activity extends AppCompatActivity {

    /**
     * Each click listener unchecks the other five buttons by hand, so at most one stays checked
     * and radio_button_checked always matches the last button clicked.
     */
    RadioButton rb_username,rb_object_s_Name,rb_object_s_Description,rb_object_s_Connection,rb_object_s_Location,rb_object_s_Tags;
    EditText e_search_data;
    String username;
    String timeStamp;
    /**
     * Holds the server key of the chosen field: UserName, ObjectName, ObjectDescription,
     * ObjectConnection, ObjectLocation or ObjectTags, or no_parameter until a button is clicked;
     * it is sent as id3.
     */
    String radio_button_checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_external_simple_object_global);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry username and timeStamp extras; username is shown in the
        // subtitle and sent with each search, while timeStamp is only passed on to the models.
        username = extras.getString("username");//get username
        timeStamp = extras.getString("timeStamp");//get time stamp

        rb_username = findViewById(R.id.radio_object_username);
        rb_object_s_Name = findViewById(R.id.radio_object_Name);
        rb_object_s_Description = findViewById(R.id.radio_object_Description);
        rb_object_s_Connection = findViewById(R.id.radio_object_connection);
        rb_object_s_Location = findViewById(R.id.radio_object_Location);
        rb_object_s_Tags = findViewById(R.id.radio_object_Tags);
        e_search_data = (EditText) findViewById(R.id.search_data);

        // each radio button selects a search parameter and unchecks the others
        radio_button_checked = "no_parameter";
        rb_username.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "UserName";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });
        // Example: tapping the Name button sets the key to ObjectName and clears Username,
        // Description, Connection, Location and Tags.
        rb_object_s_Name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "ObjectName";
                rb_username.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });
        rb_object_s_Description.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "ObjectDescription";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });
        rb_object_s_Connection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "ObjectConnection";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });
        rb_object_s_Location.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "ObjectLocation";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Tags.setChecked(false);
            }
        });
        rb_object_s_Tags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                radio_button_checked = "ObjectTags";
                rb_username.setChecked(false);
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
            }
        });

        //вывод в верхней части экрана

        ActionBar actionBar = getSupportActionBar();//поиск ссылки на ActionBar
        //задание подзаголовка
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));//name of user
        //включить кнопку Up
        actionBar.setDisplayHomeAsUpEnabled(true);//up navigation - стрелка для возврата на предыдущую активность
    }

    //задать обработчик стрелки для возврата на предыдущую активность
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled, and it finishes this activity to return to the caller; any
        // other item falls through to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    /**
     * Marks an empty search box with an error, in Russian when the device display language is
     * Russian and in English otherwise; it only flags the field and does not stop the search, so
     * SearchObjectMethod checks the length again itself.
     */
    private void CheckAllFields() {
        if (e_search_data.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                e_search_data.setError("Заполните это поле.");
            }else {
                e_search_data.setError("This field is required.");
            }
        }
    }

    /**
     * Runs on the search button. The two checks run independently, so an empty box with no field
     * chosen shows both the field error and the toast; the request goes out only when the text is
     * non-empty and a field key is set.
     */
    public void SearchObjectMethod(View view) {//search button
        CheckAllFields();
        if(radio_button_checked.equals("no_parameter")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                Toast.makeText(this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
            }
        }
        if(e_search_data.length() != 0) {
            if(!radio_button_checked.equals("no_parameter")) {
                String search_data = e_search_data.getText().toString();

                ArrayList<SearchExternalSimpleObjectsModel> c_listings = new ArrayList<>();
                c_listings.clear();

                getObjects(username, search_data, radio_button_checked);
            }
        }
    }
    /**
     * Each call builds a fresh list and adapter, so an earlier search's results are replaced only
     * once this reply has been parsed; a reply that fails to parse leaves the earlier list on
     * screen.
     */
    private void getObjects(String username, String search_data, String parameter) {

        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);

        ArrayList<SearchExternalSimpleObjectsModel> objectsSearchModelArrayList = new ArrayList<>();
        // The adapter is given this list, which the response listener fills before the adapter is
        // attached to the view at the end of parsing.
        SearchExternalSimpleObjectsModelAdapter modelAdapter = new SearchExternalSimpleObjectsModelAdapter(this, objectsSearchModelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // below line is for running a web request we are calling a post request
        // to get data from API within string request and passing our url to it.
        RequestQueue queue = Volley_Queue.of(this);

        StringRequest postRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://www.appservice.example/create_global_constructed_object/get_search_external_simple_objects.php"),

                new Response.Listener<String>() {
                    // The reply must be one JSON object whose eight keys each hold a string with
                    // one field for all matched objects, in the same object order; a missing key
                    // or a non-JSON body goes to the catch and shows the no-data message.
                    public void onResponse(String response) {

                        try {
                            // below line is for getting each key in our JSON
                            JSONObject respObj = new JSONObject(response);

                            // below line is use to extract specific value from our JSON
                            String username_json = respObj.getString("username");
                            String object_s_name_id_json = respObj.getString("object_s_name_id");
                            String object_s_Name_json = respObj.getString("object_s_Name");
                            String object_s_Description_json = respObj.getString("object_s_Description");
                            String object_s_Connections_json = respObj.getString("object_s_Connections");
                            String object_s_Location_json = respObj.getString("object_s_Location");
                            String object_s_Tags_json = respObj.getString("object_s_Tags");
                            String object_s_Photo_json = respObj.getString("object_s_Photo");

                            //convert JSON in arrays
                            String[] username_array = Server_List.items(username_json);
                            String[] object_s_name_id = Server_List.items(object_s_name_id_json);
                            String[] object_s_Name_array = Server_List.items(object_s_Name_json);
                            String[] object_s_Description_array = Server_List.items(object_s_Description_json);
                            String[] object_s_Connections_array = Server_List.items(object_s_Connections_json);
                            String[] object_s_Location_array = Server_List.items(object_s_Location_json);
                            String[] object_s_Tags_array = Server_List.items(object_s_Tags_json);
                            String[] object_s_Photo_array = Server_List.items(object_s_Photo_json);

                            // The length of the name array decides how many objects are built;
                            // every other array is read at the same index i.
                            for (int i = 0; i < object_s_Name_array.length; i++) {//кол-во объектов пользователя
                                // Quotes and brackets are stripped from every item; for example,
                                // the item ["cup" becomes cup.
                                username_array[i] = username_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_name_id[i] = object_s_name_id[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Name_array[i] = object_s_Name_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Description_array[i] = object_s_Description_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Connections_array[i] = object_s_Connections_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Location_array[i] = object_s_Location_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Tags_array[i] = object_s_Tags_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                                object_s_Photo_array[i] = object_s_Photo_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");

                                //URL of the object's photo on the website
                                String imageUrl = Backend_Address.of("https://www.appservice.example/pictures/user_objects/")+username_array[i]+"/"+object_s_Photo_array[i];

                                // below line is for passing the data to our model class.
                                SearchExternalSimpleObjectsModel model = new SearchExternalSimpleObjectsModel(username, username_array[i], timeStamp,
                                        object_s_Name_array[i], object_s_Description_array[i], object_s_Connections_array[i], object_s_Location_array[i],
                                        object_s_Tags_array[i], imageUrl, object_s_name_id[i]);
                                // Each model carries both the signed-in username and the owner
                                // username from the reply, together with the timestamp received at
                                // start.
                                objectsSearchModelArrayList.add(model);
                            }

                            // The layout manager and adapter are attached only after every object
                            // has been added, so all matches appear at once.
                            modelRV.setLayoutManager(linearLayoutManager);
                            modelRV.setAdapter(modelAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A reply that cannot be parsed is reported as no data, in the device
                            // language.
                            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                Toast.makeText(Add_External_Simple_Object_Global_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Add_External_Simple_Object_Global_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Every Volley failure, whatever its cause (timeout, server error or no network),
            // shows the same no-connection message in the device language.
            @Override
            public void onErrorResponse(VolleyError error) {
                // displaying the error in toast if occurrs
                if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                    Toast.makeText(Add_External_Simple_Object_Global_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Add_External_Simple_Object_Global_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields: id is the signed-in username, id2 is the search text and id3 is the
                // field key, such as ObjectName.
                Map<String, String> params = new HashMap<String, String>();
                // Set the values for the parameters here
                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", parameter);

                return params;
            }
            @Override
            public String getBodyContentType() {
                // This matches the form encoding that Volley applies to getParams; UTF-8 keeps
                // Cyrillic search text intact.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // The request runs asynchronously, and Volley calls both listeners back on the main
        // thread, which is why they can touch views and show toasts.
        queue.add(postRequest);//postRequest
    }
}
