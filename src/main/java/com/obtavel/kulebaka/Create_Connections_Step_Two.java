/*
 * Runs a form screen where the user picks a photo and fills in five text fields (name,
 * description, connections, location and tags) to create a constructed object. Picking a photo
 * fills the shared bitmap field through an activity-result callback registered in onCreate.
 * Submitting runs CheckAllFields to mark problems, then CreateConstructedObjectMethod re-validates
 * the fields on its own. On success it encodes the photo, reads every object id/order pair from
 * the local constructed_object_map table, and hands everything to
 * Create_Constructed_Object_Algorithm_Activity to post. Pulling down to refresh clears the form.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Create_Connections_Step_Two extends AppCompatActivity {

    private TextView eupload_photo_text;
    private EditText econstructed_object_s_Name, econstructed_object_s_Description, econstructed_object_s_Connections, econstructed_object_s_Location, econstructed_object_s_Tags;
    private String username;
    private ImageView imageView;
    /**
     * Null until the picker returns a photo and again once the form is cleared;
     * CreateConstructedObjectMethod treats null as "no photo chosen" and stops there.
     */
    Bitmap bitmap;
    /**
     * Filled only when the form is submitted with a photo, from the JPEG bytes of bitmap.
     */
    private String base64Image = null;
    private TextView status;
    private TextView role;
    private TextView method;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Masks out the size bits of screenLayout and compares them with LARGE; the size constants are
     * ordered, so LARGE and XLARGE screens both count as tablets.
     */
    private static boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define the same view ids, because every findViewById below is shared
        // between them.
        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.tablet_activity_create_connections_step_two);
        } else {
            setContentView(R.layout.activity_create_connections_step_two);
        }

        // The launching intent is expected to carry a "username" extra; it is shown in the
        // subtitle and later sent as the first value posted to the server.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        ActionBar b = getSupportActionBar();
        b.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes this
        // screen.
        b.setDisplayHomeAsUpEnabled(true);

        eupload_photo_text = (TextView) findViewById(R.id.upload_photo_text);
        imageView = findViewById(R.id.clickToUploadImg);
        econstructed_object_s_Name = (EditText) findViewById(R.id.constructed_object_s_Name);
        econstructed_object_s_Description = (EditText) findViewById(R.id.constructed_object_s_Description);
        econstructed_object_s_Connections = (EditText) findViewById(R.id.constructed_object_s_Connections);
        econstructed_object_s_Location = (EditText) findViewById(R.id.constructed_object_s_Location);
        econstructed_object_s_Tags = (EditText) findViewById(R.id.constructed_object_s_Tags);

        // The launcher is registered in onCreate because AndroidX requires registration before the
        // activity starts. A picked image is decoded from its content URI into bitmap and
        // previewed. An image that cannot be read is reported and leaves bitmap as it was.
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Uri uri = result.getData().getData();
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                imageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                // Check system language
                                String language = Locale.getDefault().getDisplayLanguage();
                                if (language.equals("русский"))
                                    Toast.makeText(getApplicationContext(), "Не удалось прочитать выбранную фотографию.", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getApplicationContext(), "The chosen photo couldn't be read.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system image picker on external media; the result comes back through
                // the launcher callback above.
                Intent intentPickImage = new Intent(Intent.ACTION_PICK);
                intentPickImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activityResultLauncher.launch(intentPickImage);
                // Clears the "no photo" error as soon as the image is tapped, before any photo has
                // actually been picked.
                eupload_photo_text.setError(null);
            }
        });

        ScrollView sv = findViewById(R.id.scrollview);
        // Pull-to-refresh is allowed only when the form is scrolled to within 5 px of the top. For
        // example, scrollY 120 disables it, so a downward drag scrolls the form instead of wiping
        // it. swipeRefreshLayout is assigned below, but it is read only when a scroll event later
        // fires.
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 5){
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Добавление прослушки на событие обновления
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Сброс формы

                imageView.setImageResource(R.drawable.upload_image);
                // Фотография сбрасывается вместе с формой
                bitmap = null;
                // Clearing the existing Editable empties the field in place; any error marks
                // already set stay on the views.
                econstructed_object_s_Name.getText().clear();
                econstructed_object_s_Description.getText().clear();
                econstructed_object_s_Connections.getText().clear();
                econstructed_object_s_Location.getText().clear();
                econstructed_object_s_Tags.getText().clear();

                // Свидетельствование о том, что обновление завершено
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    public enum Device {
        DEVICE_TYPE;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override protected void onResume() {
        super.onResume();
    }
    @Override protected void onPause() {
        super.onPause();
    }
    @Override protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only sets visible error marks and returns nothing, so callers must check the fields again
     * themselves. getDisplayLanguage names the language in the default locale's own language, so a
     * Russian locale yields "русский" and gets Russian messages, while every other locale gets
     * English.
     */
    private void CheckAllFields() {
        if (econstructed_object_s_Name.length() == 0) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Name.setError("Заполните это поле.");
            else
                econstructed_object_s_Name.setError("This field is required.");
        }
        if (econstructed_object_s_Description.length() == 0) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Description.setError("Заполните это поле.");
            else
                econstructed_object_s_Description.setError("This field is required.");
        }
        if (econstructed_object_s_Connections.length() == 0) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Connections.setError("Заполните это поле.");
            else
                econstructed_object_s_Connections.setError("This field is required.");
        }
        if (econstructed_object_s_Location.length() == 0) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Location.setError("Заполните это поле.");
            else
                econstructed_object_s_Location.setError("This field is required.");
        }
        if (econstructed_object_s_Tags.length() == 0) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Tags.setError("Заполните это поле.");
            else
                econstructed_object_s_Tags.setError("This field is required.");
        } else if ( !(checkTagString(econstructed_object_s_Tags.getText().toString())) ) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                econstructed_object_s_Tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
            else
                econstructed_object_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
        }
    }
    /**
     * Counts whitespace characters to choose between single-tag and multi-tag rules. With none,
     * the string must start with '#', be longer than one character, have no '#' second or last,
     * and contain exactly one '#': "#cat" passes, while "#", "##a" and "#a#b" fail. With
     * whitespace, it must start with '#', contain " #" somewhere and not end with '#': "#a #b"
     * passes, while "#a b" (no " #") and "#a #b #" (ends with '#') fail.
     */
    public boolean checkTagString(String tag_string) {
        int j = 0;
        for (int i = 0; i < tag_string.length(); i++) {
            if (Character.isWhitespace(tag_string.charAt(i))) {
                j++;
            }
        }
        if ( j == 0 ) {
            char ch1 = tag_string.charAt(0);
            char ch2 = tag_string.charAt(tag_string.length() - 1);
            // Count of hashtags
            int count = tag_string.length() - tag_string.replaceAll("\\#", "").length();
            if ( (ch1 == '#') && (1 < tag_string.length()) && (tag_string.charAt(1) != '#') && (ch2 != '#') && (count == 1) ) {
                return true;
            } else {
                return false;
            }
        } else if ( j > 0 ) {
            char ch1 = tag_string.charAt(0);
            char ch2 = tag_string.charAt(tag_string.length() - 1);
            if ( (ch1 == '#') && (tag_string.contains(" #")) && (ch2 != '#') ){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Click handler for creating a constructed object
    public void CreateConstructedObjectMethod(View v) {
        CheckAllFields();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (bitmap != null) {
            // The bitmap is compressed to JPEG at maximum quality and Base64-encoded, so the image
            // travels as text in the form body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            // Opens the same database file that Create_Constructed_Object_SQL_Lite_Activity uses
            // and reads every map row, whatever the username.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.obtavel.kulebaka/kulebaka_databases/username_password_login", null);
            Cursor c = db.rawQuery("SELECT object_id, object_order FROM constructed_object_map", new String[] {});
            String constructed_object_s_Map = "";
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Each row adds "id_xx_order_xxx_". For example, rows (7, 1) and (9, 2) give
                // "7_xx_1_xxx_9_xx_2_xxx_". On an empty table moveToFirst leaves the cursor after
                // the last row, so the map stays "".
                constructed_object_s_Map = constructed_object_s_Map + c.getString(c.getColumnIndexOrThrow("object_id")) + "_xx_"
                        + c.getString(c.getColumnIndexOrThrow("object_order")) + "_xxx_";
                c.moveToNext();
            }
            c.close();
            db.close();

            String constructed_object_s_Name = econstructed_object_s_Name.getText().toString();
            String constructed_object_s_Description = econstructed_object_s_Description.getText().toString();
            String constructed_object_s_Connections = econstructed_object_s_Connections.getText().toString();
            String constructed_object_s_Location = econstructed_object_s_Location.getText().toString();
            String constructed_object_s_Tags = econstructed_object_s_Tags.getText().toString();


            // Repeats the emptiness and tag checks, because CheckAllFields reports nothing back. A
            // failure here sends nothing and leaves only the error marks.
            if ( (econstructed_object_s_Name.length() > 0) && (econstructed_object_s_Description.length() > 0) && (econstructed_object_s_Connections.length() > 0) && (econstructed_object_s_Location.length() > 0) && (econstructed_object_s_Tags.length() > 0) ) {
                if (checkTagString(econstructed_object_s_Tags.getText().toString())) {
                    // Send the constructed object to the server
                    new Create_Constructed_Object_Algorithm_Activity(getApplicationContext(), status, role, 1).execute(username, base64Image, constructed_object_s_Map, constructed_object_s_Name, constructed_object_s_Description, constructed_object_s_Connections, constructed_object_s_Location, constructed_object_s_Tags);
                    // Check system language
                    String language = Locale.getDefault().getDisplayLanguage();
                    // The toast appears as soon as the task is queued, without waiting for the
                    // server's reply.
                    if (language.equals("русский"))
                        Toast.makeText(getApplicationContext(),
                                "Вы создали сконструированный объект.", Toast.LENGTH_SHORT)
                                .show();
                    else
                        Toast.makeText(getApplicationContext(),
                                "You have created constructed object.", Toast.LENGTH_SHORT)
                                .show();
                }
            }

        } else if (bitmap == null) {
            // Check system language
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.equals("русский"))
                eupload_photo_text.setError("Вы не загрузили фотографию сконструированного объекта.");
            else
                eupload_photo_text.setError("You haven't uploaded photo of your constructed object.");
            return;
        }

    }
}
