/*
 * Searches a server for connections and lists the matches for the user passed in by the launching
 * intent. The user picks one of five search parameters with radio buttons and types a query.
 * SearchConnectionsMethod validates both, sends them as a form POST through Volley and shows the
 * progress bar. The response callback reads the JSON list in each field into parallel arrays,
 * turns each index into one row model and binds the rows to a RecyclerView. The callbacks share
 * radio_button_checked, username and loadingPB with the UI code.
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

public class Search_For_Connections_Activity extends AppCompatActivity {

            EditText e_search_data;

            /**
             * These buttons are kept mutually exclusive by their own click listeners, each of
             * which unchecks the other four, not by any container.
             */
            RadioButton rb_username,rb_connection_Name,rb_connection_nam_e,rb_connection_Information,rb_connection_Tags;

            /**
             * Holds "no_parameter" until a button is clicked, then that button's key. The key is
             * sent unchanged as the "id3" form field.
             */
            String radio_button_checked;

            private ProgressBar loadingPB;

            /**
             * Only read in SearchConnectionsMethod, where a true value stops the spinner from
             * being shown again.
             */
            boolean isProgressVisible = false;

            String username;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_search_for_connections);

                // getExtras() returns null when the intent carries no extras, so this activity
                // must always be started with a "username" extra.
                username = getIntent().getExtras().getString("username");

                loadingPB = findViewById(R.id.idPBLoading);

                rb_username = findViewById(R.id.radio_connection_owner_username);

                rb_connection_Name = findViewById(R.id.radio_connection_Name);

                rb_connection_nam_e = findViewById(R.id.radio_connection_nam_e);

                rb_connection_Information = findViewById(R.id.radio_connection_Information);

                rb_connection_Tags = findViewById(R.id.radio_connection_Tags);

                e_search_data = findViewById(R.id.search_data);

                // Sentinel meaning no parameter is chosen yet. SearchConnectionsMethod refuses to
                // search while it is set.
                radio_button_checked = "no_parameter";

                rb_username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Setting the key and unchecking the others happen together, so the stored
                        // key always matches the only visibly checked button.
                        radio_button_checked = "UserName";

                        rb_connection_Name.setChecked(false);

                        rb_connection_nam_e.setChecked(false);

                        rb_connection_Information.setChecked(false);

                        rb_connection_Tags.setChecked(false);

                    }
                });

                rb_connection_Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        radio_button_checked = "ConnectionName";

                        rb_username.setChecked(false);

                        rb_connection_nam_e.setChecked(false);

                        rb_connection_Information.setChecked(false);

                        rb_connection_Tags.setChecked(false);

                    }
                });

                rb_connection_nam_e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        radio_button_checked = "ConnectionNam_e";

                        rb_username.setChecked(false);

                        rb_connection_Name.setChecked(false);

                        rb_connection_Information.setChecked(false);

                        rb_connection_Tags.setChecked(false);

                    }
                });

                rb_connection_Information.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        radio_button_checked = "ConnectionInformation";

                        rb_username.setChecked(false);

                        rb_connection_Name.setChecked(false);

                        rb_connection_nam_e.setChecked(false);

                        rb_connection_Tags.setChecked(false);

                    }
                });

                rb_connection_Tags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        radio_button_checked = "ConnectionTags";

                        rb_username.setChecked(false);

                        rb_connection_Name.setChecked(false);

                        rb_connection_nam_e.setChecked(false);

                        rb_connection_Information.setChecked(false);

                    }
                });

                ActionBar actionBar = getSupportActionBar();

                // The subtitle is parsed as HTML so the font tag can colour it white. The username
                // is inserted as is, so any markup characters in it are parsed too.
                actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>"+"Username: "+username+"</font>"));

                // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
                actionBar.setDisplayHomeAsUpEnabled(true);


            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {

                switch (item.getItemId()) {

                    case android.R.id.home:
                        // Up navigation simply closes this screen and returns to whatever activity
                        // started it.
                        finish();
                        return true;

                    default:
                        // Other menu items fall through to the default handling.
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
             * Only marks the field with an error and does not stop the caller.
             * SearchConnectionsMethod repeats the emptiness check itself before searching.
             */
            private void CheckAllFields(){

                if (e_search_data.length() == 0) {
                    // The message language is chosen by comparing the default locale's display
                    // name with the Russian word for Russian. Every other locale gets English.
                    if ((Locale.getDefault().getDisplayLanguage()).equals("русский")) {
                        e_search_data.setError("Заполните это поле.");
                    } else {
                        e_search_data.setError("This field is required.");
                    }
                }

            }

            /**
             * Validation shows both problems independently: an empty query gets a field error and
             * a missing parameter gets a toast. The request is sent only when both checks pass.
             */
            public void SearchConnectionsMethod(View v){

                CheckAllFields();

                if (radio_button_checked.equals("no_parameter")){

                    if ((Locale.getDefault().getDisplayLanguage()).equals("русский")){
                        Toast.makeText(Search_For_Connections_Activity.this, "Выберите параметр для поиска.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Search_For_Connections_Activity.this, "Choose a search parameter.", Toast.LENGTH_SHORT).show();
                    }

                }

                // Both conditions must hold before a request is built, so no request is ever sent
                // with an empty query or the sentinel parameter.
                if (e_search_data.length() != 0 && !radio_button_checked.equals("no_parameter")){

                    String save_data = e_search_data.getText().toString();

                    // The request runs asynchronously. Volley delivers its callbacks on the main
                    // thread only after this method returns, so the spinner shown below is visible
                    // before any callback hides it.
                    getSearchConnectionsTakeOnLease(username,save_data,radio_button_checked);

                }

                if (e_search_data.length() == 0 || radio_button_checked.equals("no_parameter")){

                    // Validation failed, so no request is in flight and the spinner is hidden.
                    loadingPB.setVisibility(View.INVISIBLE);

                } else {

                    if (!isProgressVisible){

                        loadingPB.setVisibility(View.VISIBLE);

                    }

                }

            }

            /**
             * Each call builds a new list and adapter. A new search therefore
             * replaces the previous results instead of adding to them.
             */
            private void getSearchConnectionsTakeOnLease(String username,String search_data,String parameter){

                RecyclerView modelRV = findViewById(R.id.idRVModel);

                modelRV.setNestedScrollingEnabled(false);

                ArrayList<connectionsTakeOnLeaseSearchModel> connectionsTakeOnLeaseModelArrayList = new ArrayList<>();

                // The adapter keeps this list, which is still empty here. It is filled in the
                // response callback before the adapter is attached, so no change notification is
                // needed.
                connectionsTakeOnLeaseSearchModelAdapter adapter = new connectionsTakeOnLeaseSearchModelAdapter(Search_For_Connections_Activity.this, connectionsTakeOnLeaseModelArrayList);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Search_For_Connections_Activity.this, RecyclerView.VERTICAL, false);

                RequestQueue requestQueue = Volley_Queue.of(Search_For_Connections_Activity.this);

                // Success and error listeners both hide the spinner, so it never stays visible
                // after the request completes.
                StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/search-connections"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A reply that is not a JSON object, or that lacks any key read below,
                            // throws JSONException and ends in the "No data found" toast.
                            JSONObject jsonObject = new JSONObject(response);

                            // Each key holds one string with a JSON list of the values for all
                            // rows. Index i of every array belongs to row i.
                            String[] name_arr = Server_List.items(jsonObject.getString("username"));

                            String[] unique_id_in_the_table_arr = Server_List.items(jsonObject.getString("connection_unique_id_in_the_table"));

                            String[] constructed_object_id_arr = Server_List.items(jsonObject.getString("constructed_object_id"));

                            String[] contained_object_start_arr = Server_List.items(jsonObject.getString("contained_object_start"));

                            String[] contained_object_end_arr = Server_List.items(jsonObject.getString("contained_object_end"));
                            String[] connection_name_id_array = Server_List.items(jsonObject.getString("connection_name_id"));
                            // Free-text items keep their commas and quotes
                            String[] connection_nam_e_array = Server_List.items(jsonObject.getString("connection_nam_e"));

                            // Example: the list ["a,b","c"] gives "a,b" and "c", because the
                            // list is read as JSON, not split on commas.
                            String[] connection_name_array = Server_List.items(jsonObject.getString("connection_name"));
                            String[] connection_information_array = Server_List.items(jsonObject.getString("connection_information"));

                            // Fields that carry ids, prices and times rather than free text are
                            // read the same way.
                            String[] list_connection_price_array = Server_List.items(jsonObject.getString("connection_price"));

                            String[] connection_tags_array = Server_List.items(jsonObject.getString("connection_tags"));

                            String[] connection_period_start_array = Server_List.items(jsonObject.getString("connection_period_start"));

                            String[] connection_period_end_array = Server_List.items(jsonObject.getString("connection_period_end"));

                            String[] time_of_publishing_array = Server_List.items(jsonObject.getString("time_of_publishing"));

                            // The unique id array sets the row count. Every other array is indexed
                            // with the same i, so each field must hold at least as many
                            // items.
                            for (int i = 0; i < unique_id_in_the_table_arr.length; i++) {

                                // Quotes and brackets are stripped from every item, also those
                                // inside a text. For example, ["x(1)","y"] gives x1 and y. An
                                // empty list gives one empty item, which gives one row of blank
                                // values.
                                name_arr[i] = name_arr[i].replaceAll("\"", "");
                                name_arr[i] = name_arr[i].replaceAll("[\\[\\](){}]","");

                                unique_id_in_the_table_arr[i] = unique_id_in_the_table_arr[i].replaceAll("\"", "");
                                unique_id_in_the_table_arr[i] = unique_id_in_the_table_arr[i].replaceAll("[\\[\\](){}]","");

                                constructed_object_id_arr[i] = constructed_object_id_arr[i].replaceAll("\"", "");
                                constructed_object_id_arr[i] = constructed_object_id_arr[i].replaceAll("[\\[\\](){}]","");

                                contained_object_start_arr[i] = contained_object_start_arr[i].replaceAll("\"", "");
                                contained_object_start_arr[i] = contained_object_start_arr[i].replaceAll("[\\[\\](){}]","");

                                contained_object_end_arr[i] = contained_object_end_arr[i].replaceAll("\"", "");
                                contained_object_end_arr[i] = contained_object_end_arr[i].replaceAll("[\\[\\](){}]","");

                                connection_name_id_array[i] = connection_name_id_array[i].replaceAll("\"", "");
                                connection_name_id_array[i] = connection_name_id_array[i].replaceAll("[\\[\\](){}]","");

                                connection_nam_e_array[i] = connection_nam_e_array[i].replaceAll("\"", "");
                                connection_nam_e_array[i] = connection_nam_e_array[i].replaceAll("[\\[\\](){}]","");

                                connection_name_array[i] = connection_name_array[i].replaceAll("\"", "");
                                connection_name_array[i] = connection_name_array[i].replaceAll("[\\[\\](){}]","");

                                connection_information_array[i] = connection_information_array[i].replaceAll("\"", "");
                                connection_information_array[i] = connection_information_array[i].replaceAll("[\\[\\](){}]","");

                                list_connection_price_array[i] = list_connection_price_array[i].replaceAll("\"", "");
                                list_connection_price_array[i] = list_connection_price_array[i].replaceAll("[\\[\\](){}]","");

                                connection_tags_array[i] = connection_tags_array[i].replaceAll("\"", "");
                                connection_tags_array[i] = connection_tags_array[i].replaceAll("[\\[\\](){}]","");

                                connection_period_start_array[i] = connection_period_start_array[i].replaceAll("\"", "");
                                connection_period_start_array[i] = connection_period_start_array[i].replaceAll("[\\[\\](){}]","");

                                connection_period_end_array[i] = connection_period_end_array[i].replaceAll("\"", "");
                                connection_period_end_array[i] = connection_period_end_array[i].replaceAll("[\\[\\](){}]","");

                                time_of_publishing_array[i] = time_of_publishing_array[i].replaceAll("\"", "");
                                time_of_publishing_array[i] = time_of_publishing_array[i].replaceAll("[\\[\\](){}]","");

                                // The searching user's name from the parameter is passed along
                                // with the row's own username from the reply.
                                connectionsTakeOnLeaseModelArrayList.add(new connectionsTakeOnLeaseSearchModel(name_arr[i],username,unique_id_in_the_table_arr[i],constructed_object_id_arr[i],contained_object_start_arr[i],contained_object_end_arr[i],connection_name_id_array[i],connection_nam_e_array[i],connection_name_array[i],connection_information_array[i],list_connection_price_array[i],connection_tags_array[i],connection_period_start_array[i],connection_period_end_array[i],time_of_publishing_array[i]));

                            }

                            // The layout manager and adapter are attached only after all rows are
                            // added, so the list appears complete in one step.
                            modelRV.setLayoutManager(linearLayoutManager);

                            modelRV.setAdapter(adapter);

                            loadingPB.setVisibility(View.INVISIBLE);

                        } catch (JSONException e) {

                            // Besides the printed stack trace, parse failures are reported to the
                            // user only as "no data".
                            e.printStackTrace();

                            loadingPB.setVisibility(View.INVISIBLE);

                            if ((Locale.getDefault().getDisplayLanguage()).equals("русский")) {

                                Toast.makeText(Search_For_Connections_Activity.this, "Нет данных.", Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(Search_For_Connections_Activity.this, "No data found.", Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every Volley failure, including server error responses, is reported as a
                        // missing internet connection.
                        loadingPB.setVisibility(View.INVISIBLE);

                        if ((Locale.getDefault().getDisplayLanguage()).equals("русский")) {
                            Toast.makeText(Search_For_Connections_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Search_For_Connections_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        params.put("id", username);

                        params.put("id2", search_data);

                        params.put("id3", parameter);

                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        // Declares the body as URL-encoded form data, matching the key/value map
                        // returned by getParams.
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };

                // Queuing starts the request on the app's one request queue.
                requestQueue.add(request);
            }

        }
