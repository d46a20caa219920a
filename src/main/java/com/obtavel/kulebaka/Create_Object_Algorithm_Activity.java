/*
 * Background task that posts a new object to the backend as a URL-encoded form and shows a toast
 * if the request fails. Create_Object_Activity builds it with flag 1 and seven string arguments;
 * doInBackground builds the body, writes it, and returns the first reply line or an "Exception: "
 * message, which onPostExecute checks on the main thread.
 */
package com.obtavel.kulebaka;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

public class Create_Object_Algorithm_Activity extends AsyncTask<String, String, String>
{
    private Context context;
    /**
     * Only the value 1 makes doInBackground send anything; any other value returns an empty
     * string.
     */
    private int byGetOrPost = 0;
    private TextView statusField, roleField;

    public Create_Object_Algorithm_Activity(Context context, TextView statusField, TextView roleField, int flag)
    {
        this.context = context;
        this.statusField = statusField;
        this.roleField = roleField;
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
                // Arguments must arrive in this order: username, Base64 image, name, description,
                // connections, location, tags; fewer than seven ends in the catch with an index
                // message.
                String username = arg0[0];
                String encodeString = arg0[1];
                String object_s_Name = arg0[2];
                String object_s_Description = arg0[3];
                String object_s_Connections = arg0[4];
                String object_s_Location = arg0[5];
                String object_s_Tags = arg0[6];

                String link = Backend_Address.of("https://api-gateway.example/create_object");
                // Each key and value is percent-encoded as UTF-8 and joined with '=' and '&' in
                // form-urlencoded layout; a null value makes URLEncoder throw and takes the catch
                // path.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Name", "UTF-8") + "=" + URLEncoder.encode(object_s_Name, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Description", "UTF-8") + "=" + URLEncoder.encode(object_s_Description, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Connections", "UTF-8") + "=" + URLEncoder.encode(object_s_Connections, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Location", "UTF-8") + "=" + URLEncoder.encode(object_s_Location, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Tags", "UTF-8") + "=" + URLEncoder.encode(object_s_Tags, "UTF-8");
                data += "&" + URLEncoder.encode("encodeString", "UTF-8") + "=" + URLEncoder.encode(encodeString, "UTF-8");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) lets the connection send a body; for an HTTP URL this makes
                // the request a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Only the first line of the reply is kept; an empty reply yields an empty string,
                // which onPostExecute treats as success.
                String line = reader.readLine();
                if (line != null) { sb.append(line); }
                wr.close();
                reader.close();
                return(sb.toString());
            }
            catch (Exception e) { return new String("Exception: " + e.getMessage()); }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result)
    {
        // Only results carrying the prefix set by the catch count as failure; any other text shows
        // no toast.
        if (result.startsWith("Exception: "))
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
            { Toast.makeText(context, "Ваш объект не создан.", Toast.LENGTH_SHORT).show(); }
            else { Toast.makeText(context, "Your object hasn't been created.", Toast.LENGTH_SHORT).show(); }
        }
    }
}
