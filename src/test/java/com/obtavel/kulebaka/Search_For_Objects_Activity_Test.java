/*
 * Checks that the object search matches only the chosen field. A tag search must find just the
 * object carrying that tag, fill its card's fields, and show the owner's public messages. It must
 * also still parse a reply whose description holds a quote.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Search_For_Objects_Activity_Test {

    @Test
    public void findsAnObjectByTagsAndShowsItsOwnersMessages() {
        Searches.owner("ivan_o");
        Screens.publicMessage("ivan_o", "Apples, pears"); // a message holding a comma
        Search_For_Objects_Activity search = Screens.openSearch("olga_o", R.string.btn_search_objects, Search_For_Objects_Activity.class);

        // the text is a tag of Anvil, so a search of the names finds nothing
        Screens.search(search, R.id.radio_object_Name, "iron ivan_o", R.string.btn_search_objects);
        // The toast shows the name search ended with no match.
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        Screens.search(search, R.id.radio_object_Tags, "iron ivan_o", R.string.btn_search_objects);
        View card = Screens.card(search, "Anvil");
        assertEquals(List.of("ivan_o", "Anvil", "Heavy anvil", "Forge", "Tula", "iron ivan_o"), List.of(
                Screens.text(card, R.id.idTVObjectUsername), Screens.text(card, R.id.idTVObjectName), Screens.text(card, R.id.idTVObjectDescription),
                Screens.text(card, R.id.idTVObjectConnections), Screens.text(card, R.id.idTVObjectLocation), Screens.text(card, R.id.idTVObjectTags)));
        // Bell's tag starts with "bronze", so only Anvil matches and the list holds exactly one
        // card.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.idRVModel)).getAdapter().getItemCount()); // Bell has other tags

        // The comma inside the message must not split it in the pop-up.
        Screens.showOwnersMessages(card, "Apples, pears");

        // a second find whose description holds an inch mark (a quote)
        Screens.object("ivan_o", "Tongs", "12\" tongs", "Forge", "Tula", "iron ivan_o", "");
        // The search is run again so that its reply includes Tongs; card fails the test if no card
        // shows it in time.
        Screens.search(search, R.id.radio_object_Tags, "iron ivan_o", R.string.btn_search_objects);
        Screens.card(search, "Tongs");
    }
}
