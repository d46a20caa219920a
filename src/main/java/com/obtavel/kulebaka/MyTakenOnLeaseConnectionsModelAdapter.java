/*
 * Binds a list of MyTakenOnLeaseConnectionsModel rows to cards in a RecyclerView and lets the
 * lessee open or close each leased connection. onCreateViewHolder inflates a card and ViewHolder
 * caches its views. onBindViewHolder fills the text fields from the model, then starts two form
 * POSTs through Volley: one for the connection name shown on the main button and one for the
 * deposit shown as the price. Each reply writes its view only if the holder still sits at the
 * position it was bound for. The rental status decides whether the close button is shown and
 * wired; closing starts the close task and then restarts the main screen in a fresh task.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTakenOnLeaseConnectionsModelAdapter extends RecyclerView.Adapter<MyTakenOnLeaseConnectionsModelAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list itself, not a copy, so its size is the item count, and
     * edits made through the caller's reference appear once the adapter is notified.
     */
    private final ArrayList<MyTakenOnLeaseConnectionsModel> MyTakenOnLeaseConnectionsModelArrayList;

    /**
     * Used to start activities and, through its application context, to obtain the request queue
     * and show toasts.
     */
    private final Context context;

    private TextView status, role, method;

    public MyTakenOnLeaseConnectionsModelAdapter(
            Context context,
            ArrayList<MyTakenOnLeaseConnectionsModel> MyTakenOnLeaseConnectionsModelArrayList) {
        this.context = context;
        this.MyTakenOnLeaseConnectionsModelArrayList = MyTakenOnLeaseConnectionsModelArrayList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; passing parent still
        // lets the layout's root take the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_taken_on_lease_connections_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyTakenOnLeaseConnectionsModel model =
                MyTakenOnLeaseConnectionsModelArrayList.get(position);

        // Matched with exact, case-sensitive equals, so a null status throws here. A status
        // outside the four checked values binds nothing and leaves the holder's views as they are.
        String rental_status = model.getRental_status();

        // For "request", "closed" and "rejected" the card is filled and the main button opens the
        // connection screen, but closing is not offered.
        if (rental_status.equals("request") || rental_status.equals("closed") || rental_status.equals("rejected")) {
            holder.connectionLandLord.setText(model.getUsername_landlord());
            holder.connectionTimeRequest.setText(model.getRequest_time());
            holder.connectionRentalStatus.setText(model.getRental_status());
            // Fires a new request on every bind, so scrolling back to a row repeats it; a late
            // reply for a holder already reused for another row is dropped.
            getMyTakenOnLeaseConnectionsPrice_Deposit(model.getUsername_landlord(), model.getConnection_id(), holder.connectionPrice, holder, position);
            holder.connectionSentMessage.setText(model.getMessage_from_lessee());

            // Getting my taken on lease connection name
            getMyTakenOnLeaseConnectionsName(model.getUsername_landlord(), model.getConnection_id(),
                    holder.btnTakenOnLeaseConnection, holder, position);

            holder.btnTakenOnLeaseConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Extras are read by key. "username_land_lord" has one more underscore than
                    // the model field's name, and any reader must use this exact spelling.
                    Intent intent = new Intent(context.getApplicationContext(),
                            My_Taken_On_Lease_Show_Connection_Activity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("login_username", model.getLogin_username());
                    bundle.putString("username_land_lord", model.getUsername_landlord());
                    bundle.putString("connection_id", model.getConnection_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // INVISIBLE, not GONE, so the button keeps its space in the card.
            holder.btnTakenOnLeaseCloseConnection.setVisibility(View.INVISIBLE);
        }
        else if (rental_status.equals("accepted")) {
            holder.connectionLandLord.setText(model.getUsername_landlord());
            holder.connectionTimeRequest.setText(model.getRequest_time());
            holder.connectionRentalStatus.setText(model.getRental_status());
            getMyTakenOnLeaseConnectionsPrice_Deposit(model.getUsername_landlord(), model.getConnection_id(), holder.connectionPrice, holder, position);
            holder.connectionSentMessage.setText(model.getMessage_from_lessee());

            // Getting my taken on lease connection name
            getMyTakenOnLeaseConnectionsName(model.getUsername_landlord(), model.getConnection_id(),
                    holder.btnTakenOnLeaseConnection, holder, position);

            holder.btnTakenOnLeaseConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context.getApplicationContext(),
                            My_Taken_On_Lease_Show_Connection_Activity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("login_username", model.getLogin_username());
                    bundle.putString("username_land_lord", model.getUsername_landlord());
                    bundle.putString("connection_id", model.getConnection_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // A recycled holder may have had the button hidden
            holder.btnTakenOnLeaseCloseConnection.setVisibility(View.VISIBLE);
            // getDisplayLanguage() names the default locale's language in that same language, so a
            // Russian default yields "русский"; every other language gets the English text.
            if(Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.btnTakenOnLeaseCloseConnection.setText("Закрыть взятое в аренду соединение");
            }
            else {
                holder.btnTakenOnLeaseCloseConnection.setText("Close a taken on lease connection");
            }
            holder.btnTakenOnLeaseCloseConnection.setOnClickListener(new View.OnClickListener() {
                // The close task gets landlord, lessee and connection id in that order. No result
                // from it is checked before the toast and the navigation follow.
                @Override public void onClick(View v) {
                    // Closing this taken on lease connection
                    new Taken_On_Lease_Close_Connection_Algorithm(status,
                            role, 1)
                            .execute(model.getUsername_landlord(),
                                    model.getUsername_lessee(),
                                    model.getConnection_id());

                    // Navigating to the Main_Working_Activity
                    Intent intent = new Intent(
                            context.getApplicationContext(),
                            Main_Working_Activity.class);

                    Bundle bundle = new Bundle();
                    // Passed under "username" here, while the connection screen gets the same
                    // value as "login_username".
                    bundle.putString("username", model.getLogin_username());

                    // NEW_TASK is required because the start goes through the application context,
                    // which is not an activity; CLEAR_TASK drops the existing back stack, so Back
                    // does not return to this list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    intent.putExtras(bundle);

                    // Changing a message, based on the system's language.
                    if (Locale.getDefault()
                            .getDisplayLanguage().equals("русский")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Вы закрыли это взятое в аренду соединение.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context.getApplicationContext(),
                                "You have closed this taken on lease connection.",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Starting an activity
                    context.getApplicationContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, including rows whose status binds nothing.
        return MyTakenOnLeaseConnectionsModelArrayList.size();
    }

    /**
     * Looks up the card's views once per inflated card, so each rebind reuses them instead of
     * searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView connectionTimeRequest,
                connectionLandLord,
                connectionRentalStatus,
                connectionPrice,
                connectionSentMessage;
        private final Button btnTakenOnLeaseConnection,
                btnTakenOnLeaseCloseConnection;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            connectionTimeRequest = itemView.findViewById(R.id.taken_on_lease_connection_time_of_request);
            connectionLandLord = itemView.findViewById(R.id.taken_on_lease_connection_username_landlord);
            connectionRentalStatus = itemView.findViewById(R.id.taken_on_lease_connection_rental_status);
            connectionPrice = itemView.findViewById(R.id.taken_on_lease_connection_price);
            connectionSentMessage = itemView.findViewById(R.id.taken_on_lease_connection_sent_message);
            btnTakenOnLeaseConnection = itemView.findViewById(R.id.btn_taken_on_lease_connection);
            btnTakenOnLeaseCloseConnection = itemView.findViewById(R.id.btn_taken_on_lease_close_connection);
        }
    }

    /**
     * Replaces the button text with the server's "connection_name". The button is emptied first and
     * stays so on a network error or a reply without that key; a reply that comes after the holder
     * was bound to another position is dropped.
     */
    private void getMyTakenOnLeaseConnectionsName(String username_landlord, String connection_id, Button btn, ViewHolder holder, int position) {
        // Clearing matters for recycled holders, because otherwise the previous row's name stays
        // visible until the new reply arrives.
        btn.setText("");
        // instantiate the RequestQueue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        String url =
                Backend_Address.of("https://gateway.example/CONNECTION_NAME_FUNCTION_ID");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON also ends in the catch, because the
                            // JSONObject constructor throws JSONException for it.
                            JSONObject jsonObject = new JSONObject(response);
                            String connection_name = jsonObject.getString("connection_name");

                            // Example: a holder bound at position 2 and rebound at 9 before the
                            // reply returns 9 from getAdapterPosition; 9 != 2, so the text is
                            // dropped. An unbound holder reports NO_POSITION (-1) and is dropped
                            // as well.
                            if (holder.getAdapterPosition() == position) btn.setText(connection_name);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                // Sent as the form fields id (landlord user name) and id2 (connection id); both
                // requests in this class send the same pair.
                params.put("id", username_landlord);
                params.put("id2", connection_id);

                return params;
            }

            // Overrides Volley's Request method even without the annotation, declaring the
            // URL-encoded form body that getParams produces.
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Volley sends the request off the main thread and delivers onResponse and onErrorResponse
        // back on the main thread, so views can be set in them.
        queue.add(postRequest);
    }

    /**
     * Shows the server's "user_s_deposit" with " Kir(s)" appended; for example "150" displays as
     * "150 Kir(s)". The text view is emptied first and errors leave it so; a reply that comes after
     * the holder was bound to another position is dropped.
     */
    private void getMyTakenOnLeaseConnectionsPrice_Deposit(String username_landlord,
                             String connection_id, TextView text_price, ViewHolder holder, int position) {
        text_price.setText("");
        // instantiate the RequestQueue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        String url =
                Backend_Address.of("https://gateway.example/DEPOSIT_FUNCTION_ID");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Android's getString coerces a numeric value, so a deposit of 150
                            // becomes "150" before the suffix is added.
                            String user_s_deposit = jsonObject.getString("user_s_deposit") + " Kir(s)";

                            // The same rule as for the name: the text is written only when the
                            // holder's current adapter position equals the one captured at bind
                            // time.
                            if (holder.getAdapterPosition() == position) text_price.setText(user_s_deposit);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("id", username_landlord);
                params.put("id2", connection_id);

                return params;
            }

            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(postRequest);
    }
}
