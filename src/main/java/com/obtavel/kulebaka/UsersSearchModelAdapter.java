/*
 * Binds a list of found user profiles into RecyclerView cards, one card per list entry, showing
 * name, description, contacts and location, a placeholder for blank values, and a profile photo
 * loaded with Picasso. Each card has three buttons. Two of them start another screen and pass the
 * viewer's login and the shown username in a Bundle. The third opens a popup and calls
 * getUserPublicMessages with the popup's container. When the Volley response arrives, that method
 * adds a TextView pair to the container for each message.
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

/**
 * Adapter positions map one-to-one onto usersSearchModelArrayList, so the caller must notify the
 * adapter after changing that list.
 */
public class UsersSearchModelAdapter extends RecyclerView.Adapter<UsersSearchModelAdapter.ViewHolder> {

    /**
     * Holds the caller's own list object, not a copy, so onBindViewHolder and getItemCount always
     * read its current contents.
     */
    private final ArrayList<UsersSearchModel> usersSearchModelArrayList;
    /**
     * Starts the screens, supplies the inflater for the popup and, through its application
     * context, the Volley queue, the message TextViews and the toasts.
     */
    private final Context context;
    private TextView role, method, status;

    public UsersSearchModelAdapter(Context context, ArrayList<UsersSearchModel> usersSearchModelArrayList) {
        this.context = context;
        this.usersSearchModelArrayList = usersSearchModelArrayList;
    }

