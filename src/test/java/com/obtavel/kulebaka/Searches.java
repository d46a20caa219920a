package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

// The search area as a user goes through it, and the found user's things made as his own device makes them.
final class Searches {

    // Another user with a profile, a public message, the objects Anvil and Bell and the constructed object Forge of
    // them in the order Bell, Anvil; returns {Anvil's id, Bell's id, Forge's id}.
    static String[] owner(String name) {
        Screens.signUp(name, "secret1", name + "@mail.example");
        Screens.post("/create_profile", "username", name, "username_Name", "Ivan Petrov", "username_Description", "Blacksmith",
                "username_Contacts", "+7 900 000", "username_Location", "Tula " + name, "encodeString", "");
        Screens.post("/public-message", "username", name, "public_message", "Hello from " + name);
        object(name, "Anvil", "Heavy anvil", "iron " + name);
        object(name, "Bell", "Bronze bell", "bronze " + name);
        List<String> ids = column(Screens.post("/d4esieho20euls9gbbij", "id", name), "object_s_name_id");
        Screens.post("/constructed-object", "username", name, "constructed_object_s_Map", ids.get(1) + "_xx_1_xxx_" + ids.get(0) + "_xx_2_xxx_",
                "constructed_object_s_Name", "Forge", "constructed_object_s_Description", "Forge of " + name,
                "constructed_object_s_Connections", "Bell-Anvil", "constructed_object_s_Location", "Tula", "constructed_object_s_Tags", "craft",
                "encodeString", "");
        String forge = column(Screens.post("/d4e28an327h3e9kfl59r", "id", name), "constructed_object_s_name_id").get(0);
        return new String[]{ids.get(0), ids.get(1), forge};
    }

    private static void object(String owner, String name, String description, String tags) {
        Screens.post("/create_object", "username", owner, "object_s_Name", name, "object_s_Description", description,
                "object_s_Connections", "Forge", "object_s_Location", "Tula", "object_s_Tags", tags, "encodeString", "");
    }

    private static List<String> column(String reply, String key) {
        try {
            return List.of(new JSONObject(reply).getString(key).replaceAll("[\\[\\]\"]", "").split(","));
        } catch (JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    // A user logs in, opens search from the main menu and picks a search in the hub.
    static <T extends Activity> T open(String user, int hubButton, Class<T> screen) {
        Screens.signUp(user, "secret1", user + "@mail.example");
        Main_Working_Activity main = Screens.logIn(user, "secret1");
        shadowOf(main).clickMenuItem(R.id.search);
        Search_Activity hub = Screens.next(main, Search_Activity.class);
        withText(hub.getWindow().getDecorView(), hub.getString(hubButton)).performClick();
        return Screens.next(hub, screen);
    }

    // Chooses the field's radio button, types the text and presses the search button.
    static void search(Activity screen, int radio, String text, int button) {
        Screens.click(screen, radio);
        Screens.type(screen, R.id.search_data, text);
        withText(screen.getWindow().getDecorView(), screen.getString(button)).performClick();
    }

    // The card of the screen's list that shows the text, once the reply has come (scrolling the list through).
    static View card(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.idRVModel);
        View[] card = new View[1];
        int[] position = {0};
        Screens.waitFor(() -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(position[0]++ % list.getAdapter().getItemCount());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the list lays out its cards
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains(text)) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    // The content of the pop-up window shown last.
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Waits until the view shows exactly these texts (its replies fill it one by one).
    static void shows(View root, List<String> expected) {
        try {
            Screens.waitFor(() -> Screens.texts(root).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, Screens.texts(root));
        }
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
