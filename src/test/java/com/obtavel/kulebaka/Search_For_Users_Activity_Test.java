/*
 * Checks the user search by location, a failed request with no network, and the screens opened
 * from a found user's card. Those screens are the public messages, the objects list, and the
 * constructed objects with Forge's map. From the map, a tapped object opens its page and a tapped
 * connection opens the lease screen with the ids it needs. The test also checks that reopening the
 * map pop-up starts no new Volley network threads.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Search_For_Users_Activity_Test {

    @Test
    public void findsAUserByLocationAndShowsHisMessagesObjectsAndConstructedObjects() {
        // ids holds Anvil, Bell and Forge, so ids[1] is Bell and ids[0] is Anvil.
        String[] ids = Searches.owner("ivan_u"); // Anvil, Bell, Forge (Bell then Anvil)
        // An offer on Forge's connection from Bell to Anvil; its title "Bell rope" is the card the
        // lease screen must show at the end.
        Screens.offer("ivan_u", ids[2], ids[1], ids[0], "Bell-Anvil", "Bell rope", "A rope", "5", "rope", "2030-01-01", "2030-02-01");
        // texts holding a comma or an inch mark (a quote): his message, his Kiln's description, a neighbour's description
        Screens.publicMessage("ivan_u", "Apples, pears");
        // Kiln's map holds only Anvil, and its description holds a comma.
        Screens.constructedObject("ivan_u", Screens.inOrder(ids[0]), "Kiln", "Hot, dry", "Anvil", "Tula", "fire", "");
        Screens.signUp("petr_u", "secret1", "petr_u@mail.example");
        // A second user whose location also contains the search text, so the location search must
        // list both users.
        Screens.profile("petr_u", "Petr Ivanov", "Makes 5\" nails", "+7 900 001", "Tula ivan_u", "");
        Search_For_Users_Activity search = Screens.openSearch("olga_u", R.string.btn_search_users, Search_For_Users_Activity.class);

        // the text is his location, so a search of the names finds nobody
        Screens.search(search, R.id.radio_user_Name, "Tula ivan_u", R.string.btn_search_user);
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        // Nothing listens on port 1 of the loopback address, so the next request fails.
        System.setProperty("kulebaka.backend", "http://127.0.0.1:1"); // the network is down: the search ends with no progress bar
        Screens.search(search, R.id.radio_user_Location, "Tula ivan_u", R.string.btn_search_user);
        Screens.waitFor(() -> "No internet connection.".equals(Screens.lastToast()));
        // After the failure the progress bar must be hidden again.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.idPBLoading).getVisibility());
        // backend() points the app's backend address back at the running backend.
        Screens.backend();
        Screens.search(search, R.id.radio_user_Location, "Tula ivan_u", R.string.btn_search_user);
        // Both users must be found; card scrolls until each one's card shows.
        Screens.card(search, "petr_u");
        View card = Screens.card(search, "ivan_u");
        assertTrue(Screens.texts(card).containsAll(List.of("Ivan Petrov", "Blacksmith", "+7 900 000", "Tula ivan_u")));

        Screens.showOwnersMessages(card, "Apples, pears");

        card.findViewById(R.id.btn_show_user_objects).performClick();
        SearchShowUserObjects objects = Screens.next(search, SearchShowUserObjects.class);
        assertTrue(Screens.texts(Screens.card(objects, "Anvil")).contains("Heavy anvil"));
        Screens.card(objects, "Bell");

        card.findViewById(R.id.btn_show_user_constructed_objects).performClick();
        SearchShowUserConstructedObjects constructed = Screens.next(search, SearchShowUserConstructedObjects.class);
        assertTrue(Screens.texts(Screens.card(constructed, "Kiln")).contains("Hot, dry"));
        Screens.card(constructed, "Forge").findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Screens.popup().findViewById(R.id.linear_layout_pop_up);
        List<String> forgeMap = List.of("Object's order: 1", "Bell", "↓", "Object's order: 2", "Anvil", "",
                "Take on lease connection:", "Bell-Anvil");
        Searches.shows(map, forgeMap);
        // opened again, the popup asks through the app's one request queue: no new network threads
        long threads = Screens.volleyThreads();
        Screens.card(constructed, "Forge").findViewById(R.id.btn_show_leased_connections).performClick();
        Searches.shows(Screens.popup().findViewById(R.id.linear_layout_pop_up), forgeMap);
        assertEquals(threads, Screens.volleyThreads());

        // map still refers to the first pop-up's layout, which was filled by the earlier shows
        // call.
        Screens.clickText(map, "Anvil");
        Contained_Object_Activity anvil = Screens.next(constructed, Contained_Object_Activity.class);
        Screens.waitUntilShows(anvil, "Heavy anvil");

        Screens.clickText(map, "Bell-Anvil");
        TakeOnLeaseConnectionActivity lease = Screens.next(constructed, TakeOnLeaseConnectionActivity.class);
        Bundle extras = lease.getIntent().getExtras();
        // The lease screen gets the logged-in user, the found user, Forge's id, and Bell and Anvil
        // as the connection's start and end.
        assertEquals(List.of("olga_u", "ivan_u", ids[2], ids[1], ids[0]), List.of(extras.getString("login_username"),
                extras.getString("search_username"), extras.getString("constructed_object_id"),
                extras.getString("contained_object_start"), extras.getString("contained_object_end")));
        Screens.card(lease, "Bell rope");
    }
}
