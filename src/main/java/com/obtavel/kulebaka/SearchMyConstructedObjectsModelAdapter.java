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

/**
 * Adapter for the list of the user's constructed objects. Each card can open a popup listing the
 * objects it contains, and can add the constructed object to the map.
 */
public class SearchMyConstructedObjectsModelAdapter extends RecyclerView.Adapter<SearchMyConstructedObjectsModelAdapter.ViewHolder> {

    private final Context context;

    // creating a variable for our array list.
    private final ArrayList<SearchMyConstructedObjectsModel> searchConstructedObjectsModelArrayList;
    private TextView status, role, method;

    // creating a constructor for our adapter.
    public SearchMyConstructedObjectsModelAdapter(Context context, ArrayList<SearchMyConstructedObjectsModel> searchConstructedObjectsModelArrayList) {
        this.context = context;
        this.searchConstructedObjectsModelArrayList = searchConstructedObjectsModelArrayList;
    }


    // below method is use to inflate the layout for recycler view list item.
    @NonNull
    @Override
    public SearchMyConstructedObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inside on create view holder method we are
        // inflating our layout file for our recycler view list items
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_my_constructed_objects_layout, parent, false);

        // A new holder is created per inflated card. Listeners are set again on every bind, so a
        // recycled card always acts on the model at its current position.
        return new SearchMyConstructedObjectsModelAdapter.ViewHolder(view);
    }

    // Binding data to our items of recycler view from array list.
    @Override
    public void onBindViewHolder(@NonNull SearchMyConstructedObjectsModelAdapter.ViewHolder holder, int position) {
        // setting data to our recycler view item on below line.
        SearchMyConstructedObjectsModel model = searchConstructedObjectsModelArrayList.get(position);

        holder.objectConstructedOwnerUsername.setText(model.getUsername());
        holder.objectConstructedName.setText(model.getConstructedObjectName());
        holder.objectConstructedDescription.setText(model.getConstructedObjectDescription());
        holder.objectConstructedConnections.setText(model.getConstructedObjectConnections());
        holder.objectConstructedLocation.setText(model.getConstructedObjectLocation());
        holder.objectConstructedTags.setText(model.getConstructedObjectTags());
        // Picasso loads the image asynchronously into the recycled ImageView. A later bind of the
        // same holder replaces the earlier request.
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectConstructedPhoto);


        // Each tap inflates a fresh popup, so its list of contained objects is rebuilt from
        // scratch and never piles up across taps.
        holder.show_leased_connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the layout of the popup window
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                boolean focusable = true; // lets taps outside the popup also dismiss it
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

                // show the popup window
                // which view you pass in doesn't matter, it is only used for the window token
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                // the result keeps the string without its last five characters
                String constructed_object_order_and_id = model.getConstructedObjectOrderAndId();
                // The string must hold at least five characters, or substring throws. After the
                // last pass, with position 5, both substrings cut to length - 5. For example, a
                // 20-character string gives its first 15 characters.
                String new_array_string = "";
                for (int position = 1; position <= 5; position++){
                    String string_1 = constructed_object_order_and_id.substring(0, constructed_object_order_and_id.length() - position);
                    new_array_string = string_1.substring(0, constructed_object_order_and_id.length() - position);
                }

                // Entries are separated by "_xxx_". An empty remainder still yields one entry, and
                // the parsing below then throws on that entry.
                String[] constructed_object_order_and_id_array = new_array_string.split("_xxx_");

                for (int index = 0;index < constructed_object_order_and_id_array.length; index++) {
                    // Each entry needs both "_x_" and a following "_xx_". For an entry such as
                    // "a_x_b_xx_c", the contained id is "b" and string_connections[1] is "c",
                    // which is shown as the order. A missing separator throws
                    // ArrayIndexOutOfBoundsException.
                    String[] string_object = constructed_object_order_and_id_array[index].split("_x_");
                    String[] string_object_1 = string_object[1].split("_xx_");
                    String final_object_contained_in_costructed_object = string_object_1[0];

                    String[] string_connections = constructed_object_order_and_id_array[index].split("_xx_");


                    // All entries go into the same container in the popup, three views per entry,
                    // in array order.
                    LinearLayout linearLayout = popupView.findViewById(R.id.linear_layout_pop_up);

                    // Create a new Button
                    Button button = new Button(context.getApplicationContext());

                    // The views are added empty right away, and the server reply fills them in
                    // later. This keeps the on-screen order equal to the array order, even when
                    // the replies arrive out of order.
                    TextView order = new TextView(context.getApplicationContext());
                    TextView arrow = new TextView(context.getApplicationContext());

                    // fill the order label, the button and the arrow from the server
                    getContainedObjectsName(final_object_contained_in_costructed_object, button, order, string_connections[1], arrow, index, constructed_object_order_and_id_array.length);

                    // Add the views to the LinearLayout
                    linearLayout.addView(order);
                    linearLayout.addView(button);
                    linearLayout.addView(arrow);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Activity.class);
                            Bundle extras = new Bundle();
                            // The key argument here must match that used in the other activity
                            extras.putString("username", model.getLogin_username());
                            // The id is captured per iteration, so each button opens its own
                            // contained object.
                            extras.putString("contained_object", final_object_contained_in_costructed_object);
                            extras.putString("constructed_object_name", model.getConstructedObjectName());
                            intent.putExtras(extras);
                            context.startActivity(intent);
                        }
                    });
                }

                // Get a reference to the button
                Button closeButton = popupView.findViewById(R.id.btn_close_map);

                // Set an OnClickListener for the button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close the pop-up window
                        popupWindow.dismiss();
                    }
                });


                // dismiss the popup window when touched
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so any touch on the popup background
                        // closes it.
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

        holder.btn_add_my_constructed_object_to_the_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in whole seconds is sent as the time the object is added to the
                // map.
                long unix_timestamp = Instant.now().getEpochSecond();
                String string_unix_timestamp = String.valueOf(unix_timestamp);

                Add_My_Constructed_Object_Algorithm add_my_constructed_object_algorithm = new Add_My_Constructed_Object_Algorithm(status, role, 1);
                // "constructed" tells the task which kind of object the id refers to. The
                // simple-object adapter passes "simple" for the same call.
                add_my_constructed_object_algorithm.execute(model.getConstructedObjectNameId(), model.getTimeStamp(), string_unix_timestamp, "constructed", model.getLogin_username());

                // The check compares the language's display name in the default locale. Any locale
                // other than Russian gets the English text.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    // Two toasts are queued and shown one after the other, so the message appears
                    // in two parts.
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
        // this method returns the size of recyclerview
        return searchConstructedObjectsModelArrayList.size();
    }

    // View Holder Class to handle Recycler View.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private final TextView objectConstructedOwnerUsername, objectConstructedName, objectConstructedDescription, objectConstructedConnections, objectConstructedLocation, objectConstructedTags;
        private final ImageView objectConstructedPhoto;
        private final Button show_leased_connections;
        private final Button btn_add_my_constructed_object_to_the_map;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            objectConstructedOwnerUsername = itemView.findViewById(R.id.idTVConstructedObjectOwnerUsername);
            objectConstructedName = itemView.findViewById(R.id.idTVConstructedObjectName);
            objectConstructedDescription = itemView.findViewById(R.id.idTVConstructedObjectDescription);
            objectConstructedConnections = itemView.findViewById(R.id.idTVConstructedObjectConnections);
            objectConstructedLocation = itemView.findViewById(R.id.idTVConstructedObjectLocation);
            objectConstructedTags = itemView.findViewById(R.id.idTVConstructedObjectTags);
            objectConstructedPhoto = itemView.findViewById(R.id.idTVConstructedObjectPhoto);
            show_leased_connections = itemView.findViewById(R.id.btn_show_leased_connections);
            btn_add_my_constructed_object_to_the_map = itemView.findViewById(R.id.idTVbtnaddmyconstructedbjecttomap);
        }
    }

    /**
     * Asks the server for the contained object's display name by id. On success it styles and
     * fills the order label, the button and the arrow.
     */
    private void getContainedObjectsName(String contained_object_name_id, Button btn, TextView text, String object_order, TextView arrow, int index, int array_length) {

        // Every popup entry goes through the app's one request queue.
        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        // below line is use to initialize variables request data.
        String url = Backend_Address.of("https://api.objects-service.example/create_constructed_object/get_contained_object_name.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);

                    // The reply is applied only when its "username" field is non-empty. A reply
                    // without that field throws JSONException, which is only logged, so the views
                    // stay blank.
                    if (respObj.getString("username").length() != 0) {
                        String contained_object_name = respObj.getString("contained_object_name");
                        text.setTextColor(Color.BLACK);
                        text.setGravity(Gravity.CENTER_HORIZONTAL);
                        text.setText("Object's order: " + object_order);
                        btn.setText(contained_object_name);
                        arrow.setTextColor(Color.BLACK);
                        arrow.setGravity(Gravity.CENTER_HORIZONTAL);
                        arrow.setTextSize(22);
                        // Only entries before the last one get a down arrow, so the chain of
                        // arrows ends at the final object.
                        if(index < array_length - 1){
                            arrow.setText("\u2193");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the three views stay empty, but they remain in the popup.
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
            }
        }) {
            // The id is sent as a form field, which matches the urlencoded content type below.
            @Override
            protected Map<String, String> getParams() {

                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key
                // and value pair to our parameters.
                params.put("id", contained_object_name_id);

                // at last we are returning our params.
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Set the content type for the request
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * Same request pattern as above, but it only sets the button text to the connection's name.
     */
    private void getContainedObjectsConnectionName(String connection_name_id, Button btn) {

        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        // below line is use to initialize variables request data.
        String url = Backend_Address.of("https://api.objects-service.example/constructed_objects_connections/get_connection_name.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);

                    // As above, a reply with an empty or missing "username" leaves the button text
                    // unchanged.
                    if (respObj.getString("username").length() != 0) {
                        String connection_name = respObj.getString("connection_name");
                        btn.setText(connection_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key
                // and value pair to our parameters.
                params.put("id", connection_name_id);

                // at last we are returning our params.
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Set the content type for the request
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        requestQueue.add(stringRequest);
    }

}
