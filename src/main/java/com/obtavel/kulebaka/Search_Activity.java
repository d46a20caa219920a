/*
 * Shows a menu screen from which the user opens one of four search screens, each started with the
 * current username as its "username" extra. onCreate picks the tablet or phone layout, reads the
 * username and puts it in the action bar subtitle.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Search_Activity extends AppCompatActivity
{
    private String username;

    // Large and extra-large screens get the tablet layout
    private static boolean isTablet(@NonNull Context context) {
        // A normal-size phone has size class 2 and a large tablet has 3, so only the tablet passes
        // the >= LARGE test.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public enum Device {DEVICE_TYPE}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isTablet(getApplicationContext())) { setContentView(R.layout.tablet_activity_search); }
        else { setContentView(R.layout.activity_search); }

        // The intent must carry extras, since getExtras() returns null without them and this line
        // would throw.
        username = getIntent().getExtras().getString("username");

        ActionBar actionBar = getSupportActionBar();
        // Html.fromHtml turns the font tag into white subtitle text.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes the screen, and true consumes the event.
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    // Every search screen reads only the "username" extra
    private void startSearchScreen(Class<?> search_screen) {
        // A fresh Bundle holding only the username is built for each launch.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent search_intent = new Intent(this, search_screen);
        search_intent.putExtras(bundle);
        startActivity(search_intent);
    }

    /**
     * The public void (View) form is what a layout's android:onClick attribute needs to call this
     * method; the same holds for the three handlers below.
     */
    public void SearchForUsersActivityMethod(View view) {
        startSearchScreen(Search_For_Users_Activity.class);
    }

    public void SearchForObjectsActivityMethod(View view) {
        startSearchScreen(Search_For_Objects_Activity.class);
    }

    public void SearchForConstructedObjectsActivityMethod(View view) {
        startSearchScreen(Search_For_Constructed_Objects_Activity.class);
    }

    public void SearchForConnectionsActivityMethod(View view) {
        startSearchScreen(Search_For_Connections_Activity.class);
    }
}
