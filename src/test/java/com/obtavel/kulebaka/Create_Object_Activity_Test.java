/*
 * Holds object-creation helpers that other tests share, plus tests of the object form. The tests
 * cover a send that fails offline and then succeeds, refusals for a missing photo, an empty field
 * or bad tags, and a picture that can't be read. createObject puts an object straight on the
 * backend. offline points the app at a local port with nothing behind it for one action. openForm
 * and fill bring a new user to a filled form.
 */
package com.obtavel.kulebaka;

import static com.obtavel.kulebaka.Screens.OBJECTS;
import static com.obtavel.kulebaka.Screens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Create_Object_Activity_Test {

    // An object with a blue photo made as the app sends it; returns its id.
    static String createObject(String user, String name) {
        // The description is the name plus " text", the tags "#a #b" and the photo a blue image
        // encoded as the app sends it.
        return Screens.object(user, name, name + " text", "none", "Riga", "#a #b", Screens.encodedPhoto(Color.BLUE));
    }

    // The network is down while the action runs: the app's requests find no server.
    static void offline(Runnable action) {
        // For the length of the action, the kulebaka.backend property points requests at loopback
        // port 1, where no server answers.
        System.setProperty("kulebaka.backend", "http://127.0.0.1:1");
        try {
            action.run();
        } finally {
            // In finally, so Screens.backend() runs even when the action fails an assertion.
            Screens.backend();
        }
    }

    static Create_Object_Activity openForm(String user) {
        // Every user made here has the password "secret1" and an email built from the name.
        Screens.signUp(user, "secret1", user + "@mail.example");
        Main_Working_Activity main = Screens.logIn(user, "secret1");
        shadowOf(main).clickMenuItem(R.id.create_object);
        return Screens.next(main, Create_Object_Activity.class);
    }

    static void fill(Activity form, String name, String description, String tags) {
        Screens.type(form, R.id.object_s_Name, name);
        Screens.type(form, R.id.object_s_Description, description);
        // Connections and location are fixed; only name, description and tags differ between
        // calls.
        Screens.type(form, R.id.object_s_Connections, "a wheel");
        Screens.type(form, R.id.object_s_Location, "Riga");
        Screens.type(form, R.id.object_s_Tags, tags);
    }

    @Test
    public void createsAnObjectWithItsPhoto() {
        Create_Object_Activity form = openForm("olga");
        Screens.pickPhoto(form);
        fill(form, "Cart", "A red cart", "#cart #red");
        // The first send fails with no server and leaves the form filled, so the next click sends
        // the same data.
        offline(() -> {
            Screens.click(form, R.id.btnUpload);
            Screens.waitFor(() -> "Your object hasn't been created.".equals(Screens.lastToast()));
        });
        Screens.click(form, R.id.btnUpload);
        assertEquals("You have created your object.", Screens.lastToast());

        Screens.waitFor(() -> column(OBJECTS, "olga", "object_s_name").equals(List.of("Cart")));
        assertEquals(List.of("A red cart"), column(OBJECTS, "olga", "object_s_description"));
        assertEquals(List.of("a wheel"), column(OBJECTS, "olga", "object_s_connections"));
        assertEquals(List.of("Riga"), column(OBJECTS, "olga", "object_s_location"));
        assertEquals(List.of("#cart #red"), column(OBJECTS, "olga", "object_s_tags"));
        // The photo is fetched by its stored name under the user's folder; a non-empty body means
        // it was uploaded.
        assertTrue(Screens.post("/user_objects/olga/" + column(OBJECTS, "olga", "object_s_photo").get(0)).length() > 0);
    }

    @Test
    public void refusesAMissingFieldPhotoOrTags() {
        Create_Object_Activity form = openForm("oleg");
        fill(form, "Cart", "A cart", "#cart");
        Screens.click(form, R.id.btnUpload);
        assertEquals("You haven't uploaded object' photo.", ((TextView) form.findViewById(R.id.upload_photo_text)).getError());

        Screens.pickPhoto(form);
        // Typing "" empties the description, which is refused even with a photo and valid tags.
        fill(form, "Cart", "", "#cart");
        Screens.click(form, R.id.btnUpload);
        assertEquals("This field is required.", ((TextView) form.findViewById(R.id.object_s_Description)).getError());

        // "cart #red" is refused because its first word has no #.
        fill(form, "Cart", "A cart", "cart #red");
        Screens.click(form, R.id.btnUpload);
        assertEquals("Type tags correctly. E.g.: #tag1 #tag2", ((TextView) form.findViewById(R.id.object_s_Tags)).getError());

        Screens.settle();
        // None of the three clicks sent anything: no toast appeared and the backend holds no
        // object for the user.
        assertNull(Screens.lastToast());
        assertEquals("{}", Screens.post(OBJECTS, "id", "oleg"));
    }

    @Test
    @Config(shadows = Create_Global_Connections_Activity_Test.UnreadablePictures.class)
    public void reportsAnUnreadablePhoto() {
        // Built with only a username extra; the picture fails to load before any request is made.
        Create_Object_Activity form = Robolectric.buildActivity(Create_Object_Activity.class, new Intent().putExtra("username", "obj_ilya")).setup().get();
        Screens.pickPhoto(form);
        assertEquals("The chosen photo couldn't be read.", Screens.lastToast());
    }
}
