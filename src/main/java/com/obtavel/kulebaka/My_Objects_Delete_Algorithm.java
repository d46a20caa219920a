/*
 * Posts a username and an object id as a form-encoded body over a plain URLConnection on a
 * background thread and returns the first line of the server's reply. The request is only sent
 * when the task is built with flag 1; with any other flag doInBackground returns an empty string
 * and makes no network call. The two TextViews given to the constructor are kept in fields.
 */
package com.obtavel.kulebaka;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class My_Objects_Delete_Algorithm extends AsyncTask<String, String, String> {

    private TextView statusField,roleField;

    /**
     * 1 selects the request branch; any other value makes doInBackground return "" at once.
     */
    private int byGetOrPost = 0;

    public My_Objects_Delete_Algorithm(TextView resultTextView, TextView roleTextView, int flag) {

        statusField = resultTextView;
        roleField = roleTextView;
        byGetOrPost = flag;
    } // My_Objects_Delete_Algorithm

    protected void onPreExecute(){}

    /**
     * Expects arguments[0] to be the username and arguments[1] the object id. Passing fewer
     * arguments throws inside the try, and the caller receives an "Exception: " string instead.
     */
    protected String doInBackground(String... arguments) {

        if(byGetOrPost == 1) {

            try {
                String username = arguments[0];
                String object_username_id = arguments[1];

                // For username u1 and id 7 a the body becomes username=u1&object_username_id=7+a,
                // because URLEncoder turns the space into +.
                String data = URLEncoder.encode("username", "UTF-8")
                        + "=" + URLEncoder.encode(username, "UTF-8");

                data += "&" + URLEncoder.encode("object_username_id", "UTF-8") + "="
                        + URLEncoder.encode(object_username_id, "UTF-8");

                String text;
                BufferedReader reader = null;

                // Send the data
                URL url = new URL(Backend_Address.of("https://apigw.example/d4e2boaqfr6ueu37k92e"));

                URLConnection conn = url.openConnection();
                // setDoOutput(true) makes an HTTP URLConnection send a POST carrying the written
                // body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                // flush pushes the body out before getInputStream sends the request and reads the
                // reply.
                wr.flush();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read only the first line of the server response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                    // The break stops after the first line, so any further lines are dropped, and
                    // an empty reply gives "".
                    break;
                }

                text = sb.toString();

                return text;
            } catch (Exception ex) {
                // Any failure, whether network, encoding or missing arguments, comes back as text
                // starting with "Exception: " rather than being thrown.
                return new String("Exception: " + ex.getMessage());
            }
        }
        else {
            return "";
        }
    } // doInBackground

    protected void onPostExecute(String result) {

    }

} // My_Objects_Delete_Algorithm
