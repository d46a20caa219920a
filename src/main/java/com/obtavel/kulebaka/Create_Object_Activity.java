/*
 * Screen for creating an object: the user picks a photo from the gallery and fills five text
 * fields, then a submit handler validates them and hands the Base64 JPEG plus the texts to
 * Create_Object_Algorithm_Activity for upload. onCreate chooses a phone or tablet layout, reads
 * the username extra, and wires the photo picker and a pull-to-refresh that resets the form. The
 * picked photo lives in the bitmap field, which the refresh clears and CreateObjectMethod reads,
 * and a null bitmap blocks submission. User-facing text is in Russian when the default locale's
 * language name is "русский", otherwise English.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Create_Object_Activity extends AppCompatActivity
{
    private TextView method, status, role, eupload_photo_text;
    private String username;
    private ImageView imageView;
    private EditText eobject_s_Name, eobject_s_Description, eobject_s_Connections, eobject_s_Location, eobject_s_Tags;
    /**
     * Photo chosen in the gallery; null until one is picked and again after pull-to-refresh, and
     * CreateObjectMethod refuses to submit while it is null.
     */
    Bitmap bitmap;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Base64 text of the last compressed photo, rebuilt on every submit that has a photo.
     */
    private String base64Image = null;

    // Large and extra-large screens get the tablet layout
    private static boolean isTablet(@NonNull Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE sit at or above
        // SCREENLAYOUT_SIZE_LARGE, so an XLARGE screen passes and a NORMAL one does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public enum Device {DEVICE_TYPE}

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isTablet(getApplicationContext()))
        {
            setContentView(R.layout.tablet_activity_create_object);
        }
        else { setContentView(R.layout.activity_create_object); }

        // getExtras() must be non-null and carry a username, or this throws; the name is shown in
        // the subtitle and later sent as the object's owner.
        username = getIntent().getExtras().getString("username");

        ActionBar actionBar = getSupportActionBar();
        // Html.fromHtml renders the font tag so the subtitle text shows in white.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username+"</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        eupload_photo_text = (TextView) findViewById(R.id.upload_photo_text);
        imageView = (ImageView) findViewById(R.id.clickToUploadImg);
        eobject_s_Name = (EditText) findViewById(R.id.object_s_Name);
        eobject_s_Description = (EditText) findViewById(R.id.object_s_Description);
        eobject_s_Connections = (EditText) findViewById(R.id.object_s_Connections);
        eobject_s_Location = (EditText) findViewById(R.id.object_s_Location);
        eobject_s_Tags = (EditText) findViewById(R.id.object_s_Tags);

        // Registered in onCreate because result launchers must be registered before the activity
        // is started; the callback acts only on RESULT_OK, so a cancelled pick leaves the previous
        // photo in place.
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>()
                {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            Uri imageUri = data.getData();

                            try {
                                // Decodes the full image from the content URI; on IOException the
                                // bitmap field keeps its earlier value and only a toast is shown.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                imageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                if (Locale.getDefault().getDisplayLanguage().equals("русский"))
                                { Toast.makeText(getApplicationContext(), "Не удалось прочитать выбранную фотографию.", Toast.LENGTH_SHORT).show(); }
                                else { Toast.makeText(getApplicationContext(), "The chosen photo couldn't be read.", Toast.LENGTH_SHORT).show(); }
                            }

                        }
                    }
                });
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images URI opens a gallery picker; the photo error
                // is cleared right away, before any photo comes back.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activityResultLauncher.launch(i);
                eupload_photo_text.setError(null);
            }
        });

        // Pull-to-refresh only works while the form is scrolled to the top
        ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollview);
        // A scroll offset above 5 pixels disables the refresh gesture and 0 to 5 enables it again,
        // so pulling down in the middle of the form scrolls instead of clearing it.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { if (scrollY > 5) { swipeRefreshLayout.setEnabled(false); } else { swipeRefreshLayout.setEnabled(true); } }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Refresh resets the form to the placeholder image, a null bitmap and empty fields;
        // setRefreshing(false) stops the spinner at once since no background work is started.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imageView.setImageResource(R.drawable.upload_image);
                bitmap = null;
                eobject_s_Name.getText().clear();
                eobject_s_Description.getText().clear();
                eobject_s_Connections.getText().clear();
                eobject_s_Location.getText().clear();
                eobject_s_Tags.getText().clear();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The Up arrow enabled in onCreate closes this screen and returns to the activity below it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
            return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onRestart() { super.onRestart(); }

    /**
     * Marks each empty field with a required error, each checked on its own so several errors can
     * show at once; it returns nothing, and CreateObjectMethod repeats the same conditions to
     * decide whether to send.
     */
    private void CheckAllFields()
    {
        if (eobject_s_Name.length() == 0)
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Name.setError("Заполните это поле."); }
            else { eobject_s_Name.setError("This field is required."); }
        }
        if (eobject_s_Description.length() == 0)
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Description.setError("Заполните это поле."); }
            else { eobject_s_Description.setError("This field is required."); }
        }
        if (eobject_s_Connections.length() == 0)
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Connections.setError("Заполните это поле."); }
            else { eobject_s_Connections.setError("This field is required."); }
        }
        if (eobject_s_Location.length() == 0)
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Location.setError("Заполните это поле."); }
            else { eobject_s_Location.setError("This field is required."); }
        }
        if (eobject_s_Tags.length() == 0)
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Tags.setError("Заполните это поле."); }
            else { eobject_s_Tags.setError("This field is required."); }
        }
        else if(checkTagString(eobject_s_Tags.getText().toString()) == false)
        {
            // Reached only for non-empty tags, which keeps checkTagString away from empty input;
            // the message shows the expected "#tag1 #tag2" form.
            if (Locale.getDefault().getDisplayLanguage().equals("русский")) { eobject_s_Tags.setError("Напишите теги корректно. Например: #тег1 #тег2"); }
            else { eobject_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2"); }
        }
    }

    // Accepts a single "#tag" or several space-separated tags starting with '#'
    public boolean checkTagString(String tag_string)
    {
        // Counts whitespace characters to choose between the single-tag rules and the multi-tag
        // rules; callers must pass a non-empty string, since charAt(0) would throw on empty input.
        boolean check_condition = false;
        int i = 0, count = 0;
        while (i < tag_string.length())
        {
            if(Character.isWhitespace(tag_string.charAt(i))) { count++; }
            i++;
        }
        if(count == 0)
        {
            // With no whitespace the string must be one tag: at least two characters, '#' first, a
            // non-'#' second and last character, and exactly one '#'. "#tag" passes, "##tag" and
            // "#ta#g" fail, and a lone "#" fails because its length is 1.
            char ch1 = tag_string.charAt(0);
            char ch2 = tag_string.charAt(tag_string.length() - 1);
            // Number of '#' characters, found as the length lost by removing them: "#a#b" gives 4
            // - 2 = 2.
            int hash_count = tag_string.length() - tag_string.replaceAll("\\#", "").length();
            if (1 < tag_string.length())
            {
                char ch_2_ch = tag_string.charAt(1);
                if (ch1 == '#')
                {
                    if (ch_2_ch == '#') { check_condition = false; }
                    else if (ch2 == '#') { check_condition = false; }
                    else if (hash_count != 1) { check_condition = false; }
                    else { check_condition = true; }
                }
                else { check_condition = false; }
            }
        }
        else if(count > 0)
        {
            // With whitespace the rule is: first character '#', a " #" somewhere, last character
            // not '#'. "#tag1 #tag2" passes; the words in between are not each checked, so "#a b
            // #c" passes too, while "#a b" fails for lack of " #".
            char ch1 = tag_string.charAt(0);
            char ch2 = tag_string.charAt(tag_string.length() - 1);

            String templated_string = " #";

            if(ch1 == '#' && tag_string.contains(templated_string) && ch2 != '#') { check_condition = true; }
            else check_condition = false;
        }
        return check_condition;
    }

    /**
     * Runs CheckAllFields only to show error marks, then sends only when a photo exists and the
     * same field conditions hold again; the View parameter gives it the shape of a click handler.
     */
    public void CreateObjectMethod(View view)
    {
        CheckAllFields();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(bitmap != null)
        {
            // JPEG at quality 100 into memory, then Base64.DEFAULT, which wraps lines; URLEncoder
            // in the task later escapes those line breaks along with the rest of the form.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageByteArray = byteArrayOutputStream.toByteArray();
            base64Image = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
            String object_s_Name = eobject_s_Name.getText().toString();
            String object_s_Description = eobject_s_Description.getText().toString();
            String object_s_Connections = eobject_s_Connections.getText().toString();
            String object_s_Location = eobject_s_Location.getText().toString();
            String object_s_Tags = eobject_s_Tags.getText().toString();

            // Short-circuit order matters here: the tags length test runs before checkTagString,
            // which must not receive an empty string.
            if(eobject_s_Name.length() > 0 && eobject_s_Description.length() > 0 && eobject_s_Connections.length() > 0 && eobject_s_Location.length() > 0 && eobject_s_Tags.length() > 0 && checkTagString(eobject_s_Tags.getText().toString()) == true)
            {
                // Flag 1 selects the task's sending path, and the argument order must match the
                // indexes it reads, username first and the image second. The task runs in the
                // background, so the success toast below shows as soon as it is queued, before any
                // server reply.
                new Create_Object_Algorithm_Activity(getApplicationContext(), status, role, 1).execute(username, base64Image, object_s_Name, object_s_Description, object_s_Connections, object_s_Location, object_s_Tags);

                if (Locale.getDefault().getDisplayLanguage().equals("русский"))
                { Toast.makeText(getApplicationContext(), "Вы создали Ваш объект.", Toast.LENGTH_SHORT).show(); }
                else { Toast.makeText(getApplicationContext(), "You have created your object.", Toast.LENGTH_SHORT).show(); }
            }
        }
        else if(bitmap == null)
        {
            // Text fields are not required to reach this branch; a missing photo alone sets this
            // error.
            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
            { eupload_photo_text.setError("Вы не загрузили фотографию объекта."); }
            else { eupload_photo_text.setError("You haven't uploaded object' photo."); }
        }
    }
}
