/*
 * Shows each SearchMySimpleObjectsModel in the list as a card: owner, name, description,
 * connections, location and tags as text, plus a photo loaded by Picasso. onCreateViewHolder
 * inflates the card and the ViewHolder looks up its views once. onBindViewHolder then fills those
 * views for one position and sets the card's button. Pressing the button starts an
 * Add_My_Simple_Object_Algorithm with the item's id, its stored timestamp, the current time, the
 * kind "simple" and the login username, then shows a toast.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Locale;

public class SearchMySimpleObjectsModelAdapter extends RecyclerView.Adapter<SearchMySimpleObjectsModelAdapter.ViewHolder> {

    /**
     * Used only for its application context, which the toasts need.
     */
    private final Context context;

    // creating a variable for our array list.
    private final ArrayList<SearchMySimpleObjectsModel> SearchObjectsModelArrayList;
    /**
     * status and role are handed to each Add_My_Simple_Object_Algorithm built in onBindViewHolder;
     * nothing in this class assigns them.
     */
    private TextView status, role, method;

    // creating a constructor for our adapter.
    public SearchMySimpleObjectsModelAdapter(Context context, ArrayList<SearchMySimpleObjectsModel> SearchObjectsModelArrayList) {
        // The list is kept by reference, not copied, so getItemCount and onBindViewHolder see
        // whatever the caller later puts in it.
        this.context = context;
        this.SearchObjectsModelArrayList = SearchObjectsModelArrayList;
    }


    // below method is use to inflate the layout for recycler view list item.
    @NonNull
    @Override
    public SearchMySimpleObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inside on create view holder method we are
        // inflating our layout file for our recycler view list items
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_my_simple_object_layout, parent, false);

        // The holder keeps the findViewById results, so binding a recycled card does not search
        // the layout again.
        return new SearchMySimpleObjectsModelAdapter.ViewHolder(view);
    }

    // Binding data to our items of recycler view from array list.
    @Override
    public void onBindViewHolder(@NonNull SearchMySimpleObjectsModelAdapter.ViewHolder holder, int position) {
        // setting data to our recycler view item on below line.
        SearchMySimpleObjectsModel model = SearchObjectsModelArrayList.get(position);

        // The owner label uses search_username; login_username is never shown and only goes into
        // the add-to-map request.
        holder.ownersUsername.setText(model.getSearch_username());
        holder.objectName.setText(model.getObject_name());
        holder.objectDescription.setText(model.getObject_s_description());
        holder.objectConnections.setText(model.getObject_s_connections());
        holder.objectLocation.setText(model.getObject_s_location());
        holder.objectTags.setText(model.getObject_s_tags());
        // Picasso loads the image asynchronously into the recycled ImageView, and a newer load
        // into the same view replaces an older one still pending.
        Picasso.get().load(model.getObject_s_image()).into(holder.objectPhoto);

        // The listener is set again on every bind and captures this position's model, so a
        // recycled card's button acts on the item it now shows.
        holder.btn_add_my_simple_object_to_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole seconds since the Unix epoch, not milliseconds, sent as text.
                long unix_timestamp = Instant.now().getEpochSecond();
                String string_unix_timestamp = String.valueOf(unix_timestamp);

                Add_My_Simple_Object_Algorithm add_my_simple_object_algorithm = new Add_My_Simple_Object_Algorithm(status, role, 1);
                // Argument order: item id, stored timestamp, current time, kind, login username;
                // the constructed-object adapter passes "constructed" in the same slot.
                add_my_simple_object_algorithm.execute(model.getObject_s_name_id(), model.getTimeStamp(), string_unix_timestamp, "simple", model.getLogin_username());

                // getDisplayLanguage() names the language in the default locale itself, so only a
                // Russian default locale yields "русский"; every other language gets the English
                // text.
                if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
                    // The toast appears as soon as execute returns and does not depend on the
                    // request's outcome.
                    Toast.makeText(context.getApplicationContext(), "Вы добавили Ваш объект в карту.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "You have added your object to the map.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The size is read on every call, so it tracks additions or removals made to the shared list.
     */
    @Override
    public int getItemCount() {
        // this method returns the size of recyclerview
        return SearchObjectsModelArrayList.size();
    }

    // View Holder Class to handle Recycler View.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each id must exist in card_search_my_simple_object_layout, or findViewById returns null
         * and binding fails when it sets text.
         */
        private final TextView ownersUsername, objectName, objectDescription, objectConnections, objectLocation, objectTags;
        private final ImageView objectPhoto;
        private final Button btn_add_my_simple_object_to_map;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ownersUsername = itemView.findViewById(R.id.idTVObjectUsername);
            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);
            btn_add_my_simple_object_to_map = itemView.findViewById(R.id.idTVbtnaddmysimpleobjecttomap);
        }
    }

}
