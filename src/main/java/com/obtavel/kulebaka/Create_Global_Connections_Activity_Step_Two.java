/*
 * Second step of creating a global connection: shows the username and offers four handlers, each
 * opening a different add-object screen with the same username and timestamp extras. Both values
 * arrive in the intent from the first step and are kept in static fields, so every handler
 * forwards whatever the most recently created instance received.
 */
package com.obtavel.kulebaka;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Create_Global_Connections_Activity_Step_Two extends AppCompatActivity {

    /**
     * Static, so the values are shared by all instances of this screen, and each onCreate
     * overwrites them for every one of them.
     */
    private static String username, timeStamp;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_global_connections_step_two);

        // The intent must carry extras, as getExtras() returns null otherwise and the next lines
        // would throw.
        Bundle extras = getIntent().getExtras();

        username = extras.getString("username");
        timeStamp = extras.getString("timeStamp");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>"+"Username: " + username+"</font>"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just finishes this screen, returning to the first step below it on the back
                // stack.
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of the four handlers builds the same two-key bundle, using the keys this screen reads
     * in onCreate, and differs only in the target activity class.
     */
    public void AddMySimpleObjectActivityMethod(View view) {

        Bundle extras = new Bundle();

        extras.putString("username", username);
        extras.putString("timeStamp", timeStamp);

        Intent addMySimpleObjectGlobalActivity = new Intent(this, Add_My_Simple_Object_Global_Activity.class);

        addMySimpleObjectGlobalActivity.putExtras(extras);

        startActivity(addMySimpleObjectGlobalActivity);

    }
    public void AddMyConstructedObjectActivityMethod(View view) {

        Bundle extras = new Bundle();

        extras.putString("username", username);
        extras.putString("timeStamp", timeStamp);

        Intent addMyConstructedObjectGlobalActivity = new Intent(this, Add_My_Constructed_Object_Global_Activity.class);

        addMyConstructedObjectGlobalActivity.putExtras(extras);

        startActivity(addMyConstructedObjectGlobalActivity);

    }
    public void AddExternalSimpleObjectActivityMethod(View view) {

        Bundle extras = new Bundle();

        extras.putString("username", username);
        extras.putString("timeStamp", timeStamp);

        Intent addExternalSimpleObjectGlobalActivity = new Intent(this, Add_External_Simple_Object_Global_Activity.class);

        addExternalSimpleObjectGlobalActivity.putExtras(extras);

        startActivity(addExternalSimpleObjectGlobalActivity);

    }
    public void AddExternalConstructedObjectActivityMethod(View view) {

        Bundle extras = new Bundle();

        extras.putString("username", username);
        extras.putString("timeStamp", timeStamp);

        Intent addExternalConstructedObjectGlobalActivity = new Intent(this, Add_External_Constructed_Object_Global_Activity.class);

        addExternalConstructedObjectGlobalActivity.putExtras(extras);

        startActivity(addExternalConstructedObjectGlobalActivity);

    }
}
