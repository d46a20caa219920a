/*
 * Starts the FAQ screen straight from an intent carrying a username, without logging in, and
 * checks that the action bar subtitle names that user and that the first question's text is shown.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FAQ_Activity_Test {

    @Test
    public void opensWithUsernameAndFirstQuestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQ_Activity.class);
        intent.putExtra("username", "ann");
        // setup() takes the activity through create, start and resume, so its views and action bar
        // exist before the checks read them.
        FAQ_Activity activity = Robolectric.buildActivity(FAQ_Activity.class, intent).setup().get();

        assertTrue(activity.getSupportActionBar().getSubtitle().toString().contains("Username: ann"));
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.question_what_is_object)));
    }
}
