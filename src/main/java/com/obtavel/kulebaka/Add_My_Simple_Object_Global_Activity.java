/*
 * Lets the signed-in user search objects on the server by one chosen field and shows the matches
 * in a list. onCreate reads username and timeStamp from the launching Intent and wires five radio
 * buttons, each of which stores a search tag in radio_button_checked. SearchObjectMethod checks
 * that both the search text and a tag are present. getObjects then posts the username, text and
 * tag, splits each JSON field of the reply into parallel arrays, cleans every item and builds one
 * row model per index. The list is attached to the RecyclerView only after a reply parses.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_My_Simple_Object_Global_Activity extends AppCompatActivity {

    /**
     * radio_button_checked holds the tag of the selected search field, or the sentinel
     * "no_parameter" until a button is clicked; it is sent verbatim as id3.
     */
    String username, timeStamp, radio_button_checked;
    RadioButton rb_object_s_Name, rb_object_s_Description, rb_object_s_Connection, rb_object_s_Location, rb_object_s_Tags;
    EditText e_search_data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_simple_object_global);

        // The launching Intent must carry extras with "username" and "timeStamp"; without extras
        // getExtras() returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        timeStamp = extras.getString("timeStamp");

        ActionBar actionBar = getSupportActionBar();
        // Html.fromHtml renders the subtitle in white, and the username is inserted into the
        // markup as is.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        rb_object_s_Name = findViewById(R.id.radio_object_Name);
        rb_object_s_Description = findViewById(R.id.radio_object_Description);
        rb_object_s_Connection = findViewById(R.id.radio_object_connection);
        rb_object_s_Location = findViewById(R.id.radio_object_Location);
        rb_object_s_Tags = findViewById(R.id.radio_object_Tags);

        e_search_data = findViewById(R.id.search_data);

        // Reset to the sentinel on every create, so no search can be sent until one of the five
        // buttons has been clicked.
        radio_button_checked="no_parameter";

        // Each of the five click listeners stores its own tag and unchecks the other four, so at
        // most one button shows as checked and it always matches radio_button_checked. Adding a
        // sixth field means adding its tag here and an uncheck call in every other listener.
        rb_object_s_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ObjectName";
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);

            }
        });

        rb_object_s_Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ObjectDescription";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);

            }
        });

        rb_object_s_Connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ObjectConnection";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Location.setChecked(false);
                rb_object_s_Tags.setChecked(false);

            }
        });

        rb_object_s_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ObjectLocation";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Tags.setChecked(false);

            }
        });

        rb_object_s_Tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ObjectTags";
                rb_object_s_Name.setChecked(false);
                rb_object_s_Description.setChecked(false);
                rb_object_s_Connection.setChecked(false);
                rb_object_s_Location.setChecked(false);

            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            // The Up arrow enabled in onCreate ends this activity, returning to whatever started
            // it.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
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
     * Only marks an empty search field with an error in the device language; it does not stop the
     * caller. Russian is detected by the default locale's display-language name, and every other
     * language gets English.
     */
    private void CheckAllFields() {
        if (e_search_data.length() == 0) {
            String currentLanguage = Locale.getDefault().getDisplayLanguage();
            if (currentLanguage.equals("русский")) {
                e_search_data.setError("Заполните это поле.");

            } else {
                e_search_data.setError("This field is required.");

            }
        }

    }


    public void SearchObjectMethod(View view) {

        // The two checks are independent, so with an empty field and no tag the user sees both the
        // field error and the toast.
        CheckAllFields();

        if (radio_button_checked.equals("no_parameter")){
            String currentLanguage = Locale.getDefault().getDisplayLanguage();
            if (currentLanguage.equals("русский")) {
                Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
            }
        }

        // The request is sent only when the text is non-empty and a tag has been chosen, e.g. text
        // "lamp" with the Name button gives id2=lamp and id3=ObjectName.
        if (e_search_data.length() != 0) if (!radio_button_checked.equals("no_parameter")){

            String search_data = e_search_data.getText().toString();

            ArrayList<SearchMySimpleObjectsModel> modelArrayList = new ArrayList<SearchMySimpleObjectsModel>();
            modelArrayList.clear();
            getObjects(username,search_data,radio_button_checked);

        }

    }

    /**
     * Builds a fresh list, adapter and layout manager on each call, so a successful search
     * replaces the previous results. The parameters shadow the fields of the same name but carry
     * the same values.
     */
    private void getObjects(String username, String search_data, String radio_button_checked) {

        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);

        ArrayList<SearchMySimpleObjectsModel> modelArrayList = new ArrayList<SearchMySimpleObjectsModel>();
        SearchMySimpleObjectsModelAdapter adapter = new SearchMySimpleObjectsModelAdapter(Add_My_Simple_Object_Global_Activity.this, modelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Add_My_Simple_Object_Global_Activity.this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(Add_My_Simple_Object_Global_Activity.this);
        String url = Backend_Address.of("https://www.objects-service.example/create_global_constructed_object/get_search_my_simple_objects.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every listed key must be present, or getString throws and the catch
                        // shows "No data found". The loop runs to the length of the name array and
                        // reads the same index from the other seven, so each must have at least
                        // that many items. A shorter one throws ArrayIndexOutOfBoundsException,
                        // which this catch does not handle.
                        try {
                            JSONObject json = new JSONObject(response);
                            String[] username_array = Server_List.items(json.getString("username"));
                            String[] object_s_name_id_array = Server_List.items(json.getString("object_s_name_id"));
                            String[] object_s_Name_array = Server_List.items(json.getString("object_s_Name"));
                            String[] object_s_Description_array = Server_List.items(json.getString("object_s_Description"));
                            String[] object_s_Connections_array = Server_List.items(json.getString("object_s_Connections"));
                            String[] object_s_Location_array = Server_List.items(json.getString("object_s_Location"));
                            String[] object_s_Tags_array = Server_List.items(json.getString("object_s_Tags"));
                            String[] object_s_Photo_array = Server_List.items(json.getString("object_s_Photo"));





                            for (int i=0; i<object_s_Name_array.length; i++){

                                // Each item is cleaned in two passes: first all double quotes,
                                // then any [ ] ( ) { } characters, so an item like ["lamp" becomes
                                // lamp. These characters are removed anywhere in the text,
                                // including inside names and descriptions.
                                username_array[i] = username_array[i].replaceAll("\"", "");
                                username_array[i] = username_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_name_id_array[i] = object_s_name_id_array[i].replaceAll("\"", "");
                                object_s_name_id_array[i] = object_s_name_id_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Name_array[i] = object_s_Name_array[i].replaceAll("\"", "");
                                object_s_Name_array[i] = object_s_Name_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Description_array[i] = object_s_Description_array[i].replaceAll("\"", "");
                                object_s_Description_array[i] = object_s_Description_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Connections_array[i] = object_s_Connections_array[i].replaceAll("\"", "");
                                object_s_Connections_array[i] = object_s_Connections_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Location_array[i] = object_s_Location_array[i].replaceAll("\"", "");
                                object_s_Location_array[i] = object_s_Location_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Tags_array[i] = object_s_Tags_array[i].replaceAll("\"", "");
                                object_s_Tags_array[i] = object_s_Tags_array[i].replaceAll("[\\[\\](){}]", "");

                                object_s_Photo_array[i] = object_s_Photo_array[i].replaceAll("\"", "");
                                object_s_Photo_array[i] = object_s_Photo_array[i].replaceAll("[\\[\\](){}]", "");

                                // The picture path is the pictures base plus the row owner's
                                // username and the photo file name, e.g. owner ann and photo
                                // p1.jpg give the base followed by ann/p1.jpg.
                                String picture = Backend_Address.of("https://www.objects-service.example/pictures/user_objects/") + username_array[i] + "/" + object_s_Photo_array[i];

                                // The first two arguments are the viewer's username and timeStamp
                                // from the Intent; the rest come from index i of the cleaned
                                // arrays.
                                modelArrayList.add(new SearchMySimpleObjectsModel(username,timeStamp,username_array[i],object_s_Name_array[i],object_s_Description_array[i],object_s_Connections_array[i],object_s_Location_array[i],object_s_Tags_array[i],picture,object_s_name_id_array[i]));

                            }

                            // The RecyclerView gets its layout manager and adapter only here,
                            // after the loop, so a reply that fails to parse leaves the shown list
                            // unchanged.
                            modelRV.setLayoutManager(linearLayoutManager);
                            modelRV.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            String currentLanguage = Locale.getDefault().getDisplayLanguage();
                            if (currentLanguage.equals("русский")) {
                                Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including server error statuses and timeouts, is reported to
                // the user as a missing connection.
                String currentLanguage = Locale.getDefault().getDisplayLanguage();
                if (currentLanguage.equals("русский")) {
                    Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Add_My_Simple_Object_Global_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", radio_button_checked);


                return params;

            }

            @Override
            public String getBodyContentType()
            {
                // Declares form encoding with an explicit UTF-8 charset, matching the UTF-8 that
                // Volley uses by default to encode the params, so Cyrillic search text arrives
                // intact.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };



        // Queuing is asynchronous, and Volley delivers the listeners above on the main thread when
        // the reply or error arrives, which is why they can touch views and show toasts.
        queue.add(stringRequest);


    }

}
