/*
 * Shows the project screen with the launching intent's username as a white action-bar subtitle,
 * and fills the two scheme images with the Russian or the English drawables depending on the
 * device language. The Up arrow finishes the activity.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class About_Project_Activity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_project);

        // Requires a "username" extra; an intent with no extras makes getExtras() return null and
        // onCreate throws.
        String username = getIntent().getExtras().getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The schemes contain text, so each language has its own picture
        ImageView scheme_1 = findViewById(R.id.scheme_1);
        ImageView scheme_2 = findViewById(R.id.scheme_2);
        // Only a locale whose language displays as "русский" gets the Russian pictures; every
        // other locale gets the English ones.
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            scheme_1.setImageResource(R.drawable.scheme_1_rus);
            scheme_2.setImageResource(R.drawable.scheme_2_rus);
        } else {
            scheme_1.setImageResource(R.drawable.scheme_1_en);
            scheme_2.setImageResource(R.drawable.scheme_2_en);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up finishes this screen; other items are left to the superclass.
            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }
}
