/*
 * Fills a RecyclerView with one card per model in the list and wires each card to three screens
 * and two server calls. Binding sets the card text at once and starts a POST that later writes the
 * constructed object's name onto its button. The take-on-lease button first checks the message
 * field, then posts to compare-account-balances; only when the returned balance covers the
 * returned price is Take_On_Lease_Connection_Algorithm run and the user told the request was sent.
 * Both requests go through the queue from Volley_Queue.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserConstructedObjectsTakeOnLeaseModelAdapter extends RecyclerView.Adapter<SearchUserConstructedObjectsTakeOnLeaseModelAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference rather than copied, so the caller's later changes to this list show only
     * after the adapter is notified; onBindViewHolder and getItemCount both read it directly.
     */
    private final ArrayList<SearchUserConstructedObjectsTakeOnLeaseModel> searchUsersConstructedObjectsTakeOnLeaseModelArrayList;
    private TextView status, method, role;

    public SearchUserConstructedObjectsTakeOnLeaseModelAdapter(Context context, ArrayList<SearchUserConstructedObjectsTakeOnLeaseModel> searchUsersConstructedObjectsTakeOnLeaseModelArrayList) {
        this.context = context;
        this.searchUsersConstructedObjectsTakeOnLeaseModelArrayList = searchUsersConstructedObjectsTakeOnLeaseModelArrayList;
    }

    @NonNull
    @Override
    public SearchUserConstructedObjectsTakeOnLeaseModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // while leaving attachment to RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_user_constructed_objects_take_on_lease_layout, parent, false);
        return new SearchUserConstructedObjectsTakeOnLeaseModelAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchUserConstructedObjectsTakeOnLeaseModelAdapter.ViewHolder holder, int position) {

        // Each bind installs fresh listeners that capture this model, replacing those from the
        // holder's previous row, so a recycled card never sends the previous row's ids.
        SearchUserConstructedObjectsTakeOnLeaseModel model = searchUsersConstructedObjectsTakeOnLeaseModelArrayList.get(position);
        holder.connectionTimePublishing.setText(model.get_time_of_publishing());
        holder.connectionName.setText(model.get_connection_Name());
        // getDisplayLanguage names the language in the default locale's own language, so only a
        // Russian locale yields exactly "русский" and gets the Russian prefixes; every other
        // language gets the English ones. The check below for the end date repeats the same test.
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            holder.connectionPeriodStart.setText("C: " + model.get_connection_period_start());
        }
        else {
            holder.connectionPeriodStart.setText("From: " + model.get_connection_period_start());
        }
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            holder.connectionPeriodEnd.setText("До: " + model.get_connection_period_end());
        }
        else {
            holder.connectionPeriodEnd.setText("To: " + model.get_connection_period_end());
        }

        holder.nameOfConnection.setText(model.get_connection_nam_e());
        // "a-b" gives ["a","b"]. A name without "-" gives a single-element list, and the end
        // button shows the name as it is. Extra hyphens are ignored beyond the second part.
        List<String> items = Arrays.asList(model.get_connection_nam_e().split("-"));
        // The start button opens Contained_Object_Rent_Out_Connection with the start object's id
        // under the contained_object_id key; the end button uses the same screen and key with the
        // end object's id, so only the id value tells the two apart.
        holder.btn_contained_object_start.setText(items.get(0));
        holder.btn_contained_object_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor must
                // be one that can start an activity directly, such as an Activity.
                Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle bundle = new Bundle();
                bundle.putString("login_username", model.getLogin_username());
                bundle.putString("username", model.get_username());
                bundle.putString("contained_object_id", model.get_contained_object_start());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.btn_contained_object_end.setText(items.size() > 1 ? items.get(1) : model.get_connection_nam_e());
        holder.btn_contained_object_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle bundle = new Bundle();
                bundle.putString("login_username", model.getLogin_username());
                bundle.putString("username", model.get_username());
                bundle.putString("contained_object_id", model.get_contained_object_end());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // This is asynchronous, so the button is empty until the response arrives. A late
        // response meant for another row is dropped once the holder is recycled.
        getConstructedObjectName(model.get_username(), model.get_constructed_object_id(), holder.btn_constructed_object, holder, position);
        holder.btn_constructed_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id under constructed_object_id rather than the contained_object_id
                // key that the two contained-object buttons use.
                Intent intent = new Intent(context.getApplicationContext(), Constructed_Object_Rent_Out_Connection.class);
                Bundle bundle = new Bundle();
                bundle.putString("login_username", model.getLogin_username());
                bundle.putString("username", model.get_username());
                bundle.putString("constructed_object_id", model.get_constructed_object_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.connectionInformation.setText(model.get_connection_Information());

        // The price is shown as received with a fixed suffix, so "25" becomes "25 Kir(s)"; no
        // number formatting or language switch applies here.
        String take_on_lease_price_desc = model.get_connection_Price() + " Kir(s)";
        holder.connectionPrice.setText(take_on_lease_price_desc);
        holder.connectionTags.setText(model.get_connection_Tags());

        holder.takeOnLeaseConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected: setError marks the EditText and nothing is
                // sent, while a message of just spaces has a length above zero and goes through.
                if (holder.sendMessage.length() == 0) {
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        holder.sendMessage.setError("Заполните это поле.");
                    }
                    else {
                        holder.sendMessage.setError("This field is required.");
                    }
                }
                else {
                    // The model's price is passed along as the deposit for the lease step, but the
                    // balance check itself uses the price the server returns, not this value.
                    getCompareAccountBalances(
                            model.getLogin_username(),
                            model.get_username(),
                            model.get_connection_Price(),
                            model.get_constructed_object_id(),
                            model.get_connection_unique_id_in_the_table(),
                            holder.sendMessage.getText().toString()
                    );
                }
            }
        });
    }

    /**
     * Asks the server for the current user's balance and the connection price, then either warns
     * that funds are short or runs the lease step with all six arguments. Only login_username,
     * username and connection_unique_id_in_the_table are posted; deposit,
     * constructed_object_s_name_id and message are held by the response callback until the check
     * passes. Nothing is retried.
     */
    private void getCompareAccountBalances(String login_username, String username, String deposit, String constructed_object_s_name_id, String connection_unique_id_in_the_table, String message) {

        // Each call uses the app's one request queue.
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/compare-account-balances"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getDouble throws JSONException when either key is missing or not numeric,
                    // and the catch below absorbs it, so such a reply ends the flow with no
                    // message to the user.
                    JSONObject jsonObject = new JSONObject(response);
                    Double login_username_balance = jsonObject.getDouble("login_username_balance");
                    Double connection_price = jsonObject.getDouble("connection_price");

                    // Equal amounts pass: with a balance of 10 and a price of 10 the lease step
                    // runs, while 9.5 against 10 shows the two shortage toasts.
                    if (login_username_balance < connection_price) {
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(context.getApplicationContext(), "У Вас недостаточно Кир(ов),", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "чтобы взять в аренду эту связь.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "You don't have enough Kir(s)", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "to take on lease this connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // A new instance is made for each accepted request and given the six
                        // values in the order this method received them; the arguments are
                        // positional, so their order here must stay in step with what that class
                        // expects.
                        Take_On_Lease_Connection_Algorithm take_on_lease_connection_algorithm = new Take_On_Lease_Connection_Algorithm(status, role, 1);
                        take_on_lease_connection_algorithm.execute(
                                login_username,
                                username,
                                deposit,
                                constructed_object_s_name_id,
                                connection_unique_id_in_the_table,
                                message
                        );

                        // The name in these toasts is username from the model, the same value
                        // posted as id2, that is, the user whose acceptance the message mentions.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(context.getApplicationContext(), "Ваш запрос к " + username, Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "был отправлен.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "Если " + username + " примет Ваш запрос,", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "Вы увидите это в разеделе 'Мои взятые в аренду связи'", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context.getApplicationContext(), "Your request to " + username, Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "has been sent.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "If " + username + " accepts your request,", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "you will see it in your 'My taken on lese connections'", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch (JSONException e) {
                    // Only a stack trace is printed; the user sees nothing and the card stays as
                    // it is.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped: no toast and no retry.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server sees only the keys id, id2 and id3 for login_username, username and
                // connection_unique_id_in_the_table, so renaming the Java parameters does not
                // change the request.
                params.put("id", login_username);
                params.put("id2", username);
                params.put("id3", connection_unique_id_in_the_table);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Volley form-encodes the map from getParams into the POST body as UTF-8, and this
                // content type declares that same encoding, so non-ASCII usernames arrive intact.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        return searchUsersConstructedObjectsTakeOnLeaseModelArrayList.size();
    }

    /**
     * Looks up each card view once when the card is inflated, so binding only sets text and
     * listeners; being static, the class holds no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView connectionName, connectionPeriodStart, connectionPeriodEnd, nameOfConnection, connectionInformation, connectionPrice, connectionTags, connectionTimePublishing;
        private final Button btn_contained_object_start, btn_contained_object_end, btn_constructed_object;
        private final EditText sendMessage;
        private final Button takeOnLeaseConnection;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            connectionTimePublishing = itemView.findViewById(R.id.connection_time_of_publishing);
            connectionName = itemView.findViewById(R.id.idTVconnectionName);
            connectionPeriodStart = itemView.findViewById(R.id.idTVconnectionPeriodStart);
            connectionPeriodEnd = itemView.findViewById(R.id.idTVconnectionPeriodEnd);
            nameOfConnection = itemView.findViewById(R.id.idTVnameOfConnection);
            btn_contained_object_start = itemView.findViewById(R.id.btn_contained_object_start);
            btn_contained_object_end = itemView.findViewById(R.id.btn_contained_object_end);
            btn_constructed_object = itemView.findViewById(R.id.btn_constructed_object);
            connectionInformation = itemView.findViewById(R.id.idTVConnectionInformation);
            connectionPrice = itemView.findViewById(R.id.idTVConnectionPrice);
            connectionTags = itemView.findViewById(R.id.idTVConnectionTags);
            sendMessage = itemView.findViewById(R.id.idTVSendMessageToConnectionOwner);
            takeOnLeaseConnection = itemView.findViewById(R.id.idTVbtnTakeOnLease);
        }
    }

    /**
     * Fetches the constructed object's name and puts it on the given button, emptied first. The
     * name is set only when the server's "username" field is not the literal string "null".
     */
    private void getConstructedObjectName(String username, String constructed_object_id, Button btn, ViewHolder holder, int position) {
        // Clearing first keeps a recycled button from showing the previous row's name while this
        // request is pending, or after it fails.
        btn.setText("");
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/constructed-object-name"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A literal "null" string means no match, so the button stays empty; so does a
                    // holder bound to another position since.
                    if (!jsonObject.getString("username").equals("null") && holder.getAdapterPosition() == position) {
                        // A reply without constructed_object_name throws here and is caught,
                        // leaving the button empty.
                        String constructed_object_name = jsonObject.getString("constructed_object_name");
                        btn.setText(constructed_object_name);
                    }
                }
                catch (JSONException e) {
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
                Map<String, String> params = new HashMap<String, String>();
                // Posted as id and id2: the row's username and its constructed object id.
                params.put("id", username);
                params.put("id2", constructed_object_id);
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
