/*
 * Covers the form that creates a global constructed object. A full run goes through
 * Global_Map_Screens.createGlobal and the backend's list of the user's global objects. The tests
 * also cover the checks on fields, photo and tags that keep Upload off or refuse a click, the
 * photo dropped by pull-to-refresh, a send with the network down, and the button's periodic check
 * ending with the screen. UnreadablePictures is a Robolectric shadow that these and the
 * object-form tests apply through @Config, so that every picked picture fails to load.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Create_Global_Connections_Activity_Test {

    // Every field "Park" and these tags, then the button's check has run.
    private static void fill(Create_Global_Connections_Activity form, String tags) {
        // Four fields always get "Park" and only the tags vary, so a refused form fails on its
        // tags or photo alone.
        for (int field : new int[]{R.id.constructed_object_s_Name, R.id.constructed_object_s_Description, R.id.constructed_object_s_Connections,
                R.id.constructed_object_s_Location}) {
            Screens.type(form, field, "Park");
        }
        Screens.type(form, R.id.constructed_object_s_Tags, tags);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    @Test
    public void createsAGlobalConstructedObjectAndOffersFourWaysToFillItsMap() {
        Screens.signUp("gco_anna", "secret1", "gco_anna@mail.example");
        Main_Working_Activity main = Screens.logIn("gco_anna", "secret1");
        Create_Global_Connections_Activity_Step_Two two = Global_Map_Screens.createGlobal(main, "gco_anna", "Old town");

        // The list is read straight from the backend by user id, with no screen involved.
        String list = Screens.post(Global_Map_Screens.GLOBAL + "get_my_global_constructed_objects.php", "id", "gco_anna");
        assertEquals(List.of("A walk through the old town"), Screens.column(list, "constructed_object_Description"));
        assertEquals(List.of("#walk #town"), Screens.column(list, "constructed_object_Tags"));
        // The stored timestamp must equal the one the step-two screen received as an extra.
        assertEquals(List.of(two.getIntent().getStringExtra("timeStamp")), Screens.column(list, "constructed_object_TimeStamp"));
        assertFalse(Screens.column(list, "constructed_object_Photo_name").get(0).isEmpty());

        // Each of the four labels must be found on a Button somewhere in the step-two screen's
        // views.
        for (int text : new int[]{R.string.btn_add_global_my_simple_object, R.string.btn_add_global_my_constructed_object,
                R.string.btn_add_global_external_simple_object, R.string.btn_add_global_external_constructed_object}) {
            assertTrue(Screens.withText(two.getWindow().getDecorView(), two.getString(text)) instanceof Button);
        }
    }

    @Test
    public void refusesAFormWithoutPhotoOrWithBadTags() {
        Screens.signUp("gco_boris", "secret1", "gco_boris@mail.example");
        Main_Working_Activity main = Screens.logIn("gco_boris", "secret1");
        shadowOf(main).clickMenuItem(R.id.create_global_connections);
        Create_Global_Connections_Activity form = Screens.next(main, Create_Global_Connections_Activity.class);

        // nothing filled in: each field and the photo are asked for
        Screens.click(form, R.id.btnUpload);
        assertEquals("This field is required.", ((TextView) form.findViewById(R.id.constructed_object_s_Name)).getError().toString());
        assertEquals("You haven't uploaded photo of your constructed object.", ((TextView) form.findViewById(R.id.upload_photo_text)).getError().toString());

        // a photo and all fields, but tags not written as #tag1 #tag2: the button stays off and nothing is sent
        Screens.pickPhoto(form);
        // Clears the Activities started so far, so the null check below sees only what this
        // attempt starts.
        shadowOf(form).clearNextStartedActivities();
        fill(form, "walk town");
        // Tags whose words lack a leading # keep the button off, even with every field and a photo
        // in place.
        assertFalse(form.findViewById(R.id.btnUpload).isEnabled());
        // Clicking anyway puts the tag hint on the field and starts nothing.
        Screens.click(form, R.id.btnUpload);
        assertEquals("Type tags correctly. E.g.: #tag1 #tag2", ((TextView) form.findViewById(R.id.constructed_object_s_Tags)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
        Screens.settle();
        // "{}" is the backend's answer for a user with no global objects.
        assertEquals("{}", Screens.post(Global_Map_Screens.GLOBAL + "get_my_global_constructed_objects.php", "id", "gco_boris"));
    }

    @Test
    public void clearedFormDropsItsPhotoAndAClosedFormIsNoLongerChecked() {
        Screens.signUp("gco_clara", "secret1", "gco_clara@mail.example");
        Main_Working_Activity main = Screens.logIn("gco_clara", "secret1");
        shadowOf(main).clickMenuItem(R.id.create_global_connections);
        // Built through a controller instead of Screens.next, so the test can pause, stop and
        // destroy it later.
        ActivityController<Create_Global_Connections_Activity> screen =
                Robolectric.buildActivity(Create_Global_Connections_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        Create_Global_Connections_Activity form = screen.get();

        // pulling the form down clears its photo too: the filled form is not sent without a new one
        Screens.pickPhoto(form);
        Screens.pullToRefresh(form);
        fill(form, "#park");
        // Without a photo the button stays off, though fields and tags are valid.
        assertFalse(form.findViewById(R.id.btnUpload).isEnabled());
        Screens.click(form, R.id.btnUpload);
        assertEquals("You haven't uploaded photo of your constructed object.", ((TextView) form.findViewById(R.id.upload_photo_text)).getError().toString());
        Screens.pickPhoto(form);
        // Once a photo is picked again, the next check turns the button on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(form.findViewById(R.id.btnUpload).isEnabled());

        // the network is down when it is sent: the user is told that nothing was created
        Create_Object_Activity_Test.offline(() -> {
            Screens.click(form, R.id.btnUpload);
            Screens.waitFor(() -> "Global constructed object hasn't been created.".equals(Screens.lastToast()));
        });

        // the user leaves the form: its button is no longer checked
        screen.pause().stop().destroy();
        Screens.type(form, R.id.constructed_object_s_Tags, "park");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(form.findViewById(R.id.btnUpload).isEnabled());
    }

    // A gallery whose picked picture can't be read (the create forms report it).
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadablePictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            throw new IOException("the picture's file is gone");
        }
    }

    @Test
    @Config(shadows = UnreadablePictures.class)
    public void unreadablePictureIsReported() {
        // Built directly with only a username extra, since the test just picks a picture.
        Create_Global_Connections_Activity form = Robolectric.buildActivity(Create_Global_Connections_Activity.class,
                new Intent().putExtra("username", "gco_ilya")).setup().get();
        Screens.pickPhoto(form);
        assertEquals("The chosen photo couldn't be read.", Screens.lastToast());
        // The failed read is reported by a toast and the form stays open.
        assertFalse(form.isFinishing());
    }
}
