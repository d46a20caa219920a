/*
 * Lets the user change their profile: they can pick a photo from the gallery and fill in name,
 * description, contacts and location. onCreate picks a layout by screen size, reads "username",
 * registers the image-picker launcher before the activity starts, and makes pull-to-refresh reset
 * the photo and all four fields. The bitmap field is shared: the picker sets it, refresh clears
 * it, and UpdateProfileInformationMethod reads it. That method sends either a Base64 JPEG or "No
 * data" as the image, puts "No data" in each empty field, starts
 * Create_Profile_User_Algorithm_Activity with flag 1 and shows a toast right away.
 */
package com.obtavel.kulebaka;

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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class My_Profile_Activity extends AppCompatActivity {

    /**
     * base64Image is overwritten on each update, either with the encoded photo or with "No data".
     */
    private String username, base64Image = null;

    private ImageView imageView;

    private EditText eusername_Name, eusername_Description, eusername_Contacts, eusername_Location;

    private TextView status, role, method;

    /**
     * Holds the last picked photo; it is null until a pick succeeds and again after a refresh, and
     * it decides which branch the update takes.
     */
    Bitmap bitmap;

    private SwipeRefreshLayout swipeRefreshLayout;

    public enum Device {
        DEVICE_TYPE
    }

    /**
     * Same size check as on the objects screen: large and xlarge screens get the tablet layout.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(this.getApplicationContext())) {
            setContentView(R.layout.tablet_activity_my_profile);
        } else {
            setContentView(R.layout.activity_my_profile);
        }

        // The intent must carry a "username" extra, because getExtras returns null without any
        // extras and the next line would throw.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + username + "</font>"));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        imageView = findViewById(R.id.clickToUploadImg);
        eusername_Name = findViewById(R.id.username_Name);
        eusername_Description = findViewById(R.id.username_Description);
        eusername_Contacts = findViewById(R.id.username_Contacts);
        eusername_Location = findViewById(R.id.username_Location);

        // The Activity Result API needs the launcher registered while the activity is being
        // created, and the image click listener below launches it later.
        ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled pick returns a different result code and leaves the current
                        // bitmap and preview as they were.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Обрабатываем данные когда возвращаемся к активити
                            Uri selectedImageUri = null;

                            Intent data = result.getData();

                            selectedImageUri = data.getData();

                            try {
                                // getBitmap decodes the whole picked image. An IOException is
                                // rethrown unchecked, so a failed read crashes the activity
                                // instead of being reported to the user.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                                imageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images content URI opens a gallery picker, and the
                // launcher's callback receives the chosen item's URI.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                someActivityResultLauncher.launch(intent);
            }
        });

        ScrollView scrollView = findViewById(R.id.scrollview);
        // Refresh works only within 5 px of the top, so swiping down mid-form scrolls the form
        // instead of resetting it.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(scrollY > 5)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        });

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Shows the placeholder picture again so that the preview matches the cleared
                // bitmap.
                imageView.setImageResource(R.drawable.upload_image);
                // forget the previously picked image so it is not uploaded after the reset
                bitmap = null;

                eusername_Name.getText().clear();
                eusername_Description.getText().clear();
                eusername_Contacts.getText().clear();
                eusername_Location.getText().clear();

                // The reset finishes at once, so the spinner is stopped straight away.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //Action bar button click event - Находится здесь
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow finishes this screen; any other item is handled by the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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

    /**
     * Picks a branch by whether a photo was picked; both branches fill empty fields with "No data"
     * the same way and send the same six values.
     */
    public void UpdateProfileInformationMethod(View view) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (bitmap != null) {
            // The photo is compressed as JPEG at quality 100, then Base64.DEFAULT encodes it with
            // a line break after every 76 characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);

            String update_username_Name, update_username_Description, update_username_Contacts, update_username_Location;

            // EditText.length() counts every character, so an empty field becomes "No data" while
            // a field holding a single space is sent as that space.
            String selectOptionToSave = "No data";

            if (eusername_Name.length() == 0) {
                update_username_Name = selectOptionToSave;
            } else {
                update_username_Name = eusername_Name.getText().toString();
            }

            if (eusername_Description.length() == 0) {
                update_username_Description = selectOptionToSave;
            } else {
                update_username_Description = eusername_Description.getText().toString();
            }

            if (eusername_Contacts.length() == 0) {
                update_username_Contacts = selectOptionToSave;
            } else {
                update_username_Contacts = eusername_Contacts.getText().toString();
            }

            if (eusername_Location.length() == 0) {
                update_username_Location = selectOptionToSave;
            } else {
                update_username_Location = eusername_Location.getText().toString();
            }

            // The arguments are username, image, name, description, contacts and location, in that
            // order; the success toast follows at once, without waiting for the task's result.
            new Create_Profile_User_Algorithm_Activity(status, role, 1).execute(username, base64Image, update_username_Name, update_username_Description, update_username_Contacts, update_username_Location);

            if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                Toast.makeText(getApplicationContext(), "Информация о Вашем профиле изменена.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), "Your profile information has been changed.", Toast.LENGTH_SHORT).show();

        } else if (bitmap == null) {
            // With no photo picked, the literal "No data" is sent in the image slot.
            base64Image = "No data";

            String update_username_Name, update_username_Description, update_username_Contacts, update_username_Location;

            String selectOptionToSave = "No data";

            if (eusername_Name.length() == 0) {
                update_username_Name = selectOptionToSave;
            } else {
                update_username_Name = eusername_Name.getText().toString();
            }

            if (eusername_Description.length() == 0) {
                update_username_Description = selectOptionToSave;
            } else {
                update_username_Description = eusername_Description.getText().toString();
            }

            if (eusername_Contacts.length() == 0) {
                update_username_Contacts = selectOptionToSave;
            } else {
                update_username_Contacts = eusername_Contacts.getText().toString();
            }

            if (eusername_Location.length() == 0) {
                update_username_Location = selectOptionToSave;
            } else {
                update_username_Location = eusername_Location.getText().toString();
            }

            new Create_Profile_User_Algorithm_Activity(status, role, 1).execute(username, base64Image, update_username_Name, update_username_Description, update_username_Contacts, update_username_Location);

            // The request has already been sent even when all four fields are empty, carrying "No
            // data" in every slot; only the toast text tells the two cases apart.
            if (eusername_Name.length() == 0 && eusername_Description.length() == 0 && eusername_Contacts.length() == 0 && eusername_Location.length() == 0) {
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(getApplicationContext(), "Вы не внесли изменения в Ваш профиль.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "You haven't changed your profile information.", Toast.LENGTH_SHORT).show();
            }
            else {
                // Reached when at least one field has text; in the photo branch the "changed"
                // toast is shown without this check.
                if(Locale.getDefault().getDisplayLanguage().equals("русский"))
                    Toast.makeText(getApplicationContext(), "Информация о Вашем профиле изменена.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Your profile information has been changed.", Toast.LENGTH_SHORT).show();
            }
        }
    } // UpdateProfileInformationMethod
}
