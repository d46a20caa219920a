/*
 * Fills a RecyclerView with cards for simple objects found by a search, one card per
 * SearchExternalSimpleObjectsModel in the list given to the constructor. onBindViewHolder copies
 * the model's owner, name, description, connections, location and tags into views cached by
 * ViewHolder and loads the image with Picasso. The add button starts
 * Add_External_Simple_Object_Algorithm with the object's ids, timestamps, usernames, the type
 * "simple" and the typed message, then shows a toast in Russian or English.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Locale;

public class SearchExternalSimpleObjectsModelAdapter extends RecyclerView.Adapter<SearchExternalSimpleObjectsModelAdapter.ViewHolder> {

    // variable for our array list and context.
    private final Context context;
    /**
     * The adapter reads this list directly, so the caller must notify the adapter after changing
     * it for the cards to update.
     */
    private final ArrayList<SearchExternalSimpleObjectsModel> SearchObjectsModelArrayList;

    private TextView status;
    private TextView role;
    private TextView method;

    public SearchExternalSimpleObjectsModelAdapter(Context context, ArrayList<SearchExternalSimpleObjectsModel> SearchObjectsModelArrayList) {
        this.context = context;
        this.SearchObjectsModelArrayList = SearchObjectsModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches each item itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_external_simple_object, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // setting data to our views of recycler view item.
        SearchExternalSimpleObjectsModel model = SearchObjectsModelArrayList.get(position);
        holder.ownersUsername.setText(model.getSearch_username());
        holder.objectName.setText(model.getObject_name());
        holder.objectDescription.setText(model.getObject_s_description());
        holder.objectConnections.setText(model.getObject_s_connections());
        holder.objectLocation.setText(model.getObject_s_location());
        holder.objectTags.setText(model.getObject_s_tags());
        // Picasso loads asynchronously and replaces a pending load for the same view when a holder
        // is recycled.
        Picasso.get().load(model.getObject_s_image()).into(holder.objectPhoto);

        // The listener is replaced on every bind, so a recycled card adds the object now at its
        // position.
        holder.btn_add_external_simple_object.setOnClickListener(new View.OnClickListener() {
            // Arguments go in this order: object id, the object's own timestamp, the current epoch
            // seconds as order timestamp, "simple", owner username, login username, typed message.
            @Override
            public void onClick(View v) {
                //Current time in seconds
                String timeStamp_order = Instant.now().getEpochSecond() + "";

                //call the add_external_simple_object algorithm
                new Add_External_Simple_Object_Algorithm(status, role, 1).execute(model.getObject_s_name_id(), model.getTimeStamp(), timeStamp_order, "simple", model.getSearch_username(), model.getLogin_username(), holder.send_message_to_owner.getText().toString());

                //Language choice for user
                if(Locale.getDefault().getDisplayLanguage().equals("русский")){
                    // The toast appears as soon as the request is started, whatever its outcome;
                    // "русский" is what a Russian default locale reports as its own display
                    // language.
                    Toast.makeText(context.getApplicationContext(), "Вы добавили объект в карту.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "You have added object to the map.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return SearchObjectsModelArrayList.size();
    }

    // class for our view holder.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // variable for our image view and text view
        private final TextView ownersUsername;
        private final TextView objectName;
        private final TextView objectDescription;
        private final TextView objectConnections;
        private final TextView objectLocation;
        private final TextView objectTags;
        private final ImageView objectPhoto;
        private final Button btn_add_external_simple_object;
        private final EditText send_message_to_owner;

        /**
         * Looks up every card view once per inflated card, so binding does not search the view
         * tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // intializing our image view and text view.
            ownersUsername = itemView.findViewById(R.id.idTVObjectUsername);
            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);

            //add external simple object in the map
            btn_add_external_simple_object = itemView.findViewById(R.id.idTVbtnaddexternalsimpleobjecttomap);
            // Read only when the add button is clicked, so the message sent is whatever is typed
            // at that moment.
            send_message_to_owner = itemView.findViewById(R.id.idTVSendMessageToOwner);
        }
    }
}
