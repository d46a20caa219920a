/*
 * Posts one constructed object to a fixed server endpoint in the background and yields the first
 * line of the server's reply. The eight string arguments are positional: username, Base64 image,
 * object map, then name, description, connections, location and tags, matching the caller in
 * Create_Connections_Step_Two. onPreExecute does nothing; onPostExecute tells the user when the
 * post failed.
 */
package com.obtavel.kulebaka;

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

public class Create_Constructed_Object_Algorithm_Activity extends AsyncTask<String, String, String> {
    private Context context;
    /**
     * Selects the behaviour of doInBackground; only 1 performs the post.
     */
    private int byGetOrPost = 0;

    // flag 1 means post; any other value sends nothing.
    public Create_Constructed_Object_Algorithm_Activity(Context context, TextView status, TextView role, int flag) {
        this.context = context;
        this.statusField = status;
        this.roleField = role;
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute(){

    }
    private TextView statusField,roleField;
    @Override
    protected String doInBackground(String... arg0) {
        // Indices 0–7 follow the order in which Create_Connections_Step_Two passes its arguments
        // to execute.
        if(byGetOrPost == 1) { //means by Post
            try{
                String username = arg0[0];
                String encodeString = arg0[1];
                String constructed_object_s_Map = arg0[2];

                String constructed_object_s_Name = arg0[3];
                String constructed_object_s_Description = arg0[4];
                String constructed_object_s_Connections = arg0[5];
                String constructed_object_s_Location = arg0[6];
                String constructed_object_s_Tags = arg0[7];

                String link = Backend_Address.of("https://gateway.example/constructed-object");
                // Each name and value is URL-encoded as UTF-8 and joined with '&' into an
                // application/x-www-form-urlencoded body. The Base64 image goes last; its '+', '/'
                // and '=' become percent escapes.
                String data  = URLEncoder.encode("username", "UTF-8") + "=" +
                        URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Map", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Map, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Name", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Name, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Description", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Description, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Connections", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Connections, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Location", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Location, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_Tags", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_s_Tags, "UTF-8");
                data += "&" + URLEncoder.encode("encodeString", "UTF-8") + "=" +
                        URLEncoder.encode(encodeString, "UTF-8");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send a POST once the body is written.
                conn.setDoOutput(true);

                // After URL-encoding, the body is plain ASCII, so the writer's default charset
                // does not change the bytes.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Reading the input stream waits for the response. Connection failures and HTTP
                // error statuses surface as exceptions, which the catch below handles.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read the first line of the server response
                while ((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                    // The loop stops after the first line, so any further response lines are
                    // ignored.
                    break;
                }
                wr.close();
                reader.close();
                return sb.toString();
            }
            catch(Exception e){
                // Failures are returned as text beginning "Exception: " instead of propagating out
                // of the task; onPostExecute reports them.
                return new String("Exception: " + e.getMessage());
            }
        }
        else {
            // Any flag other than 1 makes no network call.
            return "";
        }

    }
    @Override
    protected void onPostExecute(String result){
        // The post failed (no connection or a server error): nothing was created.
        if (result.startsWith("Exception: ")) {
            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
                Toast.makeText(context, "Сконструированный объект не создан.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Constructed object hasn't been created.", Toast.LENGTH_SHORT).show();
        }
    }
}
