/*
 * Checks the list of a user's simple objects. It covers the empty-list toast, cards in creation
 * order with texts holding commas and quotes, and the photo loaded into a card. It also covers
 * updating an object's name, tags and photo, refusing badly formed tags or an update without
 * network, refreshing without new Volley threads, and deleting an object unless a constructed
 * object holds it. photo and myObjects are static helpers that the constructed-objects test also
 * calls.
 */
package com.obtavel.kulebaka;

import static com.obtavel.kulebaka.Screens.OBJECTS;
import static com.obtavel.kulebaka.Screens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Objects_Activity_Test {

    // The colour of the card's photo once Picasso has loaded it from the stand-in (its results come in batches
    // 200 ms apart, so the clock is moved on); the JPEG's small rounding is masked off.
    static int photo(View card, int id) {
        ImageView photo = card.findViewById(id);
        // Each poll moves the main looper on by 50 ms, so four polls cover one 200 ms gap; the
        // loop ends once the view holds a BitmapDrawable.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        // Only pixel (2, 2) is sampled, so the photo is treated as one flat colour.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(2, 2) & 0xFFC0C0C0;
    }

    /**
     * Every call opens a new list screen from the main screen, so a later call shows data made
     * after an earlier one.
     */
    static My_Objects_Activity myObjects(Main_Working_Activity main) {
        Screens.click(main, R.id.btn_my_objects);
        return Screens.next(main, My_Objects_Activity.class);
    }

    @Test
    public void listsMyObjectsWithTheirPhotosOrSaysThereAreNone() {
        Screens.signUp("petr", "secret1", "petr@mail.example");
        Main_Working_Activity main = Screens.logIn("petr", "secret1");
        myObjects(main);
        Screens.waitFor(() -> Screens.lastToast() != null);
        // With no objects, the list reports this only by a toast, so any toast is awaited first.
        assertEquals("You haven't created any objects yet.", Screens.lastToast());

        Create_Object_Activity_Test.createObject("petr", "Cart");
        Create_Object_Activity_Test.createObject("petr", "Horse");
        // texts holding a comma, and a quote in a later text
        Screens.object("petr", "Whip", "A whip, long", "none", "Riga", "#w", Screens.encodedPhoto(Color.BLUE));
        Screens.object("petr", "Saddle", "Saddle 15\" wide", "none", "Riga", "#s", Screens.encodedPhoto(Color.BLUE));
        // The list is opened again, as a new screen, once the four objects exist.
        My_Objects_Activity list = myObjects(main);
        // Cards follow creation order: Cart 0, Horse 1, Whip 2, Saddle 3.
        View second = Screens.card(list, 1);
        assertEquals("Horse", Screens.text(second, R.id.idTVObjectName));
        assertTrue(Screens.texts(Screens.card(list, 0)).containsAll(List.of("Cart", "Cart text", "none", "Riga", "#a #b")));
        assertEquals("A whip, long", Screens.text(Screens.card(list, 2), R.id.idTVObjectDescription));
        assertEquals("Saddle", Screens.text(Screens.card(list, 3), R.id.idTVObjectName));
        // Blue masks to 0xFF0000C0, which the loaded pixel must match.
        assertEquals(Color.BLUE & 0xFFC0C0C0, photo(second, R.id.idTVObjectObjectPhoto));
    }

    @Test
    public void updatesChangedFieldsAndPhotoAndKeepsEmptyOnes() {
        Screens.signUp("rita", "secret1", "rita@mail.example");
        String id = Create_Object_Activity_Test.createObject("rita", "Cart");
        // The stored photo before the update is kept, so that later it can be shown to have been
        // replaced.
        String oldPhoto = column(OBJECTS, "rita", "object_s_photo").get(0);
        My_Objects_Activity list = myObjects(Screens.logIn("rita", "secret1"));
        Screens.card(list, 0).findViewById(R.id.btn_update_my_objects).performClick();
        UpdateObjectActivity form = Screens.next(list, UpdateObjectActivity.class);
        // The update form receives the object's id in the object_name_id extra.
        assertEquals(id, form.getIntent().getStringExtra("object_name_id"));

        // Only the photo, the name and the tags are changed; the other fields must keep their
        // stored values, as the card check below shows.
        Screens.pickPhoto(form);
        Screens.type(form, R.id.object_s_Name, "Wagon");
        Screens.type(form, R.id.object_s_Tags, "#wagon #old");
        Screens.clickText(form.findViewById(R.id.scrollview), form.getString(R.string.update_object_s_information));
        assertEquals("Your object's information has been successfully changed.", Screens.lastToast());
        Screens.waitFor(() -> column(OBJECTS, "rita", "object_s_name").equals(List.of("Wagon")));

        // Going back opens a new list whose first card shows the changed values.
        form.onBackPressed();
        View changed = Screens.card(Screens.next(form, My_Objects_Activity.class), 0);
        assertTrue(Screens.texts(changed).containsAll(List.of("Wagon", "Cart text", "none", "Riga", "#wagon #old")));
        assertNotEquals(oldPhoto, column(OBJECTS, "rita", "object_s_photo").get(0));
        // The newly picked photo no longer masks to blue.
        assertNotEquals(Color.BLUE & 0xFFC0C0C0, photo(changed, R.id.idTVObjectObjectPhoto));
    }

    @Test
    public void refreshingTheListStartsNoMoreNetworkThreads() {
        Screens.signUp("nina", "secret1", "nina@mail.example");
        Create_Object_Activity_Test.createObject("nina", "Cart");
        My_Objects_Activity list = myObjects(Screens.logIn("nina", "secret1"));
        Screens.card(list, 0);
        // The baseline is taken after the first card has loaded, so the list's first request is
        // already counted.
        long threads = Screens.volleyThreads();
        for (int i = 0; i < 3; i++) {
            Screens.pullToRefresh(list);
            Screens.settle();
        }
        assertEquals(threads, Screens.volleyThreads());
    }

    @Test
    public void anUpdateWithBadTagsOrWithoutNetworkIsNotReportedAsMade() {
        Screens.signUp("tima", "secret1", "tima@mail.example");
        Create_Object_Activity_Test.createObject("tima", "Cart");
        My_Objects_Activity list = myObjects(Screens.logIn("tima", "secret1"));
        Screens.card(list, 0).findViewById(R.id.btn_update_my_objects).performClick();
        UpdateObjectActivity form = Screens.next(list, UpdateObjectActivity.class);
        View scroll = form.findViewById(R.id.scrollview);
        String update = form.getString(R.string.update_object_s_information);

        // badly formed tags, without and with a new photo: the form marks them and sends nothing
        Screens.type(form, R.id.object_s_Name, "Wagon");
        // Tags without # are refused: the field error shows the expected form, and no toast
        // appears.
        Screens.type(form, R.id.object_s_Tags, "wagon old");
        Screens.clickText(scroll, update);
        assertEquals("Type tags correctly. E.g.: #tag1 #tag2", ((TextView) form.findViewById(R.id.object_s_Tags)).getError());
        assertNull(Screens.lastToast());
        // Even with a new photo picked, the bad tags still stop the send.
        Screens.pickPhoto(form);
        Screens.clickText(scroll, update);
        assertNull(Screens.lastToast());

        Screens.type(form, R.id.object_s_Tags, "#wagon");
        // The click inside offline must end with the not-changed toast, and the stored name is
        // still Cart afterwards.
        Create_Object_Activity_Test.offline(() -> {
            Screens.clickText(scroll, update);
            Screens.waitFor(() -> "Your object's information hasn't been changed.".equals(Screens.lastToast()));
        });
        assertEquals(List.of("Cart"), column(OBJECTS, "tima", "object_s_name"));
    }

    @Test
    public void deletesAnObjectUnlessAConstructedObjectContainsIt() {
        Screens.signUp("sasha", "secret1", "sasha@mail.example");
        String cart = Create_Object_Activity_Test.createObject("sasha", "Cart");
        String horse = Create_Object_Activity_Test.createObject("sasha", "Horse");
        Create_Object_Activity_Test.createObject("sasha", "Whip");
        // Cart and Horse go into a constructed object, while Whip stays outside it.
        Screens.constructedObject("sasha", Screens.inOrder(cart, horse), "Team", "d", "c", "l", "#t", "No data");
        My_Objects_Activity list = myObjects(Screens.logIn("sasha", "secret1"));

        // Card 0 is Cart, which is held by Team, so the delete is refused with a toast.
        Screens.card(list, 0).findViewById(R.id.btn_delete_my_objects).performClick();
        assertTrue(Screens.texts(Screens.popup()).contains("Do you want to delete it?"));
        Screens.popup().findViewById(R.id.btn_delete_yes).performClick();
        Screens.waitFor(() -> Screens.lastToast() != null);
        assertEquals("First delete constructed object, containing this object.", Screens.lastToast());

        // Card 2 is Whip, which nothing holds, so it is deleted and the list returns to the main
        // screen, leaving Cart and Horse.
        Screens.card(list, 2).findViewById(R.id.btn_delete_my_objects).performClick();
        Screens.popup().findViewById(R.id.btn_delete_yes).performClick();
        Screens.waitFor(() -> "You have deleted object.".equals(Screens.lastToast()));
        Screens.next(list, Main_Working_Activity.class);
        Screens.waitFor(() -> column(OBJECTS, "sasha", "object_s_name").equals(List.of("Cart", "Horse")));
    }
}
