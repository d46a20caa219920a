package com.obtavel.kulebaka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    // Runs the main looper until the condition holds (Volley replies and onPostExecute arrive through it);
    // the clock moves on as the real one does, so delayed messages (Picasso's batches) are delivered too.
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    // Lets the app's background requests reach the stand-in and their replies arrive.
    static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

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

    // A fresh install, then the user logs in from the launcher; returns the main screen.
    static Main_Working_Activity logIn(String username, String password) {
        freshDevice();
        backend();
        Launcher_Login_Activity launcher = Robolectric.buildActivity(Launcher_Login_Activity.class).setup().get();
        type(launcher, R.id.username_login, username);
        type(launcher, R.id.password_login, password);
        click(launcher, R.id.button_login);
        waitFor(() -> launcher.isFinishing());
        return next(launcher, Main_Working_Activity.class);
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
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

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    // Clicks the shown view whose text is exactly this, else the first whose text or content description holds it
    // (buttons that have no id).
    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) {
            fail("no view shows " + text);
        }
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        found.get(0).performClick();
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
}
