/*
 * Shows the user's objects as cards, each with a name, an order field and add and remove buttons,
 * and keeps each card in step with the constructed_object_map table. onCreateViewHolder inflates a
 * card and ViewHolder looks up its views once. onBindViewHolder fills the card from the model at
 * that position and wires add to an order check before addUserNameObjectIdOrder, and remove to
 * removeUserNameObjectId. A Runnable kept on the holder reruns the same table queries on a timer
 * to set error text, button states and the shown order; reads open the database file directly,
 * writes go through the helper field.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class MyConstructedObjectsModelAdapter extends RecyclerView.Adapter<MyConstructedObjectsModelAdapter.ViewHolder> {
    /**
     * Used only to reach the application context when each bind builds its database helper.
     */
    private final Context context;
    /**
     * The caller's list as given; getItemCount and onBindViewHolder read sizes and positions
     * straight from it.
     */
    private final ArrayList<MyConstructedObjectsModel> MyConstructedObjectsModelArrayList;
    /**
     * Replaced on every bind, and the listeners reach it through this field, so a click or poll on
     * any card uses the helper made by the latest bind.
     */
    private Create_Constructed_Object_SQL_Lite_Activity db_constructed_object;

    public MyConstructedObjectsModelAdapter(Context context, ArrayList<MyConstructedObjectsModel> MyConstructedObjectsModelArrayList) {
        this.context = context;
        this.MyConstructedObjectsModelArrayList = MyConstructedObjectsModelArrayList;
    }

    @Override
    public MyConstructedObjectsModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_constructed_objects_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyConstructedObjectsModelAdapter.ViewHolder holder, final int position) {

        // username and object id are captured as finals so the click listeners and the poller
        // below can use them after this method returns.
        final MyConstructedObjectsModel myConstructedObjectModel = MyConstructedObjectsModelArrayList.get(position);

        final String username = myConstructedObjectModel.getUsername();
        final String user_object_id = myConstructedObjectModel.getObject_s_name_id();

        // Built on the application context rather than the card's context.
        db_constructed_object = new Create_Constructed_Object_SQL_Lite_Activity(context.getApplicationContext());

        holder.user_object_name.setText(myConstructedObjectModel.getObject_s_name());

        // The default locale's display language is compared with the Russian name; any other
        // language falls to the English text, and every message below repeats this choice.
        String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
        if (systemLanguageUsed.equals("русский")) {
            // Placeholder until the first poll, which rewrites this text from the table.
            holder.user_object_Order.setText("Не выбран порядок для объекта");
        } else {
            holder.user_object_Order.setText("No selected order for object");
        }

        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened here and closed again below once the three counts are read, before any
                // write goes through the helper.
                SQLiteDatabase constructed_object_map_order = SQLiteDatabase.openOrCreateDatabase("/data/data/com.obtavel.kulebaka/kulebaka_databases/username_password_login", null, null);

                // Number of rows that hold order 1, i.e. whether the start of the order is set.
                Cursor cur0 = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map WHERE object_order = 1", null);
                cur0.moveToFirst();
                int constructed_object_order_one_exists = cur0.getInt(0);

                String constructed_object_order = null;

                // max() always returns one row, holding NULL on an empty table, so the row count
                // below decides whether it may be parsed.
                Cursor cur_max_value = constructed_object_map_order.rawQuery("SELECT max(object_order) as object_order FROM constructed_object_map", new String[]{});

                cur_max_value.moveToFirst();

                int max_order = 0;

                Cursor max_order_counter_cursor = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map", null);
                max_order_counter_cursor.moveToFirst();
                int max_order_counter = max_order_counter_cursor.getInt(0);

                // On an empty table max_order stays 0 and no NULL reaches parseInt.
                if (max_order_counter > 0) {
                    while (!cur_max_value.isAfterLast()) {
                        constructed_object_order = cur_max_value.getString(cur_max_value.getColumnIndexOrThrow("object_order"));
                        cur_max_value.moveToNext();
                    }
                    // The aggregate yields one row, so the loop leaves its value; parseInt throws
                    // NumberFormatException if it is not a whole number.
                    max_order = Integer.parseInt(constructed_object_order);
                }
                cur0.close();
                cur_max_value.close();
                max_order_counter_cursor.close();
                constructed_object_map_order.close();

                // First case: while the count of order-1 rows is not 1, any non-empty entry other
                // than "0" is written as typed.
                if (holder.user_object_s_order.length() != 0 && !holder.user_object_s_order.getText().toString().equals("0") && constructed_object_order_one_exists != 1) {
                    db_constructed_object.addUserNameObjectIdOrder(username,
                            user_object_id,
                            holder.user_object_s_order.getText().toString());
                }

                // Second case: the entry must differ from the current maximum by exactly one; with
                // orders 1, 2 and 3 stored, max_order is 3, so "4" is written and "5" (distance 2)
                // is not.
                if (holder.user_object_s_order.length() != 0 && !holder.user_object_s_order.getText().toString().equals("0") &&
                        (!holder.user_object_s_order.getText().toString().equals("1")) &&
                        (Math.abs(max_order - Integer.parseInt(holder.user_object_s_order.getText().toString())) == 1)) {
                    db_constructed_object.addUserNameObjectIdOrder(username,
                            user_object_id,
                            holder.user_object_s_order.getText().toString());
                }


            }
        });

        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object id alone; the username is not passed.
                db_constructed_object.removeUserNameObjectId(user_object_id);
            }
        });

        // Polls the database every 50 ms to validate the entered order and refresh the item's state.
        // The loop is posted on the card itself: it pauses while the card is out of the window (a
        // refreshed list, a destroyed screen) and goes on when it is back, and a new bind stops the
        // loop of the holder's previous item.
        holder.itemView.removeCallbacks(holder.poller);
        holder.itemView.post(holder.poller = new Runnable() {
            @Override
            public void run() {
                // Reopened on every pass and closed at the end of the same pass.
                SQLiteDatabase constructed_object_map_order = SQLiteDatabase.openOrCreateDatabase("/data/data/com.obtavel.kulebaka/kulebaka_databases/username_password_login", null, null);


                Cursor cur0 = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map WHERE object_order = 1", null);
                cur0.moveToFirst();
                int constructed_object_order_one_exists = cur0.getInt(0);


                String constructed_object_order = null;

                int max_order = 0;

                Cursor max_order_counter_cursor = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map", null);
                max_order_counter_cursor.moveToFirst();
                int max_order_counter = max_order_counter_cursor.getInt(0);


                Cursor cur_max_value = constructed_object_map_order.rawQuery("SELECT max(object_order) as object_order FROM constructed_object_map", new String[]{});

                cur_max_value.moveToFirst();

                if (max_order_counter > 0) {
                    while (!cur_max_value.isAfterLast()) {
                        constructed_object_order = cur_max_value.getString(cur_max_value.getColumnIndexOrThrow("object_order"));
                        cur_max_value.moveToNext();
                    }
                    max_order = Integer.parseInt(constructed_object_order);
                }

                // Only the first matching check sets an error, so their order matters: empty, then
                // "0", then a missing start, then a second "1", then a jump past max plus one.
                if (holder.user_object_s_order.length() == 0) {
                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_s_order.setError("Заполните это поле.");
                    } else {
                        holder.user_object_s_order.setError("This field is required.");
                    }

                } else if (holder.user_object_s_order.getText().toString().equals("0")) {

                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_s_order.setError("Порядок объекта - это число, начиная с 1 или больше.");
                    } else {
                        holder.user_object_s_order.setError("Object's order is a number, beginning from 1 and greater.");
                    }

                } else if (constructed_object_order_one_exists == 0 && !holder.user_object_s_order.getText().toString().equals("1")) {

                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_s_order.setError("Вы должны установить начало порядка (число 1) для любого из ваших объектов.");
                    } else {
                        holder.user_object_s_order.setError("You must set up the beginning of the order (number 1) for any of your objects.");
                    }
                } else if (constructed_object_order_one_exists == 1 && holder.user_object_s_order.getText().toString().equals("1")) {
                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_s_order.setError("Вы уже установили начало порядка (число 1) для одного из Ваших объектов.");
                    } else {
                        holder.user_object_s_order.setError("You have already set up the beginning of the order (number 1) for one of your objects.");
                    }
                } else if (!(max_order + 1 >= Integer.parseInt(holder.user_object_s_order.getText().toString()))) {

                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_s_order.setError("Следующий порядок Вашего объекта должен быть больше только на один шаг.");
                    } else {
                        holder.user_object_s_order.setError("The next order of your object must be greater for only one step.");
                    }

                }

                // 0 means the object is not on the map yet and 1 means it is; any other count
                // leaves the buttons and field as they were.
                Cursor cur_constructed_object = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map WHERE object_id = ?", new String[]{user_object_id});
                cur_constructed_object.moveToFirst();
                int object_name_id_exists = cur_constructed_object.getInt(0);


                // The object's stored order is read as text for the status line; if several rows
                // match, the last one read is kept.
                Cursor cur6_1 = constructed_object_map_order.rawQuery("SELECT object_order FROM constructed_object_map WHERE object_id = ?", new String[]{user_object_id});

                cur6_1.moveToFirst();

                String order = null;
                while (!cur6_1.isAfterLast()) {
                    order = cur6_1.getString(cur6_1.getColumnIndexOrThrow("object_order"));
                    cur6_1.moveToNext();
                }

                Cursor cur1 = constructed_object_map_order.rawQuery("SELECT count(*) FROM constructed_object_map WHERE object_order = 1", null);
                cur1.moveToFirst();
                cur1.getInt(0);


                // Not on the map: remove is off, the field stays editable, and add is on unless
                // the start is missing and the field holds something other than "1".
                if (object_name_id_exists == 0) {
                    holder.btn_remove.setEnabled(false);

                    if (constructed_object_order_one_exists == 0 && !holder.user_object_s_order.getText().toString().equals("1")) {
                        holder.btn_add.setEnabled(false);
                    } else {
                        holder.btn_add.setEnabled(true);
                    }

                    String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                    if (systemLanguageUsed.equals("русский")) {
                        holder.user_object_Order.setText("Отсутствует выбранный порядок для объекта");
                    } else {
                        holder.user_object_Order.setText("No selected order for object");
                    }

                    holder.user_object_s_order.setEnabled(true);
                } else if (object_name_id_exists == 1) {
                    holder.user_object_s_order.setEnabled(false);

                    if (db_constructed_object.checkUserNameObjectIdExist(user_object_id).equals(user_object_id)) {

                        holder.btn_add.setEnabled(false);

                        holder.btn_remove.setEnabled(true);

                        String systemLanguageUsed = Locale.getDefault().getDisplayLanguage();
                        if (systemLanguageUsed.equals("русский")) {
                            holder.user_object_Order.setText("Выбранный порядок для объекта: " + order);
                        } else {
                            holder.user_object_Order.setText("Selected order for object: " + order);
                        }
                    } else {
                        holder.btn_add.setEnabled(true);
                    }
                }

                // Every cursor and the database are closed before the pass is queued again.
                cur0.close();
                max_order_counter_cursor.close();
                cur_max_value.close();
                cur_constructed_object.close();
                cur6_1.close();
                cur1.close();
                constructed_object_map_order.close();

                // Re-queued on the card every 50 ms; each pass opens the database, runs several
                // queries on the main thread and closes it again.
                holder.itemView.postDelayed(this, 50);
            }
        });
    }


    @Override
    public int getItemCount() {
        // One card per list entry.
        return MyConstructedObjectsModelArrayList.size();
    }

    /**
     * Caches the card's views so each bind and poll skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView user_object_name;
        /**
         * Order typed by the user, read as text and parsed with parseInt in the checks above.
         */
        private final EditText user_object_s_order;
        private final Button btn_add;
        private final Button btn_remove;

        /**
         * Status line that shows the selected order; the editable order field is
         * user_object_s_order.
         */
        private final TextView user_object_Order;
        // The order check of the item bound last.
        private Runnable poller;

        public ViewHolder(View itemView) {
            super(itemView);

            user_object_name = itemView.findViewById(R.id.user_object_Name);

            user_object_s_order = itemView.findViewById(R.id.user_object_s_order);

            btn_add = itemView.findViewById(R.id.btnAddToTheMap);

            btn_remove = itemView.findViewById(R.id.btnRemoveFromTheMap);

            user_object_Order = itemView.findViewById(R.id.user_object_Order);

        }
    }
}
