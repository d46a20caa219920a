package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds constructed objects. Each card opens a popup that lists its contained objects in order and
 * the connections between neighbouring ones.
 */
public class SearchUserConstructedObjectsModelAdapter extends RecyclerView.Adapter<SearchUserConstructedObjectsModelAdapter.ViewHolder> {

    private final Context context;
    private  final ArrayList<SearchUserConstructedObjectsModel> searchUserConstructedObjectsModelArrayList;
    private TextView status;
    private TextView role;
    private TextView method;

    public SearchUserConstructedObjectsModelAdapter(Context context, ArrayList<SearchUserConstructedObjectsModel> searchUserConstructedObjectsModelArrayList) {
        this.context = context;
        this.searchUserConstructedObjectsModelArrayList = searchUserConstructedObjectsModelArrayList;
    }

    // below method is use to inflate the layout for our recycler view.
    @Override
    public SearchUserConstructedObjectsModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // this method is use to inflate the layout of recycler view item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_user_constructed_objects_layout, parent, false);
        return new SearchUserConstructedObjectsModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchUserConstructedObjectsModelAdapter.ViewHolder holder, int position) {

        SearchUserConstructedObjectsModel model = searchUserConstructedObjectsModelArrayList.get(position);
        // below line is use to set model to our text view.
        holder.objectConstructedName.setText(model.getConstructedObjectName());
        holder.objectConstructedDescription.setText(model.getConstructedObjectDescription());
        holder.objectConstructedConnections.setText(model.getConstructedObjectConnections());
        holder.objectConstructedLocation.setText(model.getConstructedObjectLocation());
        holder.objectConstructedTags.setText(model.getConstructedObjectTags());
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectConstructedPhoto);

        // Every click inflates a new popup and sends one request per contained object and per
        // connection, so repeated clicks repeat the network traffic.
        holder.show_leased_connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // inflate the popup layout
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Passing true as focusable makes a tap outside the popup dismiss it.
                boolean focusable = true; // lets taps outside the popup also dismiss it
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

                // show the popup window
                // which view you pass in doesn't matter, it is only used for the window token
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                // to get all necessary data to inner functions
                String CLEAN_object_id_and_object_order = model.getConstructedObjectOrderAndId();
                // Each pass slices from the original string, so only the last pass counts and the
                // net effect is removing the final 5 characters. For "..._xx_3abcde" this leaves
                // "..._xx_3". Strings shorter than 5 characters throw.
                String final_object_id_and_object_order = "";
                for (int i = 1; i <= 5; i++ ){
                    final_object_id_and_object_order = CLEAN_object_id_and_object_order.substring(0, CLEAN_object_id_and_object_order.length() - i);
                    // The end index is measured from the original length rather than the current
                    // one; it is still within bounds because the first slice already has that same
                    // length.
                    final_object_id_and_object_order = final_object_id_and_object_order.substring(0, CLEAN_object_id_and_object_order.length() - i);
                }

                // The expected format is entries joined by "_xxx_", each shaped like
                // prefix_x_nameId_xx_order. The name id sits between _x_ and _xx_, and the order
                // comes after _xx_.
                String[] object_order_and_id_list = final_object_id_and_object_order.split("_xxx_");
                final int array_length = object_order_and_id_list.length;
                // iterate certain object order and id
                for(int i = 0; i < object_order_and_id_list.length; i++) {

                    // get contained object name id and order and id
                    String object_order_and_id = object_order_and_id_list[i];

                    // get contained object name id
                    String[] list_of_object_id_and_object_order_x = object_order_and_id.split("_x_");
                    // An entry without "_x_" or "_xx_" throws ArrayIndexOutOfBoundsException here
                    // and aborts building the popup.
                    String containedObjectNameIdAndOrder = list_of_object_id_and_object_order_x[1];
                    String[] list_of_object_id_and_object_order_xx = containedObjectNameIdAndOrder.split("_xx_");
                    final String final_object_contained_in_costructed_object = list_of_object_id_and_object_order_xx[0];
                    // get contained object order
                    String object_id_and_object_order_name_id = object_order_and_id_list[i];
                    // This split runs on the whole entry, so index 1 is whatever follows the first
                    // "_xx_", which is taken as the order.
                    String[] object_order_parts = object_id_and_object_order_name_id.split("_xx_");
                    final String object_order;
                    object_order = object_order_parts[1];


                    // the popup's container layout
                    LinearLayout layout = popupView.findViewById(R.id.linear_layout_pop_up);

                    // Creating The Buttons Dynamically
                    final Button btn = new Button(context.getApplicationContext());
                    final TextView  textView_for_contained_object_order1 = new TextView(context.getApplicationContext());
                    final TextView textView_for_contained_object_order2 = new TextView(context.getApplicationContext());

                    // The views are added to the layout right away, empty, and are filled in
                    // asynchronously, so the display order follows the loop rather than the order
                    // in which responses arrive.
                    getContainedObjectsName(final_object_contained_in_costructed_object, btn, textView_for_contained_object_order1, object_order, textView_for_contained_object_order2, i, array_length);
                    // Adding the things to our layout
                    layout.addView(textView_for_contained_object_order1);
                    layout.addView(btn);
                    layout.addView(textView_for_contained_object_order2);


                    // Setting up the on clicklistener of that button
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Activity.class);
                            // passing the username, contained object and constructed object name
                            Bundle bundle = new Bundle();
                            bundle.putString("username", model.getLogin_username());
                            bundle.putString("contained_object", final_object_contained_in_costructed_object);
                            bundle.putString("constructed_object_name", model.getConstructedObjectName());
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }
                    });
                }

                // insert connection name id one by one. Connections between neighbouring objects
                for(int i = 0; i < object_order_and_id_list.length; i++) {

                    // The last entry has no neighbour after it, so only length - 1 connections are
                    // built.
                    if ((i + 1) == object_order_and_id_list.length){
                        // this is condition to avoid OutOfBound error cases
                        break;
                    }

                    // i is always less than i + 1, so this block always runs.
                    if (i < (i + 1)) {
                        // get contained object name id
                        String get_one_contained_object_order_and_id = object_order_and_id_list[i];
                        String[] get_names_list = get_one_contained_object_order_and_id.split("_x_");
                        String get_name = get_names_list[1];
                        String[] get_names = get_name.split("_xx_");
                        final String final_object_contained_in_costructed_object_start = get_names[0];
                        // get contained object name id
                        String get_one_contained_object_order_and_id2 = object_order_and_id_list[i + 1];
                        String[] get_names_list2 = get_one_contained_object_order_and_id2.split("_x_");
                        String get_name2 = get_names_list2[1];
                        String[] get_names2 = get_name2.split("_xx_");
                        final String final_object_contained_in_costructed_object_end = get_names2[0];

                        // Creating the TextView dynamically
                        final TextView  textView_for_connection = new TextView(context.getApplicationContext());



                        // Name id
                        // on below line we are getting the name_id of taken on lease connection.
                        final String connection_name_id = final_object_contained_in_costructed_object_start + "_xxxx_" + final_object_contained_in_costructed_object_end;

                        // Creating The Buttons Dynamically
                        final Button button_with_name = new Button(context.getApplicationContext());
                        getContainedObjectsConnectionName(connection_name_id, button_with_name);

                        // the popup's container layout
                        LinearLayout layout = popupView.findViewById(R.id.linear_layout_pop_up);

                        // Adding the things to our layout
                        layout.addView(textView_for_connection);

                        // Connection text view styling
                        textView_for_connection.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView_for_connection.setTextColor(Color.BLACK);
                        // The same localized display-name check is used as in the activity; any
                        // other language gets English text.
                        if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            // This code executed of default run language is russian
                            textView_for_connection.setText("Взять в аренду связь:");
                        } else{
                            // This code executed of default run language is english
                            textView_for_connection.setText("Take on lease connection:");
                        }
                        // Adding the things to our layout
                        layout.addView(button_with_name);

                        // Setting up the on clicklistener of that button
                        button_with_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The intent is built on the application context but started
                                // through the adapter's context, which must be an Activity or
                                // startActivity needs FLAG_ACTIVITY_NEW_TASK.
                                Intent intent = new Intent(context.getApplicationContext(), TakeOnLeaseConnectionActivity.class);
                                Bundle bundle = new Bundle();
                                // passing all these values
                                bundle.putString("login_username", model.getLogin_username());
                                bundle.putString("search_username", model.getUsername());
                                bundle.putString("constructed_object_id", model.getConstructedObjectNameId());
                                bundle.putString("contained_object_start", final_object_contained_in_costructed_object_start);
                                bundle.putString("contained_object_end", final_object_contained_in_costructed_object_end);
                                bundle.putString("connection_name_id", connection_name_id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        });
                    }
                }

                // closing the pop-up window
                Button closePopupBtn = popupView.findViewById(R.id.btn_close_map);
                closePopupBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // dismiss the popup window when touched
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

    }


    @Override
    public int getItemCount() {
        // this method is used for showing number of card items in recycler view.
        return searchUserConstructedObjectsModelArrayList.size();
    }

    // View holder class for initializing of your views such as TextView and Imageview.
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView objectConstructedName;
        private final TextView objectConstructedDescription;
        private final TextView objectConstructedConnections;
        private final TextView objectConstructedLocation;
        private final TextView objectConstructedTags;
        private final ImageView objectConstructedPhoto;
        private final Button show_leased_connections;


        // below line is use to initialize our variables.
        public ViewHolder(View itemView) {

            super(itemView);
            objectConstructedName = itemView.findViewById(R.id.idTVConstructedObjectName);
            objectConstructedDescription = itemView.findViewById(R.id.idTVConstructedObjectDescription);
            objectConstructedConnections = itemView.findViewById(R.id.idTVConstructedObjectConnections);
            objectConstructedLocation = itemView.findViewById(R.id.idTVConstructedObjectLocation);
            objectConstructedTags = itemView.findViewById(R.id.idTVConstructedObjectTags);
            objectConstructedPhoto = itemView.findViewById(R.id.idTVConstructedObjectPhoto);
            show_leased_connections = itemView.findViewById(R.id.btn_show_leased_connections);
        }
    }


    /**
     * Sets the order label, the button name and the arrow only when the response's "username" is
     * non-empty; otherwise the three views stay blank.
     */
    private void getContainedObjectsName(final String contained_object_name_id, final Button btn, final TextView contained_object_order1, final String get_contained_object_order, final TextView contained_object_order2, final int for_loop_iterator, final int array_length) {

        final String URL = Backend_Address.of("https://api.example/d4ein8jna3on9nvbklal");
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // on below line we are making a string request to get the data from url.
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // on below line we are extracting data from our json object.
                    JSONObject responseData = new JSONObject(response);
                    String username = responseData.getString("username");
                    if (username.length() != 0) {
                        String contained_object_name = responseData.getString("contained_object_name");

                        // on below line we are passing that data to our views.
                        // set order of the object
                        contained_object_order1.setTextColor(Color.BLACK);
                        contained_object_order1.setGravity(Gravity.CENTER_HORIZONTAL);
                        if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            // This code executed of default run language is russian
                            contained_object_order1.setText("Порядок объекта: " + get_contained_object_order);
                        } else{
                            // This code executed of default run language is english
                            contained_object_order1.setText("Object's order: " + get_contained_object_order);
                        }

                        // Button with name
                        btn.setText(contained_object_name);

                        // Bottom text of object's order definition(it draws an arrow)
                        contained_object_order2.setTextColor(Color.BLACK);
                        contained_object_order2.setGravity(Gravity.CENTER_HORIZONTAL);
                        contained_object_order2.setTextSize(22);
                        // An arrow is drawn under every item except the last one (index
                        // array_length - 1), joining consecutive objects.
                        if (for_loop_iterator < (array_length - 1)) {
                            contained_object_order2.setText("↓");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving the button and the order labels without text.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // below method is used to post parameters to API.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", contained_object_name_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }
        };
        // adding the request to the request queue
        queue.add(request);

    }

    // This function gets a connection name by its name_id
    private void getContainedObjectsConnectionName(final String connection_name_id, final Button btn) {

        final String URL = Backend_Address.of("https://api.example/d4e8i2bmfvv95kpnu1tr");
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // on below line we are making a string request to get the data from url.
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // on below line we are extracting data from our json object.
                    JSONObject responseData = new JSONObject(response);
                    String username = responseData.getString("username");
                    if (username.length() != 0) {
                        String connection_name = responseData.getString("connection_name");

                        // Button with name
                        btn.setText(connection_name);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On failure the connection button stays empty but can still be clicked.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // below method is used to post parameters to API.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", connection_name_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }
        };
        // adding the request to the request queue
        queue.add(request);

    }

    }
