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
        String[] ids = Searches.owner("ivan_u"); // Anvil, Bell, Forge (Bell then Anvil)
        Screens.post("/connection-rent-out", "username", "ivan_u", "constructed_object_id", ids[2], "contained_object_start", ids[1],
                "contained_object_end", ids[0], "connection_name_id", ids[1] + "_xxxx_" + ids[0], "connection_name", "Bell-Anvil",
                "connection_Name", "Bell rope", "connection_Information", "A rope", "connection_Price", "5", "connection_Tags", "rope",
                "connection_period_start", "2030-01-01", "connection_period_end", "2030-02-01");
        Search_For_Users_Activity search = Searches.open("olga_u", R.string.btn_search_users, Search_For_Users_Activity.class);

        // the text is his location, so a search of the names finds nobody
        Searches.search(search, R.id.radio_user_Name, "Tula ivan_u", R.string.btn_search_user);
        Screens.waitFor(() -> "No data found.".equals(Screens.lastToast()));
        Searches.search(search, R.id.radio_user_Location, "Tula ivan_u", R.string.btn_search_user);
        View card = Searches.card(search, "ivan_u");
        assertTrue(Screens.texts(card).containsAll(List.of("Ivan Petrov", "Blacksmith", "+7 900 000", "Tula ivan_u")));

        card.findViewById(R.id.btn_show_user_public_messages).performClick();
        View messages = Searches.popup().findViewById(R.id.idRVModel);
        Screens.waitFor(() -> Screens.texts(messages).contains("Hello from ivan_u\n"));

        card.findViewById(R.id.btn_show_user_objects).performClick();
        SearchShowUserObjects objects = Screens.next(search, SearchShowUserObjects.class);
        assertTrue(Screens.texts(Searches.card(objects, "Anvil")).contains("Heavy anvil"));
        Searches.card(objects, "Bell");

        card.findViewById(R.id.btn_show_user_constructed_objects).performClick();
        SearchShowUserConstructedObjects constructed = Screens.next(search, SearchShowUserConstructedObjects.class);
        Searches.card(constructed, "Forge").findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Searches.popup().findViewById(R.id.linear_layout_pop_up);
        Searches.shows(map, List.of("Object's order: 1", "Bell", "↓", "Object's order: 2", "Anvil", "",
                "Take on lease connection:", "Bell-Anvil"));

        Searches.withText(map, "Anvil").performClick();
        Contained_Object_Activity anvil = Screens.next(constructed, Contained_Object_Activity.class);
        Screens.waitFor(() -> Screens.shows(anvil, "Heavy anvil"));

        Searches.withText(map, "Bell-Anvil").performClick();
        TakeOnLeaseConnectionActivity lease = Screens.next(constructed, TakeOnLeaseConnectionActivity.class);
        Bundle extras = lease.getIntent().getExtras();
        assertEquals(List.of("olga_u", "ivan_u", ids[2], ids[1], ids[0]), List.of(extras.getString("login_username"),
                extras.getString("search_username"), extras.getString("constructed_object_id"),
                extras.getString("contained_object_start"), extras.getString("contained_object_end")));
        Searches.card(lease, "Bell rope");
    }
}
