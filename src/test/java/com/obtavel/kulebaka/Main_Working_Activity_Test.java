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
        Screens.post("/create_profile", "username", "petr_m", "username_Name", "Petr Ivanov", "username_Description", "Gardener",
                "username_Contacts", "+7 900 000", "username_Location", "No data", "encodeString", "No data");
        Screens.post("/public-message", "username", "petr_m", "public_message", "Selling apples");
        Screens.post("/public-message", "username", "petr_m", "public_message", "Buying pears");

        Main_Working_Activity main = Screens.logIn("petr_m", "secret1");
        Screens.waitFor(() -> Screens.shows(main, "Buying pears") && Screens.shows(main, "Your current balance"));
        assertEquals("Petr Ivanov", text(main, R.id.username_Name));
        assertEquals("Gardener", text(main, R.id.username_Description));
        assertEquals("+7 900 000", text(main, R.id.username_Contacts));
        assertEquals("This field is empty", text(main, R.id.username_Location));
        assertEquals("Your current balance: 100 Kir(s)", text(main, R.id.username_Balance));
        assertTrue(Screens.shows(main, "Selling apples"));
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
        Screens.waitFor(() -> Screens.shows(main, "Looking for a bike"));
    }

    @Test
    public void refusesAnEmptyOrTooLongMessage() {
        Screens.signUp("ivan_l", "secret1", "ivan@mail.example");
        Main_Working_Activity main = Screens.logIn("ivan_l", "secret1");
        TextView message = main.findViewById(R.id.public_message);
        Screens.clickText(main, "Publish");
        assertEquals("This field is required.", message.getError().toString());
        Screens.type(main, R.id.public_message, "a".repeat(301));
        Screens.clickText(main, "Publish");
        assertEquals("Message length must be less than 300 characters.", message.getError().toString());
        Screens.settle();
        assertEquals("{}", Screens.post("/d4e9gpeavfsu0gsd9mjd", "id", "ivan_l"));
    }

    private static String text(Main_Working_Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
