/*
 * Shows the signed-in user's home screen: profile fields and photo, balance, and a list of that
 * user's public messages, each fetched from the backend by a form POST whose only parameter is id
 * set to the username. The username arrives in the launching intent, is kept in a static field,
 * and is passed on to every other screen started from the buttons and the options menu.
 * Pull-to-refresh and several lifecycle callbacks queue the fetches again, and each response
 * writes straight into views of the layout chosen in onCreate. A public message is checked for
 * length, handed to a publishing task, and the message list is then fetched again.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Working_Activity extends AppCompatActivity {
    public enum Device {
        DEVICE_TYPE
    }

    /**
     * Input box for a new public message; read and validated by PublishPublicMessageMethod and
     * CheckMessageField.
     */
    EditText epublic_message;
    /**
     * Assigned in onCreate after the scroll listener is registered; the listener only reads it
     * once scrolling starts, after onCreate has returned.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * status and role are handed to the publishing task in PublishPublicMessageMethod; method is
     * not read in this class.
     */
    private TextView status;
    private TextView method;
    private TextView role;

    /**
     * Static, so it is shared by every instance of this activity and is overwritten by the latest
     * onCreate; all fetches and outgoing intents read it.
     */
    private static String username;

    /**
     * Masks out the screen size class and counts LARGE and XLARGE as tablets: with the platform
     * values small=1, normal=2, large=3 and xlarge=4, a result of 3 or 4 is true and 1 or 2 is
     * false.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTablet(getApplicationContext())) { //на планшетах устанавливаем один хмл а на телефонах другой
            setContentView(R.layout.tablet_activity_main_working);
        } else {
            setContentView(R.layout.activity_main_working);
        }

        // Precondition: the launching intent must carry extras holding the key "username", or
        // getExtras() returns null and this line throws.
        username = getIntent().getExtras().getString("username");
        epublic_message = (EditText) findViewById(R.id.public_message);

        // Html.fromHtml turns the font tag into styled text, so the subtitle shows "Username:
        // <name>" in white.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#FFFFFF'>" + "Username: " + username + "</font>"));

        // The three requests are queued without waiting on each other, so their responses can
        // update the screen in any order.
        getUserPublicMessages(username);
        getPersonalInformationAboutUser(username);
        getUserBalance(username);


        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() { //слушатель, контролирующий функционал свайпа вверх/вниз
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With scrollY 6 or more, pull-to-refresh is turned off so a downward drag scrolls
                // the content; at 0 to 5 it is turned back on.
                if (scrollY > 5) {
                    swipeRefreshLayout.setEnabled(false); //выключаем возможность сделать свайп, если прокрутили больше 5 пикселей списка
                } else {
                    swipeRefreshLayout.setEnabled(true); //возвращаем обратно возможность сделать свайп, если не прокрутили
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getUserBalance(username);
                        getPersonalInformationAboutUser(username);
                        getUserPublicMessages(username);
                        // The spinner is hidden as soon as the three requests are queued, not when
                        // their responses arrive.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Only balance and profile are fetched again here, not the message list; onRestart runs before
     * onStart and onResume, so returning to this screen queues these two requests twice.
     */
    @Override
    protected void onResume() { //обновляем данные, если вернулись в активити наверх
        super.onResume();
        getUserBalance(username);
        getPersonalInformationAboutUser(username);
    }

    /**
     * onPause, onStop and onRestart each queue the same two requests, so leaving and returning to
     * the screen sends them several times.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getUserBalance(username);
        getPersonalInformationAboutUser(username);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getUserBalance(username);
        getPersonalInformationAboutUser(username);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getUserBalance(username);
        getPersonalInformationAboutUser(username);
    }

    /**
     * Fetches the profile text fields and photo name for the given user and fills four TextViews
     * and one ImageView; any field equal to "" or "No data" is replaced with a placeholder in the
     * device language.
     */
    private void getPersonalInformationAboutUser(final String username) {
    RequestQueue queue = Volley_Queue.of(this);
    // POST to the address Backend_Address.of returns; the user id goes in the form body built by
    // getParams below.
    StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/d4e9ocs2j0avdisjjjap"), new Response.Listener<String>() { //отправляем в яндекс и получаем данные профиля юзера
        @Override
        public void onResponse(String response) {
            try {
                // getString throws JSONException for a missing key, which jumps to the catch, so
                // fields already set stay filled while the later ones keep their previous text.
                JSONObject object = new JSONObject(response);
                //получаем строку "результата" которая нам нужна и устанавливаем её текст в тексте вью
                String str_username_name = object.getString("username_name");
                TextView username_name_message = (TextView)findViewById(R.id.username_Name);
                if (str_username_name.equals("")) { //проверка: если поле незаполнено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    // getDisplayLanguage() names the language in the default locale's own
                    // language, so it equals "русский" only when the device language is Russian;
                    // every other language falls to the English text.
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_name_message.setText("Поле не заполнено");
                    } else {
                        username_name_message.setText("This field is empty");
                    }
                } else if (str_username_name.equals("No data")) { //проверка: если поле не найдено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_name_message.setText("Поле не заполнено");
                    } else {
                        username_name_message.setText("This field is empty");
                    }
                } else {
                    username_name_message.setText(str_username_name);
                }

                //получаем строку "результата" которая нам нужна и устанавливаем её текст в тексте вью
                String str_username_description = object.getString("username_description");
                TextView username_description_message = (TextView)findViewById(R.id.username_Description);
                if (str_username_description.equals("")) { //проверка: если поле незаполнено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_description_message.setText("Поле не заполнено");
                    } else {
                        username_description_message.setText("This field is empty");
                    }
                } else if (str_username_description.equals("No data")) { //проверка: если поле не найдено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_description_message.setText("Поле не заполнено");
                    } else {
                        username_description_message.setText("This field is empty");
                    }
                } else {
                    username_description_message.setText(str_username_description);
                }

                //получаем строку "результата" которая нам нужна и устанавливаем её текст в тексте вью
                String str_username_contacts = object.getString("username_contacts");
                TextView username_contacts_message = (TextView)findViewById(R.id.username_Contacts);
                if (str_username_contacts.equals("")) { //проверка: если поле незаполнено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_contacts_message.setText("Поле не заполнено");
                    } else {
                        username_contacts_message.setText("This field is empty");
                    }
                } else if (str_username_contacts.equals("No data")) { //проверка: если поле не найдено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_contacts_message.setText("Поле не заполнено");
                    } else {
                        username_contacts_message.setText("This field is empty");
                    }
                } else {
                    username_contacts_message.setText(str_username_contacts);
                }

                //получаем строку "результата" которая нам нужна и устанавливаем её текст в тексте вью
                String str_username_location = object.getString("username_location");
                TextView username_location_message = (TextView)findViewById(R.id.username_Location);
                if (str_username_location.equals("")) { //проверка: если поле незаполнено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_location_message.setText("Поле не заполнено");
                    } else {
                        username_location_message.setText("This field is empty");
                    }
                } else if (str_username_location.equals("No data")) { //проверка: если поле не найдено - выведет сообщение "Поле не заполнено" или This field is empty" в зависимости от языка.
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        username_location_message.setText("Поле не заполнено");
                    } else {
                        username_location_message.setText("This field is empty");
                    }
                } else {
                    username_location_message.setText(str_username_location);
                }


                    // The photo name decides between the bundled placeholder and a network image.
                    String str_name_of_image_profile = object.getString("name_of_image_profile");
                    ImageView image_of_profile = (ImageView)findViewById(R.id.imageView_My_Photo);
                    // The link is whatever Backend_Address.of returns followed by username, a
                    // slash and the file name; for user ann and file a.jpg it ends in ann/a.jpg.
                    String image_link = Backend_Address.of("https://gateway.example/my_profile/") + username + "/" + str_name_of_image_profile;
                    // Both an empty name and the marker "No picture" mean no photo, so the bundled
                    // placeholder drawable is shown instead of a network request.
                    if (str_name_of_image_profile.equals("") || str_name_of_image_profile.equals("No picture")) {
                        image_of_profile.setImageResource(R.drawable.no_user_profile_photo);
                    } else {
                        // Picasso loads the image asynchronously and sets it into the view when it
                        // arrives.
                        Picasso.get().load(image_link).into(image_of_profile);
                    }



            } catch (JSONException e) {
                // A malformed or incomplete response is only logged; the views that were not
                // reached keep their earlier values.
                e.printStackTrace();
            }
        }
    }, new Response.ErrorListener() {
        // Volley calls this for any failed request, including timeouts and error status codes, so
        // all of them show the same connection toast.
        @Override
        public void onErrorResponse(VolleyError error) { //обрабатываем случай, когда нет интернет-соединения
            Locale current = Locale.getDefault();
            if (current.getDisplayLanguage().equals("русский")) {
                Toast.makeText(Main_Working_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Main_Working_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }) {
        // Volley form-encodes this map into the POST body, giving one field, id, with the
        // username.
        @Override
        protected Map<String, String> getParams() throws AuthFailureError { //ПОСЫЛАЕМ В ЯНДЕКС ПАРАМЕТРЫ ВВОДА
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", username);
            return params;
        }

        // The content type must match the form-encoded body that Volley builds from getParams.
        @Override
        public String getBodyContentType() { //устанавливаем тип контента application/x-www-form-urlencoded
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
    };
        queue.add(request); //добавляем запрос
}

    /**
     * Fetches the user's balance and shows it as one sentence; a response of
     * {"user_s_balance":"12"} shows "Your current balance: 12 Kir(s)" on a non-Russian device.
     */
    private void getUserBalance(final String username) {
        RequestQueue queue = Volley_Queue.of(this);
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/d4emfe4umpljjb9a3vh8"), new Response.Listener<String>() { //отправляем в яндекс и получаем данные о состоянии баланса юзера
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    //получаем строку значения "user_s_balance"
                    String str_user_balance = object.getString("user_s_balance");
                    // The balance is placed inside a fixed sentence and is not parsed as a number,
                    // so any string the server sends is shown as is.
                    String strInfo = "";
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                        strInfo = "Ваш текущий баланс: " + str_user_balance + " Кир(ов)";
                    } else {
                        strInfo = "Your current balance: " + str_user_balance + " Kir(s)";
                    }
                    TextView textView = (TextView)findViewById(R.id.username_Balance);
                    textView.setText(strInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored here, so the balance view keeps its previous text and no toast
            // is shown, unlike the profile and message requests.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //ПОСЫЛАЕМ В ЯНДЕКС ПАРАМЕТРЫ ВВОДА
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType() { //устанавливаем тип контента application/x-www-form-urlencoded
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request); //добавляем запрос
    }

    /**
     * Click handler taking a View, as used by layout onClick attributes; publishes only text of 1
     * to 300 characters.
     */
    public void PublishPublicMessageMethod(View view) {
            String textPublicMessage = epublic_message.getText().toString();
            // Shows the error hint on the field first; the length checks below decide whether to
            // go on.
            CheckMessageField();
            // An empty field stops here, and so does 301 characters or more; exactly 300
            // characters is still published.
            if (epublic_message.length() == 0) {
                return;
            } else if (epublic_message.length() > 300) {
                return;
            } else {
                // The task receives the username and the text in that order, along with the status
                // and role fields.
                new Publish_Public_Message_Algorithm_Activity(status, role, 1).execute(username, textPublicMessage);
                // The message list is fetched again right after the task is started, without
                // waiting for it to finish.
                getUserPublicMessages(username);
            }
    }

    /**
     * The returned value comes from the superclass, which keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { //инициализация и присвоение меню из хмл файла
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_main_working_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of these button handlers packs the username under the key "username", the same key
     * onCreate reads, and opens one target screen with it.
     */
    public void MyObjectsActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Objects_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    public void MyConstructedObjectsConnectionsActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Constructed_Objects_Connections_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    public void MyRentedOutConnectionsActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Connections_For_Rent_Out_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    public void MyRentedOutConnectionsRentalStatusActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Rental_Status_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    public void MyTakenOnLeaseConnectionsActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Taken_On_Lease_Connections_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    public void MyGlobalConstructedObjectsActivityMethod(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Intent obj_of_cur_user_intent = new Intent(this, My_Global_Constructed_Objects_Activity.class);
        obj_of_cur_user_intent.putExtras(bundle);
        startActivity(obj_of_cur_user_intent);
    }

    /**
     * Every item except the two share actions opens a screen with the username bundle built below;
     * handled items return true, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //добавляем нужные айтомы в меню
        // The bundle is built once before the switch, and the share cases simply do not use it.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);

        switch (item.getItemId()) { //смотрим кнопку нажали, а затем реализуем функционал
            case R.id.search: //тут начинается поиск
                Intent search_intent = new Intent(this, Search_Activity.class);
                search_intent.putExtras(bundle);
                startActivity(search_intent);
                return true;

            case R.id.settings:
                Intent settings_intent = new Intent(this, Settings_Activity.class);
                settings_intent.putExtras(bundle);
                startActivity(settings_intent);
                return true;

            case R.id.my_wallet:
                Intent my_wallet_intent = new Intent(this, My_Wallet_Activity.class);
                my_wallet_intent.putExtras(bundle);
                startActivity(my_wallet_intent);
                return true;

            case R.id.my_profile:
                Intent my_profile_intent = new Intent(this, My_Profile_Activity.class);
                my_profile_intent.putExtras(bundle);
                startActivity(my_profile_intent);
                return true;

            case R.id.create_connections:
                Intent create_connections_intent = new Intent(this, Create_Connections_Activity.class);
                create_connections_intent.putExtras(bundle);
                startActivity(create_connections_intent);
                return true;

            case R.id.create_global_connections:
                Intent create_global_connections_intent = new Intent(this, Create_Global_Connections_Activity.class);
                create_global_connections_intent.putExtras(bundle);
                startActivity(create_global_connections_intent);
                return true;

            case R.id.create_object:
                Intent create_object_intent = new Intent(this, Create_Object_Activity.class); //переносим бандл с собой с именем пользователя, создавшего этот объект
                create_object_intent.putExtras(bundle);
                startActivity(create_object_intent);
                return true;

            case R.id.about_project:
                Intent about_intent = new Intent(this, About_Project_Activity.class);
                about_intent.putExtras(bundle);
                startActivity(about_intent);
                return true;

            case R.id.faq:
                Intent faq_intent = new Intent(this, FAQ_Activity.class);
                faq_intent.putExtras(bundle);
                startActivity(faq_intent);
                return true;

            case R.id.creator:
                Intent creator_intent = new Intent(this, About_Creator_Activity.class);
                creator_intent.putExtras(bundle);
                startActivity(creator_intent);
                return true;

            case R.id.share_app: //расшарить приложение
                // строка 1 и строка 2 далее для работы метода getString()
                ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo(); // получаем информацию о текущем приложении
                // labelRes is the resource id of the app label; getString below needs the manifest
                // label to be a string resource, because an id of 0 makes it throw.
                int stringId = applicationInfo.labelRes; // получаем идентификатор строки имени приложения
                String package_name = getApplicationContext().getPackageName(); //получаем имя пакета
                // An ACTION_SEND intent with text/plain lets the user choose any app that shares
                // text; the chooser title follows the device language.
                Intent share_app_intent = new Intent(Intent.ACTION_SEND);
                share_app_intent.setType("text/plain");
                share_app_intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(stringId)); // получаем имя приложения из строки
                Locale current = Locale.getDefault();
                if(current.getDisplayLanguage().equals("русский")) {
                    // The shared link is a fixed store page address followed by this app's package
                    // name.
                    String url = "https://apps.rustore.ru/app/" + package_name;
                    share_app_intent.putExtra(Intent.EXTRA_TEXT, "Установить приложение Kulebaka:  " + url);
                    startActivity(Intent.createChooser(share_app_intent, "Поделиться ссылкой:"));
                } else {
                    String url = "https://apps.rustore.ru/app/" + package_name;
                    share_app_intent.putExtra(Intent.EXTRA_TEXT, "Install Kulebaka app:  " + url);
                    startActivity(Intent.createChooser(share_app_intent, "Share link:"));
                }
                return true;

            case R.id.share_project: //расшарить сайт
                // строка 1 и строка 2 далее для работы метода getString()
                ApplicationInfo applicationInfo2 = getApplicationContext().getApplicationInfo(); // получаем информацию о текущем приложении
                int stringId2 = applicationInfo2.labelRes; // получаем идентификатор строки имени приложения
                Intent share_project_intent = new Intent(Intent.ACTION_SEND);
                share_project_intent.setType("text/plain");
                share_project_intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(stringId2)); // получаем имя приложения из строки
                Locale current2 = Locale.getDefault();
                if(current2.getDisplayLanguage().equals("русский")) {
                    // The project share sends fixed text with the site link; only the language of
                    // that text and of the chooser title changes.
                    String url = "Официальный сайт проекта Kulebaka:  https://www.project-site.example";
                    share_project_intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(share_project_intent, "Поделиться ссылкой:"));
                } else {
                    String url = "Official website of Kulebaka project:  https://www.project-site.example";
                    share_project_intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(share_project_intent, "Share link:"));
                }
                return true;

            case R.id.logout:
                Intent logout_intent = new Intent(this, Log_Out_Activity.class);
                logout_intent.putExtras(bundle);
                startActivity(logout_intent);
                return true;

            // Delegating keeps standard items, such as the action bar's home button, working.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the user's public messages with their creation times and shows them in the
     * RecyclerView; each call builds a new list, adapter and layout manager, so earlier rows are
     * replaced rather than added to.
     */
    private void getUserPublicMessages(final String username) {

        final RecyclerView modelRV = findViewById(R.id.idRVModel); //инстанцируем идРВмодел
        // Nested scrolling is turned off so the list moves with the enclosing ScrollView, whose
        // scroll position drives the pull-to-refresh switch set in onCreate.
        modelRV.setNestedScrollingEnabled(false); //отключаем вложенную прокрутку списка
        // The adapter holds this same list, so filling it before setAdapter means no change
        // notification is needed.
        ArrayList<UserPublicMessagesModel> usersPublicMessagesModelArrayList = new ArrayList<>(); //создаем массив
        UserPublicMessagesModelAdapter adapter = new UserPublicMessagesModelAdapter(this, usersPublicMessagesModelArrayList); //создаем адаптер
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false); //создаем лейаут

        RequestQueue queue = Volley_Queue.of(this); //создаем очередь запросов
        // The response carries two parallel strings, message and message_time_of_creation, matched
        // up by index below.
        StringRequest request = new StringRequest(Request.Method.POST, Backend_Address.of("https://gateway.example/d4e9gpeavfsu0gsd9mjd"), new Response.Listener<String>() { //отправляем в яндекс и получаем список общественных сообщений юзера
            @Override
            public void onResponse(String response) {
                String strMessage = "";
                String strTimeOfCreation = "";
                try {
                    JSONObject object = new JSONObject(response);

                    strMessage = object.getString("message");
                    // Server_List.items turns the message string into an array of entries; the
                    // time string is split the same way just below.
                    String[] arrayOfMessage = Server_List.items(strMessage);

                    strTimeOfCreation = object.getString("message_time_of_creation");
                    String[] arrayOfTimeOfCreation = Server_List.items(strTimeOfCreation);

                    // The loop is bounded by the message count, so the time array must hold at
                    // least as many entries; an extra time entry is ignored.
                    String[] strElement = new String[arrayOfMessage.length];
                    String[] strElement2 = new String[arrayOfTimeOfCreation.length];

                    for (int i = 0; i < strElement.length; i++) {
                        // Double quotes are stripped first, then any square, round or curly
                        // bracket, even inside the message text: an entry "see (a)" with its
                        // quotes becomes see a.
                        strElement[i] = arrayOfMessage[i].replaceAll("\"", "");
                        strElement2[i] = arrayOfTimeOfCreation[i].replaceAll("\"", "");
                        strElement[i] = strElement[i].replaceAll("[\\[\\](){}]","");
                        strElement2[i] = strElement2[i].replaceAll("[\\[\\](){}]","");

                        //заполняем массив полученной информации с сервера

                        usersPublicMessagesModelArrayList.add(new UserPublicMessagesModel(strElement[i], strElement2[i])); //передаем в массив полученные данные
                    }

                    // Layout manager and adapter are attached only after the list is filled and
                    // only on a successful parse, so after a failed parse the RecyclerView keeps
                    // its previous adapter and rows.
                    modelRV.setLayoutManager(linearLayoutManager); // являясь листенером мы передаем массив в адапетер, где он читается в методе onBindViewHolder
                    modelRV.setAdapter(adapter); // являясь листенером мы передаем массив в адапетер, где он читается в методе onBindViewHolder

                } catch (JSONException e) {
                    // A parse failure is only logged; no message is shown to the user.
                    e.printStackTrace();
                    Locale current = Locale.getDefault();
                    if(current.getDisplayLanguage().equals("русский")) {
                    } else {
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Same connection toast as the profile request, shown for any Volley failure on this
            // fetch.
            @Override
            public void onErrorResponse(VolleyError error) { //обрабатываем случай, когда нет интернет-соединения
                Locale current = Locale.getDefault();
                if(current.getDisplayLanguage().equals("русский")) {
                    Toast.makeText(Main_Working_Activity.this, "Отсутствует интернет-соединение.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Main_Working_Activity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //ПОСЫЛАЕМ В ЯНДЕКС ПАРАМЕТРЫ ВВОДА
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", username);
                return params;
            }

            @Override
            public String getBodyContentType() { //устанавливаем тип контента application/x-www-form-urlencoded
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        queue.add(request); //добавляем запрос
    }

    /**
     * Only sets the field's error hint for an empty or overlong message; it does not stop
     * publishing, and it never clears an earlier error once the length is valid again.
     */
    private void CheckMessageField(){
        // The two checks cannot both match, because a length is either 0 or above 300, so at most
        // one error text is set per call.
        if (epublic_message.length() == 0) {
            Locale current = Locale.getDefault();
            if (current.getDisplayLanguage().equals("русский")) {
                epublic_message.setError("Заполните это поле.");
            } else {
                epublic_message.setError("This field is required.");
            }
        }
        // The limit is 300 characters: 301 or more sets this error, while exactly 300 passes
        // without one.
        if (epublic_message.length() > 300) {
            Locale current = Locale.getDefault();
            if (current.getDisplayLanguage().equals("русский")) {
                epublic_message.setError("Длина сообщения не может быть больше 300 символов.");
            } else {
                epublic_message.setError("Message length must be less than 300 characters.");
            }
        }
    }
}
