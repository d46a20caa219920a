/*
 * Fills a RecyclerView with one card per lease search result and wires each card's buttons to
 * network lookups and other screens. onBindViewHolder copies the model's text into the holder's
 * views, builds the "From: ", "To: " and price labels, splits the connection name across two
 * object buttons and starts a lookup of the constructed object's name. Three POST requests go
 * through the shared Volley queue: one fills a popup with the publisher's public messages, one
 * sets a button label, and one compares balances before the lease request is passed to
 * Take_On_Lease_Connection_Algorithm. Listeners capture the model at bind time, so each rebind
 * replaces them on a recycled holder. Russian or English text is picked by comparing the default
 * locale's display language with "русский".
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
import android.widget.ImageButton;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each connectionsTakeOnLeaseSearchModel in the list to one inflated card. Its item count
 * always follows the current size of that list.
 */
public class connectionsTakeOnLeaseSearchModelAdapter extends RecyclerView.Adapter<connectionsTakeOnLeaseSearchModelAdapter.ViewHolder> {

    /**
     * These endpoints are resolved once, when the class loads, through Backend_Address.of. All
     * adapter instances share them.
     */
    private static final String compareAccountBalancesUrl = Backend_Address.of("https://gateway.example/compare-account-balances");
    private static final String userPublicMessagesUrl = Backend_Address.of("https://gateway.example/get-user-public-messages");
    private static final String constructedObjectNameUrl = Backend_Address.of("https://gateway.example/get-constructed-object-name");

    /**
     * Used to inflate popups, build toasts, start the object activities and reach the application
     * context for Volley and for the TextViews that are created at run time.
     */
    private final Context context;
    /**
     * Only the reference passed in is stored, so changes the caller makes to that list are seen
     * here. The caller must notify the adapter after such changes.
     */
    private final ArrayList<connectionsTakeOnLeaseSearchModel> connectionsTakeOnLeaseSearchModelArrayList;
    private TextView status,
            role;
    private TextView method;

    // Constructor
    public connectionsTakeOnLeaseSearchModelAdapter(Context context, ArrayList<connectionsTakeOnLeaseSearchModel> connectionsTakeOnLeaseSearchModelArrayList) {
        this.context = context;
        this.connectionsTakeOnLeaseSearchModelArrayList = connectionsTakeOnLeaseSearchModelArrayList;
    }

    @NonNull
    @Override
    public connectionsTakeOnLeaseSearchModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself. The parent is
        // passed only so that the card's layout params are read against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_connections_take_on_lease_layout, parent, false);

        return new connectionsTakeOnLeaseSearchModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // to set data to the views of each card layout
        connectionsTakeOnLeaseSearchModel model = connectionsTakeOnLeaseSearchModelArrayList.get(position);

        // геттеры
        holder.connectionTimePublishing.setText(model.get_time_of_publishing());
        holder.connectionName.setText(model.get_connection_Name());
        // Wrapping the label in an array and calling Arrays.toString gives "[From: ]". The next
        // two steps remove the brackets, parentheses, braces, commas and quotes, which leaves
        // "From: " with its trailing space. For example, a start of "01.05" is shown as "From:
        // 01.05".
        String[] new_wordsPeriodStart = {"From: "};
        String writeNewWords_PeriodStart = Arrays.toString(new_wordsPeriodStart);
        // This is a character class, so each bracket, parenthesis, brace or comma is removed
        // wherever it appears. A comma inside the label itself would be removed too.
        writeNewWords_PeriodStart = writeNewWords_PeriodStart.replaceAll("[\\[\\](){},]", "");
        writeNewWords_PeriodStart = writeNewWords_PeriodStart.replaceAll("[\"\"]", "");
        StringBuilder result_PeriodStart = new StringBuilder();
        result_PeriodStart.append(writeNewWords_PeriodStart);
        result_PeriodStart.append(model.get_connection_period_start());
        holder.connectionPeriodStart.setText(result_PeriodStart);
        // This follows the same steps as the start label: "[To: ]" becomes "To: ", so an end of
        // "07.05" is shown as "To: 07.05".
        String[] new_wordsPeriodEnd = {"To: "};
        String writeNewWords_PeriodEnd = Arrays.toString(new_wordsPeriodEnd);
        writeNewWords_PeriodEnd = writeNewWords_PeriodEnd.replaceAll("[\\[\\](){},]", "");
        writeNewWords_PeriodEnd = writeNewWords_PeriodEnd.replaceAll("[\"\"]", "");
        StringBuilder result_PeriodEnd = new StringBuilder();
        result_PeriodEnd.append(writeNewWords_PeriodEnd);
        result_PeriodEnd.append(model.get_connection_period_end());
        holder.connectionPeriodEnd.setText(result_PeriodEnd);
        holder.nameOfConnection.setText(model.get_connection_nam_e());

