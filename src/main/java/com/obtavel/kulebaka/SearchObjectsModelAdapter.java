/*
 * Binds each search result object to a card in a RecyclerView and, when the card's message button
 * is tapped, opens a centred popup listing the public messages of that object's owner.
 * onCreateViewHolder inflates a card and ViewHolder caches its views. onBindViewHolder copies the
 * model's fields into those views and installs the click listener. The listener inflates the popup
 * and hands its message container to getUserPublicMessages, which posts the owner's username; when
 * the response arrives, it appends a time line and a message line to that container for each
 * message. The adapter keeps the caller's list by reference, so later changes to that list show
 * only after the usual RecyclerView change notifications.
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

public class SearchObjectsModelAdapter  extends RecyclerView.Adapter<SearchObjectsModelAdapter.ViewHolder> {

    /**
     * Context supplied by the caller; the popup inflater comes from it, while the TextViews and
     * toasts created in the network callback use its application context.
     */
    private final Context context;

    // creating a variable for
    // array list and context.
    private final ArrayList<SearchObjectsModel> SearchObjectsModelArrayList;

    private  TextView role;
    private TextView status;
    private TextView method;

    public SearchObjectsModelAdapter(Context context, ArrayList<SearchObjectsModel> SearchObjectsModelArrayList) {
        this.context = context;
        this.SearchObjectsModelArrayList = SearchObjectsModelArrayList;
    }


    /**
     * Inflates against parent so the card gets that parent's layout params; attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // to inflate the layout for each item of recycler view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_object_layout, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Rebinding a recycled holder overwrites every text, the image and the click listener, so
     * nothing from the previous item remains; the listener captures this position's model, so a
     * tap opens the messages of the user shown on the card.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // to set data to textview and imageview of each card layout
        SearchObjectsModel model = SearchObjectsModelArrayList.get(position);
        holder.ownersUsername.setText(model.getSearch_username());
        holder.objectName.setText(model.getObject_name());
        holder.objectDescription.setText(model.getObject_s_description());
        holder.objectConnections.setText(model.getObject_s_connections());
        holder.objectLocation.setText(model.getObject_s_location());
        holder.objectTags.setText(model.getObject_s_tags());
        // Picasso loads the image asynchronously and replaces any pending load aimed at this
        // ImageView, so a recycled card does not later receive the previous item's photo.
        Picasso.get().load(model.getObject_s_image()).into(holder.objectPhoto);
        holder.objectTimeOfCreation.setText(model.getObject_s_time_of_creation());

        holder.showUserPublicMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_show_user_public_messages_layout, null);

                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                boolean focusable = true;
                // Focusable true lets the popup take input focus, so it receives key events such
                // as back; MATCH_PARENT spans the window width, and WRAP_CONTENT lets the height
                // grow as messages are added later.
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

                // The tapped button only supplies the window token; Gravity.CENTER with zero
                // offsets centres the popup in that window.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                LinearLayout linearLayout = popupView.findViewById(R.id.idRVModel);
                // The container is passed as a plain View; in the callback, findViewById with its
                // own id returns the container itself, so the messages land in this popup. Each
                // tap creates a new popup and sends a new request.
                getUserPublicMessages(model.getSearch_username(),linearLayout);

                Button close_btn =(Button) popupView.findViewById(R.id.btn_close_map);


                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });

                // A touch that reaches the popup's root, meaning one not consumed by a child such
                // as the close button, dismisses the popup; returning true consumes that event.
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

    /**
     * Every call uses the app's one Volley queue, so popup openings start no network threads of
     * their own.
     */
    private void getUserPublicMessages(String search_username, View view){
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        // POSTs a form, and expects back a JSON object whose message and message_time_of_creation
        // fields each hold a list string.
        StringRequest request = new StringRequest
                (Request.Method.POST, Backend_Address.of("https://api-gateway.example/d4e9gpeavfsu0gsd9mjd"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject object = new JSONObject(response);
                                    String message = object.getString("message");



                                    // The server returns each field as one string holding a list,
                                    // and the list is read item by item. A comma inside a message
                                    // therefore stays in that message, and every message keeps
                                    // its time.
                                    String[] srr_message = (Server_List.items(message));
                                    String message_time_of_creation = object.getString("message_time_of_creation");



                                    String[] srr_message_time_of_creation = (Server_List.items(message_time_of_creation));
                                    // The message count drives the loop, so the time list needs at
                                    // least as many items. Each item loses every double quote and
                                    // every bracket, parenthesis and brace, so an item "Hi (all)"
                                    // written with its quotes becomes Hi all.
                                    for(int i=0; i<srr_message.length; i++) {
                                        srr_message[i] = srr_message[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]","");
                                        srr_message_time_of_creation[i] = srr_message_time_of_creation[i].replaceAll("\"", "").replaceAll("[\\[\\](){}]","");

                                        TextView tv_message_time_of_creation =new TextView(context.getApplicationContext());
                                        TextView tv_message =new TextView(context.getApplicationContext());
                                        // Returns the container itself, since it carries the
                                        // searched id; the time view is added before the message
                                        // view, so the popup alternates time, message, time,
                                        // message.
                                        LinearLayout ll_add_message_id = (LinearLayout)view.findViewById(R.id.idRVModel);
                                        ll_add_message_id.addView(tv_message_time_of_creation);
                                        tv_message_time_of_creation.setGravity(Gravity.CENTER_HORIZONTAL);
                                        tv_message_time_of_creation.setTextColor(Color.BLACK);
                                        tv_message_time_of_creation.setText(srr_message_time_of_creation[i]);
                                        ll_add_message_id.addView(tv_message);
                                        tv_message.setGravity(Gravity.CENTER_HORIZONTAL);
                                        tv_message.setTextColor(Color.BLACK);
                                        // The appended newline leaves a blank line after each
                                        // message, setting it apart from the next time line.
                                        tv_message.setText(srr_message[i]+'\n');


                                    }

                                } catch (JSONException e) {
                                    // A body that is not JSON, or that lacks either field, is
                                    // treated as a user with no messages; the notice is in Russian
                                    // when the default locale's display language name is русский,
                                    // and in English otherwise.
                                    e.printStackTrace();
                                    String display_language = Locale.getDefault().getDisplayLanguage();
                                    if(display_language.equals("русский")) {
                                        Toast.makeText(context.getApplicationContext(), "Пользователь ещё не создал сообщения.", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(context.getApplicationContext(), "User hasn't created messages yet.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String display_language = Locale.getDefault().getDisplayLanguage();
                                display_language.equals("русский");
                            }
                        }
                ) {
                    // Volley form-encodes this map as the POST body; search_username is the
                    // enclosing method's parameter, captured by the anonymous request.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String>  params = new HashMap<String, String>();
                        params.put("id", search_username);

                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        // this method returns size of our array list.
        return SearchObjectsModelArrayList.size();
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding does no view
     * searches; if an id were missing from card_search_object_layout, its field would be null and
     * binding would throw.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // creating variables for our text view and image view
        private final TextView ownersUsername;
        private final TextView objectName;
        private final TextView objectDescription;
        private final TextView objectConnections;
        private final TextView objectLocation;
        private final TextView objectTags;
        private final ImageView objectPhoto;
        private final TextView objectTimeOfCreation;
        private final ImageButton showUserPublicMessage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // initializing each view present in
            // each card of our recycler view.
            ownersUsername = itemView.findViewById(R.id.idTVObjectUsername);
            objectTimeOfCreation = itemView.findViewById(R.id.idTVObjectTimeOfCreation);
            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);
            showUserPublicMessage = itemView.findViewById(R.id.btn_show_user_public_messages);
        }
    }
}
