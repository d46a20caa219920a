package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class My_Profile_Activity_Test {

    @Test
    public void editsTheProfileAndBlankFieldsKeepTheirValue() {
        Screens.signUp("anna_p", "secret1", "anna@mail.example");
        Main_Working_Activity main = Screens.logIn("anna_p", "secret1");
        shadowOf(main).clickMenuItem(R.id.my_profile);
        My_Profile_Activity profile = Screens.next(main, My_Profile_Activity.class);

        // a photo picked from the gallery, and all four fields
        Screens.click(profile, R.id.clickToUploadImg);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/41");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Screens.type(profile, R.id.username_Name, "Anna Petrova");
        Screens.type(profile, R.id.username_Description, "Beekeeper");
        Screens.type(profile, R.id.username_Contacts, "anna@mail.example");
        Screens.type(profile, R.id.username_Location, "Tver");
        Screens.clickText(profile, "Save profile");
        assertEquals("Your profile information has been changed.", Screens.lastToast());
        Screens.waitFor(() -> Screens.post("/d4e9ocs2j0avdisjjjap", "id", "anna_p").contains("Tver"));

        // nothing typed: nothing changes; then only the location: the rest keeps its value
        Screens.pullToRefresh(profile);
        Screens.clickText(profile, "Save profile");
        assertEquals("You haven't changed your profile information.", Screens.lastToast());
        Screens.type(profile, R.id.username_Location, "Kazan");
        Screens.clickText(profile, "Save profile");
        Screens.waitFor(() -> Screens.post("/d4e9ocs2j0avdisjjjap", "id", "anna_p").contains("Kazan"));

        // back on the main screen, refreshed: the new texts, the location changed, the photo loaded
        Screens.pullToRefresh(main);
        ImageView photo = main.findViewById(R.id.imageView_My_Photo);
        Screens.waitFor(() -> text(main, R.id.username_Location).equals("Kazan") && photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.no_user_profile_photo);
        assertEquals("Anna Petrova", text(main, R.id.username_Name));
        assertEquals("Beekeeper", text(main, R.id.username_Description));
        assertEquals("anna@mail.example", text(main, R.id.username_Contacts));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
