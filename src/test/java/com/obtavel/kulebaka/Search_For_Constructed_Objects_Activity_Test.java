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
        String[] ids = Searches.owner("ivan_c"); // Forge holds Bell, then Anvil
        Search_For_Constructed_Objects_Activity search =
                Searches.open("olga_c", R.string.btn_search_constructed_objects, Search_For_Constructed_Objects_Activity.class);

        // the text is Forge's description, so a search of the names finds nothing
        Searches.search(search, R.id.radio_constructed_object_Name, "Forge of ivan_c", R.string.btn_search_constructed_objects);
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        Searches.search(search, R.id.radio_constructed_object_Description, "Forge of ivan_c", R.string.btn_search_constructed_objects);
        View card = Searches.card(search, "Forge of ivan_c");
        assertTrue(Screens.texts(card).containsAll(List.of("ivan_c", "Forge", "Bell-Anvil", "Tula", "craft")));

        card.findViewById(R.id.btn_show_user_public_messages).performClick();
        View messages = Searches.popup().findViewById(R.id.idRVModel);
        Screens.waitFor(() -> Screens.texts(messages).contains("Hello from ivan_c\n"));

        card.findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Searches.popup().findViewById(R.id.linear_layout_pop_up);
        Searches.shows(map, List.of("Object's order: 1", "Bell", "↓", "Object's order: 2", "Anvil", "",
                "Take on lease connection:", "Bell-Anvil"));
        Searches.withText(map, "Bell").performClick();
        Contained_Object_Activity bell = Screens.next(search, Contained_Object_Activity.class);
        assertEquals(ids[1], bell.getIntent().getStringExtra("contained_object"));
        Screens.waitFor(() -> Screens.shows(bell, "Bronze bell"));
    }
}
