package com.obtavel.kulebaka;

import static com.obtavel.kulebaka.Create_Object_Activity_Test.OBJECTS;
import static com.obtavel.kulebaka.Create_Object_Activity_Test.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Objects_Activity_Test {

    // The card at this position of a list screen, once the list has arrived; the user scrolls to it.
    static View card(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.idRVModel);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Screens.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    // The colour of the card's photo once Picasso has loaded it from the stand-in (its results come in batches
    // 200 ms apart, so the clock is moved on); the JPEG's small rounding is masked off.
    static int photo(View card, int id) {
        ImageView photo = card.findViewById(id);
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(2, 2) & 0xFFC0C0C0;
    }

    // The latest pop-up's content view (the delete choice or a map).
    static View popUp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Presses the button that shows this text.
    static void press(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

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
        assertEquals("You haven't created any objects yet.", Screens.lastToast());

        Create_Object_Activity_Test.createObject("petr", "Cart");
        Create_Object_Activity_Test.createObject("petr", "Horse");
        My_Objects_Activity list = myObjects(main);
        View second = card(list, 1);
        assertEquals("Horse", ((TextView) second.findViewById(R.id.idTVObjectName)).getText().toString());
        assertTrue(Screens.texts(card(list, 0)).containsAll(List.of("Cart", "Cart text", "none", "Riga", "#a #b")));
        assertEquals(Color.BLUE & 0xFFC0C0C0, photo(second, R.id.idTVObjectObjectPhoto));
    }

    @Test
    public void updatesChangedFieldsAndPhotoAndKeepsEmptyOnes() {
        Screens.signUp("rita", "secret1", "rita@mail.example");
        String id = Create_Object_Activity_Test.createObject("rita", "Cart");
        String oldPhoto = column(OBJECTS, "rita", "object_s_photo").get(0);
        My_Objects_Activity list = myObjects(Screens.logIn("rita", "secret1"));
        card(list, 0).findViewById(R.id.btn_update_my_objects).performClick();
        UpdateObjectActivity form = Screens.next(list, UpdateObjectActivity.class);
        assertEquals(id, form.getIntent().getStringExtra("object_name_id"));

        Create_Object_Activity_Test.pickPhoto(form);
        Screens.type(form, R.id.object_s_Name, "Wagon");
        Screens.type(form, R.id.object_s_Tags, "#wagon #old");
        press(form.findViewById(R.id.scrollview), form.getString(R.string.update_object_s_information));
        assertEquals("Your object's information has been successfully changed.", Screens.lastToast());
        Screens.waitFor(() -> column(OBJECTS, "rita", "object_s_name").equals(List.of("Wagon")));

        form.onBackPressed();
        View changed = card(Screens.next(form, My_Objects_Activity.class), 0);
        assertTrue(Screens.texts(changed).containsAll(List.of("Wagon", "Cart text", "none", "Riga", "#wagon #old")));
        assertNotEquals(oldPhoto, column(OBJECTS, "rita", "object_s_photo").get(0));
        assertNotEquals(Color.BLUE & 0xFFC0C0C0, photo(changed, R.id.idTVObjectObjectPhoto));
    }

    @Test
    public void deletesAnObjectUnlessAConstructedObjectContainsIt() {
        Screens.signUp("sasha", "secret1", "sasha@mail.example");
        String cart = Create_Object_Activity_Test.createObject("sasha", "Cart");
        String horse = Create_Object_Activity_Test.createObject("sasha", "Horse");
        Create_Object_Activity_Test.createObject("sasha", "Whip");
        Screens.post("/constructed-object", "username", "sasha", "constructed_object_s_Map", cart + "_xx_1_xxx_" + horse + "_xx_2_xxx_",
                "constructed_object_s_Name", "Team", "constructed_object_s_Description", "d", "constructed_object_s_Connections", "c",
                "constructed_object_s_Location", "l", "constructed_object_s_Tags", "#t", "encodeString", "No data");
        My_Objects_Activity list = myObjects(Screens.logIn("sasha", "secret1"));

        card(list, 0).findViewById(R.id.btn_delete_my_objects).performClick();
        assertTrue(Screens.texts(popUp()).contains("Do you want to delete it?"));
        popUp().findViewById(R.id.btn_delete_yes).performClick();
        Screens.waitFor(() -> Screens.lastToast() != null);
        assertEquals("First delete constructed object, containing this object.", Screens.lastToast());

        card(list, 2).findViewById(R.id.btn_delete_my_objects).performClick();
        popUp().findViewById(R.id.btn_delete_yes).performClick();
        Screens.waitFor(() -> "You have deleted object.".equals(Screens.lastToast()));
        Screens.next(list, Main_Working_Activity.class);
        Screens.waitFor(() -> column(OBJECTS, "sasha", "object_s_name").equals(List.of("Cart", "Horse")));
    }
}
