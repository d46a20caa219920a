/*
 * Drives the password-restore flow end to end under Robolectric. An account is made directly on
 * the backend, and the launcher's forgot-password link opens the restore screen. The test then
 * checks four things: a username with a wrong email is refused, a matching pair opens step two, a
 * wrong code is refused, and the mailed code sets a password that logs in. Every wait runs the
 * main looper, because toasts and replies arrive through it.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Restore_Password_Activity_Test {

    @Test
    public void restoresAForgottenPasswordWithTheMailedCode() {
        Screens.signUp("nina_r", "oldpass1", "nina@mail.example");
        Launcher_Login_Activity launcher = Screens.launcher();
        Screens.click(launcher, R.id.forgot_password);
        Restore_Password_Activity restore = Screens.next(launcher, Restore_Password_Activity.class);

        // a username with another user's email is refused
        Screens.type(restore, R.id.type_existing_username, "nina_r");
        Screens.type(restore, R.id.type_existing_email, "other@mail.example");
        Screens.click(restore, R.id.button_restore_password);
        Screens.waitFor(() -> "Username or email are incorrect. Try again.".equals(Screens.lastToast()));
        // peek does not consume the started intent, so a null here means the refusal kept the user
        // on the restore screen.
        assertNull(shadowOf(restore).peekNextStartedActivity());

        Screens.type(restore, R.id.type_existing_email, "nina@mail.example");
        Screens.click(restore, R.id.button_restore_password);
        // Waits until step two is started, so that Screens.next can take its intent.
        Screens.waitFor(() -> shadowOf(restore).peekNextStartedActivity() != null);
        Restore_Password_Activity_Step_Two step2 = Screens.next(restore, Restore_Password_Activity_Step_Two.class);
        Screens.waitFor(() -> Screens.backend().lastMail("nina@mail.example") != null);
        // The code is every digit of the last mail to that address, since replaceAll drops each
        // non-digit.
        String code = Screens.backend().lastMail("nina@mail.example").replaceAll("\\D", "");

        // a wrong code is refused, the mailed one sets the new password and returns to the launcher
        Screens.type(step2, R.id.input_verification_code, "000000".equals(code) ? "111111" : "000000");
        Screens.type(step2, R.id.type_new_password, "newpass2");
        Screens.type(step2, R.id.type_confirm_new_password, "newpass2");
        Screens.click(step2, R.id.button_set_up_new_password);
        Screens.waitFor(() -> "Copy it from received letter without mistakes.".equals(Screens.lastToast()));
        assertNull(shadowOf(step2).peekNextStartedActivity());
        Screens.type(step2, R.id.input_verification_code, code);
        Screens.click(step2, R.id.button_set_up_new_password);
        Screens.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Launcher_Login_Activity form = Screens.next(step2, Launcher_Login_Activity.class);

        // the new password logs in (once the background request has reached the backend)
        Screens.waitFor(() -> Screens.post("/login/login.php", "username", "nina_r", "password", "newpass2").contains("\"nina_r\""));
        Main_Working_Activity main = Screens.logIn(form, "nina_r", "newpass2");
        // The main screen's subtitle names the logged-in user, which proves the new password was
        // accepted.
        assertTrue(main.getSupportActionBar().getSubtitle().toString().contains("Username: nina_r"));
    }
}
