/*
 * Shows the settings menu and forwards the user to the email, password or cache screens. onCreate
 * chooses the tablet or phone layout, reads the "username" extra and shows it in the action bar.
 * Each of the three button handlers starts its screen with that username in a fresh Bundle.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Settings_Activity extends AppCompatActivity {

    /**
     * Package-private and set only in onCreate; the handlers read it when a button is tapped,
     * after onCreate has run.
     */
    String username;

    public enum Device {
        DEVICE_TYPE
    }

    private static boolean isTablet(Context context) {
        // Size classes large (3) and extra-large (4) pass; small (1) and normal (2) get the phone
        // layout.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_settings);
        } else {
            setContentView(R.layout.activity_settings);
        }

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a "username" extra.
        username = extras.getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes settings; true marks the item as handled.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);


        }
    }

    /**
     * Each handler has the public void (View) form a layout onClick attribute calls, and passes
     * the username on under the same key it was read from.
     */
    public void ChangeEmailSettingsMethod(View view) {
        Intent intent = new Intent(Settings_Activity.this, Change_Email_Settings_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void ChangePasswordSettingsMethod(View view) {
        Intent intent = new Intent(Settings_Activity.this, Change_Password_Settings_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void ClearAppCacheMethod(View view) {
        Intent intent = new Intent(Settings_Activity.this, Clear_Cache_Settings_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
