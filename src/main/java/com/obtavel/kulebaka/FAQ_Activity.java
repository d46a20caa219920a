/*
 * Help screen that picks a phone or tablet layout, shows the username from the intent in the
 * action bar, and closes on the Up arrow.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class FAQ_Activity extends AppCompatActivity
{
    // Large and extra-large screens get the tablet layout
    private static boolean isTablet(@NonNull Context context) {
        // Masks the size bits of screenLayout; LARGE and XLARGE both sit at or above
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public enum Device {DEVICE_TYPE}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isTablet(getApplicationContext())) { setContentView(R.layout.tablet_activity_faq); }
        else { setContentView(R.layout.activity_faq); }

        // Requires a non-null extras bundle; a missing username makes getString return null, which
        // the concatenation below shows as "null".
        String username = getIntent().getExtras().getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username+"</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up arrow enabled in onCreate just finishes this activity.
            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }
}
