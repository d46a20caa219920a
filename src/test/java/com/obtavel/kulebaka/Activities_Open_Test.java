/*
 * Opens every Activity that the app's manifest declares, each with the string extras its callers
 * put into its Intent. It checks that each one gets through setup without a runtime exception. The
 * SCREENS table drives the loop. The set of declared names read from the PackageManager is
 * compared with the classes in the table, so an Activity added to the manifest without a row, or a
 * row left for one that is gone, also fails. Failures are gathered rather than thrown, so one run
 * reports every broken screen.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class Activities_Open_Test {

    // Every Activity of the manifest with the extras its callers put (key, value, ...).
    private static final Object[][] SCREENS = {
            {Launcher_Login_Activity.class}, {Create_Account_Activity.class}, {Restore_Password_Activity.class},
            {Restore_Password_Activity_Step_Two.class, "username", "ann", "email", "ann@mail.example"},
            {Main_Working_Activity.class, "username", "ann"}, {Search_Activity.class, "username", "ann"},
            {Settings_Activity.class, "username", "ann"}, {My_Wallet_Activity.class, "username", "ann"},
            {My_Profile_Activity.class, "username", "ann"}, {Create_Connections_Activity.class, "username", "ann"},
            {Create_Global_Connections_Activity.class, "username", "ann"}, {Create_Object_Activity.class, "username", "ann"},
            {About_Project_Activity.class, "username", "ann"}, {FAQ_Activity.class, "username", "ann"},
            {About_Creator_Activity.class, "username", "ann"}, {Log_Out_Activity.class, "username", "ann"},
            {My_Objects_Activity.class, "username", "ann"}, {My_Constructed_Objects_Connections_Activity.class, "username", "ann"},
            {My_Connections_For_Rent_Out_Activity.class, "username", "ann"}, {My_Rental_Status_Activity.class, "username", "ann"},
            {My_Taken_On_Lease_Connections_Activity.class, "username", "ann"}, {My_Global_Constructed_Objects_Activity.class, "username", "ann"},
            {Change_Email_Settings_Activity.class, "username", "ann"}, {Change_Password_Settings_Activity.class, "username", "ann"},
            {Clear_Cache_Settings_Activity.class, "username", "ann"},
            {Change_Email_Settings_Activity_Step_Two.class, "username", "ann", "old_email", "ann@mail.example"},
            {Change_Password_Settings_Activity_Step_Two.class, "username", "ann", "old_password", "secret1"},
            {My_Transactions_History.class, "username_app", "ann"},
            {Search_For_Users_Activity.class, "username", "ann"}, {Search_For_Objects_Activity.class, "username", "ann"},
            {Search_For_Constructed_Objects_Activity.class, "username", "ann"}, {Search_For_Connections_Activity.class, "username", "ann"},
            {SearchShowUserObjects.class, "login_username", "ann", "search_username", "bob"},
            {SearchShowUserConstructedObjects.class, "login_username", "ann", "search_username", "bob"},
            {Create_Connections_Step_Two.class, "username", "ann"},
            {Create_Global_Connections_Activity_Step_Two.class, "username", "ann", "timeStamp", "20240101_120000"},
            {Add_My_Simple_Object_Global_Activity.class, "username", "ann", "timeStamp", "20240101_120000"},
            {Add_My_Constructed_Object_Global_Activity.class, "username", "ann", "timeStamp", "20240101_120000"},
            {Add_External_Simple_Object_Global_Activity.class, "username", "ann", "timeStamp", "20240101_120000"},
            {Add_External_Constructed_Object_Global_Activity.class, "username", "ann", "timeStamp", "20240101_120000"},
            {UpdateObjectActivity.class, "username", "ann", "object_name_id", "1"},
            {Contained_Object_Activity.class, "username", "ann", "contained_object", "1", "constructed_object_name", "House"},
            {Constructed_Object_Rent_Out_Connection.class, "login_username", "ann", "username", "ann", "constructed_object_id", "1"},
            {Contained_Object_Rent_Out_Connection.class, "login_username", "ann", "username", "ann", "contained_object_id", "1"},
            {Rent_Out_Connection_Activity.class, "username", "ann", "constructed_object_id", "1", "contained_object_start", "1",
                    "contained_object_end", "2", "connection_name_id", "1"},
            {TakeOnLeaseConnectionActivity.class, "login_username", "ann", "search_username", "bob", "constructed_object_id", "1",
                    "contained_object_start", "1", "contained_object_end", "2", "connection_name_id", "1"},
            {My_Taken_On_Lease_Show_Connection_Activity.class, "login_username", "ann", "username_land_lord", "bob", "connection_id", "1"},
    };

    @Test
    public void everyDeclaredActivityOpensWithItsCallersExtras() throws Exception {
        // Called once before the loop, so all screens share one starting state instead of getting
        // one each.
        Screens.freshDevice();
        Screens.backend();
        TreeSet<String> declared = new TreeSet<>();
        // GET_ACTIVITIES fills the activities array; each info.name is a fully qualified class
        // name, the same form type.getName() gives below, so the two sets compare directly.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.obtavel.kulebaka", PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        Map<String, String> failures = new TreeMap<>();
        TreeSet<String> listed = new TreeSet<>();
        for (Object[] screen : SCREENS) {
            // The first entry of every row must be a Class; anything else throws
            // ClassCastException here, outside the try, and stops the whole test.
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            listed.add(type.getName());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // Entries after the class are key, value pairs, so each row needs an even count of
            // them: for {My_Wallet_Activity.class, "username", "ann"} the loop runs once with i =
            // 1 and puts username=ann.
            for (int i = 1; i < screen.length; i += 2) {
                intent.putExtra((String) screen[i], (String) screen[i + 1]);
            }
            try {
                // setup() takes the Activity through create, start, post-create, resume and
                // becoming visible, so an exception from any of those steps lands in the catch.
                Robolectric.buildActivity(type, intent).setup();
            } catch (RuntimeException e) {
                // The TreeMap is keyed by simple name, so the final message lists broken screens
                // alphabetically, each with its exception text.
                failures.put(type.getSimpleName(), e.toString());
            }
        }
        // Both sets are sorted, so a mismatch prints two ordered lists and the missing class is
        // easy to spot on either side.
        assertEquals(declared, listed);
        // Map.of() equals any empty map, so this passes exactly when no screen threw.
        assertEquals(Map.of(), failures);
    }
}
