/*
 * Lets a user search constructed objects by one chosen field and lists the matches. onCreate reads
 * the username and timeStamp extras and wires five radio buttons so that a click stores a field
 * name in radio_button_checked and unchecks the other four. The search handler checks the text box
 * and that choice. getSearchConstructedObjectsConnections then posts username, search text and
 * field name with Volley, cleans the parallel arrays in the JSON reply into
 * SearchMyConstructedObjectsModel rows and binds them to the RecyclerView. username and timeStamp
 * are copied into every row.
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

public class Add_My_Constructed_Object_Global_Activity extends AppCompatActivity {

    /**
     * Read from the launching Intent in onCreate, sent to the server as the id parameter and
     * passed into each result row.
     */
    String username;
    /**
     * Also read from the Intent; it is not sent to the server, only copied into every result row.
     */
    String timeStamp;

    /**
     * The five buttons behave as one exclusive group by hand: each click listener unchecks the
     * other four, so only the clicked one stays checked.
     */
    RadioButton rb_constructed_object_Name;
    RadioButton rb_constructed_object_Description;
    RadioButton rb_constructed_object_Connection;
    RadioButton rb_constructed_object_Location;
    RadioButton rb_constructed_object_Tags;

    /**
     * Field name sent as id3. It holds "no_parameter" until a radio button is clicked, and
     * SearchConstructedObjectMethod treats that value as no choice made.
     */
    String radio_button_checked;

    EditText e_search_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_my_constructed_object_global);

        //Getting all my connections
        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching Intent must carry extras with username and timeStamp,
        // because bundle is used without a null check.
        username = bundle.getString("username");
        timeStamp = bundle.getString("timeStamp");

        ActionBar menu = getSupportActionBar();
        // The subtitle is passed through Html.fromHtml so that the font tag colours the
        // "Username:" text white.
        menu.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        menu.setDisplayHomeAsUpEnabled(true);

        rb_constructed_object_Name =  findViewById(R.id.radio_constructed_object_Name);
        rb_constructed_object_Description =  findViewById(R.id.radio_constructed_object_Description);
        rb_constructed_object_Connection =  findViewById(R.id.radio_constructed_object_connection);
        rb_constructed_object_Location =  findViewById(R.id.radio_constructed_object_Location);
        rb_constructed_object_Tags =  findViewById(R.id.radio_constructed_object_Tags);

        e_search_data =  findViewById(R.id.search_data);

        // Reset to the sentinel on every create, so a recreated screen needs a fresh radio click
        // before a search is sent.
        radio_button_checked = "no_parameter";

        // Each listener stores the server-side field name for its button; clicking Name, for
        // example, sets ConstructedObjectName and clears Description, Connection, Location and
        // Tags.
        rb_constructed_object_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_button_checked = "ConstructedObjectName";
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
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up arrow is handled here, by finishing this activity; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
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
        // Activity stopped and restarted
    }

    /**
     * Only puts an inline error on the text box when it is empty. It returns nothing, so the
     * caller repeats the length check itself.
     */
    private void  CheckAllFields() {

        // Checking if e_search_data field is empty or not.
        if (e_search_data.length() == 0) {

            // The message language follows the display name of the default locale; any language
            // other than Russian gets English.
            if ((Locale.getDefault().getDisplayLanguage().equals("русский"))){

                e_search_data.setError("Заполните это поле.");

            } else {

                e_search_data.setError("This field is required.");

            }
        }
    }

    /**
     * The two checks report independently, so an empty box with no field chosen shows both the
     * inline error and the toast.
     */
    public void SearchConstructedObjectMethod(View view) {

        CheckAllFields();

        if (radio_button_checked.equals("no_parameter")) {

            if ((Locale.getDefault().getDisplayLanguage().equals("русский"))){

                Toast.makeText(this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();

            }
        }

        // The request goes out only when both checks pass; for example, the text park with Tags
        // chosen posts id2=park and id3=ConstructedObjectTags.
        if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")) {

            String search_data = e_search_data.getText().toString();

            ArrayList<Object> My_Connections_ArrayList = new ArrayList<>();

            My_Connections_ArrayList.clear();

            getSearchConstructedObjectsConnections(username, search_data, radio_button_checked);

        }
    }

    /**
     * Builds a new list, adapter and layout manager on every call, so each search replaces the
     * shown results when its reply arrives instead of appending to them. The parameters shadow the
     * fields of the same names and are captured by getParams.
     */
    private void getSearchConstructedObjectsConnections(String username, String search_data, String radio_button_checked) {


        // creating a new variable for our request queue
        RequestQueue queue;

        RecyclerView modelRV = findViewById(R.id.idRVModel);
        // Turns off nested scrolling for the list, so it does not hand scroll events to a
        // scrolling parent.
        modelRV.setNestedScrollingEnabled(false);

        ArrayList<SearchMyConstructedObjectsModel> searchConstructedObjectsModelArrayList;
        SearchMyConstructedObjectsModelAdapter modelAdapter;
        LinearLayoutManager linearLayoutManager;
        searchConstructedObjectsModelArrayList = new ArrayList<>();
        modelAdapter = new SearchMyConstructedObjectsModelAdapter(Add_My_Constructed_Object_Global_Activity.this, searchConstructedObjectsModelArrayList);
        linearLayoutManager = new LinearLayoutManager(Add_My_Constructed_Object_Global_Activity.this, RecyclerView.VERTICAL, false);

        // The queue comes from Volley_Queue.of. Volley runs the request off the main thread and
        // calls the listeners back on it.
        queue = Volley_Queue.of(this);

        // POST to the search script; Backend_Address.of is applied to the literal URL before it is
        // used.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://www.objects-backend.example/create_global_constructed_object/get_search_my_connections.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The reply is one JSON object, and each key holds a list-shaped string.
                    // Server_List.items turns each one into a String array, and the arrays are
                    // then read in parallel by index.
                    JSONObject jsonObject = new JSONObject(response);
                    String Username_Array = jsonObject.getString("username");
                    String[] Username = Server_List.items(Username_Array);

                    String constructed_object_s_name_id_Array = jsonObject.getString("constructed_object_s_name_id");
                    String[]  Constructed_object_s_name_id_String = Server_List.items(constructed_object_s_name_id_Array);

                    String constructed_object_Map_id_Array = jsonObject.getString("constructed_object_Map_id");
                    String[]  Constructed_object_Map_id_String = Server_List.items(constructed_object_Map_id_Array);

                    String constructed_object_Name_Array = jsonObject.getString("constructed_object_Name");
                    String[]  Constructed_object_Name_String = Server_List.items(constructed_object_Name_Array);

                    String constructed_object_Description_Array = jsonObject.getString("constructed_object_Description");
                    String[]  Constructed_object_Description_String = Server_List.items(constructed_object_Description_Array);

                    String constructed_object_Connections_Array = jsonObject.getString("constructed_object_Connections");
                    String[]  Constructed_object_Connections_String = Server_List.items(constructed_object_Connections_Array);

                    String constructed_object_Location_Array = jsonObject.getString("constructed_object_Location");
                    String[]  Constructed_object_Location_String = Server_List.items(constructed_object_Location_Array);

                    String constructed_object_Tags_Array = jsonObject.getString("constructed_object_Tags");
                    String[]  Constructed_object_Tags_String = Server_List.items(constructed_object_Tags_Array);

                    String constructed_object_Photo_name_Array = jsonObject.getString("constructed_object_Photo_name");
                    String[]  Constructed_object_Photo_name_String = Server_List.items(constructed_object_Photo_name_Array);

                    String result_constructed_string_Array = jsonObject.getString("result_constructed_string");
                    String[]  Result_constructed_string_String = Server_List.items(result_constructed_string_Array);


                    // we are running for loop to parcel
                    // the json object to our array list.
                    for (int i = 0; i < Constructed_object_Name_String.length; i++) {

                        // The row count comes from the Name array, and every other array is read
                        // with the same index, so each must have at least that many entries. Each
                        // value loses its double quotes and then any of [ ] ( ) { }, so an element
                        // such as ["Oak" becomes Oak.
                        Username[i] = Username[i].replaceAll("\"", "");
                        Username[i]=Username[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_s_name_id_String[i] = Constructed_object_s_name_id_String[i].replaceAll("\"", "");
                        Constructed_object_s_name_id_String[i]=Constructed_object_s_name_id_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Map_id_String[i] = Constructed_object_Map_id_String[i].replaceAll("\"", "");
                        Constructed_object_Map_id_String[i]=Constructed_object_Map_id_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Name_String[i] = Constructed_object_Name_String[i].replaceAll("\"", "");
                        Constructed_object_Name_String[i]=Constructed_object_Name_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Description_String[i] = Constructed_object_Description_String[i].replaceAll("\"", "");
                        Constructed_object_Description_String[i]=Constructed_object_Description_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Connections_String[i] = Constructed_object_Connections_String[i].replaceAll("\"", "");
                        Constructed_object_Connections_String[i]=Constructed_object_Connections_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Location_String[i] = Constructed_object_Location_String[i].replaceAll("\"", "");
                        Constructed_object_Location_String[i]=Constructed_object_Location_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Tags_String[i] = Constructed_object_Tags_String[i].replaceAll("\"", "");
                        Constructed_object_Tags_String[i]=Constructed_object_Tags_String[i].replaceAll("[\\[\\](){}]","");

                        Constructed_object_Photo_name_String[i] = Constructed_object_Photo_name_String[i].replaceAll("\"", "");
                        Constructed_object_Photo_name_String[i]=Constructed_object_Photo_name_String[i].replaceAll("[\\[\\](){}]","");

                        // The photo URL is the picture folder, the owner's username and the photo
                        // file name; owner owner1 with photo tree.jpg gives
                        // .../user_constructed_objects/owner1/tree.jpg.
                        String constructed_object_Photo_full_name = Backend_Address.of("https://www.objects-backend.example/pictures/user_constructed_objects/") + Username[i] + "/" + Constructed_object_Photo_name_String[i];

                        Username[0] = Username[0].replaceAll("\"", "");
                        Username[0]=Username[0].replaceAll("[\\[\\](){}]","");



                        // Collects every result_constructed_string entry that belongs to this
                        // row's map id.
                        String one_final_result = "";


                        // The whole result array is scanned again for each row, and entries are
                        // cleaned in place. Cleaning an entry that is already clean changes
                        // nothing, so the repeated passes give the same text.
                        for (int m = 0; m < Result_constructed_string_String.length; m++) {

                            Result_constructed_string_String[m] = Result_constructed_string_String[m].replaceAll("\"", "");
                            Result_constructed_string_String[m]=Result_constructed_string_String[m].replaceAll("[\\[\\](){}]","");

                            // Entries are split on _x_ and the first piece is compared with the
                            // row's map id; for example, 12_x_a_x_b matches map id 12.
                            String[] result_constructed_String = Result_constructed_string_String[m].split("_x_");



                            if (Constructed_object_Map_id_String[i].equals(result_constructed_String[0])) {
                                // Matching entries are joined with no separator, so the two
                                // matches 12_x_a and 12_x_b give 12_x_a12_x_b.
                                one_final_result = one_final_result + Result_constructed_string_String[m];
                            }
                        }

                        // below line is use to add data to array list.
                        searchConstructedObjectsModelArrayList.add(new SearchMyConstructedObjectsModel(username, Username[i], timeStamp, Constructed_object_s_name_id_String[i], Constructed_object_Map_id_String[i], Constructed_object_Name_String[i], Constructed_object_Description_String[i], Constructed_object_Connections_String[i], Constructed_object_Location_String[i], Constructed_object_Tags_String[i], constructed_object_Photo_full_name, one_final_result));
                    }

                    // below line attaches the layout manager
                    // and the adapter to the recycler view.
                    modelRV.setLayoutManager(linearLayoutManager);
                    // Attached only after the loop has filled the list the adapter was built with,
                    // so the whole result set appears at once.
                    modelRV.setAdapter(modelAdapter);

                } catch (JSONException e) {
                    // A missing key or a reply that is not a JSON object ends up here and is
                    // reported as no data. Rows already added stay hidden, because the adapter is
                    // never attached on this path.
                    e.printStackTrace();

                    if ((Locale.getDefault().getDisplayLanguage().equals("русский"))){

                        Toast.makeText(Add_My_Constructed_Object_Global_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(Add_My_Constructed_Object_Global_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        }, new Response.ErrorListener() {
            // Volley reports timeouts and server error statuses here too, and each of them is
            // shown as no internet connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                // we are displaying a toast message
                // when we get any error from API

                if ((Locale.getDefault().getDisplayLanguage().equals("русский"))){

                    Toast.makeText(Add_My_Constructed_Object_Global_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(Add_My_Constructed_Object_Global_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            // Volley calls this while building the POST body. Keys id, id2 and id3 carry the
            // username, the search text and the chosen field name.
            @Override
            protected Map<String, String> getParams() {
                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key
                // and value pair to our parameters.
                params.put("id", username);
                params.put("id2", search_data);
                params.put("id3", radio_button_checked);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // the parameters are sent form-encoded
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Adding the request to the queue starts it. This method returns at once, and the results
        // arrive later in the listeners.
        queue.add(stringRequest);
    }
}
