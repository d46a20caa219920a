/*
 * Binds a list of constructed-object models to RecyclerView cards and gives each card two popups.
 * The connections popup cuts and splits the model's order-and-id string into segments. It adds an
 * order label, an object button and an arrow for each segment, then a rent-out button for each
 * neighbouring pair. Their texts are filled later by two POST lookups sent through Volley. The
 * object and rent-out buttons open Contained_Object_Activity and Rent_Out_Connection_Activity with
 * the ids they were built from, while the delete popup runs
 * My_Constructed_Objects_Delete_Algorithm and restarts Main_Working_Activity as a fresh task.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyConstructedObjectsConnectionsModelAdapter extends RecyclerView.Adapter<MyConstructedObjectsConnectionsModelAdapter.ViewHolder> {

    // Array List for recyclerview item.
    private final ArrayList<MyConstructedObjectsConnectionsModel> MyConstructedObjectsConnectionsModelArrayList;

    // Context
    private final Context context;

    private TextView status, method, role;

    public static enum Device {
        DEVICE_TYPE;
    }

    /**
     * Masks screenLayout down to its size class and counts large and xlarge as tablet; for example
     * a typical phone reports SCREENLAYOUT_SIZE_NORMAL (2), which is below SCREENLAYOUT_SIZE_LARGE
     * (3), so the phone layouts are chosen.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Constructor
    public MyConstructedObjectsConnectionsModelAdapter(Context context, ArrayList<MyConstructedObjectsConnectionsModel> MyConstructedObjectsConnectionsModelArrayList){
        this.context = context;
        // The list is kept by reference, not copied, so item count and binding always reflect the
        // caller's list; the caller must notify the adapter after changing it.
        this.MyConstructedObjectsConnectionsModelArrayList = MyConstructedObjectsConnectionsModelArrayList;
    }

    /**
     * Chooses the tablet or phone card layout per inflation; both layouts must contain every id
     * ViewHolder looks up, because the same holder binds either one. Passing attachToRoot false
     * leaves adding the view to RecyclerView.
     */
    @NonNull
    @Override
    public MyConstructedObjectsConnectionsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(isTablet(context.getApplicationContext())) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tablet_card_constructed_objects_connections_layout,
                            parent,
                            false);
        }
        else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_constructed_objects_connections_layout,
                            parent,
                            false);
        }
        return new MyConstructedObjectsConnectionsModelAdapter.ViewHolder(view);
    }

    /**
     * Fills the card from the model at position i and installs new click listeners on every bind,
     * so a recycled holder's buttons always act on the model now shown rather than the one bound
     * earlier.
     */
    @Override
    public void onBindViewHolder(@NonNull MyConstructedObjectsConnectionsModelAdapter.ViewHolder holder, int i) {
        MyConstructedObjectsConnectionsModel model = MyConstructedObjectsConnectionsModelArrayList.get(i);
        holder.objectConstructedName.setText(model.getConstructedObjectName());
        holder.objectConstructedDescription.setText(model.getConstructedObjectDescription());
        holder.objectConstructedConnections.setText(model.getConstructedObjectConnections());
        holder.objectConstructedLocation.setText(model.getConstructedObjectLocation());
        holder.objectConstructedTags.setText(model.getConstructedObjectTags());

        // Picasso loads the image link asynchronously into the card's ImageView, so the photo can
        // appear after the texts.
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectConstructedPhoto);

        holder.show_leased_connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click inflates a brand-new popup view, so rows added below never pile up
                // across repeated clicks.
                LayoutInflater popUpShowConstructedObjectConnectionsInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View popUpShowConstructedObjectConnectionsView;

                if (isTablet(context.getApplicationContext())) {
                    popUpShowConstructedObjectConnectionsView = popUpShowConstructedObjectConnectionsInflater.inflate(R.layout.tablet_pop_up_show_constructed_object_connections_layout, null);
                } else {
                    popUpShowConstructedObjectConnectionsView = popUpShowConstructedObjectConnectionsInflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout, null);
                }

                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // A focusable popup takes key input, so the back key dismisses it.
                boolean focusable = true;
                final PopupWindow popupWindow = new PopupWindow(popUpShowConstructedObjectConnectionsView, width, height, focusable);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                // The string holds segments joined by _xxx_, each shaped like p_x_<id>_xx_<order>,
                // followed by five trailing characters that are dropped before splitting.
                String objects_and_ids_string = model.getConstructedObjectOrderAndId();
                String[] objects_and_ids;
                String s = "";
                // Ends up with the last five characters cut off
                for (int j = 1; j <= 5; j++) {
                    String sub_str = objects_and_ids_string.substring(0, objects_and_ids_string.length() - j);
                    s = sub_str.substring(0, objects_and_ids_string.length() - j);
                }
                // Trace: "p_x_17_xx_1_xxx_q_x_23_xx_2" plus a five-character tail loses the tail
                // and splits into ["p_x_17_xx_1", "q_x_23_xx_2"].
                objects_and_ids = s.split("_xxx_");

                int len_object_ids_string = objects_and_ids.length;

                for (int k = 0; k < objects_and_ids.length; k++) {
                    // Takes the text between _x_ and _xx_: "p_x_17_xx_1" splits into ["p",
                    // "17_xx_1"] and then gives "17"; a segment without _x_ throws
                    // ArrayIndexOutOfBoundsException.
                    String final_object_contained_in_costructed_object = objects_and_ids[k].split("_x_")[1].split("_xx_")[0];

                    String[] array_order_object = objects_and_ids[k].split("_xx_");
                    // The part after _xx_, "1" in the trace, becomes the shown order.
                    String order_object = array_order_object[1];

                    final LinearLayout linearLayout_pop_up = (LinearLayout) popUpShowConstructedObjectConnectionsView.findViewById(R.id.linear_layout_pop_up);
                    // The three views are added empty, in the order label, button, arrow;
                    // getContainedObjectsName sets their text when its reply arrives, so they stay
                    // blank until then, or for good if the lookup fails.
                    Button object_button = new Button(context.getApplicationContext());
                    TextView object_order = new TextView(context.getApplicationContext());
                    TextView object_down_arrow = new TextView(context.getApplicationContext());

                    getContainedObjectsName(final_object_contained_in_costructed_object, object_button, object_order, order_object, object_down_arrow, k, len_object_ids_string);

                    linearLayout_pop_up.addView(object_order);

                    linearLayout_pop_up.addView(object_button);

                    linearLayout_pop_up.addView(object_down_arrow);

                    // The click passes the id captured for this segment rather than the button
                    // text, so it works even before the name has loaded.
                    object_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("username", model.getUsername());
                            bundle.putString("contained_object", final_object_contained_in_costructed_object);
                            bundle.putString("constructed_object_name", model.getConstructedObjectName());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }

                // Walks neighbouring pairs, so n segments give n - 1 connection rows and a single
                // segment gives none; these rows are appended after all the object rows, not
                // between them.
                for (int t = 0; t < objects_and_ids.length; t++) {
                    if (t + 1 == objects_and_ids.length) {
                        break;
                    }
                    if (t < t + 1) {
                        String final_object_contained_in_costructed_object_start = objects_and_ids[t].split("_x_")[1].split("_xx_")[0];
                        String final_object_contained_in_costructed_object_end = objects_and_ids[t + 1].split("_x_")[1].split("_xx_")[0];

                        TextView object_connection_name = new TextView(context.getApplicationContext());

                        // Joins the two object ids, so "17" and "23" become "17_xxxx_23"; the same
                        // id goes to the name lookup and to Rent_Out_Connection_Activity.
                        String connection_name_id = final_object_contained_in_costructed_object_start + "_xxxx_" + final_object_contained_in_costructed_object_end;

                        Button object_connection_name_button = new Button(context.getApplicationContext());

                        getContainedObjectsConnectionName(connection_name_id, object_connection_name_button);

                        final LinearLayout linearLayout_pop_up = (LinearLayout) popUpShowConstructedObjectConnectionsView.findViewById(R.id.linear_layout_pop_up);

                        linearLayout_pop_up.addView(object_connection_name);

                        object_connection_name.setGravity(Gravity.CENTER_HORIZONTAL);
                        object_connection_name.setTextColor(Color.BLACK);

                        // getDisplayLanguage names the language in the default locale's own
                        // language, so this matches only under a Russian default locale and every
                        // other locale gets the English label.
                        if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                        {
                            object_connection_name.setText("Сдать в аренду связь:");
                        }
                        else {
                            object_connection_name.setText("Rent out connection:");
                        }

                        linearLayout_pop_up.addView(object_connection_name_button);

                        object_connection_name_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context.getApplicationContext(), Rent_Out_Connection_Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("username", model.getUsername());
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

                // Both the close button and any touch that reaches the popup's root view dismiss
                // the popup; the root's touch listener consumes the event.
                Button btnCloseMap = (Button)popUpShowConstructedObjectConnectionsView.findViewById(R.id.btn_close_map);

                btnCloseMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                popUpShowConstructedObjectConnectionsView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

        // Deletion asks for confirmation in a separate popup; only the yes button deletes
        // anything.
        holder.delete_constructed_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater popUpDeleteObjectInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View popUpDeleteObjectView;

                popUpDeleteObjectView = popUpDeleteObjectInflater.inflate(R.layout.pop_up_choice_delete_object_layout, null);

                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                boolean focusable = true;
                final PopupWindow popupWindow = new PopupWindow(popUpDeleteObjectView, width, height, focusable);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                Button btnDeleteObjectYes = (Button) popUpDeleteObjectView.findViewById(R.id.btn_delete_yes);

                btnDeleteObjectYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by this model's username and map id; the toast and navigation
                        // follow as soon as execute returns, with no check of its outcome.
                        My_Constructed_Objects_Delete_Algorithm my_constructed_objects_delete_algorithm = new My_Constructed_Objects_Delete_Algorithm(status,
                                role,
                                1);
                        my_constructed_objects_delete_algorithm.execute(model.getUsername(), model.getConstructedObjectMapId());

                        Intent deleted_intent = new Intent(context.getApplicationContext(), Main_Working_Activity.class);
                        Bundle deleted_bundle = new Bundle();
                        deleted_bundle.putString("username", model.getUsername());
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than an Activity; CLEAR_TASK drops the
                        // existing task, so Main_Working_Activity opens as the only screen and
                        // reloads the list.
                        deleted_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        deleted_intent.putExtras(deleted_bundle);

                        if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                        {
                            Toast.makeText(context.getApplicationContext(), "Вы удалили сконструированный объект.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "You have deleted constructed object.", Toast.LENGTH_SHORT).show();
                        }

                        context.getApplicationContext().startActivity(deleted_intent);
                    }
                });

                // Closing without deleting just dismisses the popup and leaves the list untouched.
                Button btnDeleteObjectNo = (Button) popUpDeleteObjectView.findViewById(R.id.btn_delete_no);

                btnDeleteObjectNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                popUpDeleteObjectView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Reads the shared list's size on every call, so it tracks whatever the list currently holds.
     */
    @Override
    public int getItemCount() {
        return MyConstructedObjectsConnectionsModelArrayList.size();
    }

    /**
     * Looks up the card's views once per inflated card, so each bind only sets values instead of
     * searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Views
        private final TextView objectConstructedName, objectConstructedDescription, objectConstructedConnections, objectConstructedLocation, objectConstructedTags;
        private final ImageView objectConstructedPhoto;
        private final Button show_leased_connections;
        private final ImageButton delete_constructed_object;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            objectConstructedName = itemView.findViewById(R.id.idTVConstructedObjectName);
            objectConstructedDescription = itemView.findViewById(R.id.idTVConstructedObjectDescription);
            objectConstructedConnections = itemView.findViewById(R.id.idTVConstructedObjectConnections);
            objectConstructedLocation = itemView.findViewById(R.id.idTVConstructedObjectLocation);
            objectConstructedTags = itemView.findViewById(R.id.idTVConstructedObjectTags);
            objectConstructedPhoto = itemView.findViewById(R.id.idTVConstructedObjectPhoto);
            show_leased_connections = itemView.findViewById(R.id.btn_show_leased_connections);
            delete_constructed_object = itemView.findViewById(R.id.btn_delete_my_constructed_objects);
        }
    }

    /**
     * Looks up a contained object's name by id and fills in the order label, the button text and,
     * for every segment but the last, a down arrow. The request goes to the app's one RequestQueue.
     */
    private void getContainedObjectsName(String contained_object_name_id, Button btn, TextView txt, String order, TextView txt_1, int index, int array_ids_len) {

        // The queue comes from the application context, so it does not keep the calling Activity
        // alive.
        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/contained-object-name"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Results are applied only when the reply's username field is
                            // non-empty; a missing field or malformed JSON throws JSONException,
                            // which is only printed, and the views stay blank.
                            if (jsonObject.getString("username").length() != 0) {
                                String contained_object_name = jsonObject.getString("contained_object_name");
                                txt.setTextColor(Color.BLACK);
                                txt.setGravity(Gravity.CENTER_HORIZONTAL);
                                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                                {
                                    txt.setText("Порядок объекта: " + order);
                                }
                                else {
                                    txt.setText("Object's order: " + order);
                                }
                                btn.setText(contained_object_name);
                                txt_1.setTextColor(Color.BLACK);
                                txt_1.setGravity(Gravity.CENTER_HORIZONTAL);
                                txt_1.setTextSize(22);
                                // The arrow goes only between objects: with three segments,
                                // indices 0 and 1 get "↓" and index 2 keeps an empty arrow view.
                                if (index < array_ids_len - 1) {
                                    txt_1.setText("↓");
                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            // Sends the id as a single form field named id, encoded as the url-encoded body type
            // declared below.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", contained_object_name_id);
                return map;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches a connection's name by its joined id and writes it into the rent-out button, using
     * the same POST form, username check and error handling as getContainedObjectsName.
     */
    private void getContainedObjectsConnectionName(String connection_name_id, Button btn) {

        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/connection-name"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty username in the reply leaves the button with no text.
                            if (jsonObject.getString("username").length() != 0) {
                                String contained_objects_connection_name = jsonObject.getString("connection_name");
                                btn.setText(contained_objects_connection_name);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", connection_name_id);
                return map;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }
}
