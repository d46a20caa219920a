/*
 * Tests the form that offers a connection for rent: openForm reaches it from the main screen
 * through the landlord's constructed objects and the Watermill's map pop-up, and pickDate sets a
 * date field through its picker dialog. One test fills the form, publishes it and follows the new
 * offer's card to its objects. The other checks that a missing field, a start after the end, a
 * comma decimal and a date typed in another form are each refused, with nothing stored and no
 * screen started.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Rent_Out_Connection_Activity_Test {

    // From the main screen, the landlord's constructed object, its map pop-up and the connection button open the form.
    private static Rent_Out_Connection_Activity openForm(Main_Working_Activity main) {
        Screens.click(main, R.id.btn_my_connections);
        My_Constructed_Objects_Connections_Activity mine = Screens.next(main, My_Constructed_Objects_Connections_Activity.class);
        // The Watermill card's button opens a pop-up listing the Well-Mill connection that
        // Rentals.watermill builds.
        Screens.card(mine, "Watermill").findViewById(R.id.btn_show_leased_connections).performClick();
        View map = Screens.popup();
        assertTrue(Screens.texts(map).contains("Rent out connection:"));
        Screens.clickText(map, "Well-Mill");
        return Screens.next(mine, Rent_Out_Connection_Activity.class);
    }

    private static void pickDate(Rent_Out_Connection_Activity form, int field, int year, int month, int day) {
        Screens.click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January and 1 is February; the first
        // call therefore gives 2031-01-10.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's result reach the field before the next step
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishesAConnectionForRentAndOpensItsObjectsFromTheOffers() {
        Rentals.watermill("lessor1");
        Main_Working_Activity main = Screens.logIn("lessor1", "secret1");
        Rent_Out_Connection_Activity form = openForm(main);
        Screens.type(form, R.id.add_connection_name, "Water path");
        Screens.type(form, R.id.add_connection_information, "Water from the well to the mill");
        Screens.type(form, R.id.amount_of_coins_for_rent_out_connection, "30");
        Screens.type(form, R.id.add_connection_tags, "#water #mill");
        pickDate(form, R.id.rent_out_period_start, 2031, 0, 10);
        pickDate(form, R.id.rent_out_period_end, 2031, 1, 10);
        assertEquals("2031-01-10", ((EditText) form.findViewById(R.id.rent_out_period_start)).getText().toString());
        Screens.clickText(form, R.string.btn_rent_out_connection);
        // Waits until the landlord's offers list holds exactly one name, so the offer was stored
        // once.
        Screens.waitFor(() -> Screens.column("/my-connections-for-rent-out", "lessor1", "connection_name").size() == 1);
        assertEquals("this connection for rent out.", Screens.lastToast());
        // Publishing is expected to start the landlord's offers screen.
        assertEquals(My_Connections_For_Rent_Out_Activity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // the offers list from the main screen; its card opens both objects and the constructed object
        Screens.click(main, R.id.btn_my_connections_published_for_rent_out);
        My_Connections_For_Rent_Out_Activity offers = Screens.next(main, My_Connections_For_Rent_Out_Activity.class);
        View card = Screens.card(offers, "Water path");
        assertTrue(Screens.texts(card).containsAll(java.util.List.of("From: 2031-01-10", "To: 2031-02-10", "Well-Mill",
                "Water from the well to the mill", "30 Kir(s)", "#water #mill")));
        // Checks that Well, Mill and Watermill on the card each open a screen showing that
        // object's own text.
        Rentals.opensWatermillParts(offers, card, "lessor1");
    }

    @Test
    public void refusesAFormWithAMissingFieldOrAWrongPeriod() {
        Rentals.watermill("lessor2");
        Rent_Out_Connection_Activity form = openForm(Screens.logIn("lessor2", "secret1"));
        Screens.type(form, R.id.add_connection_name, "Water path");
        Screens.type(form, R.id.amount_of_coins_for_rent_out_connection, "30");
        Screens.type(form, R.id.add_connection_tags, "#water");
        // The dates are typed directly, with the start after the end, to reach the period check
        // without the picker.
        Screens.type(form, R.id.rent_out_period_start, "2031-02-10");
        Screens.type(form, R.id.rent_out_period_end, "2031-01-10");
        Screens.clickText(form, R.string.btn_rent_out_connection);
        assertEquals("This field is required.", ((EditText) form.findViewById(R.id.add_connection_information)).getError().toString());
        // One click reports both refusals: an error on the empty information field and a toast for
        // the reversed period.
        assertEquals("Set up correct time period.", Screens.lastToast());

        Screens.type(form, R.id.add_connection_information, "Water from the well");
        // Information is now filled but the period is still reversed, so this click must publish
        // nothing either.
        Screens.clickText(form, R.string.btn_rent_out_connection);
        // a comma as the decimal mark and a date typed in another form
        Screens.type(form, R.id.amount_of_coins_for_rent_out_connection, "3,5");
        Screens.type(form, R.id.rent_out_period_start, "10.01.2031");
        Screens.type(form, R.id.rent_out_period_end, "2031-02-10");
        Screens.clickText(form, R.string.btn_rent_out_connection);
        // The comma in "3,5" is refused; the message shows 0.5, with a dot, as the accepted form.
        assertEquals("Type the amount of coins correctly. E.g.: 10 or 0.5",
                ((EditText) form.findViewById(R.id.amount_of_coins_for_rent_out_connection)).getError().toString());
        Screens.settle();
        // None of the three clicks started a screen or stored an offer.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, Screens.column("/my-connections-for-rent-out", "lessor2", "connection_name").size());
    }
}
