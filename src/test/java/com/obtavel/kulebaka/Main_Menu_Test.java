/*
 * Drives the main screen's option menu for a logged-in user. One test opens the FAQ, about-project
 * and about-creator screens in turn, reading each from the intents the main screen started, and
 * copies the creator's address to the clipboard. The other test checks the plain-text send intents
 * that the two share items start through a chooser.
 */
package com.obtavel.kulebaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_Menu_Test {

    @Test
    public void opensFaqAboutProjectAndAboutCreator() {
        Screens.signUp("yana", "secret1", "yana@mail.example");
        Main_Working_Activity main = Screens.logIn("yana", "secret1");

        shadowOf(main).clickMenuItem(R.id.faq);
        // Every screen is taken from the main screen's started intents, so the three menu items
        // are checked one after another on the same parent.
        FAQ_Activity faq = Screens.next(main, FAQ_Activity.class);
        assertTrue(Screens.shows(faq, faq.getString(R.string.question_what_is_object)));

        shadowOf(main).clickMenuItem(R.id.about_project);
        About_Project_Activity project = Screens.next(main, About_Project_Activity.class);
        assertTrue(Screens.shows(project, project.getString(R.string.what_is_project_kulebaka)));

        shadowOf(main).clickMenuItem(R.id.creator);
        About_Creator_Activity creator = Screens.next(main, About_Creator_Activity.class);
        assertTrue(creator.getSupportActionBar().getSubtitle().toString().contains("Username: yana"));
        assertTrue(Screens.shows(creator, creator.getString(R.string.story_about_creator)));
        // The copy button puts the address string from resources on the primary clip and confirms
        // this with a toast.
        Screens.clickText(creator, creator.getString(R.string.copy_btc_address_button));
        ClipboardManager clipboard = (ClipboardManager) creator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(creator.getString(R.string.creator_btc_address_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard.", Screens.lastToast());
    }

    @Test
    public void sharesTheAppAndTheProject() {
        Screens.signUp("zoya", "secret1", "zoya@mail.example");
        Main_Working_Activity main = Screens.logIn("zoya", "secret1");

        shadowOf(main).clickMenuItem(R.id.share_app);
        // The share text is compared whole, including the double space after the colon.
        assertEquals("Install Kulebaka app:  https://apps.rustore.ru/app/com.obtavel.kulebaka", sharedText(main));
        shadowOf(main).clickMenuItem(R.id.share_project);
        assertEquals("Official website of Kulebaka project:  https://www.project-site.example", sharedText(main));
    }

    // The text of the ACTION_SEND that the chooser the app started offers.
    private static String sharedText(Main_Working_Activity main) {
        // getNextStartedActivity takes the intent off the list of started ones, so each share
        // click must be followed by exactly one read.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is carried inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