    @NonNull
    @Override
    public UsersSearchModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                             int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the card's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_users_layout, parent, false);
        return new UsersSearchModelAdapter.ViewHolder(view);
    }



    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull UsersSearchModelAdapter.ViewHolder holder, int position) {
        // model is final so the listeners below can capture it; each bind replaces all three
        // listeners, so a recycled holder acts on its current row's user.
        final UsersSearchModel model = usersSearchModelArrayList.get(position);
        holder.username.setText(model.getUsername());



        // An empty string and the literal text "No data" both count as unfilled and show the
        // placeholder; the same two-level check repeats for description, contacts and location.
        if (model.getUsername_name().equals("")){
            // getDisplayLanguage names the language in the default locale, so only a Russian
            // device yields "русский" and gets Russian text; any other, such as "English", gets
            // English.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.usernameName.setText("Поле не заполнено");
            }else {
                holder.usernameName.setText("This field is empty");
            }
        }else {
            if (model.getUsername_name().equals("No data")){
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    holder.usernameName.setText("Поле не заполнено");
                }else {
                    holder.usernameName.setText("This field is empty");
                }
            }else {
                holder.usernameName.setText(model.getUsername_name());
            }
        }


        // Same rule as the name: a description of "No data" on an English device shows "This field
        // is empty".
        if (model.getUsername_description().equals("")){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.usernameDescription.setText("Поле не заполнено");
            }else {
                holder.usernameDescription.setText("This field is empty");
            }
        }else {
            if (model.getUsername_description().equals("No data")){
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    holder.usernameDescription.setText("Поле не заполнено");
                }else {
                    holder.usernameDescription.setText("This field is empty");
                }
            }else {
                holder.usernameDescription.setText(model.getUsername_description());
            }
        }

        if (model.getUsername_contacts().equals("")){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.usernameContacts.setText("Поле не заполнено");
            }else {
                holder.usernameContacts.setText("This field is empty");
            }
        }else {
            if (model.getUsername_contacts().equals("No data")) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    holder.usernameContacts.setText("Поле не заполнено");
                } else {
                    holder.usernameContacts.setText("This field is empty");
                }
            }else {
                holder.usernameContacts.setText(model.getUsername_contacts());
            }
        }

        if (model.getUsername_location().equals("")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.usernameLocation.setText("Поле не заполнено");
            } else {
                holder.usernameLocation.setText("This field is empty");
            }
        }else {
            if (model.getUsername_location().equals("No data")) {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    holder.usernameLocation.setText("Поле не заполнено");
                } else {
                    holder.usernameLocation.setText("This field is empty");
                }
            }else {
                holder.usernameLocation.setText(model.getUsername_location());
            }
        }



        // The photo link is used only when the image name is neither empty nor the four-letter
        // text "null". Otherwise the bundled drawable is loaded, so a recycled card never keeps
        // the previous user's photo.
        if (!model.getName_Of_Image_Profile().equals("") && !model.getName_Of_Image_Profile().equals("null")) {

            Picasso.get().load(model.getUser_s_photo_link()).into(holder.userPhoto);
        }else {
            Picasso.get().load(R.drawable.no_user_profile_photo).into(holder.userPhoto);
        }



        // login_username is the viewer taken from the model, and search_username is the user on
        // this card; the constructed-objects button below passes the same pair.
        holder.showObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), SearchShowUserObjects.class);
                Bundle b = new Bundle();
                b.putString("login_username", model.getLogin_username());
                b.putString("search_username", model.getUsername());
                i.putExtras(b);
                context.startActivity(i);
            }
        });
        holder.showConstructedObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), SearchShowUserConstructedObjects.class);
                Bundle b = new Bundle();
                b.putString("login_username", model.getLogin_username());
                b.putString("search_username", model.getUsername());
                i.putExtras(b);
                context.startActivity(i);
            }
        });
        holder.showUserPublicMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the PopupWindow supplies its own container.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_show_user_public_messages_layout, null);

                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                boolean focusable = true;
                // Full width, height of its content; focusable lets the popup take key events, so
                // back and outside touches dismiss it.
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                // v only supplies the window token; the popup is centred in that window.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);



                LinearLayout linearLayout = popupView.findViewById(R.id.idRVModel);
                // The container itself is passed. Inside, findViewById on it with the same id
                // returns that view, since a view checks its own id first.
                getUserPublicMessages(model.getUsername(), linearLayout);


                // Each popup gets its own close handler that dismisses only this window.
                Button btncls = (Button)popupView.findViewById(R.id.btn_close_map);
                btncls.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }});

                // A touch that reaches the root view, not taken by a child such as the close
                // button, dismisses the popup; returning true marks it handled.
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        popupWindow.dismiss();
                        return true;
                    }
                });

            }
        });
    }

    /**
     * Posts the user id as a form field and fills the view's idRVModel layout with one time line
     * and one message line per entry. The app's one request queue carries it.
     */
    private void getUserPublicMessages(final String id,final View v) {

        //create queue and request
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // Volley calls both listeners on the main thread, so the response listener can add views
        // to the popup directly.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/public-messages"),
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {


                        JSONObject jsonObject;
                        // A body that is not a JSON object, or one lacking either key, throws here
                        // and ends in the catch below as "no messages yet".
                        try {
                            jsonObject = new JSONObject(response);
                            // Both fields are JSON-array texts read as plain strings. They are
                            // read item by item and stripped of quotes and brackets, so a message
                            // that contains a comma stays one entry.
                            String arrayFromjsonObject = jsonObject.getString("message");

                            String arrayFromjsonObjecttime = jsonObject.getString("message_time_of_creation");
                            String[] arrayString = Server_List.items(arrayFromjsonObject);
                            String[] arrayStringTime = Server_List.items(arrayFromjsonObjecttime);

                            // Time i is paired with message i, so the time list must have at least
                            // as many items as the message list.
                            for (int i = 0; i < arrayString.length; i++) {
                                arrayString[i] = arrayString[i].replaceAll("\"", "");
                                // Quotes and then brackets, parentheses and braces are stripped
                                // anywhere in an item, not only at its ends: see "(1)" becomes see
                                // 1.
                                arrayString[i] = arrayString[i].replaceAll("[\\[\\](){}]","");


                                arrayStringTime[i] = arrayStringTime[i].replaceAll("\"", "");
                                arrayStringTime[i] = arrayStringTime[i].replaceAll("[\\[\\](){}]","");




                                // Gravity and colour are set on each line explicitly, because
                                // these views are created in code.
                                TextView myText = new TextView(context.getApplicationContext());
                                TextView myTextMessage = new TextView(context.getApplicationContext());
                                LinearLayout linearLayout;
                                // Looked up on every pass; v is the container itself, so this
                                // always returns the same layout.
                                linearLayout = (LinearLayout) v.findViewById(R.id.idRVModel);
                                linearLayout.addView(myText);
                                myText.setGravity(Gravity.CENTER_HORIZONTAL);
                                myText.setTextColor(Color.BLACK);
                                myText.setText(arrayStringTime[i]);

                                // The time line is added before the message line, and the message
                                // ends with a newline, so the popup reads time, message, blank
                                // line for each entry.
                                linearLayout.addView(myTextMessage);
                                myTextMessage.setGravity(Gravity.CENTER_HORIZONTAL);
                                myTextMessage.setTextColor(Color.BLACK);
                                myTextMessage.setText(arrayString[i] + "\n");


                            }
                        } catch (JSONException e) {
                            // A parse failure is treated as the user having no messages and shown
                            // as a short toast.
                            e.printStackTrace();

                            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                                Toast.makeText(context.getApplicationContext(), "Пользователь ещё не создал сообщения.", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context.getApplicationContext(), "User hasn't created messages yet.", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onErrorResponse(VolleyError error) {
                Locale.getDefault().getDisplayLanguage().equals("русский");

            }
        }) {
            // Volley form-encodes this map into the POST body, e.g. id=anna for username anna.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form encoding Volley applies to getParams; UTF-8 keeps non-Latin
                // usernames intact.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Only queued here; the listeners run later, after the popup is already on screen.
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        return usersSearchModelArrayList.size();
    }

    //static class for ViewHolder for getting id of our views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated card in the constructor, so each bind reuses them without
         * repeated lookups.
         */
        private final TextView username, usernameName, usernameDescription, usernameContacts, usernameLocation;

        private final ImageButton showObjects, showConstructedObjects, showUserPublicMessages;

        private final ImageView userPhoto;


        /**
         * Each id must exist in card_search_users_layout; findViewById returns null for a missing
         * one.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.idTVusername);
            usernameName = itemView.findViewById(R.id.idTVusernameName);
            usernameDescription = itemView.findViewById(R.id.idTVusernameDescription);
            usernameContacts = itemView.findViewById(R.id.idTVusernameContacts);
            usernameLocation = itemView.findViewById(R.id.idTVusernameLocation);

            userPhoto = itemView.findViewById(R.id.idTVuserPhoto);

            showObjects = itemView.findViewById(R.id.btn_show_user_objects);
            showConstructedObjects = itemView.findViewById(R.id.btn_show_user_constructed_objects);
            showUserPublicMessages = itemView.findViewById(R.id.btn_show_user_public_messages);

        }
    }
}
