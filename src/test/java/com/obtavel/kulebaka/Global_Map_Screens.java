package com.obtavel.kulebaka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// Helpers of the global-map tests: a global constructed object made through its screens, other state made through
// the stand-in paths the app uses, and the cards of these screens.
final class Global_Map_Screens {
    static final String GLOBAL = "/create_global_constructed_object/";

    // Main menu, create global connections: photo, the five fields, the button (enabled by its poll); returns step two
    // once the stand-in has the object.
    static Create_Global_Connections_Activity_Step_Two createGlobal(Main_Working_Activity main, String user, String name) {
        shadowOf(main).clickMenuItem(R.id.create_global_connections);
        Create_Global_Connections_Activity form = Screens.next(main, Create_Global_Connections_Activity.class);
        Screens.pickPhoto(form);
        Screens.type(form, R.id.constructed_object_s_Name, name);
        Screens.type(form, R.id.constructed_object_s_Description, "A walk through the old town");
        Screens.type(form, R.id.constructed_object_s_Connections, "streets");
        Screens.type(form, R.id.constructed_object_s_Location, "Riga");
        Screens.type(form, R.id.constructed_object_s_Tags, "#walk #town");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(form.findViewById(R.id.btnUpload).isEnabled());
        Screens.click(form, R.id.btnUpload);
        Create_Global_Connections_Activity_Step_Two two = Screens.next(form, Create_Global_Connections_Activity_Step_Two.class);
        Screens.waitFor(() -> Screens.column(GLOBAL + "get_my_global_constructed_objects.php", user, "constructed_object_Name").contains(name));
        return two;
    }

    // A simple object made by its owner's device; returns its id.
    static String object(String user, String name, String location) {
        return Screens.object(user, name, name + " by the river", "paths", location, "#old", Screens.encodedPhoto(Color.BLACK));
    }

    // A constructed object of the owner's objects in this order.
    static void constructed(String user, String name, String... objectIds) {
        Screens.constructedObject(user, Screens.inOrder(objectIds), name, name + " of the harbour", "piers", "Harbour", "#sea #harbour",
                Screens.encodedPhoto(Color.BLACK));
    }

    // The user's (single) global constructed object's map as the stand-in keeps it: "<type> <name> of <owner>: <status>".
    static List<String> map(String user) {
        List<String> mapIds = Screens.column(GLOBAL + "get_my_global_constructed_objects.php", user, "constructed_object_Map_id");
        String reply = Screens.post(GLOBAL + "get_contained_object_information.php", "id", mapIds.get(0));
        List<String> type = Screens.column(reply, "type_of_object"), name = names(reply);
        List<String> owner = Screens.column(reply, "owner_of_object"), status = Screens.column(reply, "request_status");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < type.size(); i++) {
            rows.add(type.get(i) + " " + name.get(i) + " of " + owner.get(i) + ": " + status.get(i));
        }
        return rows;
    }

    // The names of a map reply, read as the JSON list they are (a name may hold a comma).
    private static List<String> names(String reply) {
        List<String> names = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(reply);
            JSONArray list = new JSONArray(json.has("constructed_object_Name") ? json.getString("constructed_object_Name") : "[]");
            for (int i = 0; i < list.length(); i++) {
                names.add(list.getString(i));
            }
        } catch (JSONException e) {
            throw new AssertionError(reply, e);
        }
        return names;
    }

    // How many cards the screen's list has laid out.
    static int cards(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.idRVModel)).getChildCount();
    }
}
