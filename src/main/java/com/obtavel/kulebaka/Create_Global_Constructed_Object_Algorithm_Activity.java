/*
 * Runs one HTTP request per execution on a background thread and hands the resulting string to
 * onPostExecute on the main thread. A flag given to the constructor picks the mode: 0 sends a GET
 * with three URL-encoded query parameters, and any other value sends a form-encoded POST of eight
 * fields including the Base64 photo. Both modes keep only the first line of the response, and
 * onPostExecute acts only on failure results.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a request off the main thread and returns the first line of the response, or "Exception: "
 * plus the message on any failure; onPostExecute tells the user of a failure.
 */
public class Create_Global_Constructed_Object_Algorithm_Activity extends AsyncTask<String,String,String> {

    private Context context;

    private TextView statusField, roleField;

    /**
     * 0 selects the GET branch; any other value, such as the 1 passed by the first step, selects
     * the POST branch.
     */
    private int byGetOrPost = 0;

    public Create_Global_Constructed_Object_Algorithm_Activity(Context context, TextView status, TextView role, int flag) {

        this.context = context; statusField = status; roleField = role; byGetOrPost = flag;
    }



    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... arg0) {

        // Reads only arg0[0] to arg0[2], which are URL-encoded into the query.
        if(byGetOrPost == 0){ //means by Get Method

            try{

                String username_Name = arg0[0];
                String username_Contacts = arg0[1];
                String username_Location = arg0[2];


                // Each value is URL-encoded as UTF-8 before being appended after its parameter
                // name, so spaces and '&' in the input cannot break the query.
                String link = Backend_Address.of("https://www.profile-host.example/create_user_profile/create_user_profile.php?username_Name=") +URLEncoder.encode(username_Name, "UTF-8")+ "&username_Contacts=" +URLEncoder.encode(username_Contacts, "UTF-8")+ "&username_Location=" + URLEncoder.encode(username_Location, "UTF-8");

                // The object is discarded; its only effect is to throw MalformedURLException for a
                // malformed link, which the catch turns into an "Exception: " result.
                new URL(link);

                HttpClient client = new DefaultHttpClient();

                HttpGet request = new HttpGet();

                request.setURI(new URI(link));

                HttpResponse response = client.execute(request);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                StringBuffer sb = new StringBuffer("");

                String line="";

                // The break stops after the first line, so at most one line of the response is
                // returned, or "" for an empty body.
                while ((line = in.readLine()) != null) {

                    sb.append(line);
                    break;
                }
                in.close();

                return sb.toString();

            } catch(Exception e){
                // Any failure, from encoding through reading, is reported by value rather than
                // thrown, so onPostExecute always receives a string.
                return new String("Exception: " + e.getMessage());
            }

        } else { //means by Post Method

            try{



                // Indices follow the caller's argument order: 0 username, 1 Base64 image, 2 to 6
                // the form fields, 7 the timestamp.
                String username = arg0[0];
                String encodeString = arg0[1];

                String global_constructed_object_s_Name = arg0[2];
                String global_constructed_object_s_Description = arg0[3];
                String global_constructed_object_s_Connections = arg0[4];
                String global_constructed_object_s_Location = arg0[5];
                String global_constructed_object_s_Tags = arg0[6];

                String global_constructed_object_timeStamp = arg0[7];



                String link = Backend_Address.of("https://www.work-service.example/create_global_constructed_object/create_global_constructed_object.php");

                // Builds an application/x-www-form-urlencoded body of name=value pairs joined by
                // '&', encoding names and values alike.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_s_Name", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_s_Name, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_s_Description", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_s_Description, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_s_Connections", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_s_Connections, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_s_Location", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_s_Location, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_s_Tags", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_s_Tags, "UTF-8");
                data += "&" + URLEncoder.encode("global_constructed_object_timeStamp", "UTF-8") + "=" + URLEncoder.encode(global_constructed_object_timeStamp, "UTF-8");

                // URL-encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D
                // and line breaks into %0A, so form decoding restores the exact Base64 text.
                data += "&" + URLEncoder.encode("encodeString", "UTF-8") + "=" + URLEncoder.encode(encodeString, "UTF-8");

                //Push the Above Data to PHP Page
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // For an HTTP URL, enabling output makes the connection send a POST with the
                // written body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);

                // The body must be flushed before getInputStream, which sends the request and
                // waits for the response.
                wr.flush();

                //Receiving The Input afterwards
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();

                // Only the first response line is kept; a null first line leaves the result empty.
                String line = reader.readLine();

                if (line != null) {
                    sb.append(line);
                }

                return sb.toString();

            } catch(Exception e) {
                return new String("Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread, which is what allows the Toast to be shown here.
     */
    @Override
    protected void onPostExecute(String result){
        // The post failed (no connection or a server error): nothing was created.
        if (result.startsWith("Exception: ")) {
            // Results without the "Exception: " prefix, including any server reply, are not shown
            // to the user.
            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
                Toast.makeText(context, "Глобальный сконструированный объект не создан.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Global constructed object hasn't been created.", Toast.LENGTH_SHORT).show();
        }
    }

}
