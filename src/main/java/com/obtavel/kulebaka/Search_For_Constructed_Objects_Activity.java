/*
 * Lets a signed-in user search constructed objects on a server by one chosen field and lists the
 * matches. onCreate reads the username from the launching intent, wires six buttons that each
 * store a field key in radio_button_checked, and sets up the action bar.
 * SearchConstructedObjectMethod checks the text box and that key, shows the progress bar and calls
 * getSearchConstructedObjectsConnections. That method posts username, search text and key as a
 * form and, on reply, turns parallel string lists from the JSON into one model per result for a
 * RecyclerView. Every user message is picked in Russian or English from the device's default
 * locale.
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

import androidx.annotation.NonNull;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The button listeners and the request callbacks share screen state: radio_button_checked holds
 * the chosen key, and loadingPB is shown while a request runs and hidden when it ends either way.
 */
public class Search_For_Constructed_Objects_Activity extends AppCompatActivity {

    /**
     * Each button's listener unchecks the other five by hand, so after any click only the clicked
     * one is left checked.
     */
    RadioButton rb_username, rb_constructed_object_Name, rb_constructed_object_Description, rb_constructed_object_Connection, rb_constructed_object_Location, rb_constructed_object_Tags;
    EditText e_search_data;
    /**
     * Name of the signed-in user from the intent; it is sent as the form field id and passed to
     * every result model.
     */
    private String username;
    private ProgressBar loadingPB;
    /**
     * Nothing in this class sets it to true, so the check on it lets the bar show on every
     * accepted search.
     */
    boolean isProgressVisible = false;
    /**
     * Field key of the chosen button, sent as id3; it holds "no_parameter" until a button is
     * clicked, and SearchConstructedObjectMethod sends no request while it has that value.
     */
    String radio_button_checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_constructed_objects);

        // requireNonNull throws if the activity was started with no extras at all; a missing
        // "username" key still gives null, which then appears as "null" in the subtitle and in the
        // request.
        username = Objects.requireNonNull(getIntent().getExtras()).getString("username");
        loadingPB = findViewById(R.id.idPBLoading);

        // -/////////////////////////////////////////-
        // -РАБОТА С РАДИОКНОПКАМИ и условия для них-
        // -/////////////////////////////////////////-
        rb_username = findViewById(R.id.radio_constructed_object_username);
        rb_constructed_object_Name = findViewById(R.id.radio_constructed_object_Name);
        rb_constructed_object_Description = findViewById(R.id.radio_constructed_object_Description);
        rb_constructed_object_Connection = findViewById(R.id.radio_constructed_object_connection);
        rb_constructed_object_Location = findViewById(R.id.radio_constructed_object_Location);
        rb_constructed_object_Tags = findViewById(R.id.radio_constructed_object_Tags);
        e_search_data = findViewById(R.id.search_data);
        // Set before any listener can run, so a search attempted before any click is refused with
        // the "choose a parameter" toast.
        radio_button_checked = "no_parameter";

        // Example: clicking this button after Name sets the key to "UserName" and unchecks Name;
        // the key string is what the server receives as id3.
        rb_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                radio_button_checked = "ConstructedObjectTags";
                rb_username.setChecked(false);
                rb_constructed_object_Name.setChecked(false);
                rb_constructed_object_Description.setChecked(false);
                rb_constructed_object_Connection.setChecked(false);
                rb_constructed_object_Location.setChecked(false);
            }
        });
        // -/////////////////////////////////////////-



        // -/////////////////////////////////////////-
        // -РАБОТА С КНОПКОЙ НАВЕРХ И НАЗВАНИЕМ- Начало
        // -/////////////////////////////////////////-


        ActionBar actionBar= getSupportActionBar();
        // The name is wrapped in a white font tag and parsed by Html.fromHtml so the subtitle text
        // shows in white.
        String usernameText = "<font color='#FFFFFF'>Username: " + username + "</font>";
        actionBar.setSubtitle(Html.fromHtml(usernameText));
        // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // -/////////////////////////////////////////-
        // -РАБОТА С КНОПКОЙ НАВЕРХ И НАЗВАНИЕМ- Конец
        // -/////////////////////////////////////////-
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen with finish and returns true to mark the event handled;
        // every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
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

    // -/////////////////////////////////////////-
    // -РАБОТА С ПОИСКОМ ОБЪЕКТОВ-
    // -/////////////////////////////////////////-

    // проверка на правильность введения данных
    private void CheckAllFields() {
        // Only flags the empty box with an error hint; it returns nothing, so the caller checks
        // the length again itself.
        if (e_search_data.length() == 0) {
            // getDisplayLanguage names the default locale's language, giving "русский" on a
            // Russian device; any other language falls back to the English text.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                e_search_data.setError("Заполните это поле.");
            } else {
                e_search_data.setError("This field is required.");
            }
        }
    }

    /**
     * Both problems are reported at once: an empty box gets its error hint and a missing key gets
     * a toast, and no request is sent unless the box has text and a key was chosen. Example: text
     * "tower" with Tags clicked sends id2 "tower" and id3 "ConstructedObjectTags".
     */
    public void SearchConstructedObjectMethod(View v) {
        CheckAllFields();
        if (radio_button_checked.equals("no_parameter")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                Toast.makeText(this, "Выберите параметр для поиска." , Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this, "Choose a search parameter." , Toast.LENGTH_SHORT).show();
            }
        }
        // checks to not be empty
        if ((e_search_data.length() != 0 ) && !radio_button_checked.equals("no_parameter")) {
            // The text is sent as typed, with no trimming, so spaces around it become part of the
            // query.
            String search_data = e_search_data.getText().toString();
            ArrayList<SearchConstructedObjectsModel> searchConstructedObjectsModelArrayList = new ArrayList<>();
            searchConstructedObjectsModelArrayList.clear();
            getSearchConstructedObjectsConnections(username, search_data, radio_button_checked);
        }
        // The progress bar follows the same condition as the request, so it appears only when a
        // search was sent and is hidden otherwise; the response or error callback hides it again
        // later.
        if ((e_search_data.length() != 0) && !radio_button_checked.equals("no_parameter")) {
            if (!isProgressVisible) {
                loadingPB.setVisibility(View.VISIBLE);
            }
        } else {
            loadingPB.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Each call builds a fresh empty list and adapter, so the results of an earlier search are
     * replaced, not merged, once the new reply is handled.
     */
    private void getSearchConstructedObjectsConnections(final String username, final String search_data, final String parameter) {
        // на RecycleView
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);

        // на список найденных объектов
        ArrayList<SearchConstructedObjectsModel> searchConstructedObjectsModelArrayList = new ArrayList<>();
        SearchConstructedObjectsModelAdapter modelAdapter = new SearchConstructedObjectsModelAdapter(Search_For_Constructed_Objects_Activity.this, searchConstructedObjectsModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


        // The app's one request queue is reused for every search.
        RequestQueue queue = Volley_Queue.of(Search_For_Constructed_Objects_Activity.this);
        String url = Backend_Address.of("https://api.backend.example/SEARCH_FUNCTION_ID");
        // Volley runs the response and error listeners on the main thread, which lets both touch
        // views and show toasts directly.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    int i;

                    // The body must be a JSON object holding every key read below; a non-JSON body
                    // or a missing key throws JSONException and ends in the "No data found" toast.
                    JSONObject responseobj = new JSONObject(response);
                    // Получаем строки:
                    // Object username[]
                    // Object constructed_object_s_name_id[]
                    // Object constructed_object_map_id[]
                    // Object constructed_object_name[]
                    // Object constructed_object_description[]
                    // Object constructed_object_connections[]
                    // Object constructed_object_location[]
                    // Object constructed_object_tags[]
                    // Object constructed_object_photo_name[]
                    // Object result_constructed_string[]
                    String[] User_Name = Server_List.items(responseobj.getString("username"));
                    // Every list is read as a JSON array, item by item, so a comma or quote inside
                    // a value stays in it and every index stands for the same row.
                    String[] Constructed_Object_s_name_id = Server_List.items(responseobj.getString("constructed_object_s_name_id"));
                    String[] Constructed_Object_Map_ID = Server_List.items(responseobj.getString("constructed_object_map_id"));
                    String[] Constructed_Object_Name = Server_List.items(responseobj.getString("constructed_object_name"));
                    String[] Constructed_Object_Description = Server_List.items(responseobj.getString("constructed_object_description"));
                    String[] Constructed_Object_Connection = Server_List.items(responseobj.getString("constructed_object_connections"));
                    String[] Constructed_Object_Location = Server_List.items(responseobj.getString("constructed_object_location"));
                    String[] Constructed_Object_Tags = Server_List.items(responseobj.getString("constructed_object_tags"));
                    String[] Constructed_Object_Photo_Name = Server_List.items(responseobj.getString("constructed_object_photo_name"));
                    String[] Result_Constructed_String = Server_List.items(responseobj.getString("result_constructed_string"));
                    // проход по массивам с информацией для удвления из них спам-слов (типа "{", "[" в начале и конце)
                    for (i = 0; i < Constructed_Object_Name.length; i++) {
                        // Each value has its double quotes removed, then every bracket or brace,
                        // so no "[" or "]" of a JSON array text can remain.
                        // Brackets that belong inside a real value are stripped as well.
                        User_Name[i] = User_Name[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_s_name_id[i] = Constructed_Object_s_name_id[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Map_ID[i] = Constructed_Object_Map_ID[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Name[i] = Constructed_Object_Name[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Description[i] = Constructed_Object_Description[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Connection[i] = Constructed_Object_Connection[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Location[i] = Constructed_Object_Location[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Tags[i] = Constructed_Object_Tags[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        Constructed_Object_Photo_Name[i] = Constructed_Object_Photo_Name[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        // здесь записано url-ссылка, которая дает в ответ изображение для изобралжения результатов на экран.
                        String photo_url = Backend_Address.of("https://api.backend.example/user_constructed_objects/") + User_Name[i] + "/" + Constructed_Object_Photo_Name[i];
                        // for result_constructed_string
                        User_Name[0] = User_Name[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                        String result_string = "";
                        // Every result string is scanned for every object, so the cost grows with
                        // rows times result strings.
                        for (int j = 0; j < Result_Constructed_String.length; j++) {
                            // Cleaning is repeated on every outer pass, but after the first pass
                            // nothing is left to remove, so the text no longer changes.
                            Result_Constructed_String[j] = Result_Constructed_String[j].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            // (_x_ - это разделитель информации внутри строки)
                            String[] arr_temp = Result_Constructed_String[j].split("_x_");
                            // Every result string whose first field equals this object's map id is
                            // appended with no separator. Example: map id "7" with results
                            // "7_x_a", "9_x_b", "7_x_c" gives "7_x_a7_x_c"; with no match it stays
                            // empty.
                            if (Constructed_Object_Map_ID[i].equals(arr_temp[0])) {
                                result_string = result_string + Result_Constructed_String[j];
                            }
                        }
                        // username here is the searcher from the method parameter, while
                        // User_Name[i] is the owner of this object and also a part of its photo
                        // address.
                        searchConstructedObjectsModelArrayList.add(new SearchConstructedObjectsModel(username, User_Name[i], Constructed_Object_s_name_id[i],
                                Constructed_Object_Map_ID[i], Constructed_Object_Name[i], Constructed_Object_Description[i], Constructed_Object_Connection[i], Constructed_Object_Location[i], Constructed_Object_Tags[i],
                                photo_url, result_string));
                    }
                    // после окончания посылания ссылок на картинки и заполнения записей, устанавливаем окончательно Adapter и сам RecycleView на нужные места
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);
                    loadingPB.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hiding the bar here too keeps it from staying on after a reply that could
                    // not be read.
                    loadingPB.setVisibility(View.INVISIBLE);
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        Toast.makeText(Search_For_Constructed_Objects_Activity.this, "Нет данных." , Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(Search_For_Constructed_Objects_Activity.this, "No data found." , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or an error status from the server, is
                // reported as a lost connection.
                loadingPB.setVisibility(View.INVISIBLE);
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Search_For_Constructed_Objects_Activity.this, "Отсутствует интернет-соединение." , Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Search_For_Constructed_Objects_Activity.this, "No internet connection." , Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                // Form fields: id is the searcher, id2 the typed text, id3 the field key; Volley
                // encodes this map into the request body.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("id", username);
                MyData.put("id2", search_data);
                MyData.put("id3", parameter);
                return MyData;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form data in UTF-8, the format Volley writes
                // for getParams, so the server reads id, id2 and id3 as form fields.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Add the request to the queue
        queue.add(jsonObjectRequest);
    }
}
