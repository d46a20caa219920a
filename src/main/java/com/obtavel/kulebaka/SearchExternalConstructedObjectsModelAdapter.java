/*
 * Fills a RecyclerView with cards for constructed objects found by a search, one card per entry in
 * the list given to the constructor. onBindViewHolder copies each model's text fields into views
 * cached by ViewHolder, loads the image with Picasso and wires two buttons. The connections button
 * builds a popup from the model's packed order-and-id string: it splits the string into entries
 * and adds an order label, a name button and an arrow for each entry, which
 * getContainedObjectsName later fills from a server reply. The add button passes the model's ids,
 * timestamps, usernames and typed message to Add_External_Constructed_Object_Algorithm and shows a
 * toast.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchExternalConstructedObjectsModelAdapter extends RecyclerView.Adapter<SearchExternalConstructedObjectsModelAdapter.ViewHolder> {

    /**
     * Used for the inflater service, toasts and starting the contained-object activity, so it must
     * be able to start activities.
     */
    private final Context context;

    // on below line we are creating a variable
    // for our array list and context.
    private final ArrayList<SearchExternalConstructedObjectsModel> searchConstructedObjectsModelArrayList;
    private TextView status;
    private TextView role;
    private TextView method;

    // on below line we are creating a constructor for our variables.
    public SearchExternalConstructedObjectsModelAdapter(Context context, ArrayList<SearchExternalConstructedObjectsModel> searchConstructedObjectsModelArrayList) {
        this.context = context;
        this.searchConstructedObjectsModelArrayList = searchConstructedObjectsModelArrayList;
    }

    // on below line we are inflating the card layout for each item.
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item itself; passing parent
        // still gives the card the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_external_constructed_objects_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the model at its
     * current position rather than on the one it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // on below line we are setting data to our views of recycler view item.
        SearchExternalConstructedObjectsModel model = searchConstructedObjectsModelArrayList.get(position);
        holder.objectConstructedOwnerUsername.setText(model.getUsername());
        holder.objectConstructedName.setText(model.getConstructedObjectName());
        holder.objectConstructedDescription.setText(model.getConstructedObjectDescription());
        holder.objectConstructedConnections.setText(model.getConstructedObjectConnections());
        holder.objectConstructedLocation.setText(model.getConstructedObjectLocation());
        holder.objectConstructedTags.setText(model.getConstructedObjectTags());

        // Picasso loads asynchronously into the image view and replaces any pending load for that
        // view when a holder is recycled.
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectConstructedPhoto);

        //Show the contained objects of the constructed object in a popup
        holder.show_leased_connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup view is inflated on every click, so buttons added by an earlier
                // click never pile up in the new popup.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //inflating the custom popup layout
                @SuppressLint("InflateParams") View shared_activity_popUp_view = inflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout, null);

                //creating the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                boolean focusable = true;
                // Full width, height sized to its rows, and focusable so the popup takes input
                // while it is shown.
                final PopupWindow popupWindow = new PopupWindow(shared_activity_popUp_view, width, height, focusable);

                //display the popup window
                popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);

                //cut the last five characters off the object_id_and_object_order
                String construct_objct_name_and_id = model.getConstructedObjectOrderAndId();
                // Each loop pass overwrites this value, so only the last pass (i = 5) counts: the
                // result is the packed string minus its last five characters, e.g.
                // "a_x_17_xx_2_xxx_b_x_9_xx_3_xxx_" becomes "a_x_17_xx_2_xxx_b_x_9_xx_3". A string
                // shorter than five characters makes substring throw.
                String final_construct_objct_name_and_id = "";
                for(int i = 1; i <= 5; i++) {
                    final_construct_objct_name_and_id = construct_objct_name_and_id.substring(0, construct_objct_name_and_id.length() - i).substring(0, construct_objct_name_and_id.length() - i);
                }

                //splitting the final_construct_objct_name_and_id into its entries
                final String[] array_of_object_names_and_ids = final_construct_objct_name_and_id.split("_xxx_");
                // The entry count lets each response tell whether its row is the last one and must
                // get no arrow.
                int array_to_determine_the_last_element = array_of_object_names_and_ids.length;
                for(int i = 0; i < array_of_object_names_and_ids.length; i++) {
                    // Entry "a_x_17_xx_2" splits on "_x_" into ["a", "17_xx_2"], and the "_xx_"
                    // split below keeps "17" as the contained object's id. An entry without "_x_"
                    // throws ArrayIndexOutOfBoundsException.
                    final String object_id = array_of_object_names_and_ids[i].split("_x_")[1];
                    final String final_object_contained_in_costructed_object = object_id.split("_xx_")[0];

                    // The same entry split on "_xx_" gives ["a_x_17", "2"]; element 1, "2",
                    // becomes the order label text.
                    final String[] object_order_and_object_connection_and_object_connection_name_id = array_of_object_names_and_ids[i].split("_xx_");

                    //loading from the server the name of the contained object
                    LinearLayout popup_linear_layout = shared_activity_popUp_view.findViewById(R.id.linear_layout_pop_up);
                    // The views are created empty and added at once; the network reply fills them
                    // later, so rows keep loop order even when replies arrive out of order.
                    final Button btn = new Button(context.getApplicationContext());
                    final TextView object_order = new TextView(context.getApplicationContext());
                    final TextView down_arrow = new TextView(context.getApplicationContext());
                    // Each call gets its own three views, so a reply only ever writes to the row
                    // of its own entry.
                    getContainedObjectsName(final_object_contained_in_costructed_object, btn, object_order, object_order_and_object_connection_and_object_connection_name_id[1], down_arrow, i, array_to_determine_the_last_element);

                    // Adding label, button, then arrow puts the order text above the name button
                    // and the arrow below it.
                    popup_linear_layout.addView(object_order);
                    popup_linear_layout.addView(btn);
                    popup_linear_layout.addView(down_arrow);

                    //Open the contained object
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The contained object id captured from this entry goes to
                            // Contained_Object_Activity together with the login username and the
                            // constructed object's name.
                            Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("username", model.getLogin_username());
                            bundle.putString("contained_object", final_object_contained_in_costructed_object);
                            bundle.putString("constructed_object_name", model.getConstructedObjectName());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }

                Button btn_close_pop_up_window = shared_activity_popUp_view.findViewById(R.id.btn_close_map);
                btn_close_pop_up_window.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // Any touch on the popup's own background closes it and consumes the event; the
                // buttons inside handle their own clicks first.
                shared_activity_popUp_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

        holder.btn_add_external_constructed_object_to_the_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Current time in seconds
                String timeStamp_order = Instant.now().getEpochSecond() + "";

                //Call algorithm
                new Add_External_Constructed_Object_Algorithm(status, role, 1).execute(model.getConstructedObjectNameId(), model.getTimeStamp(), timeStamp_order, "constructed", model.getUsername(), model.getLogin_username(), holder.send_message_to_owner.getText().toString());

                // getDisplayLanguage names the default locale's language in that same language, so
                // a Russian default locale yields "русский". Both toasts are shown as soon as the
                // request is started, without waiting for its result.
                if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                    Toast.makeText(context.getApplicationContext(), "Вы добавили Ваш сконструированный объект", Toast.LENGTH_SHORT).show();
                    Toast.makeText(context.getApplicationContext(), " в карту.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "You have added your constructed object", Toast.LENGTH_SHORT).show();
                    Toast.makeText(context.getApplicationContext(), " to the map.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchConstructedObjectsModelArrayList.size();
    }

    /**
     * Posts id as a form field and, when the reply's "username" is non-empty, writes "Object's
     * order: " plus the order text into object_order and the reply's "contained_object_name" onto
     * btn. The arrow is drawn only when i < count − 1: with three entries, rows 0 and 1 get "↓"
     * and row 2 gets none. On a network error or a JSONException the views stay blank.
     */
    private void getContainedObjectsName(String contained_object_name_id, Button btn, TextView object_order, String object_order_text, TextView down_arrow, int i, int array_to_determine_the_last_element) {
        // Each call uses the app's one request queue.
        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://www.objects-service.example/create_constructed_object/get_contained_object_name.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    // getString throws JSONException when "username" is missing, which lands in
                    // the catch below instead of filling the row.
                    if (js.getString("username").length() != 0) {
                        String contained_object_name = js.getString("contained_object_name");

                        object_order.setTextColor(Color.BLACK);
                        object_order.setGravity(Gravity.CENTER_HORIZONTAL);
                        object_order.setText("Object's order: " + object_order_text);

                        btn.setText(contained_object_name);

                        down_arrow.setTextColor(Color.BLACK);
                        down_arrow.setGravity(Gravity.CENTER_HORIZONTAL);
                        down_arrow.setTextSize(22f);
                        if(i < array_to_determine_the_last_element - 1){
                            down_arrow.setText("↓");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server expects the id under the form field name "id".
                params.put("id", contained_object_name_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Same request pattern as getContainedObjectsName against the connection-name endpoint; on a
     * non-empty "username" it puts the reply's "connection_name" on btn, otherwise btn keeps its
     * text.
     */
    private void getContainedObjectsConnectionName(String connection_name_id, Button btn) {

        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://www.objects-service.example/constructed_objects_connections/get_connection_name.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("username").length() != 0) {
                        String contained_object_name = js.getString("connection_name");

                        btn.setText(contained_object_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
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
        requestQueue.add(stringRequest);
    }

    // on below line we are creating a class for our view holder.
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // created variables for our image view and text view
        private final TextView objectConstructedOwnerUsername;
        private final TextView objectConstructedName;
        private final TextView objectConstructedDescription;
        private final TextView objectConstructedConnections;
        private final TextView objectConstructedLocation;
        private final TextView objectConstructedTags;
        private final ImageView objectConstructedPhoto;
        private final Button show_leased_connections;
        private final Button btn_add_external_constructed_object_to_the_map;
        private final EditText send_message_to_owner;

        /**
         * Looks up every card view once per inflated card, so binding never searches the view tree
         * again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // initializing our image view and text view.
            objectConstructedOwnerUsername = itemView.findViewById(R.id.idTVConstructedObjectOwnerUsername);
            objectConstructedName = itemView.findViewById(R.id.idTVConstructedObjectName);
            objectConstructedDescription = itemView.findViewById(R.id.idTVConstructedObjectDescription);
            objectConstructedConnections = itemView.findViewById(R.id.idTVConstructedObjectConnections);
            objectConstructedLocation = itemView.findViewById(R.id.idTVConstructedObjectLocation);
            objectConstructedTags = itemView.findViewById(R.id.idTVConstructedObjectTags);
            objectConstructedPhoto = itemView.findViewById(R.id.idTVConstructedObjectPhoto);
            show_leased_connections = itemView.findViewById(R.id.btn_show_leased_connections);

            //send message to owner
            send_message_to_owner = itemView.findViewById(R.id.idTVSendMessageToOwner);

            //add object to the map
            btn_add_external_constructed_object_to_the_map = itemView.findViewById(R.id.idTVbtnaddexternalconstructedobjecttomap);
        }
    }
}
