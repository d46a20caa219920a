/*
 * Drives the settings screens as a user would. Each test signs a user up on the in-process
 * backend, logs in on a fresh install and opens Settings from the main menu, then walks the email
 * change, the password change or the cache clearing. Refusal and success are read from the latest
 * toast, a field's error, or whether the screen started another one. Server state is checked by
 * posting to the backend directly. Waits run the main looper, because Volley replies arrive
 * through it.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Settings_Activity_Test {

    /**
     * Screens.logIn wipes the app's databases and starts the backend first, so the user must
     * already be signed up there.
     */
    private static Settings_Activity settings(String username) {
        Main_Working_Activity main = Screens.logIn(username, "secret1");
        shadowOf(main).clickMenuItem(R.id.settings);
        return Screens.next(main, Settings_Activity.class);
    }

    @Test
    public void changesTheEmailInTwoSteps() {
        Screens.signUp("vera", "secret1", "vera@mail.example");
        Settings_Activity settings = settings("vera");
        Screens.clickText(settings, settings.getString(R.string.btn_change_email_settings));
        Change_Email_Settings_Activity stepOne = Screens.next(settings, Change_Email_Settings_Activity.class);

        // a wrong current email is refused
        Screens.type(stepOne, R.id.type_existing_email, "nobody@mail.example");
        Screens.click(stepOne, R.id.btn_change_email);
        // The toast is polled rather than asserted at once, because the check's reply only arrives
        // once the main looper runs.
        Screens.waitFor(() -> "Entered email is incorrect. Try again.".equals(Screens.lastToast()));
        // The queue is peeked, not taken, so it stays untouched. Null means the refused step
        // started no screen.
        assertNull(shadowOf(stepOne).peekNextStartedActivity());

        Screens.type(stepOne, R.id.type_existing_email, "vera@mail.example");
        Screens.click(stepOne, R.id.btn_change_email);
        // Waits for both the step-two screen and the recorded mail, since the verification code is
        // read from that mail.
        Screens.waitFor(() -> shadowOf(stepOne).peekNextStartedActivity() != null && Screens.backend().lastMail("vera@mail.example") != null);
        Change_Email_Settings_Activity_Step_Two stepTwo = Screens.next(stepOne, Change_Email_Settings_Activity_Step_Two.class);
        // Drops everything up to "code: " on the line that holds it, which leaves only the mailed
        // code.
        String code = Screens.backend().lastMail("vera@mail.example").replaceAll(".*code: ", "");

        // a wrong code is refused, the mailed one changes the email
        Screens.type(stepTwo, R.id.input_verification_code, "000000".equals(code) ? "111111" : "000000");
        Screens.type(stepTwo, R.id.type_new_email, "vera.new@mail.example");
        Screens.type(stepTwo, R.id.type_new_confirm_email, "vera.new@mail.example");
        Screens.click(stepTwo, R.id.btn_change_email);
        Screens.waitFor(() -> "Copy it from received letter without mistakes.".equals(Screens.lastToast()));
        assertNull(shadowOf(stepTwo).peekNextStartedActivity());

        Screens.type(stepTwo, R.id.input_verification_code, code);
        Screens.click(stepTwo, R.id.btn_change_email);
        Screens.waitFor(() -> shadowOf(stepTwo).peekNextStartedActivity() != null);
        assertEquals("You have successfully changed your email.", Screens.lastToast());
        // Success returns to the main screen with the same username extra, so the user stays
        // logged in.
        assertEquals("vera", Screens.next(stepTwo, Main_Working_Activity.class).getIntent().getStringExtra("username"));
        // Polls the backend with the user and the new address until its reply contains that
        // address. This confirms the change reached the server and not only the screen.
        Screens.waitFor(() -> Screens.post("/d4e372i5beqo4ltgsj6p", "id", "vera", "id2", "vera.new@mail.example").contains("vera.new@mail.example"));
    }

    @Test
    public void changesThePasswordInTwoSteps() {
        Screens.signUp("walt", "secret1", "walt@mail.example");
        Settings_Activity settings = settings("walt");
        Screens.clickText(settings, settings.getString(R.string.btn_change_password_settings));
        Change_Password_Settings_Activity stepOne = Screens.next(settings, Change_Password_Settings_Activity.class);

        // a wrong current password is refused
        Screens.type(stepOne, R.id.type_existing_password, "wrong1");
        Screens.click(stepOne, R.id.btn_change_password);
        Screens.waitFor(() -> "Entered password is incorrect. Try again.".equals(Screens.lastToast()));
        assertNull(shadowOf(stepOne).peekNextStartedActivity());

        Screens.type(stepOne, R.id.type_existing_password, "secret1");
        Screens.click(stepOne, R.id.btn_change_password);
        Screens.waitFor(() -> shadowOf(stepOne).peekNextStartedActivity() != null);
        Change_Password_Settings_Activity_Step_Two stepTwo = Screens.next(stepOne, Change_Password_Settings_Activity_Step_Two.class);

        // the old password can't be set again
        Screens.type(stepTwo, R.id.type_new_password, "secret1");
        Screens.type(stepTwo, R.id.type_new_confirm_password, "secret1");
        Screens.click(stepTwo, R.id.btn_change_password);
        // The old-password rule is checked on the form without a request, so the error is already
        // set right after the click and no wait is needed.
        assertEquals("You can't set up your old password.", ((TextView) stepTwo.findViewById(R.id.type_new_password)).getError().toString());
        assertNull(shadowOf(stepTwo).peekNextStartedActivity());

        Screens.type(stepTwo, R.id.type_new_password, "secret2");
        Screens.type(stepTwo, R.id.type_new_confirm_password, "secret2");
        Screens.click(stepTwo, R.id.btn_change_password);
        Screens.waitFor(() -> "You have successfully changed your password.".equals(Screens.lastToast()));
        Main_Working_Activity main = Screens.next(stepTwo, Main_Working_Activity.class);

        // log out: the login form takes the new password
        Screens.waitFor(() -> Screens.post("/login/login.php", "username", "walt", "password", "secret2").contains("walt"));
        shadowOf(main).clickMenuItem(R.id.logout);
        // Logging out goes through Log_Out_Activity, which then starts the launcher.
        Launcher_Login_Activity launcher = Screens.next(Screens.next(main, Log_Out_Activity.class), Launcher_Login_Activity.class);
        assertEquals("walt", Screens.logIn(launcher, "walt", "secret2").getIntent().getStringExtra("username"));
    }

    @Test
    public void showsNoSuccessWhenTheNewPasswordDoesNotReachTheServer() {
        Screens.signUp("wanda", "secret1", "wanda@mail.example");
        // Builds step two directly, with the extras step one would pass, so no request is made
        // before the failing one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Change_Password_Settings_Activity_Step_Two.class)
                .putExtra("username", "wanda").putExtra("old_password", "secret1");
        Change_Password_Settings_Activity_Step_Two stepTwo = Robolectric.buildActivity(Change_Password_Settings_Activity_Step_Two.class, intent).setup().get();
        // Backend_Address.of reads this property at each call. Setting it after the screen is
        // built makes only the request sent on click go to the closed port.
        System.setProperty("kulebaka.backend", "http://127.0.0.1:1"); // the network fails: nothing answers there
        Screens.type(stepTwo, R.id.type_new_password, "secret2");
        Screens.type(stepTwo, R.id.type_new_confirm_password, "secret2");
        Screens.click(stepTwo, R.id.btn_change_password);
        Screens.settle();
        // Points the property back at the real backend's port, so the check below reaches it.
        Screens.backend();
        // No toast at all: the success message must not appear when the request never arrived.
        assertNull(Screens.lastToast());
        // The old password still logs in, so nothing changed on the server.
        assertTrue(Screens.post("/login/login.php", "username", "wanda", "password", "secret1").contains("wanda"));
    }

    @Test
    public void clearsTheAppCacheAndShowsWhatItFreed() throws Exception {
        Screens.signUp("xavi", "secret1", "xavi@mail.example");
        Settings_Activity settings = settings("xavi");
        File cache = settings.getCacheDir();
        new File(cache, "picasso-cache").mkdirs();
        Files.write(new File(cache, "picasso-cache/photo.jpg").toPath(), new byte[5000]);
        // Settling first lets pending background work write its own cache files. The expected size
        // then sums every regular file, not just the 5000 bytes written here.
        Screens.settle();
        long size = Files.walk(cache.toPath()).filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();

        Screens.clickText(settings, settings.getString(R.string.btn_clear_app_cache));
        Clear_Cache_Settings_Activity clear = Screens.next(settings, Clear_Cache_Settings_Activity.class);
        // The expected text uses the same Formatter call on the same context, so it matches
        // whatever units and rounding the locale gives.
        assertTrue(Screens.shows(clear, "App cache is cleared. Freed: " + Formatter.formatShortFileSize(clear, size)));
        assertFalse(new File(cache, "picasso-cache/photo.jpg").exists());
        // The cache folder itself remains, but everything inside it, subfolders included, is gone.
        assertEquals(0, cache.listFiles().length);
    }
}
