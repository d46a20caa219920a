/*
 * Checks the list of a user's global constructed objects: first the toast for an empty list, then
 * one global object whose map holds the user's own bridge and another user's lamp. The map rows
 * are posted straight to the two add paths, with the global object's timeStamp and explicit order
 * numbers. The pop-up must then show each row's order, request status and name.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Global_Constructed_Objects_Activity_Test {

    @Test
    public void listsMyGlobalConstructedObjectsAndShowsOnesMapInOrder() {
        Screens.signUp("mg_dina", "secret1", "mg_dina@mail.example");
        Screens.signUp("mg_egor", "secret1", "mg_egor@mail.example");
        Main_Working_Activity main = Screens.logIn("mg_dina", "secret1");

        // none yet
        Screens.click(main, R.id.btn_my_global_constructed_objects);
        Screens.next(main, My_Global_Constructed_Objects_Activity.class);
        Screens.waitFor(() -> "You haven't created any global constructed objects yet.".equals(Screens.lastToast()));

        // one with her bridge and a requested lamp of another user (added as step two's screens add them)
        String timeStamp = Global_Map_Screens.createGlobal(main, "mg_dina", "Night lights").getIntent().getStringExtra("timeStamp");
        String bridge = Global_Map_Screens.object("mg_dina", "Bridge", "Harbour");
        String lamp = Global_Map_Screens.object("mg_egor", "Lamp, tall", "Square");
        // The own object, posted with order 1 and no applicant, is shown as accepted.
        Screens.post(Global_Map_Screens.GLOBAL + "add_my_simple_object_to_the_map.php", "object_id", bridge,
                "created_global_constructed_object_timeStamp", timeStamp, "timeStamp_order", "1", "type_of_object", "simple", "owner_username", "mg_dina");
        // The other user's object, posted with order 2, the applicant and a message, is shown as a
        // request.
        Screens.post(Global_Map_Screens.GLOBAL + "add_external_simple_object_to_the_map.php", "object_id", lamp,
                "created_global_constructed_object_timeStamp", timeStamp, "timeStamp_order", "2", "type_of_object", "simple", "owner_username", "mg_egor",
                "applicant_for_object_username", "mg_dina", "message_to_owner", "Please");

        Screens.click(main, R.id.btn_my_global_constructed_objects);
        My_Global_Constructed_Objects_Activity list = Screens.next(main, My_Global_Constructed_Objects_Activity.class);
        View card = Screens.card(list, 0);
        assertEquals(1, Global_Map_Screens.cards(list));
        assertEquals("Night lights", Screens.text(card, R.id.idTVObjectName));
        assertEquals("Riga", Screens.text(card, R.id.idTVObjectLocation));
        // A newly made global object shows as invisible.
        assertEquals("invisible", Screens.text(card, R.id.idTVObjectVisibility));

        card.findViewById(R.id.btn_show_leased_connections).performClick();
        View rows = Screens.popup().findViewById(R.id.linear_layout_pop_up);
        // Eight texts means two objects of four entries each: order, status, name, then an arrow
        // or the closing empty entry.
        Screens.waitFor(() -> Screens.texts(rows).size() == 8);
        assertEquals(List.of("Object's order: 1", "Request status: accepted", "Bridge", "\u2193",
                "Object's order: 2", "Request status: request", "Lamp, tall", ""), Screens.texts(rows));
    }
}
