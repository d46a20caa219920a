/*
 * Binds a list of transaction rows to RecyclerView cards. onCreateViewHolder picks a tablet or
 * phone card layout from the screen size class. The ViewHolder looks up the six text views once
 * per card, and onBindViewHolder copies the six values of the row at a position into them. The
 * list is the caller's own reference, so the item count follows whatever that list holds when
 * RecyclerView asks.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the cards of the user's transactions history.
 */
public class MyTransactionsHistoryModelAdapter extends RecyclerView.Adapter<MyTransactionsHistoryModelAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the same list object the caller passed in, not a copy. getItemCount and
     * onBindViewHolder both read it directly.
     */
    private final ArrayList<MyTransactionsHistoryModel> MyTransactionsHistoryModelArrayList;

    public MyTransactionsHistoryModelAdapter(Context context, ArrayList<MyTransactionsHistoryModel> MyTransactionsHistoryModelArrayList){
        this.context = context;
        this.MyTransactionsHistoryModelArrayList = MyTransactionsHistoryModelArrayList;
    }

    public enum Device {
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits and counts large or bigger as a tablet. For
        // example, a large screen yields SCREENLAYOUT_SIZE_LARGE and passes the >= test, while
        // small and normal screens fail it.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @NonNull
    @Override
    public MyTransactionsHistoryModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen each time a card is created. Both layouts must contain all six ids
        // the ViewHolder looks up; otherwise findViewById returns null and setText in
        // onBindViewHolder fails.
        if(isTablet(context.getApplicationContext())) {
            // attachToRoot is false because RecyclerView adds the card itself. The parent is still
            // passed so that the card's layout params are resolved against it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_card_my_transactions_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_transactions_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTransactionsHistoryModelAdapter.ViewHolder holder, int position) {
        // position is supplied by RecyclerView and lies between 0 and getItemCount() - 1, which is
        // the current list size.
        final MyTransactionsHistoryModel model = MyTransactionsHistoryModelArrayList.get(position);
        holder.fromSender.setText(model.getUsername_sender());
        holder.toRecipient.setText(model.getUsername_recipient());
        holder.sum.setText(model.getAmount());
        holder.transactionMessage.setText(model.getMessage_to_recipient());
        holder.timeOfTransaction.setText(model.getTime_of_transaction());
        holder.descriptionOfTransaction.setText(model.getDescription_of_transaction());
    }

    @Override
    public int getItemCount() {
        return MyTransactionsHistoryModelArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // creating variables for our text views.
        private final TextView fromSender;
        private final TextView toRecipient;
        private final TextView sum;
        private final TextView transactionMessage;
        private final TextView timeOfTransaction;
        private final TextView descriptionOfTransaction;
        /**
         * Each lookup runs once per inflated card, so rebinding a recycled card reuses these
         * references instead of searching its view tree again.
         */
        public ViewHolder( View itemView) {
            super(itemView);
            fromSender = itemView.findViewById(R.id.idTVFromSender);
            toRecipient = itemView.findViewById(R.id.idTVToRecipient);
            sum = itemView.findViewById(R.id.idTVSum);
            transactionMessage = itemView.findViewById(R.id.idTVTransactionMessage);
            timeOfTransaction = itemView.findViewById(R.id.idTVTimeOfTransaction);
            descriptionOfTransaction = itemView.findViewById(R.id.idTVDescriptionOfTransaction);
        }
    }
}