        // показать публичные сообщения пользователя, который опубликовал связь
        holder.showUserPublicMessage.setOnClickListener(new View.OnClickListener() {
            // The lint suppression covers the inflate call below that has a null root. Each click
            // builds a new popup and sends a new request, so the popup first appears empty and is
            // filled in when the reply arrives.
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {

                // инициализация обьекта LayoutInflater
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //получите вид всплывающего окна, указав макет, который вы хотите использовать
                View popUp = inflater.inflate(R.layout.pop_up_show_user_public_messages_layout, null);
                // инициализация всплывающего окна
                PopupWindow popupWindow = new PopupWindow(popUp, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                // отображать по центру
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                // контейнер для сообщений во всплывающем окне
                LinearLayout rlv = popUp.findViewById(R.id.idRVModel);
                // выполнить запрос на получение сообщений
                getUserPublicMessages(model.get_username(), rlv);

                // закрыть всплывающее окно
                Button close = popUp.findViewById(R.id.btn_close_map);
                // This click only dismisses the popup. Because the popup is built again on every
                // click of the message button, no state from the last popup is carried over.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // закрывается при нажатии
                        popupWindow.dismiss();
                    }
                });

                // всплывающее окно закрывается при касании
                popUp.setOnTouchListener(new View.OnTouchListener() {
                    // Returning true consumes the touch, so a touch that reaches the popup's root
                    // view closes it rather than passing through.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // закрывается при нажатии
                        popupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

        // "A-B" gives the buttons "A" and "B". "A-B-C" shows only "A" and "B". A name with no
        // "-" has no names[1], so the end button shows the name as it is.
        String[] names = model.get_connection_nam_e().split("-");

        // name of contained object (start)
        holder.btn_contained_object_start.setText(names[0]);

        // click on contained object (start) in connectionsTakeOnLeaseSearchModel
        holder.btn_contained_object_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start and end buttons open the same activity with the same two usernames.
                // They differ only in which contained object id goes under "contained_object_id".
                Intent intent =
                        new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle extras = new Bundle();
                extras.putString("login_username", model.getLogin_username());
                extras.putString("username", model.get_username());
                extras.putString("contained_object_id", model.get_contained_object_start());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });

        holder.btn_contained_object_end.setText(names.length > 1 ? names[1] : model.get_connection_nam_e());

        // click on contained object (end) in connectionsTakeOnLeaseSearchModel
        holder.btn_contained_object_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This matches the start button's intent except that it sends the end object's id.
                Intent intent =
                        new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle extras = new Bundle();
                extras.putString("login_username", model.getLogin_username());
                extras.putString("username", model.get_username());
                extras.putString("contained_object_id", model.get_contained_object_end());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });

        // Until the lookup answers, this button is empty. The click target below does not depend
        // on the lookup, because it uses the model's id directly.
        getConstructedObjectName(model.get_username(), model.get_constructed_object_id(), holder.btn_constructed_object, holder, position);
        // click on constructed object  in connectionsTakeOnLeaseSearchModel
        holder.btn_constructed_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the constructed object screen, keyed by "constructed_object_id"
                // rather than the contained object key.
                Intent intent =
                        new Intent(context.getApplicationContext(), Constructed_Object_Rent_Out_Connection.class);
                Bundle extras = new Bundle();
                extras.putString("login_username", model.getLogin_username());
                extras.putString("username", model.get_username());
                extras.putString("constructed_object_id", model.get_constructed_object_id());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });

        holder.connectionInformation.setText(model.get_connection_Information());

        // Only the unit suffix depends on the language. For a price of "5", the card shows "5
        // Кир(ов)" in Russian and "5 Kir(s)" in any other language.
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            StringBuilder connectionPrice = new StringBuilder();
            connectionPrice.append(model.get_connection_Price());
            connectionPrice.append(" Кир(ов)");
            holder.connectionPrice.setText(connectionPrice);
        }
        else {
            StringBuilder connectionPrice = new StringBuilder();
            connectionPrice.append(model.get_connection_Price());
            connectionPrice.append(" Kir(s)");
            holder.connectionPrice.setText(connectionPrice);
        }

        holder.connectionTags.setText(model.get_connection_Tags());

        holder.takeOnLeaseConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty message field blocks the request and only marks the field with an
                // error. Any non-empty text, even a single space, passes this check.
                if (holder.sendMessage.length() == 0)
                {
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        holder.sendMessage.setError("Заполните это поле.");
                    }
                    else {
                        holder.sendMessage.setError("This field is required.");
                    }
                }
                else {
                    // The model's price is passed as deposit. The typed message is read at click
                    // time, not at bind time, so the text in the field when the button is pressed
                    // is the text that is sent.
                    getCompareAccountBalances(model.getLogin_username(), model.get_username(), model.get_connection_Price(), model.get_constructed_object_id(), model.get_connection_unique_id_in_the_table(), holder.sendMessage.getText().toString());
                }
            }
        });
    }

    /**
     * Only the two usernames and the connection's table id are posted. Deposit, the constructed
     * object id and the message are held by the listener and used only if the balance check
     * passes.
     */
    private void getCompareAccountBalances(String login_username, String username, String deposit, String constructed_object_s_name_id, String connection_unique_id_in_the_table, String message)
    {
        // Every call uses the app's one shared request queue.
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        // since we are making a post request.
        // we are using string request as a request
        StringRequest request = new StringRequest(Request.Method.POST, compareAccountBalancesUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both keys must be present and numeric, or a JSONException ends the handler
                    // with no toast. The boxed Doubles are unboxed for the comparison below.
                    Double login_username_balance = obj.getDouble("login_username_balance");
                    Double connection_price = obj.getDouble("connection_price");
                    // The check is strictly less than, so an equal balance is allowed. For
                    // example, a balance of 12 against a price of 12 goes on to the lease request,
                    // while 11.5 against 12 shows the warning.
                    if (login_username_balance < connection_price)
                    {
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            // Android shows queued toasts one after another, so the two halves of
                            // the sentence appear in order.
                            Toast.makeText(context.getApplicationContext(), "У Вас недостаточно Кир(ов)", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "чтобы взять в аренду эту связь.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "You don't have enough Kir(s)", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "to take on lease this connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Take_On_Lease_Connection_Algorithm take_on_lease_connection_algorithm = new Take_On_Lease_Connection_Algorithm(status, role, 1);
                        // The six arguments are passed in this order. The toasts below are queued
                        // as soon as execute returns and do not depend on anything it produces.
                        take_on_lease_connection_algorithm.execute(login_username, username, deposit, constructed_object_s_name_id, connection_unique_id_in_the_table, message);
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {

                            Toast.makeText(context.getApplicationContext(), "Ваш запрос к " + username, Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "был отправлен.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "Если " + username + " примет Ваш запрос,", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "Вы увидите это в Вашей вкладке \'Мои взятые в аренду связи\'.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "Your request to " + username, Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "has been sent.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "If " + username +  " accepts your request,", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "you will see it in your \'My taken on lese connections\'.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }) {
            // Volley calls this to build the form-encoded POST body. The keys id, id2 and id3
            // carry the login username, the publisher's username and the connection's table id.
            @Override
            protected Map<String, String> getParams()
            {
                // below we are passing parameters to our post body.
                Map<String, String> params = new HashMap<>();
                params.put("id", login_username);
                params.put("id2", username);
                params.put("id3", connection_unique_id_in_the_table);
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // set the content type of our request
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }

    /**
     * rlv is the popup's message container. Each message adds a time line and a message line to it
     * when the reply is handled.
     */
    private void getUserPublicMessages(String username, View rlv)
    {
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        // since we are making a post request.
        // we are using string request as a request
        StringRequest request = new StringRequest(Request.Method.POST, userPublicMessagesUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // in order to get values in an array i split the database string and delete unnecessary characters
                    String received_CreatedUserPublicMessages = obj.getString("message");
                    // The server value is a JSON array as text, read item by item. For example,
                    // ["hi, all","yo"] gives "hi, all" and "yo": a comma inside a message stays in
                    // it, so each message keeps its place against its time. The loop is driven by
                    // the message count.
                    String[] converted_CreatedUserPublicMessages= Server_List.items(received_CreatedUserPublicMessages);
                    // The time list is split the same way as the messages. The loop uses index i
                    // into it, so it must have at least as many items as the message list.
                    String received_CreatedUserPublicMessagesTime = obj.getString("message_time_of_creation");
                    String[] converted_CreatedUserPublicMessagesTime= Server_List.items(received_CreatedUserPublicMessagesTime);
                    for(int i = 0;i < converted_CreatedUserPublicMessages.length;i++)
                    {
                        // Each item loses all double quotes first, then every bracket, parenthesis
                        // and brace. Commas stay, so "(hi, all)" becomes "hi, all".
                        converted_CreatedUserPublicMessages[i] = converted_CreatedUserPublicMessages[i].replaceAll("\"", "");
                        converted_CreatedUserPublicMessages[i] = converted_CreatedUserPublicMessages[i].replaceAll("[\\[\\](){}]", "");
                        converted_CreatedUserPublicMessagesTime[i] = converted_CreatedUserPublicMessagesTime[i].replaceAll("\"", "");
                        converted_CreatedUserPublicMessagesTime[i] = converted_CreatedUserPublicMessagesTime[i].replaceAll("[\\[\\](){}]", "");

                        // New TextViews are created for every message. Opening the popup again
                        // starts from a freshly inflated, empty container, so earlier messages are
                        // not duplicated.
                        TextView tv_message_time_of_creation = new TextView(context.getApplicationContext());
                        TextView tv_message = new TextView(context.getApplicationContext());
                        // rlv already has the id idRVModel, and View.findViewById returns the view
                        // itself when its own id matches. So this is the same container that was
                        // passed in.
                        LinearLayout myLayout = (LinearLayout) rlv.findViewById(R.id.idRVModel);
                        myLayout .addView(tv_message_time_of_creation);
                        tv_message_time_of_creation.setGravity(Gravity.CENTER_HORIZONTAL);
                        tv_message_time_of_creation.setTextColor(Color.BLACK);
                        tv_message_time_of_creation.setText(converted_CreatedUserPublicMessagesTime[i]);
                        myLayout .addView(tv_message);
                        tv_message.setGravity(Gravity.CENTER_HORIZONTAL);
                        tv_message.setTextColor(Color.BLACK);
                        // The appended newline leaves a blank line after each message, before the
                        // next time line. For two messages, the container ends up holding four
                        // TextViews in the order time, message, time, message.
                        tv_message.setText(converted_CreatedUserPublicMessages[i] + '\n');
                    }

                } catch (JSONException e) {
                    // Any JSONException in the try block ends up here, for example a reply with no
                    // "message" key. The user then sees the "no messages yet" toast. Messages
                    // added before the failure stay in the container.
                    e.printStackTrace();
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        Toast.makeText(context.getApplicationContext(), "Пользователь ещё не создал сообщения.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context.getApplicationContext(), "User hasn't created messages yet.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                }
                else {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {

                // below we are passing parameters to our post body.
                Map<String, String> params = new HashMap<>();
                // The publisher's username is the only parameter the message lookup sends.
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // set the content type of our request
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }

    // return the size of arraylist
    @Override
    public int getItemCount() { return connectionsTakeOnLeaseSearchModelArrayList.size(); }

    /**
     * Replaces btn's text with the constructed object's name when the response arrives. This
     * happens asynchronously, after onBindViewHolder has returned; a reply that comes after the
     * holder was bound to another position is dropped.
     */
    private void getConstructedObjectName(String username, String constructed_object_id, Button btn, ViewHolder holder, int position)
    {
        // Holders are recycled, so clearing the label first keeps the previous card's object name
        // from showing until this card's reply arrives.
        btn.setText("");
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        // since we are making a post request.
        // we are using string request as a request
        StringRequest request = new StringRequest(Request.Method.POST, constructedObjectNameUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);

                    // The server reports a missing object with the literal string "null" in
                    // "username". In that case the button stays empty.
                    if (!obj.getString("username").equals("null") && holder.getAdapterPosition() == position) {
                        // This runs only if both checks pass. If a holder bound at position 3 is
                        // still at 3, the name is set. If the list has moved it to 4 by the time
                        // the reply comes, getAdapterPosition returns 4 and the name is dropped.
                        String obj_name = obj.getString("constructed_object_name");
                        btn.setText(obj_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {

                // below we are passing parameters to our post body.
                Map<String, String> params = new HashMap<>();
                // id carries the publisher's username and id2 carries the constructed object id
                // from the model.
                params.put("id", username);
                params.put("id2", constructed_object_id);
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // set the content type of our request
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }

    // это структура, содержащая наш макет карты, который мы создали
    // ui для каждой карточки
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Every field is set once in the constructor and then reused each time onBindViewHolder
         * runs for this holder.
         */
        private final TextView connectionTimePublishing;
        private final TextView connectionName, connectionPeriodStart, connectionPeriodEnd,
                nameOfConnection;
        private final Button btn_contained_object_start, btn_contained_object_end, btn_constructed_object;
        private final TextView connectionInformation, connectionPrice, connectionTags;
        /**
         * The text here is the message sent with a lease request. Because it belongs to the
         * holder, text typed on one card stays when that holder is rebound to another model.
         */
        private final EditText sendMessage;
        private final Button takeOnLeaseConnection;
        private final ImageButton showUserPublicMessage;
        /**
         * Each view is looked up once when the holder is made, so binding does not search the
         * layout again. Any id missing from card_connections_take_on_lease_layout would leave its
         * field null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // connectionTimePublishing
            connectionTimePublishing = (TextView) itemView.findViewById(R.id.connection_time_of_publishing);
            connectionName = (TextView) itemView.findViewById(R.id.idTVconnectionName);
            connectionPeriodStart = (TextView) itemView.findViewById(R.id.idTVconnectionPeriodStart);
            connectionPeriodEnd = (TextView) itemView.findViewById(R.id.idTVconnectionPeriodEnd);
            nameOfConnection = (TextView) itemView.findViewById(R.id.idTVnameOfConnection);
            // click on contained object (start) in connectionsTakeOnLeaseSearchModel
            btn_contained_object_start = (Button) itemView.findViewById(R.id.btn_contained_object_start);
            // click on contained object (end) in connectionsTakeOnLeaseSearchModel
            btn_contained_object_end = (Button) itemView.findViewById(R.id.btn_contained_object_end);
            // click on constructed object  in connectionsTakeOnLeaseSearchModel
            btn_constructed_object = (Button) itemView.findViewById(R.id.btn_constructed_object);
            connectionInformation = (TextView) itemView.findViewById(R.id.idTVConnectionInformation);
            connectionPrice = (TextView) itemView.findViewById(R.id.idTVConnectionPrice);
            connectionTags = (TextView) itemView.findViewById(R.id.idTVConnectionTags);
            sendMessage = (EditText) itemView.findViewById(R.id.idTVSendMessageToConnectionOwner);
            takeOnLeaseConnection = (Button) itemView.findViewById(R.id.idTVbtnTakeOnLease);
            showUserPublicMessage = (ImageButton) itemView.findViewById(R.id.btn_show_user_public_messages);
        }
    }
}
