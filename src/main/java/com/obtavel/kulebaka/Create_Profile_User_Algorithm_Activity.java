/*
 * Background task that posts a user's profile to the backend as a URL-encoded form. It follows the
 * same flow as the object task: flag 1 enables the request, six string arguments fill the form,
 * and the first reply line or an "Exception: " message is returned. onPostExecute does nothing, so
 * the result never reaches the user.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Create_Profile_User_Algorithm_Activity extends AsyncTask<String, String, String>
{
    private Context context;
    private int byGetOrPost = 0;
    private TextView statusField, roleField;

    public Create_Profile_User_Algorithm_Activity(TextView statusField, TextView roleField, int flag)
    {
        this.statusField = statusField;
        this.roleField = roleField;
        // Only flag 1 sends a request; other values return an empty string without touching the
        // network.
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute() { }

    @SuppressLint("WrongThread")
    @Override
    protected String doInBackground(String... arg0)
    {
        if(byGetOrPost == 1)
        {
            try
            {
                // Expected order: username, Base64 image, name, description, contacts, location; a
                // shorter array reaches the catch.
                String username = arg0[0];
                String encodeString = arg0[1];
                String username_Name = arg0[2];
                String username_Description = arg0[3];
                String username_Contacts = arg0[4];
                String username_Location = arg0[5];

                String link = Backend_Address.of("https://api-gateway.example/create_profile");
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("username_Name", "UTF-8") + "=" + URLEncoder.encode(username_Name, "UTF-8");
                data += "&" + URLEncoder.encode("username_Description", "UTF-8") + "=" + URLEncoder.encode(username_Description, "UTF-8");
                data += "&" + URLEncoder.encode("username_Contacts", "UTF-8") + "=" + URLEncoder.encode(username_Contacts, "UTF-8");
                data += "&" + URLEncoder.encode("username_Location", "UTF-8") + "=" + URLEncoder.encode(username_Location, "UTF-8");
                // The image goes last under the key encodeString, the same key the object form
                // uses for its picture.
                data += "&" + URLEncoder.encode("encodeString", "UTF-8") + "=" + URLEncoder.encode(encodeString, "UTF-8");
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Only the first response line is returned; an empty reply gives an empty string.
                String line = reader.readLine();
                if (line != null) { sb.append(line); }
                return(sb.toString());
            }
            catch (Exception e) { return new String("Exception: " + e.getMessage()); }
        }
        return "";
    }
    @Override
    protected void onPostExecute(String result) { }
}
