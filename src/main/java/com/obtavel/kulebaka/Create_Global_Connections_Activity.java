/*
 * Collects a photo and five text fields for a new global constructed object, keeps the upload
 * button enabled only while the form is valid, and submits it through a background task. A picked
 * image is decoded into the shared bitmap field, which the 850 ms polling check, the refresh
 * handler and the submit method all read or reset. On submit the bitmap is encoded as JPEG Base64,
 * the task is started in its POST mode, and step two opens at once with the username and a
 * timestamp. Messages are shown in Russian when the device's display language name is "русский"
 * and in English otherwise.
 */
package com.obtavel.kulebaka;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import java.time.Instant;
import java.util.Locale;

public class Create_Global_Connections_Activity extends AppCompatActivity {

    private TextView eupload_photo_text;

    private EditText econstructed_object_s_Name, econstructed_object_s_Description,
            econstructed_object_s_Connections, econstructed_object_s_Location, econstructed_object_s_Tags;

    private Button btn_upload;

    private ImageView imageView;

    private TextView status, role, method;

    /**
     * Comes from the launching intent's "username" extra and is forwarded both to the upload task
     * and to step two.
     */
    private String username;

    /**
     * Overwritten on every submit that has a photo, so it always holds the encoding of the bitmap
     * at submit time.
     */
    private String base64Image = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until a photo is picked and again once the form is cleared; both the button-enabling
     * check and the upload require it to be set.
     */
    Bitmap bitmap;
    // Runs the check of the upload button below; stopped when the screen is destroyed.
    private Handler handler;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_global_connections_activity);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras, because getExtras() returns null when it has
        // none and this call would then throw.
        username = extras.getString("username");

        ActionBar actionBar = getSupportActionBar();

        // The subtitle is built as HTML so the username line is drawn in white on the action bar.
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>"+"Username: " + username+"</font>"));

        actionBar.setDisplayHomeAsUpEnabled(true);

        eupload_photo_text = findViewById(R.id.upload_photo_text);

        imageView = findViewById(R.id.clickToUploadImg);

        econstructed_object_s_Name = findViewById(R.id.constructed_object_s_Name);
        econstructed_object_s_Description = findViewById(R.id.constructed_object_s_Description);
        econstructed_object_s_Connections = findViewById(R.id.constructed_object_s_Connections);
        econstructed_object_s_Location = findViewById(R.id.constructed_object_s_Location);
        econstructed_object_s_Tags = findViewById(R.id.constructed_object_s_Tags);

        btn_upload = findViewById(R.id.btnUpload);

        // The launcher is registered inside onCreate because registerForActivityResult must be
        // called before the activity reaches the STARTED state.
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) { if (result.getResultCode() == Activity.RESULT_OK) {

                        Uri uri = result.getData().getData();

                        try {
                            // Decodes the picked image at full size into the field that the
                            // polling check and the submit method read.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);

                            imageView.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            // A failed image load is reported and leaves the previous photo in
                            // place.
                            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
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
                Intent intent = new Intent(Intent.ACTION_PICK);

                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                activityResultLauncher.launch(intent);

                // Clears the "no photo" error that the submit method may have set, as soon as the
                // user opens the picker.
                eupload_photo_text.setError(null);

            }
        });

        // Created on the main thread inside onCreate, so the posted runnable also runs there and
        // may touch the views.
        handler = new Handler();

        // Re-evaluates the upload button state periodically
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setEnabledNextButton(bitmap,
                        econstructed_object_s_Name,
                        econstructed_object_s_Description,
                        econstructed_object_s_Connections,
                        econstructed_object_s_Location,
                        econstructed_object_s_Tags,
                        btn_upload);
                // Reschedules itself until onDestroy removes the callback.
                handler.postDelayed(this, 850);
            }
        });

        ScrollView scrollview = findViewById(R.id.scrollview);

        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener(){

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Pull-to-refresh works only while the scroll view is within 5 px of the top;
                // scrolling further down turns it off, so an upward scroll is not taken as a
                // refresh.
                if(scrollY > 5){
                    swipeRefreshLayout.setEnabled(false);
                }else{
                    swipeRefreshLayout.setEnabled(true);
                }


            }

        });

        // Assigned after the scroll listener is set, which is fine because that listener only
        // fires on user scrolls after onCreate has returned.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The preview and the bitmap field are reset, so no photo counts as chosen after
                // a refresh.
                imageView.setImageResource(R.drawable.upload_image);
                bitmap = null;

                // With the fields empty and the bitmap null, the next polling pass disables the
                // upload button.
                econstructed_object_s_Name.getText().clear(); econstructed_object_s_Description.getText().clear();
                econstructed_object_s_Connections.getText().clear(); econstructed_object_s_Location.getText().clear();
                econstructed_object_s_Tags.getText().clear();

                // The reset is synchronous, so the spinner is stopped straight away.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply finishes this screen, returning to whatever activity is below it on
                // the back stack.
                finish();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {

        super.onResume();

    }
    @Override
    protected void onPause() {

        super.onPause();

    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    // Stop the check of the upload button, so it does not keep the closed screen and poll it.
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // self-rescheduling check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Only marks fields with error messages; it returns nothing and does not block the submit,
     * which repeats the same conditions on its own.
     */
    private void CheckAllFields() {

        if (econstructed_object_s_Name.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Name.setError("Заполните это поле.");
            else
                econstructed_object_s_Name.setError("This field is required.");
        }
        if (econstructed_object_s_Description.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Description.setError("Заполните это поле.");
            else
                econstructed_object_s_Description.setError("This field is required.");
        }
        if (econstructed_object_s_Connections.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Connections.setError("Заполните это поле.");
            else
                econstructed_object_s_Connections.setError("This field is required.");
        }
        if (econstructed_object_s_Location.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Location.setError("Заполните это поле.");
            else
                econstructed_object_s_Location.setError("This field is required.");
        }
        // Tags get one error at a time: "required" when empty, otherwise the format hint when
        // checkTagString rejects them.
        if (econstructed_object_s_Tags.length() == 0) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Tags.setError("Заполните это поле.");
            else
                econstructed_object_s_Tags.setError("This field is required.");
        } else if(!checkTagString(econstructed_object_s_Tags.getText().toString())) {
            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                econstructed_object_s_Tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
            else
                econstructed_object_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
        }

    }
    /**
     * Enables the button only under the same conditions that the submit method checks before
     * sending anything.
     */
    private void setEnabledNextButton(Bitmap uploadPhoto,
                                      EditText constructed_object_s_Name,
                                      EditText constructed_object_s_Description,
                                      EditText constructed_object_s_Connections,
                                      EditText constructed_object_s_Location,
                                      EditText constructed_object_s_Tags,
                                      Button nextButton) {

        // The tags length test comes before checkTagString, and && short-circuits, so an empty
        // string never reaches its charAt(0).
        if(uploadPhoto != null && constructed_object_s_Name.length() > 0 && constructed_object_s_Description.length() > 0 && constructed_object_s_Connections.length() > 0 && constructed_object_s_Location.length() > 0 && constructed_object_s_Tags.length() > 0 && checkTagString(constructed_object_s_Tags.getText().toString()) == true)
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);
    }
    /**
     * Precondition: tags must be non-empty, since charAt(0) throws on an empty string; all callers
     * here check the length first.
     */
    public boolean checkTagString(String tags){

        int i = 0, lengthWhiteSpaceCount = 0;

        String tagString = tags;

        // Counts any character Character.isWhitespace accepts, so tabs and newlines count as
        // separators too.
        while (i < tagString.length()) {

            if (Character.isWhitespace(tagString.charAt(i))) {

                lengthWhiteSpaceCount++;

            }

            i++;

        }

        // Without whitespace the text must be one tag: it starts with '#', has at least one more
        // character, the second character and the last are not '#', and it holds exactly one '#'.
        if(lengthWhiteSpaceCount == 0){

            char indexZeroChar = tagString.charAt(0), indexLastChar = tagString.charAt(tagString.length() - 1);

            String stringWithoutCharacter = tagString.replaceAll("\\#", "");
            // The number of '#' characters equals the drop in length after removing them, e.g.
            // "#a#b" has length 4 and "ab" has length 2, giving 2, so it is rejected.
            int appearanceCount = tagString.length() - stringWithoutCharacter.length();

            // A lone "#" has length 1 and is rejected here.
            if(1 < tagString.length()){
                if( indexZeroChar == '#' && tagString.charAt(1) != '#' && indexLastChar != '#' && appearanceCount == 1) return true;
            }

        } else if(lengthWhiteSpaceCount > 0){

            char indexZeroChar = tagString.charAt(0), indexLastChar = tagString.charAt(tagString.length() - 1);

            // With whitespace only three things are tested: a leading '#', some " #" inside and a
            // last character that is not '#'; "#tag1 #tag2" passes, "#tag1 tag2" fails, and "#a b
            // #c" also passes.
            if( indexZeroChar == '#' && tagString.contains(" #") == true && indexLastChar != '#' ) return true;

        }

        return false;

    }
    /**
     * Submits the form: flags the problems, encodes the photo, starts the upload task and opens
     * step two without waiting for the reply.
     */
    public void CreateGlobalConstructedObjectMethod(View view) {
        // Runs before the photo check, so missing fields are flagged even when the photo is
        // missing too.
        CheckAllFields();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if(bitmap != null) {

            // Quality 100 re-encodes the bitmap as JPEG with the least compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            // Base64.DEFAULT wraps the output with line breaks; the task URL-encodes the whole
            // string, so they survive the form body.
            base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            String constructed_object_s_Name = econstructed_object_s_Name.getText().toString();
            String constructed_object_s_Description = econstructed_object_s_Description.getText().toString();
            String constructed_object_s_Connections = econstructed_object_s_Connections.getText().toString();
            String constructed_object_s_Location = econstructed_object_s_Location.getText().toString();
            String constructed_object_s_Tags = econstructed_object_s_Tags.getText().toString();


            // If any condition fails nothing is sent and step two does not open; the errors set by
            // CheckAllFields stay visible.
            if (econstructed_object_s_Name.length() > 0 && econstructed_object_s_Description.length() > 0 && econstructed_object_s_Connections.length() > 0 && econstructed_object_s_Location.length() > 0 && econstructed_object_s_Tags.length() > 0 && checkTagString(econstructed_object_s_Tags.getText().toString())) {


                // Seconds since the Unix epoch as a decimal string; the same value goes to the
                // server and to step two, so both carry the same key.
                String timeStamp = String.valueOf(Instant.now().getEpochSecond());

                // Flag 1 selects the task's POST branch; the argument order must match the indices
                // 0 to 7 that doInBackground reads.
                new Create_Global_Constructed_Object_Algorithm_Activity(getApplicationContext(), status, role, 1).
                        execute(

                                username,
                                base64Image,
                                constructed_object_s_Name,
                                constructed_object_s_Description,
                                constructed_object_s_Connections,
                                constructed_object_s_Location,
                                constructed_object_s_Tags,

                                timeStamp

                        );

                Bundle extras = new Bundle();

                extras.putString("username", username);
                extras.putString("timeStamp", timeStamp);

                // Step two starts at once without waiting for the upload result; a failed upload
                // is reported by the task.
                Intent createGlobalConnectionsActivityStepTwoActivity = new Intent(this, Create_Global_Connections_Activity_Step_Two.class);

                createGlobalConnectionsActivityStepTwoActivity.putExtras(extras);

                startActivity(createGlobalConnectionsActivityStepTwoActivity);

            }

        } else {
            // Only the missing-photo case reaches this branch, so the error is set on the upload
            // label rather than on a text field.
            if (bitmap == null && (Locale.getDefault().getDisplayLanguage().equals("русский")))
                eupload_photo_text.setError("Вы не загрузили фотографию сконструированного объекта.");
            else if(bitmap == null)
                eupload_photo_text.setError("You haven't uploaded photo of your constructed object.");
        }

    }


}
