/*
 * Binds a list of constructed-object models to search-result cards in a RecyclerView, filling the
 * text fields and loading the photo with Picasso. Each card has two buttons that open focusable
 * popups. One popup lists the owner's public messages. The other decodes the model's order-and-id
 * string into a button for each contained object and a lease button for each adjacent pair of
 * objects. Each popup is shown first and filled later, because names and messages come from
 * asynchronous Volley POST requests whose callbacks write into views created beforehand. The
 * buttons start other activities and pass the user, object and connection identifiers in a Bundle.
 */
package com.obtavel.kulebaka;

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
 * Holds no per-card state of its own; every popup and request is built inside click listeners, so
 * each click creates a fresh popup and sends fresh requests.
 */
public class SearchConstructedObjectsModelAdapter extends RecyclerView.Adapter<SearchConstructedObjectsModelAdapter.ViewHolder>{

    private TextView role, status, method;
    private final Context context;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount; the adapter keeps the
     * caller's list reference, so later changes to that list show only after the caller notifies
     * the adapter.
     */
    private final ArrayList<SearchConstructedObjectsModel> searchConstructedObjectsModelArrayList;

    // creating a constructor for our variables.
    public SearchConstructedObjectsModelAdapter(Context context, ArrayList<SearchConstructedObjectsModel> searchConstructedObjectsModelArrayList){
        this.context = context;
        this.searchConstructedObjectsModelArrayList = searchConstructedObjectsModelArrayList;
    }

    @NonNull
    @Override
    public SearchConstructedObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // below line is to inflate our layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_constructed_objects_layout, parent, false);
        return new SearchConstructedObjectsModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchConstructedObjectsModelAdapter.ViewHolder holder, int position) {
        // setting data to our views of recycler view.
        SearchConstructedObjectsModel model = searchConstructedObjectsModelArrayList.get(position);
        holder.objectConstructedOwnerUsername.setText(model.getUsername());
        holder.objectConstructedName.setText(model.getConstructedObjectName());
        holder.objectConstructedDescription.setText(model.getConstructedObjectDescription());
        holder.objectConstructedConnections.setText(model.getConstructedObjectConnections());
        holder.objectConstructedLocation.setText(model.getConstructedObjectLocation());
        holder.objectConstructedTags.setText(model.getConstructedObjectTags());

        // below line is use to set image from URL in our image view.
        Picasso.get().load(model.getConstructedObjectImageLink()).into(holder.objectConstructedPhoto);

        holder.showUserPublicMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize a new instance of LayoutInflater service
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.pop_up_show_user_public_messages_layout,null);

                // Initialize a new instance of focusable popup window
                PopupWindow mPopupWindow = new PopupWindow(
                        customView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        true
                );

                // The popup is visible before it has content; getUserPublicMessages appends the
                // rows later from its network callback.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                LinearLayout linear_layout_pop_up = (LinearLayout) customView.findViewById(R.id.idRVModel);

                // The container is passed in so the response callback can add rows to it after
                // this click handler has returned.
                getUserPublicMessages(model.getUsername(), linear_layout_pop_up);

                // Get a reference for the custom view close button
                final Button close_btn_back = (Button) customView.findViewById(R.id.btn_close_map);

                // Set a click listener for the popup window close button
                close_btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });

                // dismiss the popup on any touch on its content
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopupWindow.dismiss();
                        return true;
                    }
                });
            }
        });

        holder.show_leased_connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize a new instance of LayoutInflater service
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.pop_up_show_constructed_object_connections_layout,null);

                // Initialize a new instance of focusable popup window
                final PopupWindow mPopupWindow = new PopupWindow(
                        customView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        true
                );

                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);


                // strip the trailing five characters of the order-and-id string
                String id_and_order_string = model.getConstructedObjectOrderAndId();
                String constructed_object_order_and_id = "";
                int substring_length = 5;

                    // Only the last pass matters, because each pass cuts again from the full
                    // string; with i ending at 5 the result is the string without its last five
                    // characters. A string shorter than five characters makes substring throw
                    // StringIndexOutOfBoundsException.
                    for(int i  = 1; i <= substring_length; i++) {
                        constructed_object_order_and_id = id_and_order_string.substring(0, id_and_order_string.length() - i);
                        constructed_object_order_and_id = id_and_order_string.substring(0, id_and_order_string.length() - i);
                    }
