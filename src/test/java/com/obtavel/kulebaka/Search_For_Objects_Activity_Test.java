package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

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
        Search_For_Objects_Activity search = Searches.open("olga_o", R.string.btn_search_objects, Search_For_Objects_Activity.class);

        // the text is a tag of Anvil, so a search of the names finds nothing
        Searches.search(search, R.id.radio_object_Name, "iron ivan_o", R.string.btn_search_objects);
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        Searches.search(search, R.id.radio_object_Tags, "iron ivan_o", R.string.btn_search_objects);
        View card = Searches.card(search, "Anvil");
        assertEquals(List.of("ivan_o", "Anvil", "Heavy anvil", "Forge", "Tula", "iron ivan_o"), List.of(
                text(card, R.id.idTVObjectUsername), text(card, R.id.idTVObjectName), text(card, R.id.idTVObjectDescription),
                text(card, R.id.idTVObjectConnections), text(card, R.id.idTVObjectLocation), text(card, R.id.idTVObjectTags)));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.idRVModel)).getAdapter().getItemCount()); // Bell has other tags

        card.findViewById(R.id.btn_show_user_public_messages).performClick();
        View messages = Searches.popup().findViewById(R.id.idRVModel);
        Screens.waitFor(() -> Screens.texts(messages).contains("Hello from ivan_o\n"));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
