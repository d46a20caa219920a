package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
 * Binds each MyConnectionsForRentOutModel to a card. It holds the caller's list, so changes to
 * that list show only after the caller notifies the adapter.
 */
public class MyConnectionsForRentOutModelAdapter extends RecyclerView.Adapter<MyConnectionsForRentOutModelAdapter.ViewHolder>{

    private final ArrayList<MyConnectionsForRentOutModel> MyConnectionsForRentOutModelArrayList;
    private final Context context;

    // Constructor
    public MyConnectionsForRentOutModelAdapter(Context context, ArrayList<MyConnectionsForRentOutModel> MyConnectionsForRentOutModelArrayList) {
        this.context = context;
        // Keeps the caller's list itself. getItemCount and onBindViewHolder read it live on every
        // call.
        this.MyConnectionsForRentOutModelArrayList = MyConnectionsForRentOutModelArrayList;
    }

    @NonNull
    @Override
    public MyConnectionsForRentOutModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pass the view to View Holder class
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_my_connections_for_rent_out_layout, parent, false);
        // for layout
        return new MyConnectionsForRentOutModelAdapter.ViewHolder(view);
    }

    /**
     * Runs again each time a card is recycled. The labels, click listeners and a fresh name
     * request are all renewed for the new position.
     */
    @Override
    public void onBindViewHolder(@NonNull MyConnectionsForRentOutModelAdapter.ViewHolder holder, int position) {

        // Set the data to textview from our modal class.
        MyConnectionsForRentOutModel model
                = MyConnectionsForRentOutModelArrayList.get(position);
        String connection_from_Time;
        String connection_to_Time;
        // Default English suffix. The Russian branch below replaces it before the price is built.
        String price_KIR = " Kir(s)";

        // for connection Time of Publishing
        holder.connectionTimePublishing.setText(model.get_time_of_publishing());

        // for connection name
        holder.connectionName.setText(model.get_connection_Name());

        // for connection period
        connection_from_Time = "From: " +  model.get_connection_period_start();
        connection_to_Time = "To: " + model.get_connection_period_end();
        // Compares the display language name, which depends on the current default locale. Only
        // that exact name switches to the Russian labels; every other locale keeps the English
        // ones.
        if (Locale.getDefault().getDisplayLanguage().equals("русский")){
            connection_from_Time = "C: " +  model.get_connection_period_start();
            connection_to_Time = "До: " + model.get_connection_period_end();
            price_KIR = " Кир(ов)";
        }
        holder.connectionPeriodStart.setText(connection_from_Time);

        holder.connectionPeriodEnd.setText(connection_to_Time);

        // for connection object
        holder.nameOfConnection.setText(model.get_connection_nam_e());
        // split string to bottons
        String temp = model.get_connection_nam_e();
        // split drops trailing empty parts. "A-B" gives ["A","B"], "A-B-C" gives three parts (the
        // third is never shown), and "A" or "A-" gives a single part.
        String[] splited = temp.split("-");


        // for buttons name
        holder.btn_contained_object_start.setText(splited[0]);
        holder.btn_contained_object_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the stored context, not the view's. If that context is not an
                // Activity, startActivity needs a new-task flag, which is not set here.
                Intent oneIntent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle oneBundle = new Bundle();
                // Both keys carry the same owner name here. In the lease adapter, login_username
                // comes from a separate getter instead.
                oneBundle.putString("login_username", model.get_username());
                oneBundle.putString("username", model.get_username());
                oneBundle.putString("contained_object_id",model.get_contained_object_start());
                oneIntent.putExtras(oneBundle);
                context.startActivity(oneIntent);
            }
        });

        // The second part from the split above. A name with no dash has no index 1, so the
        // button shows the name as it is.
        holder.btn_contained_object_end.setText(splited.length > 1 ? splited[1] : temp);
        holder.btn_contained_object_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent oneIntent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle oneBundle = new Bundle();
                oneBundle.putString("login_username", model.get_username());
                oneBundle.putString("username", model.get_username());
                oneBundle.putString("contained_object_id",model.get_contained_object_end());
                oneIntent.putExtras(oneBundle);
                context.startActivity(oneIntent);
            }
        });

        // for constructed object
        getConstructedObjectName(model.get_username(), model.get_constructed_object_id(), holder.btn_constructed_object, holder, position);

        holder.btn_constructed_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context.getApplicationContext(), Constructed_Object_Rent_Out_Connection.class);
                Bundle bundle = new Bundle();
                bundle.putString("login_username", model.get_username());
                bundle.putString("username", model.get_username());
                bundle.putString("constructed_object_id", model.get_constructed_object_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // for connection information
        holder.connectionInformation.setText(model.get_connection_Information());

        // for connection price
        String connection_price = model.get_connection_Price() + price_KIR;
        holder.connectionPrice.setText(connection_price);

        // for connection tags

        holder.connectionTags.setText(model.get_connection_Tags());

    }

    @Override
    public int getItemCount() {
        // this method returns
        // the size of recyclerview
        return MyConnectionsForRentOutModelArrayList.size();
    }

    // View Holder Class to handle Recycler View.
    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private final TextView connectionTimePublishing;
        private final TextView connectionName;
        private final TextView connectionPeriodStart;
        private final TextView connectionPeriodEnd;
        private final TextView nameOfConnection;
        private final Button btn_contained_object_start;
        private final Button btn_contained_object_end;
        private final Button btn_constructed_object;
        private final TextView connectionInformation;
        private final TextView connectionPrice;
        private final TextView connectionTags;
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
        }
    }
    /**
     * Fetches a display name and puts it on the button. The button is emptied at bind, and a reply
     * that comes after the holder was bound to another position is dropped.
     */
    private void getConstructedObjectName(String username, String constructed_object_id, Button button, ViewHolder holder, int position) {
        button.setText("");
        // url to post our data
        String ConnectionUrl = Backend_Address.of("https://gateway.example/constructed-object-name");
        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // on below line we are calling a string
        // request method to post the data to our API
        // in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, ConnectionUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // on below line we are passing our response
                    // to json object to extract data from it.
                    JSONObject respObj = new JSONObject(response);

                    // below are the strings which we
                    // extract from our json object.
                    String username = respObj.getString("username");
                    // The server answers with the literal text "null" for a missing user. In that
                    // case, or when the holder now shows another position, the button is left as is.
                    if (!username.equals("null") && holder.getAdapterPosition() == position)
                    {
                        String text = respObj.getString("constructed_object_name");
                        button.setText(text);

                    }



                } catch (JSONException e) {
                    // Bad JSON is only logged. The button keeps whatever text it already had.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored entirely, so the button is not updated.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key
                // and value pair to our parameters.
                params.put("id", username);
                params.put("id2", constructed_object_id);

                // at last we are
                // returning our params.
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Form encoding, to match the id and id2 fields that getParams supplies.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // below line is to send
        // the request.
        queue.add(request);
    }


}
