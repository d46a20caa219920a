/*
 * Checks the login screen. A correct login reaches the main screen and is remembered, so a fresh
 * launcher forwards straight to the main screen, and logging out from the menu brings back the
 * sign-in form. A wrong password shows a toast and starts no screen.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher_Login_Activity_Test {

    @Test
    public void logsInRemembersTheLoginAndLogsOut() {
        Screens.signUp("lena", "secret1", "lena@mail.example");
        Main_Working_Activity main = Screens.logIn("lena", "secret1");
        assertTrue(main.getSupportActionBar().getSubtitle().toString().contains("Username: lena"));

        // the next start goes straight to the main screen
        Launcher_Login_Activity again = Robolectric.buildActivity(Launcher_Login_Activity.class).setup().get();
        // With a login remembered, the launcher finishes itself at once and starts the main screen
        // with the stored username.
        assertTrue(again.isFinishing());
        assertEquals("lena", Screens.next(again, Main_Working_Activity.class).getIntent().getStringExtra("username"));

        // log out from the main menu: the launcher asks for the login again
        shadowOf(main).clickMenuItem(R.id.logout);
        Log_Out_Activity logOut = Screens.next(main, Log_Out_Activity.class);
        // Log-out opens its own screen, which in turn starts the launcher; this time the launcher
        // stays and shows its sign-in text.
        Launcher_Login_Activity form = Screens.next(logOut, Launcher_Login_Activity.class);
        assertTrue(Screens.shows(form, form.getString(R.string.sign_in)));
    }

    @Test
    public void refusesAWrongPassword() {
        Screens.signUp("mark", "secret1", "mark@mail.example");
        Launcher_Login_Activity launcher = Screens.launcher();
        Screens.type(launcher, R.id.username_login, "mark");
        Screens.type(launcher, R.id.password_login, "wrong1");
        Screens.click(launcher, R.id.button_login);
        // The refusal is awaited as a toast, not read at once; a null next activity then shows
        // that the launcher stayed put.
        Screens.waitFor(() -> Screens.lastToast() != null);
        assertTrue(Screens.lastToast().contains("Incorrect username or password"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
