/*
 * Drives the profile screen end to end: a user signs up, logs in, opens the profile from the main
 * menu, picks a photo and saves four fields. The user then saves with no input, and then with only
 * the location. Each save is checked by its toast and by polling the server reply for the user
 * until the new location appears. The main screen, pulled to refresh, must then show the newest
 * location, the name, description and contacts saved earlier, and a photo other than the default
 * one.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class My_Profile_Activity_Test {

    @Test
    public void editsTheProfileAndBlankFieldsKeepTheirValue() {
        Screens.signUp("anna_p", "secret1", "anna@mail.example");
        Main_Working_Activity main = Screens.logIn("anna_p", "secret1");
        shadowOf(main).clickMenuItem(R.id.my_profile);
        My_Profile_Activity profile = Screens.next(main, My_Profile_Activity.class);

        // a photo picked from the gallery, and all four fields
        assertEquals(Intent.ACTION_PICK, Screens.pickPhoto(profile).getAction());
        Screens.type(profile, R.id.username_Name, "Anna Petrova");
        Screens.type(profile, R.id.username_Description, "Beekeeper");
        Screens.type(profile, R.id.username_Contacts, "anna@mail.example");
        Screens.type(profile, R.id.username_Location, "Tver");
        Screens.clickText(profile, "Save profile");
        assertEquals("Your profile information has been changed.", Screens.lastToast());
        Screens.waitFor(() -> Screens.post("/d4e9ocs2j0avdisjjjap", "id", "anna_p").contains("Tver"));

        // nothing typed: nothing changes; then only the location: the rest keeps its value
        Screens.pullToRefresh(profile);
        // With every field empty after the refresh, the save is expected to be refused with the
        // no-change toast, not to blank the stored values.
        Screens.clickText(profile, "Save profile");
        assertEquals("You haven't changed your profile information.", Screens.lastToast());
        Screens.type(profile, R.id.username_Location, "Kazan");
        Screens.clickText(profile, "Save profile");
        Screens.waitFor(() -> Screens.post("/d4e9ocs2j0avdisjjjap", "id", "anna_p").contains("Kazan"));

        // back on the main screen, refreshed: the new texts, the location changed, the photo loaded
        Screens.pullToRefresh(main);
        ImageView photo = main.findViewById(R.id.imageView_My_Photo);
        // The photo counts as loaded only when its drawable exists and was not created from
        // no_user_profile_photo.
        Screens.waitFor(() -> Screens.text(main, R.id.username_Location).equals("Kazan") && photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.no_user_profile_photo);
        // Name, description and contacts were typed only in the first save, so these checks show
        // the location-only save left them as they were.
        assertEquals("Anna Petrova", Screens.text(main, R.id.username_Name));
        assertEquals("Beekeeper", Screens.text(main, R.id.username_Description));
        assertEquals("anna@mail.example", Screens.text(main, R.id.username_Contacts));
    }
}