//--------------------------------------------Создание кнопок с названием---------------------------------------------------------------------------------
                String[] id_and_order_array = constructed_object_order_and_id.split("_xxx_");
                // Each segment is read as A_x_B_xx_C, with B as the contained object id and C as
                // its order. For example, a_x_b_xx_1_xxx_c_x_d_xx_2 gives ids b and d with orders
                // 1 and 2. A segment lacking _x_ or _xx_ throws ArrayIndexOutOfBoundsException.
                for(int i = 0; i < id_and_order_array.length; i++) {
                    // The separators hold no regex metacharacters, and _xx_ does not contain _x_,
                    // so these splits do not cut into each other.
                    String final_object_contained_in_costructed_object = id_and_order_array[i].split("_x_")[1].split("_xx_")[0];
                    String[] contained_object_order_array = id_and_order_array[i].split("_xx_");

                    LinearLayout linear_layout_pop_up = (LinearLayout) customView.findViewById(R.id.linear_layout_pop_up);

                    Button btn = new Button(context.getApplicationContext());
                    TextView text = new TextView(context.getApplicationContext());
                    TextView arrow = new TextView(context.getApplicationContext());

                    // The request fills in the order text, button label and arrow later. All three
                    // are added now while still empty, so each object keeps the sequence text,
                    // button, arrow whatever order the responses arrive in.
                    getContainedObjectsName(final_object_contained_in_costructed_object, btn, text, contained_object_order_array[1], arrow, i, id_and_order_array.length);

                    linear_layout_pop_up.addView(text);

                    // adding Button to the LinearLayout
                    linear_layout_pop_up.addView(btn);

                    linear_layout_pop_up.addView(arrow);

                    // The object id is a fresh final for each iteration, so each button opens the
                    // activity for its own object.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context.getApplicationContext(), Contained_Object_Activity.class);

                            // Bundle keys are plain strings, so the receiving activity must read
                            // exactly these spellings.
                            Bundle bundle = new Bundle();
                            bundle.putString("username", model.getLogin_username());
                            bundle.putString("contained_object", final_object_contained_in_costructed_object);
                            bundle.putString("constructed_object_name", model.getConstructedObjectName());
                            i.putExtras(bundle);

                            context.startActivity(i);
                        }
                    });
                }
//--------------------------------------------Finish Создание кнопок с названием---------------------------------------------------------------------------------

