/*
 * Fills each card from one rental-status model. Lessee, request time, status and message come
 * straight from the model, while the deposit and the connection name come from two independent
 * POST requests started on every bind and are written into the card's views as each reply arrives.
 * For a status of exactly "request" the card also offers yes and no; either one launches the
 * matching rent-out algorithm in mode 1 with landlord, lessee, connection id and deposit id, shows
 * a localized toast and reopens Main_Working_Activity in a cleared task.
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

/**
 * Binds the lease requests on the landlord's connections to cards. Like
 * MyTakenOnLeaseConnectionsModelAdapter it fetches each card's price and connection name over the
 * network at bind time; while a request is still open the landlord answers it with yes or no.
 */
public class MyTakenOnLeaseConnectionsRentalStatusModelAdapter extends RecyclerView.Adapter<MyTakenOnLeaseConnectionsRentalStatusModelAdapter.ViewHolder> {
    /**
     * Shared with the caller, not copied: onBindViewHolder reads it by position and getItemCount
     * by size, so any change to it needs a notify call before RecyclerView sees it.
     */
    private final ArrayList<MyTakenOnLeaseConnectionsRentalStatusModel> MyTakenOnLeaseConnectionsRentalStatusModelArrayList;

    /**
     * Its startActivity opens the detail screen; its application context serves the toasts, the
     * Volley queue and the restart of the main screen.
     */
    private final Context context;

    /**
     * Never assigned here; the yes/no algorithms receive them as they are, as in
     * MyTakenOnLeaseConnectionsModelAdapter.
     */
    private TextView status, role;

    public MyTakenOnLeaseConnectionsRentalStatusModelAdapter(
            Context context,
            ArrayList<MyTakenOnLeaseConnectionsRentalStatusModel> MyTakenOnLeaseConnectionsRentalStatusModelArrayList) {
        this.context = context;
        this.MyTakenOnLeaseConnectionsRentalStatusModelArrayList = MyTakenOnLeaseConnectionsRentalStatusModelArrayList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView, which adds the view itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_taken_on_lease_connections_rental_status_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listeners below capture this bind's model; when the holder
        // is reused, the next bind sets new listeners with its own model.
        final MyTakenOnLeaseConnectionsRentalStatusModel model =
                MyTakenOnLeaseConnectionsRentalStatusModelArrayList.get(position);

        // Must not be null, because the equals call below would throw; the status in the model has
        // to be filled for every item.
        String rental_status = model.getRental_status();

        holder.connectionLessee.setText(model.getUsername_lessee());
        holder.connectionTimeRequest.setText(model.getRequest_time());
        holder.connectionRentalStatus.setText(rental_status);
        // Getting the deposit of this taken on lease connection
        getMyTakenOnLeaseConnectionsPrice_Deposit(model.getUsername_landlord(), model.getConnection_id(), holder.connectionPrice);
        holder.connectionSentMessage.setText(model.getMessage_from_lessee());

        // Getting my taken on lease connection name
        getMyTakenOnLeaseConnectionsName(model.getUsername_landlord(), model.getConnection_id(),
                holder.btnTakenOnLeaseConnection);

        // A fresh listener replaces the one from the item this holder showed before, so a click
        // always uses the current model.
        holder.btnTakenOnLeaseConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the logged-in user, the landlord and the connection id
                // under keys it must read back exactly as spelled here, including
                // "username_land_lord".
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

        // Only a request that is still open can be answered
        if (rental_status.equals("request")) {
            holder.connectionQuestion.setVisibility(View.VISIBLE);
            holder.btnTakenOnLeaseConnectionYes.setVisibility(View.VISIBLE);
            holder.btnTakenOnLeaseConnectionNo.setVisibility(View.VISIBLE);

            // Russian texts are used only when the default locale's display language is "русский";
            // every other locale gets the English texts.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                holder.connectionQuestion.setText("Сдать в аренду эту связь?");
                holder.btnTakenOnLeaseConnectionYes.setText("Да");
                holder.btnTakenOnLeaseConnectionNo.setText("Нет");
            }
            else {
                holder.connectionQuestion.setText("Rent out this connection?");
                holder.btnTakenOnLeaseConnectionYes.setText("Yes");
                holder.btnTakenOnLeaseConnectionNo.setText("No");
            }

            // The answer runs asynchronously and the navigation does not wait for it.
            holder.btnTakenOnLeaseConnectionYes.setOnClickListener(new View.OnClickListener() {
                // Every press creates a fresh task, since an AsyncTask can run only once; its four
                // arguments are landlord, lessee, connection id and deposit id, in that order.
                @Override public void onClick(View v) {
                    // Accepting the request
                    new Rent_Out_Connection_Yes_Algorithm(status,
                            role, 1)
                            .execute(model.getUsername_landlord(),
                                    model.getUsername_lessee(),
                                    model.getConnection_id(),
                                    model.getUsername_lesee_deposit_id());

                    if (Locale.getDefault()
                            .getDisplayLanguage().equals("русский")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Вы сдали в аренду эту связь.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context.getApplicationContext(),
                                "You have rented out this connection.",
                                Toast.LENGTH_SHORT).show();
                    }

                    goToMainWorkingActivity(model.getLogin_username());
                }
            });

