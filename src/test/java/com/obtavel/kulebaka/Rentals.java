package com.obtavel.kulebaka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

// Helpers of the renting tests: a landlord's state made through the stand-in paths the app uses, and cards and pop-ups.
final class Rentals {

    // A new user with two objects "Well" and "Mill" joined in order in the constructed object "Watermill";
    // returns {start object id, end object id, constructed object id}.
    static String[] watermill(String owner) {
        Screens.signUp(owner, "secret1", owner + "@mail.example");
        for (String name : new String[]{"Well", "Mill"}) {
            Screens.post("/create_object", "username", owner, "object_s_Name", name, "object_s_Description", name + " of " + owner,
                    "object_s_Connections", "road", "object_s_Location", "Tver", "object_s_Tags", "#" + name.toLowerCase());
        }
        String[] objects = list("/d4eojc766633d1dejqsf", owner, "object_s_name_id");
        Screens.post("/constructed-object", "username", owner, "constructed_object_s_Map", objects[0] + "_xx_1_xxx_" + objects[1] + "_xx_2_xxx_",
                "constructed_object_s_Name", "Watermill", "constructed_object_s_Description", "Mill by the well",
                "constructed_object_s_Connections", "road", "constructed_object_s_Location", "Tver", "constructed_object_s_Tags", "#watermill");
        return new String[]{objects[0], objects[1], list("/d4e28an327h3e9kfl59r", owner, "constructed_object_s_name_id")[0]};
    }

    // The owner's offer of the Well-Mill connection, as Rent_Out_Connection_Activity publishes it; returns the offer id.
    static String offer(String owner, String[] ids, String title, String price, String tags) {
        Screens.post("/connection-rent-out", "username", owner, "constructed_object_id", ids[2], "contained_object_start", ids[0],
                "contained_object_end", ids[1], "connection_name_id", ids[0] + "_xxxx_" + ids[1], "connection_name", "Well-Mill",
                "connection_Name", title, "connection_Information", "Water for " + title, "connection_Price", price, "connection_Tags", tags,
                "connection_period_start", "2031-01-10", "connection_period_end", "2031-02-10");
        String[] offers = list("/my-connections-for-rent-out", owner, "connection_unique_id_in_the_table");
        return offers[offers.length - 1];
    }

    // A lease request as Take_On_Lease_Connection_Algorithm sends it.
    static void request(String lessee, String landlord, String[] ids, String offer, String price, String message) {
        Screens.post("/d4epehcf4jmqs355j645", "login_username", lessee, "username", landlord, "deposit", price,
                "constructed_object_s_name_id", ids[2], "connection_unique_id_in_the_table", offer, "message", message);
    }

    // A list reply of the stand-in, as the app reads it (split on commas, quotes and brackets dropped).
    static String[] list(String path, String id, String key) {
        try {
            String[] items = new JSONObject(Screens.post(path, "id", id)).getString(key).split(",");
            for (int i = 0; i < items.length; i++) {
                items[i] = items[i].replaceAll("[\"\\[\\]]", "");
            }
            return items;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    static String balance(String user) {
        return list("/balance", user, "user_s_balance")[0];
    }

    // The user's transactions as "sender>recipient amount description" lines.
    static String history(String user) {
        String[] from = list("/transactions_history", user, "username_sender"), to = list("/transactions_history", user, "username_recipient"),
                sum = list("/transactions_history", user, "amount"), what = list("/transactions_history", user, "description_of_transaction");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < from.length; i++) {
            out.append(from[i]).append('>').append(to[i]).append(' ').append(sum[i]).append(' ').append(what[i]).append('\n');
        }
        return out.toString();
    }

    // The card of the screen's list that shows the text, once it is there (the list is scrolled to each card in turn).
    static View card(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.idRVModel);
        View[] found = new View[1];
        int[] next = {0};
        Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    // The content of the pop-up shown last.
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Clicks the shown view with exactly this text, once it is there.
    static void click(View root, String text) {
        Screens.waitFor(() -> find(root, text) != null);
        find(root, text).performClick();
    }

    static void click(Activity activity, int textId) {
        click(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitShows(Activity activity, String text) {
        Screens.waitFor(() -> Screens.shows(activity, text));
    }
}
