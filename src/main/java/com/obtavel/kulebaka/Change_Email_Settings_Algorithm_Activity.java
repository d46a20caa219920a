/*
 * Background task that, when constructed with mode 1, posts the username and email as a
 * form-encoded body. The URL passes through Backend_Address.of, so a kulebaka.backend system
 * property can redirect it. It returns the reply's first line, or "Exception: " plus the message
 * on failure. Other modes return an empty string without any network access, and onPostExecute
 * ignores the result.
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

// Asks the server to make a verification code for changing the email and to send it to the current email.
public class Change_Email_Settings_Algorithm_Activity extends AsyncTask<String, String, String> {


    /**
     * Unlike a plain zero check, only the exact value 1 sends the request; 0, 2 or any other value
     * returns "".
     */
    private int byGetOrPost = 0;
    private Context context;

    private TextView
            statusField, roleField;

    public Change_Email_Settings_Algorithm_Activity(TextView statusField, TextView roleField, int byGetOrPost) {
        this.statusField = statusField;
        this.roleField = roleField;
        this.byGetOrPost = byGetOrPost;
    }

    @Override
    protected void onPreExecute() {


    }

    @Override
    protected String doInBackground(String... arg0) {

        if (byGetOrPost == 1) {
            try {

                // Arguments are positional: username first, then email. Missing ones throw inside
                // the try and come back as an "Exception: …" string.
                String username = arg0[0];
                String email = arg0[1];

                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");

                String link = Backend_Address.of("https://gateway.example/change_email_settings");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();

                // Turning on output makes the connection send the written body, which for HTTP
                // means a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read only the first line of the server response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    break;
                }

                return sb.toString();
            } catch (Exception e) {
                // Any failure, from bad arguments to network errors, becomes an ordinary result
                // string rather than an exception.
                return new String("Exception: " + e.getMessage());
            }
        } else {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {



    }

}