            holder.btnTakenOnLeaseConnectionNo.setOnClickListener(new View.OnClickListener() {
                // Same flow as the yes button, with Rent_Out_Connection_No_Algorithm and the
                // refusal toast; the argument order must stay identical.
                @Override public void onClick(View v) {
                    // Rejecting the request
                    new Rent_Out_Connection_No_Algorithm(status,
                            role, 1)
                            .execute(model.getUsername_landlord(),
                                    model.getUsername_lessee(),
                                    model.getConnection_id(),
                                    model.getUsername_lesee_deposit_id());

                    if (Locale.getDefault()
                            .getDisplayLanguage().equals("русский")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Вы отказали в аренде этой связи.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context.getApplicationContext(),
                                "You have refused to rent out this connection.",
                                Toast.LENGTH_SHORT).show();
                    }

                    goToMainWorkingActivity(model.getLogin_username());
                }
            });
        }
        else {
            // A recycled holder may still show the answer of an open request
            holder.connectionQuestion.setVisibility(View.GONE);
            holder.btnTakenOnLeaseConnectionYes.setVisibility(View.GONE);
            holder.btnTakenOnLeaseConnectionNo.setVisibility(View.GONE);
        }
    }

    /**
     * NEW_TASK is needed because the start goes through the application context; CLEAR_TASK drops
     * the back stack so Back does not return to the answered list.
     */
    private void goToMainWorkingActivity(String login_username) {
        // Only "username" goes into the extras; unlike Open_Main_Working_Activity on the login
        // screen, no "login_status" is sent.
        Intent intent = new Intent(
                context.getApplicationContext(),
                Main_Working_Activity.class);

        Bundle bundle = new Bundle();
        bundle.putString("username", login_username);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtras(bundle);

        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so it always matches what
        // onBindViewHolder can index.
        return MyTakenOnLeaseConnectionsRentalStatusModelArrayList.size();
    }

    /**
     * Views are looked up once when a card is inflated and reused on every bind; each id must
     * exist in card_my_taken_on_lease_connections_rental_status_layout, otherwise findViewById
     * returns null and the first bind that uses the view throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView connectionTimeRequest,
                connectionLessee,
                connectionRentalStatus,
                connectionPrice,
                connectionSentMessage,
                connectionQuestion;
        private final Button btnTakenOnLeaseConnection,
                btnTakenOnLeaseConnectionYes,
                btnTakenOnLeaseConnectionNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            connectionTimeRequest = itemView.findViewById(R.id.taken_on_lease_connection_time_of_request_group_1);
            connectionLessee = itemView.findViewById(R.id.taken_on_lease_username_lessee_group_1);
            connectionRentalStatus = itemView.findViewById(R.id.taken_on_lease_connection_rental_status_group_1);
            connectionPrice = itemView.findViewById(R.id.taken_on_lease_connection_price_group_1);
            connectionSentMessage = itemView.findViewById(R.id.taken_on_lease_connection_sent_message_group_1);
            connectionQuestion = itemView.findViewById(R.id.card_taken_on_lease_question_group_1);
            btnTakenOnLeaseConnection = itemView.findViewById(R.id.btn_taken_on_lease_connection_group_1);
            btnTakenOnLeaseConnectionYes = itemView.findViewById(R.id.btn_taken_on_lease_connection_yes_group_1);
            btnTakenOnLeaseConnectionNo = itemView.findViewById(R.id.btn_taken_on_lease_connection_no_group_1);
        }
    }

    /**
     * Replaces the button text with the server's "connection_name"; on an error the button keeps
     * its earlier text.
     */
    private void getMyTakenOnLeaseConnectionsName(String username_landlord, String connection_id, Button btn) {
        // instantiate the RequestQueue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());
        // A new POST is queued on every bind, so scrolling a card back into view fetches its name
        // again.
        String url =
                Backend_Address.of("https://gateway.example/CONNECTION_NAME_FUNCTION_ID");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON, or has no "connection_name", throws
                            // JSONException and is only printed; the button keeps its text.
                            JSONObject jsonObject = new JSONObject(response);
                            String connection_name = jsonObject.getString("connection_name");

                            btn.setText(connection_name);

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

                // The landlord is sent as "id" and the connection as "id2"; the deposit request
                // below sends the same pair to its own endpoint.
                params.put("id", username_landlord);
                params.put("id2", connection_id);

                return params;
            }

            // Without the annotation this still overrides Request.getBodyContentType, since the
            // signature matches; it declares the body from getParams as a UTF-8 form.
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(postRequest);
    }

    /**
     * Shows the server's "user_s_deposit" with " Kir(s)" appended; errors leave the text as it is.
     */
    private void getMyTakenOnLeaseConnectionsPrice_Deposit(String username_landlord,
                             String connection_id, TextView text_price) {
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
                            // For a "user_s_deposit" of "25" the price view shows "25 Kir(s)"; a
                            // missing key throws and leaves the view unchanged.
                            String user_s_deposit = jsonObject.getString("user_s_deposit") + " Kir(s)";

                            text_price.setText(user_s_deposit);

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
        // The name and deposit requests are independent and can finish in either order; each
        // listener writes only its own view.
        queue.add(postRequest);
    }
}
