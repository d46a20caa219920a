package com.obtavel.kulebaka;

import android.app.Activity;
import android.view.View;

import java.util.List;

// Helpers of the renting tests: a landlord's state made through the stand-in paths the app uses, what an offer's card opens,
// and the coins that moved.
final class Rentals {

    // A new user with two objects "Well" and "Mill" joined in order in the constructed object "Watermill";
    // returns {start object id, end object id, constructed object id}.
    static String[] watermill(String owner) {
        Screens.signUp(owner, "secret1", owner + "@mail.example");
        String well = Screens.object(owner, "Well", "Well of " + owner, "road", "Tver", "#well", "");
        String mill = Screens.object(owner, "Mill", "Mill of " + owner, "road", "Tver", "#mill", "");
        String watermill = Screens.constructedObject(owner, Screens.inOrder(well, mill), "Watermill", "Mill by the well", "road", "Tver",
                "#watermill", "");
        return new String[]{well, mill, watermill};
    }

    // The owner's offer of the Well-Mill connection, as Rent_Out_Connection_Activity publishes it; returns the offer id.
    static String offer(String owner, String[] ids, String title, String price, String tags) {
        return Screens.offer(owner, ids[2], ids[0], ids[1], "Well-Mill", title, "Water for " + title, price, tags, "2031-01-10", "2031-02-10");
    }

    // The Watermill offer's card opens both objects and the constructed object, each screen showing its own text.
    static void opensWatermillParts(Activity screen, View card, String owner) {
        Screens.clickText(card, "Well");
        Screens.waitUntilShows(Screens.next(screen, Contained_Object_Rent_Out_Connection.class), "Well of " + owner);
        Screens.clickText(card, "Mill");
        Screens.waitUntilShows(Screens.next(screen, Contained_Object_Rent_Out_Connection.class), "Mill of " + owner);
        Screens.clickText(card, "Watermill");
        Screens.waitUntilShows(Screens.next(screen, Constructed_Object_Rent_Out_Connection.class), "Mill by the well");
    }

    // A lease request as Take_On_Lease_Connection_Algorithm sends it.
    static void request(String lessee, String landlord, String[] ids, String offer, String price, String message) {
        Screens.post("/d4epehcf4jmqs355j645", "login_username", lessee, "username", landlord, "deposit", price,
                "constructed_object_s_name_id", ids[2], "connection_unique_id_in_the_table", offer, "message", message);
    }

    static String balance(String user) {
        return Screens.column("/balance", user, "user_s_balance").get(0);
    }

    // The user's transactions as "sender>recipient amount description" lines.
    static String history(String user) {
        String reply = Screens.post("/transactions_history", "id", user);
        List<String> from = Screens.column(reply, "username_sender"), to = Screens.column(reply, "username_recipient"),
                sum = Screens.column(reply, "amount"), what = Screens.column(reply, "description_of_transaction");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < from.size(); i++) {
            out.append(from.get(i)).append('>').append(to.get(i)).append(' ').append(sum.get(i)).append(' ').append(what.get(i)).append('\n');
        }
        return out.toString();
    }
}
