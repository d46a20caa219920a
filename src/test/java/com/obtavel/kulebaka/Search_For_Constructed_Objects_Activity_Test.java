/*
 * Checks that the constructed-object search matches only the chosen field, and that the found card
 * shows the owner's data and public messages. It also checks that the card's map pop-up lists the
 * objects in map order and opens the tapped object's screen.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Search_For_Constructed_Objects_Activity_Test {

    @Test
    public void findsAConstructedObjectByDescriptionAndShowsItsOwnersMessagesAndItsMap() {
        // ids holds the ids of Anvil, Bell and Forge in that order, so ids[1] is Bell's.
        String[] ids = Searches.owner("ivan_c"); // Forge holds Bell, then Anvil
        Screens.publicMessage("ivan_c", "Apples, pears"); // a message holding a comma
        Search_For_Constructed_Objects_Activity search =
                Screens.openSearch("olga_c", R.string.btn_search_constructed_objects, Search_For_Constructed_Objects_Activity.class);

        // the text is Forge's description, so a search of the names finds nothing
        Screens.search(search, R.id.radio_constructed_object_Name, "Forge of ivan_c", R.string.btn_search_constructed_objects);
        // The toast shows the name search ended with no match.
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        Screens.search(search, R.id.radio_constructed_object_Description, "Forge of ivan_c", R.string.btn_search_constructed_objects);
        // card(search, text) scrolls through the list until a card shows the description.
        View card = Screens.card(search, "Forge of ivan_c");
        assertTrue(Screens.texts(card).containsAll(List.of("ivan_c", "Forge", "Bell-Anvil", "Tula", "craft")));

        // The message holding a comma must appear whole in the pop-up, not split at the comma the
        // way list replies are split.
        Screens.showOwnersMessages(card, "Apples, pears");

        card.findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Screens.popup().findViewById(R.id.linear_layout_pop_up);
        // The pop-up is filled reply by reply, so shows waits for the exact sequence: each object
        // with its order number, an arrow between them, then the connection offered for lease.
        Searches.shows(map, List.of("Object's order: 1", "Bell", "↓", "Object's order: 2", "Anvil", "",
                "Take on lease connection:", "Bell-Anvil"));
        Screens.clickText(map, "Bell");
        Contained_Object_Activity bell = Screens.next(search, Contained_Object_Activity.class);
        // Tapping Bell in the map passes Bell's id as the "contained_object" extra.
        assertEquals(ids[1], bell.getIntent().getStringExtra("contained_object"));
        Screens.waitUntilShows(bell, "Bronze bell");
    }
}