//--------------------------------------------Создание кнопок взятия в аренду---------------------------------------------------------------------------------
					for(int i = 0; i < id_and_order_array.length; i++) {
						// Stops at the last segment, so n objects give n-1 lease buttons, one for
						// each adjacent pair (0,1), (1,2) and so on.
						if(i + 1 == id_and_order_array.length) {
							break;
						}
						//-------------------------extracting start and end points of a connection--------------------------------
						
						if (i < i+1) {
							// Start and end ids are extracted exactly as in the first loop; for
							// the segments holding b and d the connection id becomes b_xxxx_d.
							final String final_object_contained_in_costructed_object_start = id_and_order_array[i].split("_x_")[1].split("_xx_")[0];
							final String final_object_contained_in_costructed_object_end = id_and_order_array[i+1].split("_x_")[1].split("_xx_")[0];
							
							TextView text = new TextView(context.getApplicationContext());
							String connection_name_id = final_object_contained_in_costructed_object_start + "_xxxx_"  + final_object_contained_in_costructed_object_end;
							Button btn = new Button(context.getApplicationContext());
							
							// Only the button label comes from the server; the heading above it is
							// set locally below.
							getContainedObjectsConnectionName(connection_name_id, btn);
							
							LinearLayout linear_layout_pop_up = (LinearLayout) customView.findViewById(R.id.linear_layout_pop_up);
							
							
							// adding TextView to the LinearLayout
							linear_layout_pop_up.addView(text);
							
							// just setting the alignment of the
							// text i.e. align it in center
							text.setGravity(Gravity.CENTER);
							text.setTextColor(Color.BLACK);

							// getDisplayLanguage names the language in the default locale, so a
							// Russian default locale yields русский and selects the Russian
							// heading; every other locale gets the English text.
							String language = Locale.getDefault().getDisplayLanguage();
							if(language.equals("русский")) {
								text.setText("Взять в аренду связь:");
							}else{
								text.setText("Take on lease connection:");
							}


							
							// adding Button to the LinearLayout
							linear_layout_pop_up.addView(btn);
							
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent i = new Intent(context.getApplicationContext(), TakeOnLeaseConnectionActivity.class);

									Bundle bundle = new Bundle();
									// Both the logged-in user and the object's owner are passed,
									// together with the endpoint ids and the connection id built
									// above.
									bundle.putString("login_username", model.getLogin_username());
									bundle.putString("search_username", model.getUsername());
									bundle.putString("constructed_object_id", model.getConstructedObjectNameId());
									bundle.putString("contained_object_start", final_object_contained_in_costructed_object_start);
									bundle.putString("contained_object_end", final_object_contained_in_costructed_object_end);
									bundle.putString("connection_name_id", connection_name_id);
									i.putExtras(bundle);

									context.startActivity(i);
								}
							});
						}
					}
