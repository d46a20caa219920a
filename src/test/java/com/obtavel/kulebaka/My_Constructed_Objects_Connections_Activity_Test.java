/*
 * Checks the screen that lists a user's constructed objects. One fixture makes three objects and
 * one constructed object holding them, logs in and opens the list. Another opens the first card's
 * map pop-up and waits for all its names. The tests check the card's texts and photo colour, the
 * map's order and connections, and opening a contained object from the map. They also check
 * deleting the constructed object and then one of the objects it held.
 */
package com.obtavel.kulebaka;

import static com.obtavel.kulebaka.Screens.CONSTRUCTED_OBJECTS;
import static com.obtavel.kulebaka.Screens.OBJECTS;
import static com.obtavel.kulebaka.Screens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Constructed_Objects_Connections_Activity_Test {

    // A user whose constructed object "Team" holds Horse, Cart and Whip in this order (made as the app sends it, the map
    // given out of order);
    // he opens his constructed objects from the main screen.
    static My_Constructed_Objects_Connections_Activity myConstructedObjects(String user) {
        Screens.signUp(user, "secret1", user + "@mail.example");
        // The objects are made in the order Cart, Horse, Whip, which is not the order the map must
        // show.
        String cart = Create_Object_Activity_Test.createObject(user, "Cart");
        String horse = Create_Object_Activity_Test.createObject(user, "Horse");
        String whip = Create_Object_Activity_Test.createObject(user, "Whip");
        // Each id is followed by its position between the markers: Cart carries 2, Horse 1 and
        // Whip 3, so the map must list Horse, Cart, Whip whatever the order in the string.
        Screens.constructedObject(user, cart + "_xx_2_xxx_" + horse + "_xx_1_xxx_" + whip + "_xx_3_xxx_", "Team", "A horse and a cart", "harness",
                "Riga", "#team", Screens.encodedPhoto(Color.BLUE));
        // The login comes after all the data is made, so the list has it on first open.
        Main_Working_Activity main = Screens.logIn(user, "secret1");
        Screens.click(main, R.id.btn_my_connections);
        return Screens.next(main, My_Constructed_Objects_Connections_Activity.class);
    }

    // The user opens the card's map; its objects' and connections' names arrive from the stand-in.
    static View showMap(My_Constructed_Objects_Connections_Activity list) {
        Screens.card(list, 0).findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Screens.popup().findViewById(R.id.linear_layout_pop_up);
        // Both the object names and the connection names are awaited before any test reads the
        // list.
        Screens.waitFor(() -> Screens.texts(map).containsAll(List.of("Horse", "Cart", "Whip", "Horse-Cart", "Cart-Whip")));
        return map;
    }

    @Test
    public void listsMyConstructedObjectAndShowsItsMap() {
        My_Constructed_Objects_Connections_Activity list = myConstructedObjects("yana");
        View card = Screens.card(list, 0);
        assertTrue(Screens.texts(card).containsAll(List.of("Team", "A horse and a cart", "harness", "Riga", "#team")));
        // BLUE is 0xFF0000FF, which masks to 0xFF0000C0; a slightly rounded pixel such as
        // 0xFF0201FD masks to the same value.
        assertEquals(Color.BLUE & 0xFFC0C0C0, My_Objects_Activity_Test.photo(card, R.id.idTVConstructedObjectPhoto));

        // Three objects give order labels, names and arrows, then an empty entry, then one
        // rent-out row for each neighbouring pair, named by both objects joined by a hyphen:
        // Horse-Cart and Cart-Whip.
        assertEquals(List.of("Object's order: 1", "Horse", "↓", "Object's order: 2", "Cart", "↓", "Object's order: 3", "Whip", "",
                "Rent out connection:", "Horse-Cart", "Rent out connection:", "Cart-Whip"), Screens.texts(showMap(list)));
    }

    @Test
    public void opensAContainedObjectFromTheMap() {
        My_Constructed_Objects_Connections_Activity list = myConstructedObjects("zoya");
        View map = showMap(list);
        // Clicking an object's name in the map opens that object's screen, which also names the
        // constructed object.
        Screens.clickText(map, "Cart");
        Contained_Object_Activity object = Screens.next(list, Contained_Object_Activity.class);
        Screens.waitUntilShows(object, "Cart text");
        // Cart text, none, Riga and #a #b are the fields that createObject gives every object.
        assertTrue(Screens.texts(object).containsAll(List.of("Team", "Cart", "Cart text", "none", "Riga", "#a #b")));
        assertEquals(Color.BLUE & 0xFFC0C0C0, My_Objects_Activity_Test.photo(object.getWindow().getDecorView(), R.id.ObjectPhoto));
    }

    @Test
    public void deletesAConstructedObjectAndThenItsObjects() {
        My_Constructed_Objects_Connections_Activity list = myConstructedObjects("ilya");
        // Deletion first asks for confirmation in a pop-up.
        Screens.card(list, 0).findViewById(R.id.btn_delete_my_constructed_objects).performClick();
        Screens.popup().findViewById(R.id.btn_delete_yes).performClick();
        assertEquals("You have deleted constructed object.", Screens.lastToast());
        // After the delete, the list goes back to the main screen.
        Main_Working_Activity main = Screens.next(list, Main_Working_Activity.class);
        // The toast comes before the backend is empty, so the empty reply is awaited.
        Screens.waitFor(() -> Screens.post(CONSTRUCTED_OBJECTS, "id", "ilya").equals("{}"));

        Screens.click(main, R.id.btn_my_connections);
        Screens.next(main, My_Constructed_Objects_Connections_Activity.class);
        // An empty list is reported only by a toast.
        Screens.waitFor(() -> "You haven't created any constructed objects yet.".equals(Screens.lastToast()));

        // With the constructed object gone, card 0, Cart, can now be deleted, leaving Horse and
        // Whip in that order.
        My_Objects_Activity objects = My_Objects_Activity_Test.myObjects(main);
        Screens.card(objects, 0).findViewById(R.id.btn_delete_my_objects).performClick();
        Screens.popup().findViewById(R.id.btn_delete_yes).performClick();
        Screens.waitFor(() -> "You have deleted object.".equals(Screens.lastToast()));
        Screens.waitFor(() -> column(OBJECTS, "ilya", "object_s_name").equals(List.of("Horse", "Whip")));
    }
}
