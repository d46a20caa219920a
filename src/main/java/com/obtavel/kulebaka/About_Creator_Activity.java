/*
 * Shows the creator screen, choosing the phone or tablet layout by screen size and showing the
 * launching intent's username as the action-bar subtitle. Each Copy…Method takes the clicked View
 * and hands it to copyTextBesideButton, which finds the first other TextView under that button's
 * parent, puts its text on the clipboard and toasts in Russian or English. The Up arrow finishes
 * the activity.
 */
package com.obtavel.kulebaka;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class About_Creator_Activity extends AppCompatActivity
{
    // Large and extra-large screens get the tablet layout
    private static boolean isTablet(@NonNull Context context) {
        // The mask keeps only the screen-size bits, so the length and direction flags in
        // screenLayout do not affect the comparison; an undefined size (0) counts as a phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public enum Device {DEVICE_TYPE}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both layouts must keep each copy button under the same parent as the TextView it copies,
        // because copyTextBesideButton only searches the button's parent.
        if (isTablet(getApplicationContext())) { setContentView(R.layout.tablet_activity_about_creator); }
        else { setContentView(R.layout.activity_about_creator); }

        // The launcher must supply a "username" extra; with no extras at all getExtras() returns
        // null and onCreate throws.
        String username = getIntent().getExtras().getString("username");

        ActionBar actionBar = getSupportActionBar();
        // The text goes through Html.fromHtml so that the font tag draws the subtitle in white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action-bar Up arrow closes this screen and returns to the previous one; other
            // items go to the superclass.
            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    // Each copy button sits in a row beside the TextView whose text it copies
    private void copyTextBesideButton(View button) {
        ViewGroup row = (ViewGroup) button.getParent();
        // Stays empty if the row has no other TextView, so an empty string is copied.
        String text = "";
        for (int i = 0; i < row.getChildCount(); i++) {
            // A Button is itself a TextView, so the identity check keeps the loop from copying the
            // button's own label; for a row [Button, TextView] index 0 is skipped and index 1 is
            // copied.
            if (row.getChildAt(i) instanceof TextView && row.getChildAt(i) != button) {
                text = ((TextView) row.getChildAt(i)).getText().toString();
                // Stops at the first match, so only the earliest qualifying child in the row is
                // used.
                break;
            }
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is the clip's description; the clip content is the plain text found above.
        clipboard.setPrimaryClip(ClipData.newPlainText("Kulebaka", text));

        // Matches the language's display name as shown in the default locale, so only a Russian
        // locale gets the Russian toast.
        if (Locale.getDefault().getDisplayLanguage().equals("русский"))
            Toast.makeText(About_Creator_Activity.this, "Скопировано в буфер обмена.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(About_Creator_Activity.this, "Copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * All five handlers do the same thing, so which text gets copied depends only on where the
     * clicked button sits in the layout.
     */
    public void CopyBtcAddressMethod(View view) {
        copyTextBesideButton(view);
    }

    public void CopyEthAddressMethod(View view) {
        copyTextBesideButton(view);
    }

    public void CopyLtcAddressMethod(View view) {
        copyTextBesideButton(view);
    }

    public void CopyXrpAddressMethod(View view) {
        copyTextBesideButton(view);
    }

    public void CopyEmailMethod(View view) {
        copyTextBesideButton(view);
    }
}
