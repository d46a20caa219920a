/*
 * A screen for editing one of the user's objects. onCreate picks a tablet or phone layout and
 * reads the username and object id from the intent extras. It wires a gallery picker that stores
 * the chosen image in bitmap, plus a swipe gesture that clears the form.
 * UpdateObjectInformationMethod then turns the five fields and the optional image into eight
 * strings. Empty fields become "No data" and tags are checked with checkTagString; badly formed
 * tags stop the submit. The strings go to Update_User_Object_Algorithm_Activity, and a toast
 * follows. Up and back both return to My_Objects_Activity, carrying the username.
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UpdateObjectActivity extends AppCompatActivity
{
    /* Goal of the class: responsible for modifying a certain object's data. This object was created by an authorized user earlier.*/

    String base64Image = null;

    private TextView role, status, method;

    /**
     * Stays null until the gallery callback decodes a picked image; the submit method branches on
     * it to decide whether image data is sent.
     */
    Bitmap bitmap;
    private EditText eobject_s_Name, eobject_s_Description, eobject_s_Connections, eobject_s_Location, eobject_s_Tags;

    /**
     * Both come from the launching intent's extras and are forwarded unchanged as the first two
     * request arguments; username is also handed back when leaving this screen.
     */
    private String object_s_name_id, username;

    /**
     * Assigned after the scroll listener is registered; the listener reads this field only when a
     * scroll actually happens, by which time onCreate has set it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    // Этот метод предназначен для распознавания двух типов мобильных устройств - планшета и смартфона.
    private static boolean isTablet(Context context) {
        // The screen-size bits of screenLayout are masked out and compared with LARGE, so large
        // and extra-large screens count as tablets while small and normal screens do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both layouts must contain every view id looked up below, since the rest of onCreate uses
        // the views without null checks.
        if(isTablet(getApplicationContext()))
        {
            setContentView(R.layout.tablet_activity_update_object);
        }
        else
        {
            setContentView(R.layout.activity_update_object);
        }

        // The activity must be started with extras holding "username" and "object_name_id"; with
        // no extras at all getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        this.username = bundle.getString("username");

        // The theme must provide a support action bar, because the result is used without a null
        // check.
        ActionBar actionBar = getSupportActionBar();
        // Заголовок ActionBar
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: " + this.username + "</font>"));
        // включаем кнопку «домой»
        actionBar.setDisplayHomeAsUpEnabled(true);

        this.object_s_name_id = bundle.getString("object_name_id");

        ImageView imageView = (ImageView) this.findViewById(R.id.clickToUploadImg);
        this.eobject_s_Name = (EditText) this.findViewById(R.id.object_s_Name);
        this.eobject_s_Description = (EditText) this.findViewById(R.id.object_s_Description);
        this.eobject_s_Connections = (EditText) this.findViewById(R.id.object_s_Connections);
        this.eobject_s_Location = (EditText) this.findViewById(R.id.object_s_Location);
        this.eobject_s_Tags = (EditText) this.findViewById(R.id.object_s_Tags);


        // The launcher is registered here because the Activity Result API refuses registration
        // once the activity has started; the click handler below only launches it.
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only a successful pick is handled; cancelling the picker leaves bitmap
                        // and the preview as they were, so an earlier pick is still sent on
                        // submit.
                        if (result.getResultCode() == Activity.RESULT_OK) {

                            Intent data = result.getData();
                            Uri uri = data.getData();
                            try {
                                // The whole image is decoded into memory; an image that cannot be
                                // read is reported and leaves bitmap and the preview as they were.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                imageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                                {
                                    Toast.makeText(getApplicationContext(),"Не удалось прочитать выбранную фотографию.", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),"The chosen photo couldn't be read.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
        );

        // Метод setOnclickListener реализован для обработки события нажатия кнопки загрузки изображения.
        imageView.setOnClickListener
        (
            new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // Открыть выбор изображения из галереи.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // ACTION_PICK over the external images collection asks a gallery app to return
                    // the Uri of one image, which then arrives in the callback registered above.
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activityResultLauncher.launch(intent);
                }

            }
        );

        ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollview);

        // Обновление свайпом доступно только у верхнего края прокрутки.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is allowed only near the top: scrollY from 0 to 5 enables it and
                // 6 or more disables it, so pulling down in the middle of the form just scrolls.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }

        });

        // Через это приложение подключается класс SwipeRefreshLayout.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        // Очистить введенные данные.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The preview goes back to the placeholder, the picked image is dropped and all five
                // text fields are emptied, but nothing is sent to the server.
                imageView.setImageResource(R.drawable.upload_image);

                bitmap = null;

                eobject_s_Name.getText().clear();

                eobject_s_Description.getText().clear();

                eobject_s_Connections.getText().clear();

                eobject_s_Location.getText().clear();

                eobject_s_Tags.getText().clear();

                // Clearing is synchronous, so the spinner is stopped at once; without this call it
                // would keep spinning.
                swipeRefreshLayout.setRefreshing(false);

            }

        });

        }


    // Метод checkTagString позволяет пользователям проверить пользовательскую строку тегов.
    public boolean checkTagString(String str)
    {
        // Whitespace is counted first to choose between the single-tag rule and the several-tags
        // rule. The string must be non-empty, because both branches read charAt(0); callers only
        // pass text of length 2 or more.
        int spaceCount = 0;

        for (int i = 0; i < str.length(); ++i)
        {
            char c = str.charAt(i);
            if (Character.isWhitespace(c))
            {
                ++spaceCount;
            }
        }

        if(spaceCount == 0)
        {
            char firstChar = str.charAt(0);
            char lastChar = str.charAt(str.length()-1);

            // Counts '#' by deleting them and comparing lengths: "#a#b" is 4 long and "ab" is 2,
            // giving 2.
            int countHashChar = str.length() - str.replaceAll("\\#","").length();

            if(1 < str.length())
            {
                // A single tag passes only if it starts with exactly one '#' and does not end with
                // '#'. For example "#tag" is true, while "##tag", "#ta#g" and "#tag#" are false; a
                // length-1 string such as "#" fails the check above.
                if(firstChar == '#' && str.charAt(1) != '#' && lastChar != '#' && countHashChar == 1)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }

        }
        else if(spaceCount > 0)
        {
            char firstChar = str.charAt(0);
            char lastChar = str.charAt(str.length()-1);

            // With spaces, only the first and last characters and the presence of " #" are
            // checked. "#a #b" passes and "#a b" fails for lack of " #". "#a #" fails on its last
            // '#', and "#a #b c" passes.
            if(firstChar == '#' && str.contains(" #") && lastChar != '#')
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        else
        {
            return false;
        }

    }


    // Данный метод onOptionsItemSelected предоставляет пользователю возможность запуска действий локальной навигации.
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Only the up arrow (android.R.id.home) is handled; every other item falls through to the
        // superclass call at the end.
        switch (item.getItemId())
        {
            case android.R.id.home:

                // Этот объект Intent нужен для перемещения пользователя из текущего объекта активности (this) в My_Objects_Activity при очистке стека Activity.
                Intent intentHome = new Intent(UpdateObjectActivity.this, My_Objects_Activity.class);

                // Этот объект Intent необходим для передачи имени пользователя из одного действия в другое.
                Bundle b = new Bundle();
                b.putString("username", username);

                // Для перемещения между действиями следует использовать следующий набор способов.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentHome.putExtras(b);
                // Метод finish() позволяет закрыть данную Activity, чтобы пользователь не попал в нее снова при возврате на предыдущую Acitvity.
                finish();

                // Starting after finish still works, because finish only schedules this activity's
                // destruction.
                startActivity(intentHome);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    // Этот метод onBackPressed передает пользователя с текущей Activity в My_Objects_Activity.
    public void onBackPressed()
    {
        // Этот объект Intent нужен для перемещения пользователя с текущей активности (this) в My_Objects_Activity при очистке стека Активности.
        Intent intentHome = new Intent(UpdateObjectActivity.this, My_Objects_Activity.class);

        // Этот объект Intent необходим для передачи имени пользователя из одного действия в другое.
        Bundle b = new Bundle();
        b.putString("username", username);

        //Метод addFlags авторизует ряд действий.
        intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK together with CLEAR_TASK wipes the current task, this screen included, before
        // My_Objects_Activity starts. super.onBackPressed is not called, so this clearing is the
        // only way back closes this screen.
        intentHome.putExtras(b);

        startActivity(intentHome);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }


    // Этот метод UpdateObjectInformationMethod позволяет пользователям модифицировать данные для своих объектов.
    public void UpdateObjectInformationMethod(View v)
    {
        // Both branches below build eight strings and pass them in the order the task reads them
        // by index: username, object id, image, name, description, connections, location, tags.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (bitmap != null) {

            // The bitmap is compressed to JPEG at quality 100 and then Base64-encoded. The DEFAULT
            // flag wraps the output with newlines, which the task's URL encoding turns into %0A.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageByteArray = byteArrayOutputStream.toByteArray();
            base64Image = Base64.encodeToString(imageByteArray, Base64.DEFAULT);


            String EditTextToStringObjectName_s;
            String EditTextToStringObjectDescription;
            String EditTextToStringObjectConnections;
            String EditTextToStringObjectLocation;
            String EditTextToStringObjectTags;

            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Name.length() == 0)
            {
                EditTextToStringObjectName_s = "No data";
            }
            else
            {
                EditTextToStringObjectName_s = this.eobject_s_Name.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Description.length() == 0)
            {
                EditTextToStringObjectDescription = "No data";
            }
            else
            {
                EditTextToStringObjectDescription = this.eobject_s_Description.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Connections.length() == 0)
            {
                EditTextToStringObjectConnections = "No data";
            }
            else
            {
                EditTextToStringObjectConnections = this.eobject_s_Connections.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Location.length() == 0)
            {
                EditTextToStringObjectLocation = "No data";
            }
            else
            {
                EditTextToStringObjectLocation = this.eobject_s_Location.getText().toString();
            }


            if(this.eobject_s_Tags.length() == 0)
            {
                EditTextToStringObjectTags = "No data";
            }
            else
            {

                // Tag text of one character skips validation and is sent as "No data"; for example
                // "#" or "a".
                if(this.eobject_s_Tags.length() >= 2)
                {

                    boolean checkForExampleCorrectFormatTagString = this.checkTagString(this.eobject_s_Tags.getText().toString());

                    if(checkForExampleCorrectFormatTagString == false && this.eobject_s_Tags.length() >= 2)
                    {

                        // getDisplayLanguage names the language in the default locale itself, so a
                        // Russian locale yields "русский" and every other locale gets the English
                        // message.
                        if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                        {
                            this.eobject_s_Tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
                        }
                        else
                        {
                            this.eobject_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
                        }

                        // Invalid tags mark the field with an error, and nothing is sent: the user
                        // corrects the tags and submits again.
                        EditTextToStringObjectTags = null;
                        return;

                    }
                    else
                    {
                        EditTextToStringObjectTags = this.eobject_s_Tags.getText().toString();
                    }

                }
                else
                {
                    EditTextToStringObjectTags = "No data";
                }

            }

            // Flag 1 is what makes the task send; execute returns immediately and the request runs
            // on a background thread.
            Update_User_Object_Algorithm_Activity updateUserObjectAlgorithm = new Update_User_Object_Algorithm_Activity(getApplicationContext(), this.status, this.role, 1);
            updateUserObjectAlgorithm.execute(this.username, this.object_s_name_id, base64Image, EditTextToStringObjectName_s, EditTextToStringObjectDescription, EditTextToStringObjectConnections, EditTextToStringObjectLocation, EditTextToStringObjectTags);


            // The toast is shown as soon as execute returns, before the server answers; the task's
            // result is not read here.
            if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
            {
                Toast.makeText(getApplicationContext(),"Информация Вашего объекта успешно изменена.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Your object's information has been successfully changed.", Toast.LENGTH_SHORT).show();
            }

        }
        else if(bitmap == null)
        {

            String EditTextToStringObjectName_s;
            String EditTextToStringObjectDescription;
            String EditTextToStringObjectConnections;
            String EditTextToStringObjectLocation;
            String EditTextToStringObjectTags;


            // With no picked image, the literal "No data" is sent where the Base64 text would go.
            base64Image = "No data";


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Name.length() == 0)
            {
                EditTextToStringObjectName_s = "No data";
            }
            else
            {
                EditTextToStringObjectName_s = this.eobject_s_Name.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Description.length() == 0)
            {
                EditTextToStringObjectDescription = "No data";
            }
            else
            {
                EditTextToStringObjectDescription = this.eobject_s_Description.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Connections.length() == 0)
            {
                EditTextToStringObjectConnections = "No data";
            }
            else
            {
                EditTextToStringObjectConnections = this.eobject_s_Connections.getText().toString();
            }


            // Обработка небольшого факта, когда пользователь оставил поля ввода пустыми.
            if(this.eobject_s_Location.length() == 0)
            {
                EditTextToStringObjectLocation = "No data";
            }
            else
            {
                EditTextToStringObjectLocation = this.eobject_s_Location.getText().toString();
            }


            // This check runs before the length checks, so empty tag text also gets the error mark
            // yet is still sent as "No data" below. Text such as "tag1" is flagged here and again
            // by checkTagString.
            if(!this.eobject_s_Tags.getText().toString().contains("#"))
            {

                if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                {
                    this.eobject_s_Tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
                }
                else
                {
                    this.eobject_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
                }

            }


            if(this.eobject_s_Tags.length() == 0)
            {
                EditTextToStringObjectTags = "No data";
            }
            else
            {

                if(this.eobject_s_Tags.length() >= 2)
                {
                    boolean checkForExampleCorrectFormatTagString = this.checkTagString(this.eobject_s_Tags.getText().toString());

                    if(checkForExampleCorrectFormatTagString == false)
                    {
                        if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                        {
                            this.eobject_s_Tags.setError("Напечатайте теги корректно. Например: #тег1 #тег2");
                        }
                        else
                        {
                            this.eobject_s_Tags.setError("Type tags correctly. E.g.: #tag1 #tag2");
                        }

                        EditTextToStringObjectTags = null;
                        // Неверные теги: ничего не отправляется, пользователь исправляет их.
                        return;

                    }
                    else
                    {
                        EditTextToStringObjectTags = this.eobject_s_Tags.getText().toString();
                    }

                }
                else
                {
                    // One-character tag text is sent as "No data" without calling checkTagString.
                    EditTextToStringObjectTags = "No data";
                }

            }


            Update_User_Object_Algorithm_Activity updateUserObjectAlgorithm = new Update_User_Object_Algorithm_Activity(getApplicationContext(), this.status, this.role, 1);
            updateUserObjectAlgorithm.execute(this.username, this.object_s_name_id, base64Image, EditTextToStringObjectName_s, EditTextToStringObjectDescription, EditTextToStringObjectConnections, EditTextToStringObjectLocation, EditTextToStringObjectTags);


            // The request has already been sent even when all five fields are empty; in that case
            // every value was "No data". This check only picks which toast appears, and the image
            // branch never shows the no-changes message.
            if( (this.eobject_s_Name.length() == 0) && (this.eobject_s_Description.length() == 0) && (this.eobject_s_Connections.length() == 0) && (this.eobject_s_Location.length() == 0) && (this.eobject_s_Tags.length() == 0) )
            {

                if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                {
                    Toast.makeText(getApplicationContext(),"Не зафиксировано изменений в информации Вашего объекта.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No changes detected in your object's information.", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {

                if(java.util.Locale.getDefault().getDisplayLanguage().equals("русский"))
                {
                    Toast.makeText(getApplicationContext(),"Информация Вашего объекта успешно изменена.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Your object's information has been successfully changed.", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    public enum Device {
        DEVICE_TYPE
    }

}
