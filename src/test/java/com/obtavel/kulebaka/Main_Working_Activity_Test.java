/*
 * Checks the main screen after login. The profile fields, the balance and the public messages must
 * show, and refreshing must start no new Volley threads. Publishing a public message must work,
 * and an empty or over-long message must be refused. Data is seeded through the helpers before
 * login, and the screen's texts are awaited, because the replies arrive asynchronously.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_Working_Activity_Test {

    @Test
    public void showsProfileBalanceAndPublicMessages() {
        // the user's profile and messages, made earlier on another device
        Screens.signUp("petr_m", "secret1", "petr@mail.example");
        // The last two profile fields are given as No data, and the location then reads "This
        // field is empty".
        Screens.profile("petr_m", "Petr Ivanov", "Gardener", "+7 900 000", "No data", "No data");
        Screens.publicMessage("petr_m", "Selling apples");
        Screens.publicMessage("petr_m", "Buying pears");
        // A message holding a comma must still show whole.
        Screens.publicMessage("petr_m", "Apples, pears");

        Main_Working_Activity main = Screens.logIn("petr_m", "secret1");
        // the profile, the balance and the messages come in three separate replies
        Screens.waitFor(() -> Screens.shows(main, "Buying pears") && Screens.shows(main, "Your current balance") && Screens.shows(main, "Petr Ivanov"));
        assertEquals("Petr Ivanov", Screens.text(main, R.id.username_Name));
        assertEquals("Gardener", Screens.text(main, R.id.username_Description));
        assertEquals("+7 900 000", Screens.text(main, R.id.username_Contacts));
        assertEquals("This field is empty", Screens.text(main, R.id.username_Location));
        // A user who has just signed up shows a balance of 100.
        assertEquals("Your current balance: 100 Kir(s)", Screens.text(main, R.id.username_Balance));
        assertTrue(Screens.shows(main, "Selling apples"));
        assertTrue(Screens.shows(main, "Apples, pears"));
    }

    @Test
    public void refreshingStartsNoNewNetworkThreads() {
        Screens.signUp("rita_m", "secret1", "rita@mail.example");
        Main_Working_Activity main = Screens.logIn("rita_m", "secret1");
        Screens.waitUntilShows(main, "Your current balance: 100 Kir(s)");
        // The threads are counted only after the first load has shown, so the threads the screen
        // started on opening are part of the baseline.
        long threads = Screens.volleyThreads();
        for (int i = 0; i < 3; i++) {
            Screens.pullToRefresh(main);
            // settle lets each reload finish before the next pull.
            Screens.settle();
        }
        assertEquals(threads, Screens.volleyThreads());
    }

    @Test
    public void publishesAPublicMessage() {
        Screens.signUp("vera_p", "secret1", "vera@mail.example");
        Main_Working_Activity main = Screens.logIn("vera_p", "secret1");
        Screens.type(main, R.id.public_message, "Looking for a bike");
        Screens.clickText(main, "Publish");
        // the list reloads while the message is still on its way: the user pulls to refresh
        Screens.waitFor(() -> Screens.post("/d4e9gpeavfsu0gsd9mjd", "id", "vera_p").contains("Looking for a bike"));
        Screens.pullToRefresh(main);
        Screens.waitUntilShows(main, "Looking for a bike");
    }

    @Test
    public void refusesAnEmptyOrTooLongMessage() {
        Screens.signUp("ivan_l", "secret1", "ivan@mail.example");
        Main_Working_Activity main = Screens.logIn("ivan_l", "secret1");
        TextView message = main.findViewById(R.id.public_message);
        // Clicking with an empty field sets the field error and sends nothing.
        Screens.clickText(main, "Publish");
        assertEquals("This field is required.", message.getError().toString());
        // 301 characters are refused, and the error text gives 300 as the limit.
        Screens.type(main, R.id.public_message, "a".repeat(301));
        Screens.clickText(main, "Publish");
        assertEquals("Message length must be less than 300 characters.", message.getError().toString());
        Screens.settle();
        // The backend's reply for this user is still an empty JSON object, so neither refused
        // click sent a message.
        assertEquals("{}", Screens.post("/d4e9gpeavfsu0gsd9mjd", "id", "ivan_l"));
    }
}
