/*
 * Shows a list of constructed objects as cards in a RecyclerView and, on request, shows a popup
 * that lists the objects each one contains. onBindViewHolder fills a card's text and image from
 * the model at that position and wires the card's button. That button opens a centred PopupWindow
 * and passes the row's map id to getContainedObjectsInformation, which posts the id to the server.
 * When the answer arrives, that method adds four views to the popup's linear layout for each
 * contained object: an order label, a status label, a name button and a down arrow. The popup
 * therefore fills in only after the response.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.graphics.Color;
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

public class MyGlobalConstructedObjectsModelAdapter extends RecyclerView.Adapter<MyGlobalConstructedObjectsModelAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MyGlobalConstructedObjectsModel> MyObjectsModelArrayList;
    private TextView status, method;
    private TextView role;
    String delete_status;

    /**
     * The constructor stores the caller's list itself rather than a copy, so the caller must
     * notify the adapter after changing that list.
     */
    public MyGlobalConstructedObjectsModelAdapter( Context context, ArrayList<MyGlobalConstructedObjectsModel> MyObjectsModelArrayList){
        this.context = context;
        this.MyObjectsModelArrayList = MyObjectsModelArrayList;
    }

    @NonNull
    @Override
    public MyGlobalConstructedObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the card itself. The parent is still
            // passed so that the card's layout params are read. Every viewType gets the same
            // layout.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_global_constructed_objects_layout, parent, false);
        return new MyGlobalConstructedObjectsModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyGlobalConstructedObjectsModelAdapter.ViewHolder holder, int position) {
        // The model is final so the click listener below can capture this row. The listener is
        // replaced on each bind, so a recycled card always opens the popup for its current row.
        final MyGlobalConstructedObjectsModel model = MyObjectsModelArrayList.get(position);
        // getDisplayLanguage names the language in the default locale itself, so it returns this
        // Russian word only when the device language is Russian. Every other locale takes the else
        // branch.
        if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
            // In the Russian branch only the value "invisible" gets a translated label; any other
            // value is shown as it is, so a recycled holder never keeps the previous row's label.
            if(model.getConstructedObjectVisibility().equals("invisible")) {
                holder.objectVisibility.setText("невидимый");
            } else {
                holder.objectVisibility.setText(model.getConstructedObjectVisibility());
            }
        } else {
            holder.objectVisibility.setText(model.getConstructedObjectVisibility());
        }
        holder.objectTimeOfCreation.setText(model.getConstructedObjectTimeOfCreation());
        holder.objectName.setText(model.getConstructedObjectName());
        holder.objectDescription.setText(model.getConstructedObjectDescription());
        holder.objectConnections.setText(model.getConstructedObjectConnections());
        holder.objectLocation.setText(model.getConstructedObjectLocation());
        holder.objectTags.setText(model.getConstructedObjectTags());
        // Picasso loads the image off the main thread and sets it when it is ready. A new load
        // into the same ImageView replaces any pending one, so a recycled card does not end up
        // with the previous row's image.
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectPhoto);
        holder.showLeasedConnections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout is inflated with a null root because the popup has no parent view, so
                // layout params on its root element are not applied.
                View popupView = inflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout, null);

                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // A focusable popup receives key events instead of the window behind it.
                boolean focusable = true;
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                // Gravity.CENTER with zero offsets centres the popup in the window that holds the
                // clicked button.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                final LinearLayout layout = (LinearLayout)popupView.findViewById(R.id.linear_layout_pop_up);
                String connection_object_Map_id = model.getConstructedObjectMapId();
                // The request is asynchronous. The popup first shows with no rows, and rows are
                // added once the server answers, which may be after the user has already closed
                // the popup.
                getContainedObjectsInformation(connection_object_Map_id, popupView);

                Button close = (Button) popupView.findViewById(R.id.btn_close_map);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // A touch on the popup that no child consumes, such as a touch on its background,
                // closes the popup. Returning true consumes the event.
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
        return MyObjectsModelArrayList.size();
    }


    /**
     * Looks up each card view once, when the card is inflated, so binding only sets values. Every
     * id must exist in card_my_global_constructed_objects_layout; otherwise the field is null and
     * the bind throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // creating variables for our text views.
        private final TextView objectName;
        private final TextView objectDescription;
        private final TextView objectConnections;
        private final TextView objectLocation;
        private final TextView objectTags;
        private final ImageView objectPhoto;
        private final Button showLeasedConnections;
        private final TextView objectTimeOfCreation;
        private final TextView objectVisibility;
        public ViewHolder( View itemView) {
            super(itemView);
            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);
            objectVisibility = itemView.findViewById(R.id.idTVObjectVisibility);
            showLeasedConnections = (Button) itemView.findViewById(R.id.btn_show_leased_connections);
            objectTimeOfCreation = itemView.findViewById(R.id.idTVObjectTimeOfCreation);
        }
    }

    //========================getContainedObjectsInformation========================
    private void getContainedObjectsInformation(final String connection_object_Map_id, final View popupView) {
        // The app's one Volley queue is used, made with the application context so it does
        // not hold the activity.
        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        // Posts the constructed object's map id and fills popupView from the answer. The method
        // returns nothing, and every change to the popup happens later, in the response listener.
        String url = Backend_Address.of("https://www.objects-service.example/create_global_constructed_object/get_contained_object_information.php");
        // Volley delivers both listeners on the main thread, so views can be created and added to
        // the popup directly inside them.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object, or that lacks any of the six keys read
                    // below, raises JSONException before any view is added.
                    JSONObject jsonObject = new JSONObject(response);

                    // The six lists are read independently and indexed together by i, so they
                    // must hold the same number of entries; any list shorter than object_id_array
                    // throws ArrayIndexOutOfBoundsException, which the JSONException catch does
                    // not handle.
                    final String [] object_id_array = Server_List.items(jsonObject.getString("object_id"));
                    final String [] object_order_array = Server_List.items(jsonObject.getString("object_order"));
                    final String [] type_of_object_array = Server_List.items(jsonObject.getString("type_of_object"));
                    final String [] owner_of_object_array = Server_List.items(jsonObject.getString("owner_of_object"));
                    final String [] constructed_object_Name_array = Server_List.items(jsonObject.getString("constructed_object_Name"));
                    final String [] request_status_array = Server_List.items(jsonObject.getString("request_status"));

                    // i indexes the arrays from 0, while j counts from 1 for the visible order
                    // label, so j is always i + 1. For three entries the labels read 1, 2 and 3.
                    int i = 0;
                    int j = 1;
                    for(i= 0; i < object_id_array.length; i++) {
                        // The same layout is fetched on every pass, and rows are appended after
                        // whatever the layout already holds.
                        final LinearLayout layout = (LinearLayout)popupView.findViewById(R.id.linear_layout_pop_up);

                        // These views are made with the application context, so they take no
                        // activity theme. Their colour, gravity and size are set in code below.
                        final Button btn = new Button(context.getApplicationContext());
                        final TextView textview1 = new TextView(context.getApplicationContext());
                        final TextView textview2 = new TextView(context.getApplicationContext());
                        final TextView textview3 = new TextView(context.getApplicationContext());


                        // Strips quotes and brackets from each entry of the lists.
                        object_id_array[i] = object_id_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");

                        // object_order_array to owner_of_object_array are cleaned but not displayed here.
                        object_order_array[i] = object_order_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        type_of_object_array[i] = type_of_object_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");
                        owner_of_object_array[i] = owner_of_object_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");

                        constructed_object_Name_array[i] = constructed_object_Name_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");

                        request_status_array[i] = request_status_array[i].replaceAll("\"","").replaceAll("[\\[\\](){}]","");


                        if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            textview1.setText("Порядок объекта: " + j);
                            textview1.setTextColor(Color.BLACK);
                            textview1.setGravity(Gravity.CENTER_HORIZONTAL);
                        } else {
                            textview1.setText("Object's order: " + j);
                            textview1.setTextColor(Color.BLACK);
                            textview1.setGravity(Gravity.CENTER_HORIZONTAL);
                        }
                        textview2.setTextColor(Color.BLACK);
                        textview2.setGravity(Gravity.CENTER_HORIZONTAL);
                        // In the Russian branch only the status value request gets a label, and
                        // any other status leaves textview2 empty. The English branch shows the
                        // raw value for every status.
                        if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            if(request_status_array[i].equals("request")) {
                                textview2.setText("Статус запроса: запрос");
                            }
                        } else {
                            textview2.setText("Request status: " + request_status_array[i]);
                        }


                        // The button shows the object's cleaned name and has no click listener.
                        btn.setText(constructed_object_Name_array[i]);

                        textview3.setTextColor(Color.BLACK);
                        textview3.setGravity(Gravity.CENTER_HORIZONTAL);
                        textview3.setTextSize(22);
                        // Only rows before the last one get a down arrow, linking each object to
                        // the next. With three entries, rows 0 and 1 get an arrow and row 2 gets
                        // an empty text view.
                        if (i < object_id_array.length - 1) {
                            textview3.setText("\u2193");
                        }

                        // The four views are added in this order so that each object reads top to
                        // bottom: order, status, name, arrow.
                        layout.addView(textview1);
                        layout.addView(textview2);
                        layout.addView(btn);
                        layout.addView(textview3);
                        j++;

                    }

                } catch (JSONException e) {
                    // All JSON reads happen before the loop, so on this path the stack trace is
                    // logged and no rows are added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are ignored, which leaves the popup without rows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                // The map id is sent under the form key id.
                params.put("id",connection_object_Map_id);

                return params;
            }
            @Override
            public String getBodyContentType() {

                // Declares the form encoding that Volley uses for the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queuing returns at once, and the listeners above run later.
        requestQueue.add(request);

    }
}
