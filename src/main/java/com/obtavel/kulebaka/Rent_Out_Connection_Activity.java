/*
 * Collects a connection's name, description, coin price, tags and rent-out period, and publishes
 * them once the server answers for the connection name id. onCreate reads five ids from the intent
 * extras. It also wires two date pickers that share one Calendar and a pull-to-refresh that clears
 * the form. CreateObjectMethod first marks invalid fields through CheckAllFields, then always
 * POSTs the id. The Volley response handler repeats the validation silently. Only if the reply has
 * a username and every field passes does it start
 * Create_Connection_For_Rent_Out_Algorithm_Activity with twelve strings and open
 * My_Connections_For_Rent_Out_Activity as a new task.
 */
package com.obtavel.kulebaka;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Rent_Out_Connection_Activity extends AppCompatActivity {

    private TextView status, role;
    EditText econnection_name,econnection_information,
            eprice_rent_out_connection,econnection_tags,
            erent_out_period_start,erent_out_period_end;

    /**
     * Set by CheckAllFields: "No Format Error!" when the price passes every check, and "Format
     * Error!" when a price below 1 lacks "0.". Other price failures leave the previous value,
     * which is null before the first check.
     */
    private String format_error = null;

    /**
     * Ids read from the intent extras in onCreate. They are never edited here and are passed
     * unchanged to the publishing task; connection_name_id is also the id sent to the server.
     */
    String username,connection_name_id,
            constructed_object_id,
            contained_object_start,
            contained_object_end;


    public enum Device {
        DEVICE_TYPE
    }
    /**
     * Compares the masked screen size bucket with SCREENLAYOUT_SIZE_LARGE, so large and
     * extra-large screens count as tablets; onCreate uses this to pick the layout.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One Calendar backs both date pickers. Each picker opens on the last date chosen in either
     * field, and each listener writes its pick here before formatting it into its own field.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isTablet(getApplicationContext()))
            setContentView(R.layout.tablet_activity_rent_out_connection_layout);
        else
            setContentView(R.layout.activity_rent_out_connection_layout);
        // Each extra is read by key; an absent key gives null, which is later passed to the task
        // as it is.
        Bundle extras = getIntent().getExtras();

        username = extras.getString("username");

        constructed_object_id = extras.getString("constructed_object_id");

        contained_object_start = extras.getString("contained_object_start");

        contained_object_end = extras.getString("contained_object_end");

        connection_name_id = extras.getString("connection_name_id");

        econnection_name = (EditText) findViewById(R.id.add_connection_name);
        econnection_information = (EditText) findViewById(R.id.add_connection_information);
        eprice_rent_out_connection = (EditText) findViewById(R.id.amount_of_coins_for_rent_out_connection);
        econnection_tags = (EditText) findViewById(R.id.add_connection_tags);
        erent_out_period_start = (EditText) findViewById(R.id.rent_out_period_start);
        erent_out_period_end = (EditText) findViewById(R.id.rent_out_period_end);



        // Only this listener writes the start field; date_end below differs only by calling
        // updateLabelEnd.
        DatePickerDialog.OnDateSetListener date_start = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelStart();
            }

        };

        DatePickerDialog.OnDateSetListener date_end = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelEnd();
            }

        };

        erent_out_period_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar and DatePickerDialog both count months from zero, so values pass
                // between them without adjustment.
                new DatePickerDialog(Rent_Out_Connection_Activity.this, date_start, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        erent_out_period_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Rent_Out_Connection_Activity.this, date_end, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ScrollView scroll = (ScrollView) findViewById(R.id.scrollview);
        scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is enabled only while the form is within 5 pixels of the top, so
                // a downward drag in a scrolled form scrolls it back instead of clearing the
                // fields.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                }
                else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refreshing only empties the six inputs and reloads nothing, so the spinner is
                // stopped right after.
                econnection_name.getText().clear();
                econnection_information.getText().clear();
                eprice_rent_out_connection.getText().clear();
                econnection_tags.getText().clear();
                erent_out_period_start.getText().clear();
                erent_out_period_end.getText().clear();


                swipeRefreshLayout.setRefreshing(false);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The username from the extras is rendered through HTML so the subtitle shows in white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ username + "</font>"));

        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and just finishes this
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the shared Calendar in yyyy-MM-dd with a fixed locale, keeping the numeric form that
     * compareDates splits on '-'.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        erent_out_period_start.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        erent_out_period_end.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * CheckAllFields only marks fields and returns nothing, so the request is sent whatever it
     * found; the response handler re-checks and decides whether to publish.
     */
    public void CreateObjectMethod(View view){
        CheckAllFields();

        getContainedObjectsConnectionName(connection_name_id);

    }
    /**
     * Marks each invalid input with setError, and for a bad period also shows a toast; it never
     * stops the flow. Messages are Russian when the default locale's language name is "русский"
     * and English otherwise, except the name and information fields, which only get English text.
     */
    private void CheckAllFields() {
        if (econnection_name.length() == 0) {
            econnection_name.setError("This field is required.");
        }
        if (econnection_information.length() == 0) {
            econnection_information.setError("This field is required.");
        }
        // Price checks run in order and stop at the first failure: empty, not a number (see
        // price()), zero or negative, below 0.000001, then below 1 without "0." in the text. For
        // example, "0.0000001" fails the 0.000001 check, while ".5" parses to 0.5 but fails the
        // last one.
        if (eprice_rent_out_connection.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eprice_rent_out_connection.setError("Заполните это поле.");
            }
            else {
                eprice_rent_out_connection.setError("This field is required.");
            }
        }
        else if (Double.isNaN(price())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eprice_rent_out_connection.setError("Напечатайте сумму монет корректно. Например: 10 или 0.5");
            }
            else {
                eprice_rent_out_connection.setError("Type the amount of coins correctly. E.g.: 10 or 0.5");
            }
        }
        else if (Double.parseDouble(eprice_rent_out_connection.getText().toString()) <= 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eprice_rent_out_connection.setError("Сумма монет не может быть отрицательной или нулевой.");
            }
            else {
                eprice_rent_out_connection.setError("The amount of coins can not be negative or zero.");
            }
        }
        else if (Double.parseDouble(eprice_rent_out_connection.getText().toString()) < 0.000001) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eprice_rent_out_connection.setError("Сумма монет не может быть меньше, чем 0.000001 Киров.");
            }
            else {
                eprice_rent_out_connection.setError("The amount of coins can not be less than 0.000001 Kirs.");
            }
        }
        else if (Double.parseDouble(eprice_rent_out_connection.getText().toString()) < 1 && !eprice_rent_out_connection.getText().toString().contains("0.")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                eprice_rent_out_connection.setError("Сумма монет меньше, чем 1 Кир, должна иметь формат 0.XXX...X.");
            }
            else {
                eprice_rent_out_connection.setError("The amount of coins less than 1 Kir must have 0.XXX...X form.");
            }
            format_error = "Format Error!";
        }
        else {
            format_error = "No Format Error!";
        }
        // Testing the length first keeps checkTagString from reading the first character of an
        // empty string.
        if (econnection_tags.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                econnection_tags.setError("Заполните это поле.");
            }
            else {
                econnection_tags.setError("This field is required.");
            }
        }
        else if (!checkTagString(econnection_tags.getText().toString())) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                econnection_tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
            }
            else {
                econnection_tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
            }
        }

        // When both dates are filled and compareDates fails, this block and the end block below
        // each show the same toast, so it appears twice. Equal dates fail too, since the start
        // must be strictly earlier.
        if (erent_out_period_start.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                erent_out_period_start.setError("Заполните это поле.");
            }
            else {
                erent_out_period_start.setError("This field is required.");
            }
        }
        else if (erent_out_period_end.length() != 0 && !compareDates(erent_out_period_start.getText().toString(),erent_out_period_end.getText().toString())) {
            erent_out_period_start.setError("");
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                Toast.makeText(this,"Установите корректный временной период.",Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"Set up correct time period.",Toast.LENGTH_SHORT).show();
            }
        }
        if (erent_out_period_end.length() == 0) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                erent_out_period_end.setError("Заполните это поле.");
            }
            else {
                erent_out_period_end.setError("This field is required.");
            }
        }
        else if (erent_out_period_start.length() != 0 && !compareDates(erent_out_period_start.getText().toString(),erent_out_period_end.getText().toString())) {
            erent_out_period_end.setError(" ");
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                Toast.makeText(this,"Установите корректный временной период.",Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"Set up correct time period.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The price field as a number. A text that is no number, such as "." or "3,5" (a comma as the
     * decimal mark), gives NaN.
     */
    private double price() {
        try {
            return Double.parseDouble(eprice_rent_out_connection.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Returns true only when d1 is strictly before d2. Both must be "yyyy-MM-dd". For example,
     * 2023-05-10 vs 2023-06-01 gives true by month, and equal dates give false; a date typed in
     * another form, such as 10.05.2023, gives false too.
     */
    public boolean compareDates(String d1, String d2) {
        if (!d1.matches("\\d+-\\d+-\\d+") || !d2.matches("\\d+-\\d+-\\d+")) {
            return false;
        }
        String[] a1 = d1.split("-");
        String[] a2 = d2.split("-");
        int d1_year = Integer.parseInt(a1[0]);
        int d1_month = Integer.parseInt(a1[1]);
        int d1_day = Integer.parseInt(a1[2]);
        int d2_year = Integer.parseInt(a2[0]);
        int d2_month = Integer.parseInt(a2[1]);
        int d2_day = Integer.parseInt(a2[2]);
        // The branches compare days only within the same year and month, and months only within
        // the same year; otherwise the year decides. Y-12-31 against (Y+1)-01-01 fails the first
        // two branches and is true by year. The reverse fails all three and gives false.
        if (d1_year == d2_year && d1_month == d2_month && d1_day < d2_day) {
            return true;
        }
        else if (d1_year == d2_year && d1_month < d2_month) {
            return true;
        }
        else if (d1_year < d2_year) {
            return true;
        }
        else {return false;}
    }

    /**
     * Accepts a tag line in one of two shapes. Without whitespace it must be one tag: a leading
     * '#', a second character that is not '#', no trailing '#', and exactly one '#' in all. So
     * "#tag1" passes, "#a#b" fails, and a lone "#" skips the loop and ends at false. With
     * whitespace it needs a leading '#', at least one " #" and no trailing '#', so "#tag1 #tag2"
     * passes and "#tag1 tag2" fails.
     */
    public boolean checkTagString(String tag) {
        int counter = 0;
        for (int i = 0; i < tag.length(); i++) {
            if (Character.isWhitespace(tag.charAt(i))) {counter++;}
        }
        if (counter == 0) {

            char beginning = tag.charAt(0);
            char end = tag.charAt(tag.length()-1);
            // Counts the '#' characters as the length lost when all of them are removed.
            int cnt = tag.length() - tag.replaceAll("\\#","").length();

            for (int i = 1; i < tag.length(); i++) {
                if (beginning == '#' && tag.charAt(i) != '#' && end != '#' && cnt == 1) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        else if (counter > 0) {
            char beginning = tag.charAt(0);
            char end = tag.charAt(tag.length()-1);
            if (beginning == '#' && tag.contains(" #") && end != '#') {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
        return false;
    }
    /**
     * POSTs the id as form field "id" and reads a JSON reply holding "username" and
     * "connection_name". The fields are checked again here against their current text, because
     * CheckAllFields only marks errors.
     */
    private void getContainedObjectsConnectionName(final String connection_name_id) {

        RequestQueue queue = Volley_Queue.of(this);

        String URL = Backend_Address.of("https://functions.yandexcloud.net/YOUR_CONNECTION_NAME_FUNCTION_ID");
        StringRequest nr = new StringRequest(Request.Method.POST, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // A missing key makes getString throw JSONException; the catch below
                            // only prints the stack trace, so the user sees nothing.
                            final String response_username = jsonResponse.getString("username");

                            // The connection name is only read when the username is not empty
                            String connection_name = response_username.length() == 0 ? null : jsonResponse.getString("connection_name");

                            // Each empty branch ends the handler without publishing, starting with
                            // an empty server username. The tags need more than two characters
                            // here, which is stricter than CheckAllFields. format_error is
                            // consulted only after the same empty, NaN and range checks that
                            // precede its setting in CheckAllFields.
                            if (response_username.length() == 0){
                            }
                            else if (econnection_name.length() == 0){

                            }
                            else if (eprice_rent_out_connection.length() == 0){
                            }
                            else if (Double.isNaN(price())){
                            }
                            else if (Double.parseDouble(eprice_rent_out_connection.getText().toString()) <= 0){

                            }
                            else if (Double.parseDouble(eprice_rent_out_connection.getText().toString()) < 0.000001){

                            }
                            else if (format_error != "No Format Error!"){

                            }
                            else if (econnection_information.length() == 0){

                            }
                            else if (econnection_tags.length() <= 2){

                            }
                            else if (!checkTagString(econnection_tags.getText().toString())){

                            }
                            else if (econnection_name.length() == 0) {

                            }
                            else if (econnection_information.length() == 0) {

                            }
                            else if (erent_out_period_start.length() == 0 || erent_out_period_end.length() == 0) {

                            }
                            else if (!compareDates(erent_out_period_start.getText().toString(),erent_out_period_end.getText().toString())){

                            }

                            else {
                                // The texts are read when the response arrives, so edits made
                                // while the request was pending are the ones published.
                                String our_connection_name = econnection_name.getText().toString();
                                String connection_information = econnection_information.getText().toString();
                                String price_rent_out_connection = eprice_rent_out_connection.getText().toString();
                                String connection_tags = econnection_tags.getText().toString();
                                String rent_out_period_start = erent_out_period_start.getText().toString();
                                String rent_out_period_end = erent_out_period_end.getText().toString();
                                // Twelve strings in a fixed order. The username is the server's,
                                // not the one from the extras, and connection_name comes from the
                                // reply while our_connection_name is the typed one. execute
                                // returns at once, so the success toasts below show before the
                                // task finishes.
                                new Create_Connection_For_Rent_Out_Algorithm_Activity(status,role,1).execute(
                                        response_username,
                                        constructed_object_id,
                                        contained_object_start,
                                        contained_object_end,
                                        connection_name_id,
                                        connection_name,
                                        our_connection_name,
                                        connection_information,
                                        price_rent_out_connection,
                                        connection_tags,
                                        rent_out_period_start,
                                        rent_out_period_end);

                                // The message is split over two toasts, which show one after the
                                // other.
                                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                    Toast.makeText(Rent_Out_Connection_Activity.this,"Вы успешно опубликовали эту",Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Rent_Out_Connection_Activity.this,"связь для аренды.",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(Rent_Out_Connection_Activity.this,"You have successfully published",Toast.LENGTH_SHORT).show();
                                    Toast.makeText(Rent_Out_Connection_Activity.this,"this connection for rent out.",Toast.LENGTH_SHORT).show();

                                }

                                // NEW_TASK with CLEAR_TASK drops this screen and everything
                                // beneath it, so Back from the list does not return to the
                                // submitted form.
                                Intent intent = new Intent(Rent_Out_Connection_Activity.this, My_Connections_For_Rent_Out_Activity.class);
                                Bundle b = new Bundle();
                                b.putString("username", response_username);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtras(b);
                                startActivity(intent);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley failure, including an HTTP error status or a timeout, is
                        // reported as no internet connection.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(Rent_Out_Connection_Activity.this,"Отсутствует интернет-соединение.",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(Rent_Out_Connection_Activity.this,"No internet connection.",Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("id", connection_name_id);
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // The request runs asynchronously; Volley calls both listeners later on the main thread,
        // which lets them touch views.
        queue.add(nr);

    }
}
