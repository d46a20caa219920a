package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Create_Object_Activity_Test {

    // A blue photo as the app sends it (Base64 JPEG).
    static String bluePhoto() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    // The user taps the image of a form and picks a photo in the gallery (Robolectric's MediaStore gives it as a blank picture).
    static void pickPhoto(Activity form) {
        Screens.click(form, R.id.clickToUploadImg);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    static final String OBJECTS = "/d4eojc766633d1dejqsf", CONSTRUCTED_OBJECTS = "/d4e28an327h3e9kfl59r";

    // One list of the stand-in's reply to a list path the app reads, e.g. the names of the user's objects.
    static List<String> column(String path, String user, String key) {
        try {
            JSONArray items = new JSONArray(new JSONObject(Screens.post(path, "id", user)).optString(key, "[]"));
            List<String> out = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                out.add(items.getString(i));
            }
            return out;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // An object made as the app sends it (/create_object); returns its id.
    static String createObject(String user, String name) {
        Screens.post("/create_object", "username", user, "object_s_Name", name, "object_s_Description", name + " text",
                "object_s_Connections", "none", "object_s_Location", "Riga", "object_s_Tags", "#a #b", "encodeString", bluePhoto());
        List<String> ids = column(OBJECTS, user, "object_s_name_id");
        return ids.get(ids.size() - 1);
    }

    static Create_Object_Activity openForm(String user) {
        Screens.signUp(user, "secret1", user + "@mail.example");
        Main_Working_Activity main = Screens.logIn(user, "secret1");
        shadowOf(main).clickMenuItem(R.id.create_object);
        return Screens.next(main, Create_Object_Activity.class);
    }

    static void fill(Activity form, String name, String description, String tags) {
        Screens.type(form, R.id.object_s_Name, name);
        Screens.type(form, R.id.object_s_Description, description);
        Screens.type(form, R.id.object_s_Connections, "a wheel");
        Screens.type(form, R.id.object_s_Location, "Riga");
        Screens.type(form, R.id.object_s_Tags, tags);
    }

    @Test
    public void createsAnObjectWithItsPhoto() {
        Create_Object_Activity form = openForm("olga");
        pickPhoto(form);
        fill(form, "Cart", "A red cart", "#cart #red");
        Screens.click(form, R.id.btnUpload);
        assertEquals("You have created your object.", Screens.lastToast());

        Screens.waitFor(() -> column(OBJECTS, "olga", "object_s_name").equals(List.of("Cart")));
        assertEquals(List.of("A red cart"), column(OBJECTS, "olga", "object_s_description"));
        assertEquals(List.of("a wheel"), column(OBJECTS, "olga", "object_s_connections"));
        assertEquals(List.of("Riga"), column(OBJECTS, "olga", "object_s_location"));
        assertEquals(List.of("#cart #red"), column(OBJECTS, "olga", "object_s_tags"));
        assertTrue(Screens.post("/user_objects/olga/" + column(OBJECTS, "olga", "object_s_photo").get(0)).length() > 0);
    }

    @Test
    public void refusesAMissingFieldPhotoOrTags() {
        Create_Object_Activity form = openForm("oleg");
        fill(form, "Cart", "A cart", "#cart");
        Screens.click(form, R.id.btnUpload);
        assertEquals("You haven't uploaded object' photo.", ((TextView) form.findViewById(R.id.upload_photo_text)).getError());

        pickPhoto(form);
        fill(form, "Cart", "", "#cart");
        Screens.click(form, R.id.btnUpload);
        assertEquals("This field is required.", ((TextView) form.findViewById(R.id.object_s_Description)).getError());

        fill(form, "Cart", "A cart", "cart #red");
        Screens.click(form, R.id.btnUpload);
        assertEquals("Type tags correctly. E.g.: #tag1 #tag2", ((TextView) form.findViewById(R.id.object_s_Tags)).getError());

        Screens.settle();
        assertNull(Screens.lastToast());
        assertEquals("{}", Screens.post(OBJECTS, "id", "oleg"));
    }
}
