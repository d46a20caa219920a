/*
 * Checks the transaction history screen: three users sign up, three transfers are posted as a
 * wallet sends them, and tina opens her history through the main menu and her wallet. The list
 * must hold only the two transfers she sent or received, newest first. A user with no transfers
 * must get the no-transactions toast instead.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class My_Transactions_History_Test {

    @Test
    public void showsTheUsersTransfersFromTheWallet() {
        Screens.signUp("tina", "secret1", "tina@mail.example");
        Screens.signUp("oleg", "secret1", "oleg@mail.example");
        Screens.signUp("pavel", "secret1", "pavel@mail.example");
        // transfers as the wallets of the three devices send them
        Screens.post("/d4ec63c824816oebcm5s", "username_sender", "tina", "username_recipient", "oleg", "amount", "5.5", "message_to_recipient", "For tea");
        Screens.post("/d4ec63c824816oebcm5s", "username_sender", "oleg", "username_recipient", "tina", "amount", "2", "message_to_recipient", "Change");
        Screens.post("/d4ec63c824816oebcm5s", "username_sender", "oleg", "username_recipient", "pavel", "amount", "1", "message_to_recipient", "Not hers");

        Main_Working_Activity main = Screens.logIn("tina", "secret1");
        shadowOf(main).clickMenuItem(R.id.my_wallet);
        My_Wallet_Activity wallet = Screens.next(main, My_Wallet_Activity.class);
        Screens.clickText(wallet, wallet.getString(R.string.button_history_transactions));
        My_Transactions_History history = Screens.next(wallet, My_Transactions_History.class);

        RecyclerView list = history.findViewById(R.id.idRVModel);
        // Exactly two cards, because the transfer from oleg to pavel does not involve tina and
        // must not be listed.
        Screens.waitFor(() -> list.getChildCount() == 2);
        // newest first: from, to, sum, message, time, description
        List<String> first = Screens.texts(list.getChildAt(0)), second = Screens.texts(list.getChildAt(1));
        // Only the odd positions of each card's text list are compared, in the field order given
        // above; amounts appear as posted, 2 and 5.5.
        assertEquals(List.of("oleg", "tina", "2", "Change", "transfer"), List.of(first.get(1), first.get(3), first.get(5), first.get(7), first.get(11)));
        assertEquals(List.of("tina", "oleg", "5.5", "For tea", "transfer"), List.of(second.get(1), second.get(3), second.get(5), second.get(7), second.get(11)));
        // The time at position 9 changes from run to run, so it is only checked to be non-empty.
        assertFalse(first.get(9).isEmpty());
        assertFalse(Screens.shows(history, "Not hers"));
    }

    @Test
    public void saysSoWhenThereAreNoTransactions() {
        Screens.signUp("uma", "secret1", "uma@mail.example");
        // Opened straight from an Intent carrying username_app, skipping the login and wallet
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_Transactions_History.class).putExtra("username_app", "uma");
        Robolectric.buildActivity(My_Transactions_History.class, intent).setup();
        Screens.waitFor(() -> "You don't have any transactions yet.".equals(Screens.lastToast()));
    }
}
