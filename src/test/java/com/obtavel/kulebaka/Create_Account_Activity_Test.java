/*
 * Walks the sign-up form as a user would, starting from the launcher of a fresh install. It covers
 * a new account, an email with subdomains and capitals, a taken username and a malformed email.
 * Each test builds the form through fillForm, then reads field errors, the next started Activity
 * and the backend's answers.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Create_Account_Activity_Test {

    // From a fresh install's launcher to the account form, filled in as a user does.
    private static Create_Account_Activity fillForm(String username, String email) {
        Launcher_Login_Activity launcher = Screens.launcher();
        // The launcher's button starts the form; Screens.next picks up that started Activity, so
        // the click must come first.
        Screens.click(launcher, R.id.button_create_account_form);
        Create_Account_Activity form = Screens.next(launcher, Create_Account_Activity.class);
        Screens.type(form, R.id.username_creation, username);
        Screens.type(form, R.id.email, email);
        // Password and confirmation match, so a test can only fail on the username or email it
        // passes.
        Screens.type(form, R.id.password_creation, "secret1");
        Screens.type(form, R.id.password_creation_confirmation, "secret1");
        Screens.click(form, R.id.button_create_account);
        return form;
    }

    @Test
    public void createsAnAccountAndOpensTheMainScreen() {
        Create_Account_Activity form = fillForm("olga_new", "olga@mail.example");
        // The account request answers asynchronously, so the next screen starts only after its
        // reply.
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Main_Working_Activity main = Screens.next(form, Main_Working_Activity.class);
        assertTrue(main.getSupportActionBar().getSubtitle().toString().contains("Username: olga_new"));

        // the account (its password works) and the device info reached the backend
        Screens.waitFor(() -> Screens.backend().device("olga_new") != null
                && Screens.post("/login/login.php", "username", "olga_new", "password", "secret1").contains("\"olga_new\""));
        // Build.MODEL is the model as Robolectric reports it; the uploaded "model" entry must hold
        // that same value.
        assertEquals(Build.MODEL, Screens.backend().device("olga_new").get("model"));
    }

    @Test
    public void acceptsAnEmailWithSubdomainsDigitsAndCapitals() {
        Create_Account_Activity form = fillForm("anna_sub", "anna@mail2.Example.co");
        assertNull(((TextView) form.findViewById(R.id.email)).getError());
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("anna_sub", Screens.next(form, Main_Working_Activity.class).getIntent().getStringExtra("username"));
    }

    @Test
    public void refusesATakenUsername() {
        Screens.signUp("taken_name", "secret9", "first@mail.example");
        Create_Account_Activity form = fillForm("taken_name", "second@mail.example");
        TextView username = form.findViewById(R.id.username_creation);
        // A taken name is only known once the server answers, so the error appears after the
        // click, not with it.
        Screens.waitFor(() -> username.getError() != null);
        assertEquals("This username already exists. Choose another one.", username.getError().toString());
        // Once pending work has run, still no Activity has started: the refusal leaves the user on
        // the form.
        Screens.settle();
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void refusesAMalformedEmail() {
        Create_Account_Activity form = fillForm("acc2_kira", "mailbad@mail");
        TextView email = form.findViewById(R.id.email);
        // Read right after the click, without waiting: the format check runs before any request.
        assertEquals("Email format is incorrect.", email.getError().toString());
        Screens.settle();
        assertEquals("Email format is incorrect.", email.getError().toString());
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertFalse(form.isFinishing());
        // Logging in with that name gives username "null", which shows the refused form created no
        // account.
        assertEquals("{\"username\":\"null\"}", Screens.post("/login/login.php", "username", "acc2_kira", "password", "secret1"));
    }
}
