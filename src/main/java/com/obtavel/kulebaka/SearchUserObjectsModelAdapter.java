/*
 * Shows search-result objects as cards in a RecyclerView: onCreateViewHolder inflates one card
 * layout, the ViewHolder finds its views once, and onBindViewHolder copies seven model values into
 * them by position. Apart from the image fetch through Picasso, binding makes no network call, and
 * no click handling is attached.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchUserObjectsModelAdapter extends RecyclerView.Adapter<SearchUserObjectsModelAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<SearchUserObjectsModel> SearchUserObjectsModelArrayList;
    private TextView status, method, role;

    public SearchUserObjectsModelAdapter(Context context, ArrayList<SearchUserObjectsModel> SearchUserObjectsModelArrayList) {
        this.context = context;
        // The list is kept by reference, so items the caller adds or removes show only after the
        // adapter is notified.
        this.SearchUserObjectsModelArrayList = SearchUserObjectsModelArrayList;
    }

    @NonNull
    @Override
    public SearchUserObjectsModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_user_objects_layout, parent, false);
        return new SearchUserObjectsModelAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchUserObjectsModelAdapter.ViewHolder holder, int position) {

        SearchUserObjectsModel model = SearchUserObjectsModelArrayList.get(position);

        holder.objectName.setText(model.getObject_name());
        holder.objectDescription.setText(model.getObject_s_description());
        holder.objectConnections.setText(model.getObject_s_connections());
        holder.objectLocation.setText(model.getObject_s_location());
        holder.objectTags.setText(model.getObject_s_tags());
        // Picasso loads the image asynchronously, and a new into call on a recycled ImageView
        // replaces its earlier request, so a late image from the previous row does not land on
        // this card.
        Picasso.get().load(model.getObject_s_image()).into(holder.objectPhoto);
        holder.objectTimeOfCreation.setText(model.getObject_s_time_of_creation());

    }

    @Override
    public int getItemCount() {
        return SearchUserObjectsModelArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView objectName, objectDescription, objectConnections, objectLocation, objectTags, objectTimeOfCreation;
        private final ImageView objectPhoto;

        /**
         * Each id must exist in card_search_user_objects_layout, since findViewById returns null
         * for a missing id and the first setText on that view during binding would then throw.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            objectName = itemView.findViewById(R.id.idTVObjectName);
            objectDescription = itemView.findViewById(R.id.idTVObjectDescription);
            objectConnections = itemView.findViewById(R.id.idTVObjectConnections);
            objectLocation = itemView.findViewById(R.id.idTVObjectLocation);
            objectTags = itemView.findViewById(R.id.idTVObjectTags);
            objectPhoto = itemView.findViewById(R.id.idTVObjectObjectPhoto);
            objectTimeOfCreation = itemView.findViewById(R.id.idTVObjectTimeOfCreation);
        }
    }

}
