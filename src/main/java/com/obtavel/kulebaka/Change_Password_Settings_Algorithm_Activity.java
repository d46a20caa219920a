/*
 * Background task that posts a username and new password as a form body to the change-password
 * endpoint and returns the first line of the reply. Only flag 1 sends anything; any other flag
 * makes doInBackground return an empty string. Failures are returned as text starting with
 * "Exception: " instead of being thrown, so callers overriding onPostExecute have to check that
 * prefix.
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

public class Change_Password_Settings_Algorithm_Activity extends AsyncTask<String, String, String> {

    private Context context;
    private TextView statusField,roleField;
    private int byGetOrPost = 0;


    public Change_Password_Settings_Algorithm_Activity(TextView status,TextView role,int flag) {
        this.statusField = status;
        this.roleField = role;
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute() {}
    @Override
    protected String doInBackground(String... arguments) {

        if(byGetOrPost == 1) {
            try {

                //Send Data
                //Defined URL  where to send data
                URL url = new URL(Backend_Address.of("https://gateway.example/FUNCTION_ID_CHANGE_PASSWORD"));

                String username = arguments[0];
                String new_password = arguments[1];



                // Send POST data request
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                // Both pairs are URL-encoded, e.g. username "ann" and password "a b&c" give
                // "username=ann&new_password=a+b%26c", so & or = inside a value cannot split the
                // fields.
                data += "&" + URLEncoder.encode("new_password", "UTF-8") + "=" + URLEncoder.encode(new_password, "UTF-8");

                URLConnection conn = url.openConnection();
                // Enabling output makes the connection send a body, which for HTTP also switches
                // the method to POST.
                conn.setDoOutput(true);
                try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream())) {
                    wr.write(data);
                    wr.flush();
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read the first line of the server response
                line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                }

                return sb.toString();


            } catch (Exception ex) {
                return new String("Exception: " + ex.getMessage());
            }

        }
        return "";
    }
    @Override
    protected void onPostExecute(String result) {}
}
