package com.obtavel.kulebaka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stand_in.Backend;

// Test helpers: the stand-in backend started in-process, and a user's view of the screens.
final class Screens {
    static Backend backend;

    // Starts the stand-in once for the test JVM and points the app's backend addresses at it.
    static Backend backend() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("kulebaka.backend", "http://127.0.0.1:" + backend.port());
        Robolectric.setupContentProvider(PicassoProvider.class);
        return backend;
    }

    // A device as after a fresh install: the app's databases (at the absolute path its SQLite helpers name) are gone,
    // and the app's data folder exists, as Android makes it.
    static void freshDevice() {
        File databases = new File("/data/data/com.obtavel.kulebaka/kulebaka_databases");
        File[] files = databases.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        databases.getParentFile().mkdirs();
    }

    // Runs the main looper until the condition holds (Volley replies and onPostExecute arrive through it).
    static void waitFor(BooleanSupplier condition) {
        if (!runMainLooper(15000, condition)) {
            fail("condition not reached");
        }
    }

    // Live network threads of every Volley request queue started so far (each queue starts its own).
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    // Lets the app's background requests reach the stand-in and their replies arrive.
    static void settle() {
        runMainLooper(700, () -> false);
    }

    // Runs the main looper for up to this long, or until the condition holds; the clock moves on as the real one does,
    // so delayed messages (Picasso's batches) are delivered too. Returns whether the condition held.
    private static boolean runMainLooper(long millis, BooleanSupplier until) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    // ---- State made as other devices make it: requests to the stand-in ----

    // A request to the stand-in as another device of the app would send it (form POST); returns the reply.
    static String post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend().port() + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // An account made on another device (through the stand-in's create_account path).
    static void signUp(String username, String password, String email) {
        post("/create_account", "username", username, "email", email, "password", password);
    }

    // The user's profile as My_Profile_Activity saves it (photo: encodeString).
    static void profile(String username, String name, String description, String contacts, String location, String photo) {
        post("/create_profile", "username", username, "username_Name", name, "username_Description", description,
                "username_Contacts", contacts, "username_Location", location, "encodeString", photo);
    }

    // A public message as the main screen publishes it.
    static void publicMessage(String username, String message) {
        post("/public-message", "username", username, "public_message", message);
    }

    // The lists of the user's objects and constructed objects that the app reads (the "id" is the owner).
    static final String OBJECTS = "/d4eojc766633d1dejqsf", CONSTRUCTED_OBJECTS = "/d4e28an327h3e9kfl59r";

    // An object as Create_Object_Activity sends it (photo: encodeString, "" for none); returns its id.
    static String object(String owner, String name, String description, String connections, String location, String tags, String photo) {
        post("/create_object", "username", owner, "object_s_Name", name, "object_s_Description", description,
                "object_s_Connections", connections, "object_s_Location", location, "object_s_Tags", tags, "encodeString", photo);
        List<String> ids = column(OBJECTS, owner, "object_s_name_id");
        return ids.get(ids.size() - 1);
    }

    // A constructed object as Create_Connections_Step_Two sends it, with its map of objects (see inOrder); returns its id.
    static String constructedObject(String owner, String map, String name, String description, String connections, String location,
                                    String tags, String photo) {
        post("/constructed-object", "username", owner, "constructed_object_s_Map", map, "constructed_object_s_Name", name,
                "constructed_object_s_Description", description, "constructed_object_s_Connections", connections,
                "constructed_object_s_Location", location, "constructed_object_s_Tags", tags, "encodeString", photo);
        List<String> ids = column(CONSTRUCTED_OBJECTS, owner, "constructed_object_s_name_id");
        return ids.get(ids.size() - 1);
    }

    // An offer of a constructed object's connection from one of its objects to the next, as Rent_Out_Connection_Activity
    // publishes it (the period's dates as yyyy-MM-dd); returns the offer's id.
    static String offer(String owner, String constructedId, String startId, String endId, String connectionName, String title,
                        String information, String price, String tags, String from, String to) {
        post("/connection-rent-out", "username", owner, "constructed_object_id", constructedId, "contained_object_start", startId,
                "contained_object_end", endId, "connection_name_id", startId + "_xxxx_" + endId, "connection_name", connectionName,
                "connection_Name", title, "connection_Information", information, "connection_Price", price, "connection_Tags", tags,
                "connection_period_start", from, "connection_period_end", to);
        List<String> offers = column("/my-connections-for-rent-out", owner, "connection_unique_id_in_the_table");
        return offers.get(offers.size() - 1);
    }

    // The map of a constructed object holding these objects in this order, as the app writes it.
    static String inOrder(String... objectIds) {
        StringBuilder map = new StringBuilder();
        for (int i = 0; i < objectIds.length; i++) {
            map.append(objectIds[i]).append("_xx_").append(i + 1).append("_xxx_");
        }
        return map.toString();
    }

    // One list of the stand-in's reply to a list path the app reads (asked with "id"), e.g. the names of the user's objects.
    static List<String> column(String path, String id, String key) {
        return column(post(path, "id", id), key);
    }

    // A list of a stand-in reply as the app reads it (split on commas, quotes and brackets dropped); empty when the key is missing.
    static List<String> column(String reply, String key) {
        try {
            JSONObject json = new JSONObject(reply);
            if (!json.has(key) || json.getString(key).equals("[]")) {
                return List.of();
            }
            List<String> items = new ArrayList<>();
            for (String item : json.getString(key).split(",")) {
                items.add(item.replaceAll("[\\[\\]\"]", ""));
            }
            return items;
        } catch (JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    // ---- Photos ----

    // A 4x4 JPEG of one colour.
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    // A photo of one colour as the app sends it (encodeString: Base64 of a JPEG).
    static String encodedPhoto(int color) {
        return Base64.encodeToString(jpeg(color), Base64.DEFAULT);
    }

    // The user taps the image of a form and picks a (black) photo in the gallery the form opened; returns the form's pick request.
    static Intent pickPhoto(Activity form) {
        click(form, R.id.clickToUploadImg);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(Color.BLACK)));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return pick;
    }

    // ---- The screens, as a user goes through them ----

    // A fresh install's launcher (the stand-in started).
    static Launcher_Login_Activity launcher() {
        freshDevice();
        backend();
        return Robolectric.buildActivity(Launcher_Login_Activity.class).setup().get();
    }

    // A fresh install, then the user logs in from the launcher; returns the main screen.
    static Main_Working_Activity logIn(String username, String password) {
        return logIn(launcher(), username, password);
    }

    // The user logs in on this login form; returns the main screen.
    static Main_Working_Activity logIn(Launcher_Login_Activity form, String username, String password) {
        type(form, R.id.username_login, username);
        type(form, R.id.password_login, password);
        click(form, R.id.button_login);
        waitFor(form::isFinishing);
        return next(form, Main_Working_Activity.class);
    }

    // A new user signs up and logs in, opens search from the main menu and picks a search in the hub.
    static <T extends Activity> T openSearch(String user, int hubButton, Class<T> screen) {
        signUp(user, "secret1", user + "@mail.example");
        Main_Working_Activity main = logIn(user, "secret1");
        shadowOf(main).clickMenuItem(R.id.search);
        Search_Activity hub = next(main, Search_Activity.class);
        clickText(hub, hubButton);
        return next(hub, screen);
    }

    // On a search screen: chooses the field's radio button, types the text and presses the search button.
    static void search(Activity screen, int radio, String text, int button) {
        click(screen, radio);
        type(screen, R.id.search_data, text);
        clickText(screen, button);
    }

    // The texts the screen shows, in order (an empty field shows its hint in brackets).
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.add(text.length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // Waits until the screen shows the text (its replies fill it).
    static void waitUntilShows(Activity activity, String text) {
        waitFor(() -> shows(activity, text));
    }

    // The text of the TextView with this id.
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    // The first shown view whose text (for a view without text, such as an image button: its content description) is exactly
    // this, or null.
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && shown.toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Clicks the shown view whose text is exactly this, once it is there (buttons that have no id, names on cards and pop-ups).
    static void clickText(View root, String text) {
        waitFor(() -> withText(root, text) != null);
        withText(root, text).performClick();
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(Activity activity, int textId) {
        clickText(activity, activity.getString(textId));
    }

    // The user pulls the screen down: the SwipeRefreshLayout calls its refresh listener.
    static void pullToRefresh(Activity activity) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // The next screen the app started, built as Android would build it.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // ---- Lists and pop-ups ----

    // The card at this position of the screen's list, once the list has it. The list must lay it out: a list inside a
    // ScrollView lays out every card, one without only a screenful (reach those with card(screen, text)).
    static View card(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.idRVModel);
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    // The card of the screen's list that shows the text, once it is there (the list is scrolled to each card in turn).
    static View card(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.idRVModel);
        View[] found = new View[1];
        int[] next = {0};
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    // The content of the pop-up window shown last.
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // The card's button opens its owner's public messages in a pop-up; waits until their list shows this message.
    static void showOwnersMessages(View card, String message) {
        card.findViewById(R.id.btn_show_user_public_messages).performClick();
        View messages = popup().findViewById(R.id.idRVModel);
        waitFor(() -> texts(messages).contains(message + "\n"));
    }
}
