package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Take_On_Lease_Test {

    // Types the message on the offer's card and asks to take it on lease.
    private static void ask(View card, String message) {
        ((EditText) card.findViewById(R.id.idTVSendMessageToConnectionOwner)).setText(message);
        card.findViewById(R.id.idTVbtnTakeOnLease).performClick();
    }

    @Test
    public void takesAnOfferOnLeaseThroughAFoundConstructedObject() {
        String[] ids = Rentals.watermill("lessor3");
        Rentals.offer("lessor3", ids, "Dear path", "500", "#dear");
        String cheap = Rentals.offer("lessor3", ids, "Cheap path", "30", "#cheap");
        Rentals.offer("lessor3", ids, "Pipe 5\" wide", "20", "#pipe"); // a quote in a text after the others
        Search_For_Constructed_Objects_Activity search =
                Screens.openSearch("lessee3", R.string.btn_search_constructed_objects, Search_For_Constructed_Objects_Activity.class);
        Screens.search(search, R.id.radio_constructed_object_username, "lessor3", R.string.btn_search_constructed_objects);
        Screens.card(search, "Watermill").findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Screens.popup();
        assertTrue(Screens.texts(map).contains("Take on lease connection:"));
        Screens.clickText(map, "Well-Mill");
        TakeOnLeaseConnectionActivity offers = Screens.next(search, TakeOnLeaseConnectionActivity.class);

        // the message is required, and too few coins are refused
        View dear = Screens.card(offers, "Dear path");
        dear.findViewById(R.id.idTVbtnTakeOnLease).performClick();
        assertEquals("This field is required.", ((EditText) dear.findViewById(R.id.idTVSendMessageToConnectionOwner)).getError().toString());
        ask(dear, "May I?");
        Screens.waitFor(() -> "to take on lease this connection.".equals(Screens.lastToast()));

        View card = Screens.card(offers, "Cheap path");
        assertTrue(Screens.texts(card).containsAll(List.of("Well", "Mill", "30 Kir(s)", "Water for Cheap path", "#cheap")));
        ask(card, "For my field");
        Screens.waitFor(() -> Screens.column("/taken-on-lease-connections", "lessee3", "connection_id").size() == 1);
        assertEquals(cheap, Screens.column("/taken-on-lease-connections", "lessee3", "connection_id").get(0));
        assertEquals("request", Screens.column("/taken-on-lease-connections", "lessee3", "rental_status").get(0));
        assertEquals("For my field", Screens.column("/rental-statuses", "lessor3", "message_from_lessee").get(0));
        assertEquals("70", Rentals.balance("lessee3"));
        assertEquals("lessee3>lessor3 30 deposit\n", Rentals.history("lessee3"));
        assertEquals("lessee3>lessor3 30 deposit\n", Rentals.history("lessor3"));
    }

    @Test
    public void takesAnOfferOnLeaseThroughTheConnectionsSearch() {
        String[] ids = Rentals.watermill("lessor4");
        Screens.publicMessage("lessor4", "Fresh water, every day");
        Rentals.offer("lessor4", ids, "Clear path", "40", "#clearwater4");
        Rentals.offer("lessor4", ids, "Pipe 5\" wide", "20", "#clearwater4"); // a quote in a text after the others
        Search_For_Connections_Activity search =
                Screens.openSearch("lessee4", R.string.btn_search_connections, Search_For_Connections_Activity.class);
        Screens.search(search, R.id.radio_connection_Tags, "#clearwater4", R.string.btn_search_connections);
        View card = Screens.card(search, "Clear path");
        assertTrue(Screens.texts(card).containsAll(List.of("From: 2031-01-10", "To: 2031-02-10", "40 Kir(s)", "Water for Clear path")));

        // the owner's messages, both objects and the constructed object
        Screens.showOwnersMessages(card, "Fresh water, every day");
        Rentals.opensWatermillParts(search, card, "lessor4");

        ask(card, "For my garden");
        Screens.waitFor(() -> Screens.column("/taken-on-lease-connections", "lessee4", "rental_status").size() == 1);
        assertEquals("60", Rentals.balance("lessee4"));
        assertEquals("lessee4>lessor4 40 deposit\n", Rentals.history("lessor4"));
    }
}
