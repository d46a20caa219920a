package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Take_On_Lease_Test {

    private static Search_Activity searchHub(String lessee) {
        Main_Working_Activity main = Screens.logIn(lessee, "secret1");
        shadowOf(main).clickMenuItem(R.id.search);
        return Screens.next(main, Search_Activity.class);
    }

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
        Screens.signUp("lessee3", "secret1", "lessee3@mail.example");
        Search_Activity hub = searchHub("lessee3");
        Rentals.click(hub, R.string.btn_search_constructed_objects);
        Search_For_Constructed_Objects_Activity search = Screens.next(hub, Search_For_Constructed_Objects_Activity.class);
        Screens.click(search, R.id.radio_constructed_object_username);
        Screens.type(search, R.id.search_data, "lessor3");
        Rentals.click(search, R.string.btn_search_constructed_objects);
        Rentals.card(search, "Watermill").findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Rentals.popup();
        assertTrue(Screens.texts(map).contains("Take on lease connection:"));
        Rentals.click(map, "Well-Mill");
        TakeOnLeaseConnectionActivity offers = Screens.next(search, TakeOnLeaseConnectionActivity.class);

        // the message is required, and too few coins are refused
        View dear = Rentals.card(offers, "Dear path");
        dear.findViewById(R.id.idTVbtnTakeOnLease).performClick();
        assertEquals("This field is required.", ((EditText) dear.findViewById(R.id.idTVSendMessageToConnectionOwner)).getError().toString());
        ask(dear, "May I?");
        Screens.waitFor(() -> "to take on lease this connection.".equals(Screens.lastToast()));

        View card = Rentals.card(offers, "Cheap path");
        assertTrue(Screens.texts(card).containsAll(List.of("Well", "Mill", "30 Kir(s)", "Water for Cheap path", "#cheap")));
        ask(card, "For my field");
        Screens.waitFor(() -> Rentals.list("/taken-on-lease-connections", "lessee3", "connection_id").length == 1);
        assertEquals(cheap, Rentals.list("/taken-on-lease-connections", "lessee3", "connection_id")[0]);
        assertEquals("request", Rentals.list("/taken-on-lease-connections", "lessee3", "rental_status")[0]);
        assertEquals("For my field", Rentals.list("/rental-statuses", "lessor3", "message_from_lessee")[0]);
        assertEquals("70", Rentals.balance("lessee3"));
        assertEquals("lessee3>lessor3 30 deposit\n", Rentals.history("lessee3"));
        assertEquals("lessee3>lessor3 30 deposit\n", Rentals.history("lessor3"));
    }

    @Test
    public void takesAnOfferOnLeaseThroughTheConnectionsSearch() {
        String[] ids = Rentals.watermill("lessor4");
        Screens.post("/public-message", "username", "lessor4", "public_message", "Fresh water every day");
        Rentals.offer("lessor4", ids, "Clear path", "40", "#clearwater4");
        Screens.signUp("lessee4", "secret1", "lessee4@mail.example");
        Search_Activity hub = searchHub("lessee4");
        Rentals.click(hub, R.string.btn_search_connections);
        Search_For_Connections_Activity search = Screens.next(hub, Search_For_Connections_Activity.class);
        Screens.click(search, R.id.radio_connection_Tags);
        Screens.type(search, R.id.search_data, "#clearwater4");
        Rentals.click(search, R.string.btn_search_connections);
        View card = Rentals.card(search, "Clear path");
        assertTrue(Screens.texts(card).containsAll(List.of("From: 2031-01-10", "To: 2031-02-10", "40 Kir(s)", "Water for Clear path")));

        // the owner's messages, both objects and the constructed object
        card.findViewById(R.id.btn_show_user_public_messages).performClick();
        View messages = Rentals.popup();
        Screens.waitFor(() -> Screens.texts(messages).contains("Fresh water every day\n"));
        Rentals.click(card, "Well");
        Rentals.waitShows(Screens.next(search, Contained_Object_Rent_Out_Connection.class), "Well of lessor4");
        Rentals.click(card, "Mill");
        Rentals.waitShows(Screens.next(search, Contained_Object_Rent_Out_Connection.class), "Mill of lessor4");
        Rentals.click(card, "Watermill");
        Rentals.waitShows(Screens.next(search, Constructed_Object_Rent_Out_Connection.class), "Mill by the well");

        ask(card, "For my garden");
        Screens.waitFor(() -> Rentals.list("/taken-on-lease-connections", "lessee4", "rental_status").length == 1);
        assertEquals("60", Rentals.balance("lessee4"));
        assertEquals("lessee4>lessor4 40 deposit\n", Rentals.history("lessor4"));
    }
}
