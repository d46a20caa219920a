/*
 * Exercises the wallet's send form: openWallet logs in, opens the wallet from the menu and waits
 * for a balance of 100 Kir, and send fills recipient and amount and taps send. One test checks
 * that a good transfer of 30.5 Kir moves it from one balance to the other. The others check that
 * sending to oneself, to an unknown user or an amount without digits puts an error on a field and
 * leaves the balance at 100.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class My_Wallet_Activity_Test {

    // Logs in, opens the wallet from the main menu and waits for the balance.
    private static My_Wallet_Activity openWallet(String username) {
        Main_Working_Activity main = Screens.logIn(username, "secret1");
        shadowOf(main).clickMenuItem(R.id.my_wallet);
        My_Wallet_Activity wallet = Screens.next(main, My_Wallet_Activity.class);
        // Each test relies on a new user starting at 100 Kir, and waiting for that text also
        // ensures the screen has loaded before anything is typed.
        Screens.waitUntilShows(wallet, "Your current balance: 100 Kir(s)");
        return wallet;
    }

    private static void send(My_Wallet_Activity wallet, String recipient, String amount) {
        Screens.type(wallet, R.id.username_recipient, recipient);
        Screens.type(wallet, R.id.username_amount_of_sent_coins, amount);
        Screens.click(wallet, R.id.button_send_coins);
    }

    @Test
    public void sendsCoinsToAnotherUser() {
        Screens.signUp("boris_w", "secret1", "boris@mail.example");
        Screens.signUp("gleb_w", "secret1", "gleb@mail.example");
        My_Wallet_Activity wallet = openWallet("boris_w");
        Screens.type(wallet, R.id.username_message_to_recipient, "For the bike");
        send(wallet, "gleb_w", "30.5");
        Screens.waitFor(() -> "You have sent 30.5 Kir(s) to gleb_w".equals(Screens.lastToast()));

        // both balances change; the sender sees it after a pull to refresh
        Screens.waitFor(() -> Screens.post("/balance", "id", "gleb_w").contains("130.5"));
        Screens.pullToRefresh(wallet);
        Screens.waitUntilShows(wallet, "Your current balance: 69.5 Kir(s)");
    }

    @Test
    public void refusesSendingToOneselfOrAnUnknownUser() {
        Screens.signUp("dina_w", "secret1", "dina@mail.example");
        My_Wallet_Activity wallet = openWallet("dina_w");
        TextView recipient = wallet.findViewById(R.id.username_recipient);
        send(wallet, "dina_w", "10");
        Screens.waitFor(() -> recipient.getError() != null);
        assertEquals("You can not send coins to yourself.", recipient.getError().toString());
        // The error is cleared so the next wait can only be ended by the error for the unknown
        // user.
        recipient.setError(null);
        send(wallet, "nobody_w", "10");
        Screens.waitFor(() -> recipient.getError() != null);
        assertEquals("No user with the entered username was founded.", recipient.getError().toString());
        Screens.settle();
        // Either no toast was shown at all or the last one was not a success message.
        assertTrue(Screens.lastToast() == null || !Screens.lastToast().startsWith("You have sent"));
        assertTrue(Screens.post("/balance", "id", "dina_w").contains("\"user_s_balance\":\"100\""));
    }

    @Test
    public void refusesAnAmountWithoutDigits() {
        Screens.signUp("egor_w", "secret1", "egor@mail.example");
        Screens.signUp("fedor_w", "secret1", "fedor@mail.example");
        My_Wallet_Activity wallet = openWallet("egor_w");
        TextView amount = wallet.findViewById(R.id.username_amount_of_sent_coins);
        // Neither "." nor "-" holds a digit; the error is asserted right after the click with no
        // wait, so it must be set before any reply could arrive.
        for (String typed : new String[]{".", "-"}) {
            amount.setError(null);
            send(wallet, "fedor_w", typed);
            assertEquals("Typed sum has incorrect format.", amount.getError().toString());
            Screens.settle();
        }
        assertTrue(Screens.lastToast() == null || !Screens.lastToast().startsWith("You have sent"));
        assertTrue(Screens.post("/balance", "id", "egor_w").contains("\"user_s_balance\":\"100\""));
    }
}
