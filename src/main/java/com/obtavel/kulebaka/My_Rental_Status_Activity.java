/*
 * Fetches the rental-status rows for the user named by the launching intent's username extra and
 * lists them, using one form-encoded POST through Volley. onCreate picks a tablet or phone layout,
 * sets the action bar and starts the request. The response listener turns the parallel JSON lists
 * in the reply into MyTakenOnLeaseConnectionsRentalStatusModel rows and attaches a vertical list
 * adapter. Network failures and unparsable replies appear only as short toasts in Russian or
 * English.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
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

public class My_Rental_Status_Activity extends AppCompatActivity {
    String username;

    public enum Device {
        DEVICE_TYPE,
    }

    /**
     * True for large and extra-large screens: the mask keeps only the size bits of screenLayout. A
     * normal screen (size 2) is below SCREENLAYOUT_SIZE_LARGE (3) and gets the phone layout, while
     * an xlarge screen (4) passes.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fetch looks up idRVModel, and both layouts need that
        // RecyclerView.
        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_rental_status);
        } else {
            setContentView(R.layout.activity_my_rental_status);
        }

        // The launching intent must carry extras holding a username string.
        Bundle b = this.getIntent().getExtras();
        username = b.getString("username");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Data is fetched once per creation; this screen has no refresh gesture, so new data shows
        // only when the activity is created again.
        getMyConnectionsRentalStatuses(username);
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and finishes this activity,
     * returning to the screen beneath it; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new list and adapter, so earlier results are replaced
     * rather than merged.
     */
    private void getMyConnectionsRentalStatuses(String login_username) {
        String url = Backend_Address.of("https://gateway.rental-api.example/rental-statuses");
        RecyclerView modelRV = findViewById(R.id.idRVModel);
        modelRV.setNestedScrollingEnabled(false);
        // The list starts empty and is shared with the response callback, which fills it before
        // the adapter is attached, so the adapter sees every row at attach time and needs no
        // change notification.
        ArrayList<MyTakenOnLeaseConnectionsRentalStatusModel> takenOnLeaseConnectionsRentalStatusModelArrayList = new ArrayList<>();
        MyTakenOnLeaseConnectionsRentalStatusModelAdapter modelAdapter = new MyTakenOnLeaseConnectionsRentalStatusModelAdapter(this, takenOnLeaseConnectionsRentalStatusModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RequestQueue queue = Volley_Queue.of(this);
        // Volley calls one of the two listeners on the main thread, which is why both can touch
        // views and show toasts directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each field holds a JSON list; quotes and brackets are stripped from every item
                    JSONObject respObj = new JSONObject(response);
                    String usernameLandlord = respObj.getString("username_landlord");
                    String[] usernameLandlordArray = Server_List.items(usernameLandlord);
                    // Only the first landlord item decides the branch: if it strips down to the
                    // text null, there are no rows and the list stays empty. For example the item
                    // ["null" loses its quotes, then its bracket, leaving null.
                    String username_landlord_result = usernameLandlordArray[0].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                    if (username_landlord_result.equals("null")) {
                        // getDisplayLanguage names the language in the default locale's own
                        // tongue, so only a Russian locale matches this text; every other language
                        // gets English.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(My_Rental_Status_Activity.this, "Среди Ваших связей нет взятых в аренду.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(My_Rental_Status_Activity.this, "You haven't any taken on lease  connections among yours.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // All eight fields are read the same way and indexed by the landlord
                        // count, so every list must have at least that many items or the loop
                        // throws ArrayIndexOutOfBoundsException.
                        String usernameLessee = respObj.getString("username_lessee");
                        String[] usernameLesseeArray = Server_List.items(usernameLessee);
                        String connectionID = respObj.getString("connection_id");
                        String[] connectionIDArray = Server_List.items(connectionID);
                        String constructedObjectID = respObj.getString("constructed_object_id");
                        String[] constructedObjectIDArray = Server_List.items(constructedObjectID);
                        String usernameLesseeDepositID = respObj.getString("username_lesee_deposit_id");
                        String[] usernameLesseeDepositIDArray = Server_List.items(usernameLesseeDepositID);
                        String rentalStatus = respObj.getString("rental_status");
                        String[] rentalStatusArray = Server_List.items(rentalStatus);
                        String messageFromLessee = respObj.getString("message_from_lessee");
                        // A comma inside a message or a timestamp stays inside its item, so every
                        // row keeps in line with the other fields.
                        String[] messageFromLesseeArray = Server_List.items(messageFromLessee);
                        String requestTime = respObj.getString("request_time");
                        String[] requestTimeArray = Server_List.items(requestTime);

                        // Example: ["a","b"] gives the items a and
                        // b, giving two rows.
                        for (int i = 0; i < usernameLandlordArray.length; i++) {
                            // Every field gets the same two-step cleanup: all double quotes first,
                            // then any of [ ] ( ) { }. Such characters inside a message's own text
                            // are removed too; for example ["7" becomes 7.
                            usernameLandlordArray[i] = usernameLandlordArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            usernameLesseeArray[i] = usernameLesseeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            connectionIDArray[i] = connectionIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            constructedObjectIDArray[i] = constructedObjectIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            usernameLesseeDepositIDArray[i] = usernameLesseeDepositIDArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            rentalStatusArray[i] = rentalStatusArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            messageFromLesseeArray[i] = messageFromLesseeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            requestTimeArray[i] = requestTimeArray[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]", "");
                            // The argument order must match the model constructor: all nine values
                            // are strings, so a swap would still compile.
                            takenOnLeaseConnectionsRentalStatusModelArrayList.add(new MyTakenOnLeaseConnectionsRentalStatusModel(login_username, usernameLandlordArray[i], usernameLesseeArray[i], connectionIDArray[i], constructedObjectIDArray[i],
                                    usernameLesseeDepositIDArray[i], rentalStatusArray[i], messageFromLesseeArray[i], requestTimeArray[i]));
                        }
                    }
                    // Attached on both branches, so a no-rows reply still shows an empty list in
                    // place of whatever the view held before.
                    modelRV.setLayoutManager(linearLayoutManager);
                    modelRV.setAdapter(modelAdapter);
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks any key read above (getString throws
                    // for a missing key), lands here. It is logged and shown as the no-rows toast,
                    // and the view keeps its previous contents.
                    e.printStackTrace();
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        Toast.makeText(My_Rental_Status_Activity.this, "У Вас ещё нет взятых в аренду связей среди Ваших.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(My_Rental_Status_Activity.this, "You haven't any taken on lease  connections among yours.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Volley reports any failure here, including server error codes and timeouts, so all
            // of them show as a missing connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(My_Rental_Status_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(My_Rental_Status_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Form body: the login username goes in a field named id, which Volley URL-encodes
            // with the charset declared below.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", login_username);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }
}
