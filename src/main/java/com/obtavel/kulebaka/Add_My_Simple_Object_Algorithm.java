/*
 * Sends one of two form-encoded POST requests on an AsyncTask background thread, chosen by the
 * flag given to the constructor. It returns the first line of the server's reply, or "Exception: "
 * plus a message. With flag 0 it sends username, email and password to the login script through
 * the Apache HttpClient. With any other flag it sends an object id, two timestamps, an object type
 * and an owner name to the add-to-map script through a URLConnection. The order of the arguments
 * passed to execute must match the branch.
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

public class Add_My_Simple_Object_Algorithm extends AsyncTask<String, String, String> {

    private TextView statusField, roleField;
    private Context context;
    /**
     * Chooses the branch in doInBackground; only 0 selects the login request.
     */
    private int byGetOrPost = 0;

    //flag 0 means the login check (credentials in the body, not the URL), any other value means adding the object.
    public Add_My_Simple_Object_Algorithm(TextView statusField, TextView roleField, int flag) {
        this.statusField = statusField;
        this.roleField = roleField;
        byGetOrPost = flag;
    }

    protected void onPreExecute(){}

    /**
     * Returns only the server's first line, because each read loop breaks after one line. Any
     * exception, including too few arguments, becomes the text "Exception: " plus its message and
     * is not thrown.
     */
    protected String doInBackground(String... arg0) {

        if(byGetOrPost == 0) { //means the login check

            try{
                // Expects execute(username, email, password) in that order.
                String username = arg0[0];
                String email = arg0[1];
                String password = arg0[2];

                String link = Backend_Address.of("https://www.main-portal.example/login/login.php");
                // Each value is URL-encoded, so an & or = inside a password cannot split the form
                // fields.
                String data = "username="+URLEncoder.encode(username, "UTF-8")+"&email="+URLEncoder.encode(email, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
                URL url = new URL(link);

                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(link);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setEntity(new StringEntity(data));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line="";

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                    break;
                }
                in.close();
                return sb.toString();

            } catch(Exception e){
                return new String("Exception: " + e.getMessage());
            }

        } else{ //If it is post.

            try{

                // Expects execute(object_id, timeStamp, timeStamp_order, object_type,
                // object_owner). Some keys differ from the local names; for example, timeStamp is
                // sent as created_global_constructed_object_timeStamp.
                String object_id = arg0[0];
                String timeStamp = arg0[1];
                String timeStamp_order = arg0[2];
                String object_type = arg0[3];
                String object_owner = arg0[4];

                String link = Backend_Address.of("https://www.objects-backend.example/create_global_constructed_object/add_my_simple_object_to_the_map.php");
                String data  = URLEncoder.encode("object_id", "UTF-8") + "=" + URLEncoder.encode(object_id, "UTF-8");
                data += "&" + URLEncoder.encode("created_global_constructed_object_timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp, "UTF-8");
                data += "&" + URLEncoder.encode("timeStamp_order", "UTF-8") + "=" + URLEncoder.encode(timeStamp_order, "UTF-8");
                data += "&" + URLEncoder.encode("type_of_object", "UTF-8") + "=" + URLEncoder.encode(object_type, "UTF-8");
                data += "&" + URLEncoder.encode("owner_username", "UTF-8") + "=" + URLEncoder.encode(object_owner, "UTF-8");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // setDoOutput lets the connection carry a request body, which an HTTP
                // URLConnection sends as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();

                // Reading the input stream completes the request and blocks until the server
                // replies.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null){
                // Append server response in string
                    sb.append(line);
                    break;
                }

                return sb.toString();

            } catch(Exception e){
                return new String("Exception: " + e.getMessage());
            }
        }
    }

    // After executing the code in the thread
    @Override
    protected void onPostExecute(String result) {

    }
}