//--------------------------------------------Finish Создание кнопок взятия в аренду---------------------------------------------------------------------------------

                // Get a reference for the custom view close button
                final Button close_btn_back = (Button) customView.findViewById(R.id.btn_close_map);

                // Set a click listener for the popup window close button
                close_btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });

                // dismiss the popup on any touch on its content
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopupWindow.dismiss();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Posts the username as "id" and, on success, appends a time line and a message line to the
     * popup container for each entry of the lists.
     */
    private void getUserPublicMessages(String username, View view) {

        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // making a string request to the server.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/user-public-messages"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or one without the message or
                    // message_time_of_creation key, goes to the catch block, which shows the
                    // no-messages toast.
                    JSONObject respObj = new JSONObject(response);
                    String message = respObj.getString("message");
                    String message_time_of_creation = respObj.getString("message_time_of_creation");
                    // Both fields are read as JSON arrays and at the same index, so the time list
                    // must have at least as many entries as the message list or an index exception
                    // is thrown; a comma inside a message text stays in it.
                    String string_message[] = Server_List.items(message);
                    String string_message_time_of_creation[] = Server_List.items(message_time_of_creation);

                    for(int i = 0; i < string_message.length; i++) {
                        // Quotes and every [ ] ( ) { } are removed from both entries, even inside
                        // the text, so a quoted [hi] is shown as hi.
                        string_message[i] = string_message[i].replaceAll("\"","");
                        string_message[i] = string_message[i].replaceAll("[\\[\\](){}]","");

                        string_message_time_of_creation[i] = string_message_time_of_creation[i].replaceAll("\"","");
                        string_message_time_of_creation[i] = string_message_time_of_creation[i].replaceAll("[\\[\\](){}]","");


                        // Each entry adds two centered black rows: the creation time, then the
                        // message followed by a line break as spacing.
                        TextView text1 = new TextView(context.getApplicationContext());
                        TextView text2 = new TextView(context.getApplicationContext());

                        // findViewById on a view checks the view itself first, so the container
                        // passed in from the popup resolves to itself.
                        LinearLayout linear_layout_pop_up = (LinearLayout) view.findViewById(R.id.idRVModel);

                        linear_layout_pop_up.addView(text1);
                        // align the text in center
                        text1.setGravity(Gravity.CENTER);
                        text1.setTextColor(Color.BLACK);
                        text1.setText(string_message_time_of_creation[i]);

                        linear_layout_pop_up.addView(text2);
                        // align the text in center
                        text2.setGravity(Gravity.CENTER);
                        text2.setTextColor(Color.BLACK);
                        text2.setText(string_message[i] + "\n");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    String language = Locale.getDefault().getDisplayLanguage();
                    if(language.equals("русский")) {
                        Toast.makeText(context.getApplicationContext(), "Пользователь ещё не создал сообщения.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context.getApplicationContext(), "User hasn't created messages yet.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Locale.getDefault().getDisplayLanguage().equals("русский");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The only form field is id, sent form-encoded to match getBodyContentType below.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // calling method to add
        // our string request to our queue.
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        // returning the size of our array list.
        return searchConstructedObjectsModelArrayList.size();
    }


    /**
     * Asks the server for the display name of one contained object and writes it into views
     * already placed in the popup; i and array_length decide only whether the down arrow is shown.
     */
    private void getContainedObjectsName(String contained_object_name_id, Button btn, TextView text, String order, TextView arrow, int i, int array_length) {

        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // making a string request to the server.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/contained-object-name"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String username = respObj.getString("username");


                    // An empty username counts as no result, which leaves the text, button and
                    // arrow blank.
                    if(username.length() != 0) {
                            String contained_object_name = respObj.getString("contained_object_name");

                            // align the text in center
                            text.setTextColor(Color.BLACK);
                            text.setGravity(Gravity.CENTER);
                            // The order label is fixed English text, unlike the locale-dependent
                            // headings elsewhere in this adapter.
                            text.setText("Object's order: " + order);
                            btn.setText(contained_object_name);
                            // align the arrow in center
                            arrow.setTextColor(Color.BLACK);
                            arrow.setGravity(Gravity.CENTER);
                            arrow.setTextSize(22);
                            // no arrow after the last object
                            if(i < array_length-1) {
                                arrow.setText("\u2193");
                            }
                        }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the views stay blank and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", contained_object_name_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // calling method to add
        // our string request to our queue.
        queue.add(request);
    }
	
	    /**
	     * Follows the same request pattern as getContainedObjectsName, but for a connection id of
	     * the form start_xxxx_end, and sets only the lease button's label. An empty username or a
	     * network error leaves that button without text.
	     */
	    private void getContainedObjectsConnectionName(String connection_name_id, Button btn) {

        // creating a new variable for our request queue
        RequestQueue queue = Volley_Queue.of(context.getApplicationContext());

        // making a string request to the server.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/connection-name"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String username = respObj.getString("username");


                    if(username.length() != 0) {
                        String connection_name = respObj.getString("connection_name");

                        btn.setText(connection_name);
                    }
                } catch (JSONException e) {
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
                params.put("id", connection_name_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // calling method to add
        // our string request to our queue.
        queue.add(request);
    }
	

    /**
     * Looks up each card view once, when the card is inflated, so binding only has to assign
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // creating variables for our views
        private final TextView objectConstructedOwnerUsername;
        private final TextView objectConstructedName;
        private final TextView objectConstructedDescription;
        private final TextView objectConstructedConnections;
        private final TextView objectConstructedLocation;
        private final TextView objectConstructedTags;
        private final ImageView objectConstructedPhoto;
        private final Button show_leased_connections;
        private final ImageButton showUserPublicMessage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // initializing our views with their ids.
            objectConstructedOwnerUsername = itemView.findViewById(R.id.idTVConstructedObjectOwnerUsername);
            objectConstructedName = itemView.findViewById(R.id.idTVConstructedObjectName);
            objectConstructedDescription = itemView.findViewById(R.id.idTVConstructedObjectDescription);
            objectConstructedConnections= itemView.findViewById(R.id.idTVConstructedObjectConnections);
            objectConstructedLocation = itemView.findViewById(R.id.idTVConstructedObjectLocation);
            objectConstructedTags = itemView.findViewById(R.id.idTVConstructedObjectTags);
            objectConstructedPhoto = itemView.findViewById(R.id.idTVConstructedObjectPhoto);
            show_leased_connections = itemView.findViewById(R.id.btn_show_leased_connections);
            showUserPublicMessage = itemView.findViewById(R.id.btn_show_user_public_messages);

        }


    }

}
