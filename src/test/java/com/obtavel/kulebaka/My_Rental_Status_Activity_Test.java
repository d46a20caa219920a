/*
 * Covers renting between a landlord and a lessee: twoRequests builds a Watermill with two offers
 * and sends a lease request for each. The tests then answer those requests, through the status
 * screen or by direct posts, and check the cards, the stored statuses, the balances and the
 * transaction histories. Balances are expected to start at 100 Kir, so deposits of 30 and 20 give
 * the numbers asserted. The last test opens a leased-offer screen straight from an Intent and
 * checks that refreshing it leaves the count of Volley threads unchanged.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Rental_Status_Activity_Test {

    // The landlord's two offers of one connection, North (30 Kir) and South (20 Kir), each asked for by the lessee; returns their ids.
    private static String[] twoRequests(String landlord, String lessee) {
        // ids holds {Well, Mill, Watermill}; both offers use that same pair of objects, so they
        // differ only in title, price and tags.
        String[] ids = Rentals.watermill(landlord);
        String north = Rentals.offer(landlord, ids, "North path", "30", "#north");
        String south = Rentals.offer(landlord, ids, "South path", "20", "#south");
        Screens.signUp(lessee, "secret1", lessee + "@mail.example");
        // Each request passes the offer's price as its deposit, 30 for north and 20 for south, and
        // the north request is sent first.
        Rentals.request(lessee, landlord, ids, north, "30", "For the north field, by the well");
        Rentals.request(lessee, landlord, ids, south, "20", "For the south field");
        return new String[]{north, south};
    }

    private static My_Rental_Status_Activity statuses(Main_Working_Activity main) {
        Screens.click(main, R.id.btn_my_connections_rental_status);
        return Screens.next(main, My_Rental_Status_Activity.class);
    }

    // The status of the landlord's rental of that offer, as the stand-in keeps it.
    private static String status(String landlord, String offer) {
        // Reads two columns of the landlord's rows and pairs them by position: the offer's index
        // in connection_id picks its rental_status, so both lists must come back in the same row
        // order.
        return Screens.column("/rental-statuses", landlord, "rental_status").get(Screens.column("/rental-statuses", landlord, "connection_id").indexOf(offer));
    }

    @Test
    public void landlordAcceptsOneRequestAndRejectsAnother() {
        String[] offers = twoRequests("lessor5", "lessee5");
        My_Rental_Status_Activity requests = statuses(Screens.logIn("lessor5", "secret1"));
        View north = Screens.card(requests, "For the north field, by the well");
        // The card is polled until it shows the lessee, the request state, the price as "30
        // Kir(s)", the title and the question, since its texts arrive after the screen opens.
        Screens.waitFor(() -> Screens.texts(north).containsAll(List.of("lessee5", "request", "30 Kir(s)", "North path", "Rent out this connection?")));
        Screens.clickText(north, "Yes");
        assertEquals("You have rented out this connection.", Screens.lastToast());
        Screens.waitFor(() -> status("lessor5", offers[0]).equals("accepted"));
        // From a start of 100, accepting the 30 Kir request leaves the landlord at 130.
        assertEquals("130", Rentals.balance("lessor5"));

        // Goes back to the main screen and reopens the status list, so the south card comes from a
        // new screen.
        View south = Screens.card(statuses(Screens.next(requests, Main_Working_Activity.class)), "For the south field");
        Screens.clickText(south, "No");
        assertEquals("You have refused to rent out this connection.", Screens.lastToast());
        Screens.waitFor(() -> status("lessor5", offers[1]).equals("rejected"));
        // The lessee ends at 70: 100 minus the 30 and 20 deposits plus the 20 returned on
        // rejection, while the landlord stays at 130.
        assertEquals("70", Rentals.balance("lessee5"));
        assertEquals("130", Rentals.balance("lessor5"));
        // each coin move once: both histories sum to the balances' changes (-30 and +30)
        String history = "lessor5>lessee5 20 deposit return\nlessee5>lessor5 20 deposit\nlessee5>lessor5 30 deposit\n";
        // Both users see the same three lines, newest first: the 20 returned, then the 20 deposit,
        // then the 30 deposit made by the first request.
        assertEquals(history, Rentals.history("lessee5"));
        assertEquals(history, Rentals.history("lessor5"));
    }

    @Test
    public void lesseeSeesHisLeasesOpensOneAndClosesTheAcceptedOne() {
        String[] offers = twoRequests("lessor6", "lessee6");
        // Deposit ids are taken in row order and paired with offers[0] and offers[1], which relies
        // on the rows following the order the requests were made.
        List<String> deposits = Screens.column("/rental-statuses", "lessor6", "username_lesee_deposit_id");
        // Both requests are answered by posting directly rather than through the landlord's
        // screen; afterwards the north lease is expected as accepted and the south one as
        // rejected.
        Screens.post("/rent_out_connection_yes", "username_landlord", "lessor6", "username_lessee", "lessee6", "connection_id", offers[0],
                "username_lessee_deposit_id", deposits.get(0));
        Screens.post("/YOUR_RENT_OUT_FUNCTION_ID", "username_landlord", "lessor6", "username_lessee", "lessee6", "connection_id", offers[1],
                "username_lessee_deposit_id", deposits.get(1));
        Main_Working_Activity main = Screens.logIn("lessee6", "secret1");
        Screens.click(main, R.id.btn_my_taken_on_lease_connections);
        My_Taken_On_Lease_Connections_Activity leases = Screens.next(main, My_Taken_On_Lease_Connections_Activity.class);
        View south = Screens.card(leases, "For the south field");
        Screens.waitFor(() -> Screens.texts(south).containsAll(List.of("lessor6", "rejected", "20 Kir(s)", "South path")));
        // A rejected lease must offer no close action.
        assertFalse(Screens.texts(south).contains("Close a taken on lease connection"));
        View north = Screens.card(leases, "For the north field, by the well");
        Screens.waitFor(() -> Screens.texts(north).containsAll(List.of("accepted", "30 Kir(s)", "North path")));

        // the leased offer with its objects
        Screens.clickText(north, "North path");
        View offer = Screens.card(Screens.next(leases, My_Taken_On_Lease_Show_Connection_Activity.class), "North path");
        assertTrue(Screens.texts(offer).containsAll(List.of("From: 2031-01-10", "Well", "Mill", "30 Kir(s)", "Water for North path")));

        // The close button is clicked on the north card of the list, after the detail screen was
        // opened from that card.
        Screens.clickText(north, "Close a taken on lease connection");
        assertEquals("You have closed this taken on lease connection.", Screens.lastToast());
        Screens.waitFor(() -> status("lessor6", offers[0]).equals("closed"));

        // the wallet's history shows every coin move of the lessee
        Main_Working_Activity again = Screens.next(leases, Main_Working_Activity.class);
        shadowOf(again).clickMenuItem(R.id.my_wallet);
        My_Wallet_Activity wallet = Screens.next(again, My_Wallet_Activity.class);
        Screens.clickText(wallet, R.string.button_history_transactions);
        My_Transactions_History history = Screens.next(wallet, My_Transactions_History.class);
        // Each description is looked up as a card in the history, one for the deposits and one for
        // the returned deposit.
        for (String move : List.of("deposit", "deposit return")) {
            Screens.card(history, move);
        }

        // the landlord's status list shows it closed
        View closed = Screens.card(statuses(Screens.logIn("lessor6", "secret1")), "For the north field, by the well");
        Screens.waitFor(() -> Screens.texts(closed).contains("closed"));
        // Once closed, the landlord's card no longer offers the Yes answer.
        assertFalse(Screens.texts(closed).contains("Yes"));
    }

    // A leased offer whose connection name has no dash shows the name as it is on both object buttons; pulling its screen
    // to refresh (a new request and a rebound card each time) starts no new request threads.
    @Test
    public void showsALeasedOfferNamedWithoutADashAndRefreshesItWithoutNewThreads() {
        String[] ids = Rentals.watermill("lessor7");
        // An offer named "Aqueduct", with no dash, from Well (ids[0]) to Mill (ids[1]) inside the
        // Watermill (ids[2]).
        String offer = Screens.offer("lessor7", ids[2], ids[0], ids[1], "Aqueduct", "Old path", "Water", "30", "#old", "2031-01-10", "2031-02-10");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), My_Taken_On_Lease_Show_Connection_Activity.class)
                .putExtra("login_username", "lessee7").putExtra("username_land_lord", "lessor7").putExtra("connection_id", offer);
        My_Taken_On_Lease_Show_Connection_Activity shown = Robolectric.buildActivity(My_Taken_On_Lease_Show_Connection_Activity.class, open).setup().get();
        View card = Screens.card(shown, "Old path");
        Screens.waitFor(() -> Screens.texts(card).contains("Watermill"));
        // Expected 3: the connection name itself plus one on each of the two object buttons.
        assertEquals(3, Collections.frequency(Screens.texts(card), "Aqueduct"));

        // The count is taken after the first load, so only threads added by the three refreshes
        // would change it.
        long threads = Screens.volleyThreads();
        for (int i = 0; i < 3; i++) {
            Screens.pullToRefresh(shown);
            Screens.settle();
        }
        assertEquals(threads, Screens.volleyThreads());
    }
}
