/*
 * Turns a list of UserPublicMessagesModel items into RecyclerView cards, one per item, each
 * showing the creation time and the message text. RecyclerView asks getItemCount for the size,
 * calls onCreateViewHolder to inflate a card and cache its two TextViews, then calls
 * onBindViewHolder to fill a possibly reused card for each position. The list is kept by
 * reference, so whoever changes it must notify the adapter before the cards update.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class UserPublicMessagesModelAdapter extends RecyclerView.Adapter<UserPublicMessagesModelAdapter.ViewHolder>
{
    /* Это класс, который играет роль пользовательского адаптера для списка публичных сообщений.*/
    private final Context context;
    private final ArrayList<UserPublicMessagesModel> UserPublicMessagesArrayList;

    String delete_status;

    private TextView role, method, status;



    // Конструктор UserPublicMessagesModelAdapter.
    public UserPublicMessagesModelAdapter(Context context, ArrayList<UserPublicMessagesModel> UserPublicMessagesArrayList)
    {
        this.context = context;
        this.UserPublicMessagesArrayList = UserPublicMessagesArrayList;
    }


    /* Этот метод onCreateViewHolder создаёт ViewHolder из макета карточки сообщения.*/
    @Override
    public UserPublicMessagesModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the card itself; passing parent
        // still gives the card the correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user_public_messages_layout, parent, false);

        return new UserPublicMessagesModelAdapter.ViewHolder(view);

    }


    /* Этот метод onBindViewHolder заполняет карточку временем создания и текстом сообщения.*/
    @Override
    public void onBindViewHolder(@NonNull UserPublicMessagesModelAdapter.ViewHolder holder, int position)
    {
        // position always lies between 0 and getItemCount() - 1, since RecyclerView derives it
        // from the list size.
        UserPublicMessagesModel model = UserPublicMessagesArrayList.get(position);

        String message_time_of_creation = model.getUser_message_time_of_creation();
        String user_message = model.getUser_message();

        holder.messageTimeOfCreation.setText(message_time_of_creation);
        holder.message.setText(user_message);

    }


    // Метод getItemCount возвращает количество элементов в списке.
    @Override
    public int getItemCount()
    {
        return UserPublicMessagesArrayList.size();
    }


    /**
     * Looks up the two TextViews once per inflated card, so rebinding a recycled card only sets
     * text; the card layout must contain idTVMessageTimeOfCreation and idTVMessage.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        // TextView для отображения сообщения пользователя и времени его создания.
        private final TextView messageTimeOfCreation;
        private final TextView message;


        // Конструктор ViewHolder
        public ViewHolder(View itemView)
        {
            // передача itemView в конструктор
            super(itemView);

            /* Получить каждую модификацию карты в рамках этого класса UserPublicMessagesModelAdapter.*/
            this.messageTimeOfCreation = itemView.findViewById(R.id.idTVMessageTimeOfCreation);
            this.message = itemView.findViewById(R.id.idTVMessage);

        }
    }

}
