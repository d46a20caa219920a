/*
 * Drives the four screens that step two of making a global constructed object opens, each of which
 * adds one object to that object's map, and checks the map rows the backend then holds. The first
 * four tests sign up and log in a fresh user, create the global object through startMap, and only
 * then seed the objects to search for. The user's own objects come back as accepted rows. Another
 * user's objects come back as request rows, with the applicant's message stored for their owner.
 * The last test calls the background tasks' doInBackground directly, with null arguments, to check
 * that they reach the server without any screen.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// The four ways step two offers to fill a global constructed object's map.
@RunWith(RobolectricTestRunner.class)
public class Global_Map_Add_Test {

    /**
     * The same password is used for sign-up and for login, so changing only one of them breaks the
     * login; the result is step two, returned once the backend lists the new global object.
     */
    private static Create_Global_Connections_Activity_Step_Two startMap(String user) {
        Screens.signUp(user, "secret1", user + "@mail.example");
        return Global_Map_Screens.createGlobal(Screens.logIn(user, "secret1"), user, "Evening walk");
    }

    @Test
    public void addsMyObjectFoundByItsLocation() {
        Create_Global_Connections_Activity_Step_Two two = startMap("gm_olga");
        // Two own objects and a friend's object are made so that a search for harb by location can
        // match only the user's Harbour object, and neither the Hills one nor the friend's Harbour
        // one.
        Global_Map_Screens.object("gm_olga", "Bridge, stone", "Harbour");
        Global_Map_Screens.object("gm_olga", "Mill", "Hills");
        Screens.signUp("gm_olgas_friend", "secret1", "f@mail.example");
        Global_Map_Screens.object("gm_olgas_friend", "Crane", "Harbour");

        Screens.clickText(two, R.string.btn_add_global_my_simple_object);
        Add_My_Simple_Object_Global_Activity add = Screens.next(two, Add_My_Simple_Object_Global_Activity.class);
        // A partial, lower-case term is used: harb must match Harbour, so the search ignores case
        // and matches inside the location.
        Screens.search(add, R.id.radio_object_Location, "harb", R.string.btn_search_objects);
        View card = Screens.card(add, 0);
        assertEquals(1, Global_Map_Screens.cards(add));
        // A name holding a comma checks that the name arrives whole on the card.
        assertEquals("Bridge, stone", Screens.text(card, R.id.idTVObjectName));

        card.findViewById(R.id.idTVbtnaddmysimpleobjecttomap).performClick();
        // The toast is checked right after the click, while the map row in the backend is only
        // awaited below.
        assertEquals("You have added your object to the map.", Screens.lastToast());
        Screens.waitFor(() -> Global_Map_Screens.map("gm_olga").equals(List.of("simple Bridge, stone of gm_olga: accepted")));
    }

    @Test
    public void addsMyConstructedObjectAndShowsWhatItContains() {
        Create_Global_Connections_Activity_Step_Two two = startMap("gm_ivan");
        String bridge = Global_Map_Screens.object("gm_ivan", "Bridge", "Harbour");
        String tower = Global_Map_Screens.object("gm_ivan", "Tower", "Harbour");
        // Bridge is passed before Tower, so the constructed object holds them in that order and
        // its pop-up must list them so.
        Global_Map_Screens.constructed("gm_ivan", "Old port, north", bridge, tower);

        Screens.clickText(two, R.string.btn_add_global_my_constructed_object);
        Add_My_Constructed_Object_Global_Activity add = Screens.next(two, Add_My_Constructed_Object_Global_Activity.class);
        Screens.search(add, R.id.radio_constructed_object_Name, "port", R.string.btn_search_constructed_objects);
        View card = Screens.card(add, 0);
        assertEquals("Old port, north", Screens.text(card, R.id.idTVConstructedObjectName));

        // its pop-up: the contained objects in order; a name opens that object
        card.findViewById(R.id.btn_show_leased_connections).performClick();
        View popup = Screens.popup();
        Screens.waitFor(() -> Screens.texts(popup).contains("Tower"));
        // Each object gives an order label and a name, an arrow separates neighbours, and one
        // empty entry follows the last object, so two objects give six texts.
        assertEquals(List.of("Object's order: 1", "Bridge", "\u2193", "Object's order: 2", "Tower", ""),
                Screens.texts(popup.findViewById(R.id.linear_layout_pop_up)));
        // opening the pop-up again looks the names up without starting more network threads
        long threads = Screens.volleyThreads();
        // Each opening waits for the names before the next click, so every lookup has finished
        // inside the loop before the threads are counted again.
        for (int i = 0; i < 3; i++) {
            card.findViewById(R.id.btn_show_leased_connections).performClick();
            Screens.waitFor(() -> Screens.texts(Screens.popup()).contains("Tower"));
        }
        // An unchanged count of Volley threads shows that the repeated lookups started none of
        // their own.
        assertEquals(threads, Screens.volleyThreads());
        // Clicking a name opens the contained object's screen over the search screen; its
        // description is the name plus " by the river", so Tower gives "Tower by the river".
        Screens.clickText(popup, "Tower");
        Contained_Object_Activity contained = Screens.next(add, Contained_Object_Activity.class);
        Screens.waitUntilShows(contained, "Tower by the river");
        // The contained object's screen also shows the constructed object that holds it.
        assertTrue(Screens.shows(contained, "Old port, north"));

        card.findViewById(R.id.idTVbtnaddmyconstructedbjecttomap).performClick();
        // Adding an own constructed object gives an accepted row, as for a simple object.
        Screens.waitFor(() -> Global_Map_Screens.map("gm_ivan").equals(List.of("constructed Old port, north of gm_ivan: accepted")));
    }

    @Test
    public void asksAnotherUserForHisObjectWithAMessage() {
        Screens.signUp("gm_petr", "secret1", "gm_petr@mail.example");
        Global_Map_Screens.object("gm_petr", "Lighthouse, white", "Cape");
        Create_Global_Connections_Activity_Step_Two two = startMap("gm_nina");
        Global_Map_Screens.object("gm_nina", "Lighthouse", "Cape"); // her own is not offered here

        Screens.clickText(two, R.string.btn_add_global_external_simple_object);
        Add_External_Simple_Object_Global_Activity add = Screens.next(two, Add_External_Simple_Object_Global_Activity.class);
        // The term light matches both lighthouses, so a single card shows that the searching
        // user's own one is left out.
        Screens.search(add, R.id.radio_object_Name, "light", R.string.btn_search_objects);
        View card = Screens.card(add, 0);
        assertEquals(1, Global_Map_Screens.cards(add));
        // The card names the owner, who is the user that will receive the request.
        assertEquals("gm_petr", Screens.text(card, R.id.idTVObjectUsername));

        ((TextView) card.findViewById(R.id.idTVSendMessageToOwner)).setText("May I use it in my walk?");
        // The message typed into the card's field is sent along with the request.
        card.findViewById(R.id.idTVbtnaddexternalsimpleobjecttomap).performClick();
        assertEquals("You have added object to the map.", Screens.lastToast());
        Screens.waitFor(() -> Global_Map_Screens.map("gm_nina").equals(List.of("simple Lighthouse, white of gm_petr: request")));
        // The message is stored under the owner, not under the applicant.
        assertEquals(List.of("May I use it in my walk?"), Screens.backend().requestMessages("gm_petr"));
    }

    @Test
    public void asksAnotherUserForHisConstructedObjectWithAMessage() {
        Screens.signUp("gm_sasha", "secret1", "gm_sasha@mail.example");
        String gate = Global_Map_Screens.object("gm_sasha", "Gate", "Harbour");
        Global_Map_Screens.constructed("gm_sasha", "Fortress, red", gate);
        Create_Global_Connections_Activity_Step_Two two = startMap("gm_vera");

        Screens.clickText(two, R.string.btn_add_global_external_constructed_object);
        Add_External_Constructed_Object_Global_Activity add = Screens.next(two, Add_External_Constructed_Object_Global_Activity.class);
        // This search goes by the owner's username, the third search field used in this class.
        Screens.search(add, R.id.radio_constructed_object_username, "gm_sasha", R.string.btn_search_constructed_objects);
        View card = Screens.card(add, 0);
        assertEquals("Fortress, red", Screens.text(card, R.id.idTVConstructedObjectName));
        card.findViewById(R.id.btn_show_leased_connections).performClick();
        // The fortress's map is opened, and its single Gate is awaited, before the add.
        Screens.waitFor(() -> Screens.texts(Screens.popup()).contains("Gate"));

        ((TextView) card.findViewById(R.id.idTVSendMessageToOwner)).setText("Lend me the fortress?");
        card.findViewById(R.id.idTVbtnaddexternalconstructedobjecttomap).performClick();
        // Another user's constructed object is also added as a request row.
        Screens.waitFor(() -> Global_Map_Screens.map("gm_vera").equals(List.of("constructed Fortress, red of gm_sasha: request")));
        assertEquals(List.of("Lend me the fortress?"), Screens.backend().requestMessages("gm_sasha"));
    }

    @Test
    public void tasksOtherModeReachesTheServer() {
        // This password holds a space.
        Screens.signUp("gm_lena", "secret 1", "gm_lena@mail.example");
        // The array's order is username, email, password, unlike signUp's argument order of user,
        // password, email.
        String[] login = {"gm_lena", "gm_lena@mail.example", "secret 1"};
        // Each task runs with the same null and zero arguments and no screen, and the username
        // column of its reply must hold just the user who logged in.
        assertEquals(List.of("gm_lena"), Screens.column(new Add_My_Simple_Object_Algorithm(null, null, 0).doInBackground(login), "username"));
        assertEquals(List.of("gm_lena"), Screens.column(new Add_External_Simple_Object_Algorithm(null, null, 0).doInBackground(login), "username"));
        assertEquals(List.of("gm_lena"), Screens.column(new Add_My_Constructed_Object_Algorithm(null, null, 0).doInBackground(login), "username"));
        // The only failure the test checks for is a reply that starts with Exception.
        assertFalse(new Create_Global_Constructed_Object_Algorithm_Activity(null, null, null, 0).doInBackground("Lena Ozola", "+371 2000 0000", "Riga, Old town")
                .startsWith("Exception"));
    }
}
