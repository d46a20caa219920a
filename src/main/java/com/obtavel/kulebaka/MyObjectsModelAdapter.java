/*
 * Shows the user's own objects as cards and handles each card's update and delete buttons.
 * onCreateViewHolder picks a tablet or phone card layout by screen size, and onBindViewHolder
 * fills the card and sets two listeners. The update button opens UpdateObjectActivity with the
 * object's name id and username. The delete button opens a confirmation popup, whose yes button
 * calls CheckContainedObjectInConstructedObjectMethod and also clears the local
 * constructed_object_map table. That method asks the server whether the object is part of a
 * constructed object, then either shows refusal toasts or starts the delete and restarts
 * Main_Working_Activity.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class MyObjectsModelAdapter extends RecyclerView.Adapter<MyObjectsModelAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MyObjectsModel> MyObjectsModelArrayList;
    private TextView status, method;
    private TextView role;
    String delete_status;

    public MyObjectsModelAdapter(Context context, ArrayList<MyObjectsModel> MyObjectsModelArrayList){
        this.context = context;
        this.MyObjectsModelArrayList = MyObjectsModelArrayList;
    }

    public enum Device {
        DEVICE_TYPE
    }
    /**
     * Treats large and extra-large screens as tablets. The masked size is compared with
     * SCREENLAYOUT_SIZE_LARGE (3): a normal phone screen (2) gets the phone layout, and a large
     * (3) or xlarge (4) screen gets the tablet layout.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    @NonNull
    @Override
    public MyObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The screen size is checked each time a card is inflated, so both layouts must contain
        // every id that the ViewHolder looks up.
        if(isTablet(context.getApplicationContext())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_card_my_objects_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_objects_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyObjectsModelAdapter.ViewHolder holder, int position) {
        final MyObjectsModel model = MyObjectsModelArrayList.get(position);
        holder.objectName.setText(model.getObject_name());
        holder.objectDescription.setText(model.getObject_s_description());
        holder.objectConnections.setText(model.getObject_s_connections());
        holder.objectLocation.setText(model.getObject_s_location());
        holder.objectTags.setText(model.getObject_s_tags());
        Picasso.get().load(model.getObject_s_image()).into(holder.objectPhoto);
        holder.objectTimeOfCreation.setText(model.getObject_s_time_of_creation());
        holder.objectUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the clicked view's context but started with the
                // adapter's context. The values travel under the bundle keys object_name_id and
                // username.
                Intent intent = new Intent(v.getContext(), UpdateObjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("object_name_id", model.getObject_s_name_id());
                bundle.putString("username", model.getUsername());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.objectDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_choice_delete_object_layout, null);

                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                boolean focusable = true;
                // Same popup setup as the connection popup: full width, content height, focusable,
                // and centred in the clicked view's window.
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);


                Button ok = (Button)popupView.findViewById(R.id.btn_delete_yes);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the server check asynchronously. The lines below run straight
                        // away, before any answer arrives, and the popup stays open.
                        CheckContainedObjectInConstructedObjectMethod(model.getUsername(), model.getObject_s_name_id());

                        // Opens or creates the local database at this fixed path and empties
                        // constructed_object_map if the table holds any rows, whatever the server
                        // check decides later.
                        SQLiteDatabase db= SQLiteDatabase.openOrCreateDatabase("/data/data/com.obtavel.kulebaka/kulebaka_databases/username_password_login", null, null);
                        String count_query = "SELECT count(*) FROM constructed_object_map";
                        Cursor c = db.rawQuery(count_query, null);
                        // count(*) always returns exactly one row, so moveToFirst succeeds and
                        // getInt(0) reads the row count. With zero rows the DELETE is skipped.
                        c.moveToFirst();
                        int count = c.getInt(0);
                        if (count != 0) {
                            String delete_sql = "DELETE FROM constructed_object_map";
                            db.execSQL(delete_sql);
                        }
                        // The cursor is closed before the database, so both are released on every
                        // click.
                        c.close();
                        db.close();

                    }
                });
                Button no = (Button)popupView.findViewById(R.id.btn_delete_no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // As in the other popup, a touch that no child consumes closes the popup without
                // deleting anything.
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
     * Posts the username and the object name id, then decides from the response body what to do. A
     * body that parses and has result_contained_object_number means the object is contained, so
     * the delete is refused with toasts. The delete runs only on the JSONException path, which is
     * taken when the body is not JSON or lacks that key.
     */
    public void CheckContainedObjectInConstructedObjectMethod(final String username, final String object_s_name_id) {
        RequestQueue requestQueue = Volley_Queue.of(context.getApplicationContext());
        String url = Backend_Address.of("https://gateway.example/check-contained-object");
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // split always yields at least one element, even for an empty value, so the
                    // check below holds whenever the key is present.
                    final String [] result_contained_object_number = jsonObject.getString("result_contained_object_number").split(",");
                    if(result_contained_object_number.length > 0) {
                        // The message is split over several short toasts, which the system shows
                        // one after another.
                        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                            Toast.makeText(context.getApplicationContext(), "Вы не можете удалить этот объект.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "Сначала удалите сконструированный объект, .", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "содержащий этот объект.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context.getApplicationContext(), "You can't delete this object.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(context.getApplicationContext(), "First delete constructed object, containing this object.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // The delete algorithm receives the status and role fields and the flag 1, and
                    // is executed with the username and the name id.
                    My_Objects_Delete_Algorithm algorithm = new My_Objects_Delete_Algorithm(status, role, 1);
                    algorithm.execute(username, object_s_name_id);
                    Intent intent = new Intent(context.getApplicationContext(), Main_Working_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username",username);
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK removes the task's existing
                    // activities, so Main_Working_Activity starts as the only activity in it, with
                    // the username in its extras.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtras(bundle);
                    if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                        Toast.makeText(context.getApplicationContext(), "Вы удалили объект.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context.getApplicationContext(), "You have deleted object.", Toast.LENGTH_SHORT).show();
                    }

                    context.getApplicationContext().startActivity(intent);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including timeouts and server error codes, is reported as no
                // internet connection, and the delete algorithm is not started.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    Toast.makeText(context.getApplicationContext(), "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                // The server receives the username as id and the object name id as id2.
                params.put("id",username);
                params.put("id2",object_s_name_id);

                return params;
            }
            @Override
            public String getBodyContentType() {

                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(request);

    }

    @Override
    public int getItemCount() {
        return MyObjectsModelArrayList.size();
    }


    /**
     * Caches each card's views once. Both card layouts must define these ids, with
     * btn_update_my_objects as a Button and btn_delete_my_objects as an ImageButton; otherwise the
     * casts fail.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // creating variables for our text views.
        private final TextView objectName;
        private final TextView objectDescription;
        private final TextView objectConnections;
        private final TextView objectLocation;
        private final TextView objectTags;
        private final ImageView objectPhoto;
        private final Button objectUpdate;
        private final ImageButton objectDelete;
        private final TextView objectTimeOfCreation;
        public ViewHolder( View itemView) {
            super(itemView);
            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);
            objectTimeOfCreation = itemView.findViewById(R.id.idTVObjectTimeOfCreation);
            objectUpdate = (Button) itemView.findViewById(R.id.btn_update_my_objects);
            objectDelete = (ImageButton) itemView.findViewById(R.id.btn_delete_my_objects);
        }
    }
}
