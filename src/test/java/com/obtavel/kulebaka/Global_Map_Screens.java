package com.obtavel.kulebaka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

// Helpers of the global-map tests: a global constructed object made through its screens, other state made through
// the stand-in paths the app uses, and the cards and pop-ups of these screens.
final class Global_Map_Screens {
    static final String GLOBAL = "/create_global_constructed_object/";

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // The user picks a photo in the gallery the screen opened.
    static void pickPhoto(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    // Main menu, create global connections: photo, the five fields, the button (enabled by its poll); returns step two
    // once the stand-in has the object.
    static Create_Global_Connections_Activity_Step_Two createGlobal(Main_Working_Activity main, String user, String name) {
        shadowOf(main).clickMenuItem(R.id.create_global_connections);
        Create_Global_Connections_Activity form = Screens.next(main, Create_Global_Connections_Activity.class);
        Screens.click(form, R.id.clickToUploadImg);
        pickPhoto(form);
        Screens.type(form, R.id.constructed_object_s_Name, name);
        Screens.type(form, R.id.constructed_object_s_Description, "A walk through the old town");
        Screens.type(form, R.id.constructed_object_s_Connections, "streets");
        Screens.type(form, R.id.constructed_object_s_Location, "Riga");
        Screens.type(form, R.id.constructed_object_s_Tags, "#walk #town");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(form.findViewById(R.id.btnUpload).isEnabled());
        Screens.click(form, R.id.btnUpload);
        Create_Global_Connections_Activity_Step_Two two = Screens.next(form, Create_Global_Connections_Activity_Step_Two.class);
        Screens.waitFor(() -> column(Screens.post(GLOBAL + "get_my_global_constructed_objects.php", "id", user), "constructed_object_Name").contains(name));
        return two;
    }

    // A simple object made by its owner's device (/create_object); returns its id.
    static String object(String user, String name, String location) {
        Screens.post("/create_object", "username", user, "object_s_Name", name, "object_s_Description", name + " by the river",
                "object_s_Connections", "paths", "object_s_Location", location, "object_s_Tags", "#old",
                "encodeString", Base64.getEncoder().encodeToString(jpeg()));
        List<String> ids = column(Screens.post("/d4eojc766633d1dejqsf", "id", user), "object_s_name_id");
        return ids.get(ids.size() - 1);
    }

    // A constructed object of the owner's objects in this order (/constructed-object).
    static void constructed(String user, String name, String... objectIds) {
        StringBuilder map = new StringBuilder();
        for (int i = 0; i < objectIds.length; i++) {
            map.append(objectIds[i]).append("_xx_").append(i + 1).append("_xxx_");
        }
        Screens.post("/constructed-object", "username", user, "constructed_object_s_Map", map.toString(), "constructed_object_s_Name", name,
                "constructed_object_s_Description", name + " of the harbour", "constructed_object_s_Connections", "piers",
                "constructed_object_s_Location", "Harbour", "constructed_object_s_Tags", "#sea #harbour",
                "encodeString", Base64.getEncoder().encodeToString(jpeg()));
    }

    // The user's (single) global constructed object's map as the stand-in keeps it: "<type> <name> of <owner>: <status>".
    static List<String> map(String user) {
        List<String> mapIds = column(Screens.post(GLOBAL + "get_my_global_constructed_objects.php", "id", user), "constructed_object_Map_id");
        String reply = Screens.post(GLOBAL + "get_contained_object_information.php", "id", mapIds.get(0));
        List<String> type = column(reply, "type_of_object"), name = column(reply, "constructed_object_Name");
        List<String> owner = column(reply, "owner_of_object"), status = column(reply, "request_status");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < type.size(); i++) {
            rows.add(type.get(i) + " " + name.get(i) + " of " + owner.get(i) + ": " + status.get(i));
        }
        return rows;
    }

    // A list value of a stand-in reply (empty when the key is missing).
    static List<String> column(String reply, String key) {
        List<String> out = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(reply);
            if (json.has(key)) {
                JSONArray values = new JSONArray(json.getString(key));
                for (int i = 0; i < values.length(); i++) {
                    out.add(values.getString(i));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    // The first card of the screen's list, once the search reply has filled it.
    static View card(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.idRVModel);
        Screens.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static int cards(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.idRVModel)).getChildCount();
    }

    // The visible button that shows this text.
    static Button button(View root, String text) {
        if (root instanceof Button && ((TextView) root).getText().toString().equals(text)) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Button button(Activity screen, int textId) {
        return button(screen.getWindow().getDecorView(), screen.getString(textId));
    }

    // The content of the pop-up the app showed last.
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
