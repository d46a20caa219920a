/*
 * Drives the screen that gathers a user's objects into a local map, with an order for each, and
 * then the step that names and uploads the constructed object. It checks the rows the backend
 * stores. The second test looks at the periodic checks behind the screen: the screen's check of
 * its Next button and each card's check of its Add button. It counts open file descriptors to see
 * that these checks release what they open. It also makes sure that replaced cards and a destroyed
 * screen stop checking.
 */
package com.obtavel.kulebaka;

import static com.obtavel.kulebaka.Screens.CONSTRUCTED_OBJECTS;
import static com.obtavel.kulebaka.Screens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Create_Connections_Activity_Test {

    // Types an order on an object's card and adds it to the local map (the card's checks run every 50 ms).
    static void addToMap(View card, String order) {
        ((TextView) card.findViewById(R.id.user_object_s_order)).setText(order);
        // 100 ms lets the card's 50 ms check run at least once, so the Add button reflects the
        // typed order before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(card.findViewById(R.id.btnAddToTheMap).isEnabled());
        card.findViewById(R.id.btnAddToTheMap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Screens.texts(card).contains("Selected order for object: " + order));
    }

    @Test
    public void createsAConstructedObjectFromTwoObjectsInOrder() {
        Screens.signUp("vera", "secret1", "vera@mail.example");
        String cart = Create_Object_Activity_Test.createObject("vera", "Cart");
        String horse = Create_Object_Activity_Test.createObject("vera", "Horse");
        Main_Working_Activity main = Screens.logIn("vera", "secret1");
        shadowOf(main).clickMenuItem(R.id.create_connections);
        Create_Connections_Activity map = Screens.next(main, Create_Connections_Activity.class);

        // Cart was created first and Horse second, and Horse shows as card 1; the orders given
        // below depend on that index.
        assertEquals("Horse", Screens.text(Screens.card(map, 1), R.id.user_object_Name));
        assertFalse(map.findViewById(R.id.btnNextCreateObject).isEnabled());
        // Horse gets order 1 and Cart order 2, which sets the order of the stored rows checked at
        // the end.
        addToMap(Screens.card(map, 1), "1");
        addToMap(Screens.card(map, 0), "2");
        // the user takes the first object off the map: one object is not enough to go on; he puts it back
        Screens.card(map, 1).findViewById(R.id.btnRemoveFromTheMap).performClick();
        // A full second lets the screen's own check, which runs each second, update the Next
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(map.findViewById(R.id.btnNextCreateObject).isEnabled());
        addToMap(Screens.card(map, 1), "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(map.findViewById(R.id.btnNextCreateObject).isEnabled());
        Screens.click(map, R.id.btnNextCreateObject);

        Create_Connections_Step_Two form = Screens.next(map, Create_Connections_Step_Two.class);
        Screens.pickPhoto(form);
        // pulling the form down clears its photo too
        Screens.pullToRefresh(form);
        Screens.type(form, R.id.constructed_object_s_Name, "Team");
        Screens.type(form, R.id.constructed_object_s_Description, "A horse and a cart");
        Screens.type(form, R.id.constructed_object_s_Connections, "harness");
        Screens.type(form, R.id.constructed_object_s_Location, "Riga");
        Screens.type(form, R.id.constructed_object_s_Tags, "#team");
        Screens.click(form, R.id.btnCreateConnection);
        // The refresh dropped the photo picked earlier, so the form refuses to send until a new
        // one is picked.
        assertEquals("You haven't uploaded photo of your constructed object.", ((TextView) form.findViewById(R.id.upload_photo_text)).getError());
        Screens.pickPhoto(form);
        // The failed send leaves the form filled, so the same click succeeds once the backend is
        // back.
        Create_Object_Activity_Test.offline(() -> {
            Screens.click(form, R.id.btnCreateConnection);
            Screens.waitFor(() -> "Constructed object hasn't been created.".equals(Screens.lastToast()));
        });
        Screens.click(form, R.id.btnCreateConnection);
        assertEquals("You have created constructed object.", Screens.lastToast());

        Screens.waitFor(() -> column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_name").equals(List.of("Team")));
        String id = column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_map_id").get(0);
        // There is one row per object in order 1, 2, each built as map id, "_x_", object id,
        // "_xx_", order, "_xxx_". With map id 7 and Horse id 3, the first row would read
        // 7_x_3_xx_1_xxx_.
        assertEquals(List.of(id + "_x_" + horse + "_xx_1_xxx_", id + "_x_" + cart + "_xx_2_xxx_"), column(CONSTRUCTED_OBJECTS, "vera", "result_constructed_string"));
        assertEquals(List.of("A horse and a cart"), column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_description"));
        assertEquals(List.of("harness"), column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_connections"));
        assertEquals(List.of("Riga"), column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_location"));
        assertEquals(List.of("#team"), column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_tags"));
        // The photo is fetched back by its stored file name under the user's folder; a non-empty
        // body shows it was saved.
        assertTrue(Screens.post("/user_constructed_objects/vera/" + column(CONSTRUCTED_OBJECTS, "vera", "constructed_object_photo_name").get(0)).length() > 0);
    }

    @Test
    public void checksTheMapOnlyWhileShownAndClosesTheDatabase() {
        Screens.signUp("gleb", "secret1", "gleb@mail.example");
        Main_Working_Activity main = Screens.logIn("gleb", "secret1");
        shadowOf(main).clickMenuItem(R.id.create_connections);
        ActivityController<Create_Connections_Activity> first = Robolectric.buildActivity(Create_Connections_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        Screens.settle();
        // the checks of the map, the screen's each second and each card's each 50 ms, close the database they open
        File files = new File("/proc/self/fd");
        // Counts the test process's open descriptors through /proc. Over 30 simulated seconds each
        // card's check runs about 600 times at 50 ms, so fewer than two extra means the runs don't
        // each leave a handle open.
        int open = files.list().length;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(files.list().length < open + 2);
        // objects made meanwhile, their names holding a comma and, later, a quote, come with a refresh
        Create_Object_Activity_Test.createObject("gleb", "Cart, red");
        Create_Object_Activity_Test.createObject("gleb", "Horse 15\" high");
        // The names with a comma and a double quote must arrive whole; card 0 shows "Cart, red"
        // unsplit.
        Screens.pullToRefresh(first.get());
        View oldCard = Screens.card(first.get(), 0);
        assertEquals("Cart, red", Screens.text(oldCard, R.id.user_object_Name));
        Screens.settle();
        open = files.list().length;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(files.list().length < open + 2);

        // the cards of the list before a refresh, and a screen the user left, check no more
        Screens.pullToRefresh(first.get());
        // The refresh rebuilds the list, so the test waits until card 0 is a new view before using
        // it.
        Screens.waitFor(() -> Screens.card(first.get(), 0) != oldCard);
        addToMap(Screens.card(first.get(), 0), "1");
        // The order went to the new card only; the replaced card still shows none, so its check
        // has stopped.
        assertTrue(Screens.texts(oldCard).contains("No selected order for object"));
        first.destroy();
        shadowOf(main).clickMenuItem(R.id.create_connections);
        Create_Connections_Activity second = Screens.next(main, Create_Connections_Activity.class);
        addToMap(Screens.card(second, 1), "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only one card got an order on this screen, yet Next turns on: the entry from the first
        // screen stays in the map, making two.
        assertTrue(second.findViewById(R.id.btnNextCreateObject).isEnabled());
        // The destroyed screen's button ignores the new entry, so its check ended with the screen.
        assertFalse(first.get().findViewById(R.id.btnNextCreateObject).isEnabled());
    }
}
