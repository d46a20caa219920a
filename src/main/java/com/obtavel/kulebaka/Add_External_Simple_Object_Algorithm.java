/*
 * Runs one blocking HTTP POST off the main thread and returns the first line of the server's
 * reply, or an "Exception: " message, as the task result. The mode set at construction picks the
 * call. Mode 0 posts username, email and password to a login endpoint with Apache HttpClient; any
 * other value posts seven form fields to the add-external-simple-object endpoint with
 * URLConnection. The pre and post hooks do nothing, so callers must read the result from the task
 * itself.
 */
package com.obtavel.kulebaka;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Add_External_Simple_Object_Algorithm extends AsyncTask<String,String,String> {

    /**
     * 0 selects the login request in doInBackground; any other number selects the seven-field
     * request.
     */
    private int byGetOrPost = 0;
    private Context context;
    private TextView statusField,roleField;

    /**
     * The two text views are only stored; byGetOrPost decides which request execute() will send.
     */
    public Add_External_Simple_Object_Algorithm(TextView statusField,TextView roleField, int byGetOrPost) {
        this.statusField = statusField;
        this.roleField = roleField;
        this.byGetOrPost = byGetOrPost;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Mode 0 expects arg0 to hold username, email and password, in that order.
        if (byGetOrPost == 0) //для проверки входа (данные в теле запроса, не в URL)
            try {
                String link = Backend_Address.of("https://www.portal.example/login/login.php");
                // Each value is URL-encoded as UTF-8 so that &, = and spaces cannot split fields.
                // A null or missing argument throws, and the error is returned as an Exception
                // string.
                String data = "username=" + URLEncoder.encode(arg0[0], "UTF-8") + "&email=" + URLEncoder.encode(arg0[1], "UTF-8") + "&password=" + URLEncoder.encode(arg0[2], "UTF-8");
                URL url = new URL(link);
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(link);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setEntity(new StringEntity(data));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                // The break stops after the first line, so a multi-line reply is cut down to its
                // first line.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                    break;
                }
                in.close();
                return sb.toString();
            } catch (Exception e) {
                // Errors are returned as text rather than thrown, so callers must tell a reply
                // from a failure by the "Exception: " prefix.
                return new String("Exception: " + e.getMessage());
            }
        else
            try {
                // Other modes need seven arguments in the order read below. Fewer make the arg0
                // indexing throw, which the catch turns into an "Exception: " result.
                String object_id = arg0[0];
                String created_global_constructed_object_timeStamp = arg0[1]; // timeStamp
                String timeStamp_order = arg0[2]; // order
                String type_of_object = arg0[3]; // type of object that user want to connect to his/her
                String owner_username = arg0[4]; // username of object's owner that user want to connect.
                String applicant_for_object_username = arg0[5]; // username of applicant for object.
                String message_to_owner = arg0[6]; // message for object owner that applicant wants to send..
                String link = Backend_Address.of("https://www.mapbuild.example/create_global_constructed_object/add_external_simple_object_to_the_map.php");
                String data = URLEncoder.encode("object_id", "UTF-8") + "=" + URLEncoder.encode(object_id, "UTF-8");
                data += "&" + URLEncoder.encode("created_global_constructed_object_timeStamp", "UTF-8") + "=" + URLEncoder.encode(created_global_constructed_object_timeStamp, "UTF-8");
                data += "&" + URLEncoder.encode("timeStamp_order", "UTF-8") + "=" + URLEncoder.encode(timeStamp_order, "UTF-8");
                data += "&" + URLEncoder.encode("type_of_object", "UTF-8") + "=" + URLEncoder.encode(type_of_object, "UTF-8");
                data += "&" + URLEncoder.encode("owner_username", "UTF-8") + "=" + URLEncoder.encode(owner_username, "UTF-8");
                data += "&" + URLEncoder.encode("applicant_for_object_username", "UTF-8") + "=" + URLEncoder.encode(applicant_for_object_username, "UTF-8");
                data += "&" + URLEncoder.encode("message_to_owner", "UTF-8") + "=" + URLEncoder.encode(message_to_owner, "UTF-8");
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // setDoOutput makes the connection send a body, so the request goes out as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();
                // Reading the input stream completes the request; only the first reply line is
                // kept, as in the login branch.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                    break;
                }
                return sb.toString();
            } catch (Exception e) {
                return new String("Exception: " + e.getMessage());
            }
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
