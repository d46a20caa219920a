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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same card as the rent-out adapter, but bound from MyTakenOnLeaseShowConnectionsModel. It shows
 * no Russian labels and fills login_username from a separate getter.
 */
public class MyConnectionsTakenOnLeaseShowModelAdapter extends RecyclerView.Adapter<MyConnectionsTakenOnLeaseShowModelAdapter.ViewHolder>{

    private final ArrayList<MyTakenOnLeaseShowConnectionsModel> MyConnectionsTakenOnLeaseShowModelArrayList;
    private final Context context;

    // Constructor
    public MyConnectionsTakenOnLeaseShowModelAdapter(Context context, ArrayList<MyTakenOnLeaseShowConnectionsModel> MyConnectionsTakenOnLeaseShowModelArrayList) {
        this.context = context;
        // Keeps the caller's list itself. The count and bindings follow that list directly.
        this.MyConnectionsTakenOnLeaseShowModelArrayList = MyConnectionsTakenOnLeaseShowModelArrayList;
    }

    @NonNull
    @Override
    public MyConnectionsTakenOnLeaseShowModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pass the view to View Holder class
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_my_connections_for_taken_on_lease_show_layout, parent, false);
        // for layout
        return new MyConnectionsTakenOnLeaseShowModelAdapter.ViewHolder(view);
    }

    /**
     * Runs again for each recycled card. The labels, listeners and a new name request are all
     * reset here.
     */
    @Override
    public void onBindViewHolder(@NonNull MyConnectionsTakenOnLeaseShowModelAdapter.ViewHolder holder, int position) {

        // Set the data to textview from our modal class.
        MyTakenOnLeaseShowConnectionsModel model
                = MyConnectionsTakenOnLeaseShowModelArrayList.get(position);
        String connection_from_Time;
        String connection_to_Time;
        // Always the English suffix, since this adapter has no locale branch.
        String price_KIR = " Kir(s)";

        // for connection Time of Publishing
        holder.connectionTimePublishing.setText(model.get_time_of_publishing());

        // for connection name
        holder.connectionName.setText(model.get_connection_Name());

        // for connection period
        connection_from_Time = "From: " +  model.get_connection_period_start();
        connection_to_Time = "To: " + model.get_connection_period_end();

        holder.connectionPeriodStart.setText(connection_from_Time);

        holder.connectionPeriodEnd.setText(connection_to_Time);

        // for connection object
        holder.nameOfConnection.setText(model.get_connection_nam_e());
        // split string to bottons
        String temp = model.get_connection_nam_e();
        // split drops trailing empty parts. For example, "X-Y" gives two parts, while "X" gives
        // one.
        String[] splited = temp.split("-");


        // for buttons name
        holder.btn_contained_object_start.setText(splited[0]);
        holder.btn_contained_object_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent oneIntent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle oneBundle = new Bundle();
                // Unlike the rent-out adapter, the viewer's login and the owner's username may
                // differ here, so both are passed separately.
                oneBundle.putString("login_username", model.getLogin_username());
                oneBundle.putString("username", model.get_username());
                oneBundle.putString("contained_object_id",model.get_contained_object_start());
                oneIntent.putExtras(oneBundle);
                context.startActivity(oneIntent);


            }
        });

        // A name with no dash has no index 1; the button then shows the name as it is.
        holder.btn_contained_object_end.setText(splited.length > 1 ? splited[1] : temp);
        holder.btn_contained_object_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent oneIntent = new Intent(context.getApplicationContext(), Contained_Object_Rent_Out_Connection.class);
                Bundle oneBundle = new Bundle();
                oneBundle.putString("login_username", model.getLogin_username());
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
                bundle.putString("username", model.get_username());
                bundle.putString("login_username", model.getLogin_username() );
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
        return MyConnectionsTakenOnLeaseShowModelArrayList.size();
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
     * Same request as in the rent-out adapter: the button is emptied at bind, and a reply that
     * comes after the holder was bound to another position is dropped.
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
                    // The literal text "null" from the server means no result. In that case, or
                    // when the holder now shows another position, the button text stays as it was.
                    if (!username.equals("null") && holder.getAdapterPosition() == position)
                    {
                        String text = respObj.getString("constructed_object_name");
                        button.setText(text);

                    }



                } catch (JSONException e) {
                    // Parse failures are only logged, and the button stays unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are dropped silently, so there is no retry and no placeholder.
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
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // below line is to send
        // the request.
        queue.add(request);
    }


}
