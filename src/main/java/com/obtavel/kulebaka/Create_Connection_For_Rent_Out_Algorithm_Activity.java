/*
 * Sends twelve rent-out listing fields to the server's rent-out endpoint as one form-encoded
 * request on a background thread, and returns the first line of the reply. The caller passes the
 * fields as execute arguments in a fixed order. The mode given to the constructor decides whether
 * anything is sent. Any failure comes back as a text result instead of a thrown exception.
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

public class Create_Connection_For_Rent_Out_Algorithm_Activity extends AsyncTask<String, String, String> {

    // Set UI.
    private TextView statusField, roleField;
    /**
     * Only the value 1 makes doInBackground send a request; any other value returns an empty
     * string without touching the network.
     */
    private int byGetOrPost;
    private Context context;

    public Create_Connection_For_Rent_Out_Algorithm_Activity(TextView statusField, TextView roleField, int byGetOrPost){
        this.statusField = statusField;
        this.roleField = roleField;
        this.byGetOrPost = byGetOrPost;
    }
    @Override
    protected void onPreExecute() {}

    /**
     * Runs off the main thread, and AsyncTask passes the returned string to onPostExecute.
     */
    @Override
    protected String doInBackground(String... arg0) {

        // Code by POST method.
        if(byGetOrPost == 1) {
            try {

                // Send received data from fragment to server.

                // Server URL.
                URL url = new URL(Backend_Address.of("https://api-gateway.example/connection-rent-out"));

                // Getting data from fragment.

                // Get current verified user.
                String username = arg0[0];

                // The arguments are positional, so indexes 0 to 11 must follow the order below.
                // With fewer than twelve, an ArrayIndexOutOfBoundsException is raised, and the
                // catch turns it into an "Exception: ..." result.
                String constructed_object_id = arg0[1];
                String contained_object_start = arg0[2];
                String contained_object_end = arg0[3];
                String connection_name_id = arg0[4];
                String connection_name = arg0[5];
                String connection_Name = arg0[6];
                String connection_Information = arg0[7];
                String connection_Price = arg0[8];
                String connection_Tags = arg0[9];
                String connection_period_start = arg0[10];
                String connection_period_end = arg0[11];

                // Each name and value is percent-encoded as UTF-8, and the pairs are joined with
                // "&", so a username "a b" becomes "username=a+b". A null value makes encode
                // throw, which ends in the catch.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");

                data += "&" + URLEncoder.encode("constructed_object_id", "UTF-8") + "=" +
                        URLEncoder.encode(constructed_object_id, "UTF-8");

                data += "&" + URLEncoder.encode("contained_object_start", "UTF-8") + "=" +
                        URLEncoder.encode(contained_object_start, "UTF-8");

                data += "&" + URLEncoder.encode("contained_object_end", "UTF-8") + "=" +
                        URLEncoder.encode(contained_object_end, "UTF-8");

                data += "&" + URLEncoder.encode("connection_name_id", "UTF-8") + "=" +
                        URLEncoder.encode(connection_name_id, "UTF-8");

                data += "&" + URLEncoder.encode("connection_name", "UTF-8") + "=" +
                        URLEncoder.encode(connection_name, "UTF-8");

                data += "&" + URLEncoder.encode("connection_Name", "UTF-8") + "=" +
                        URLEncoder.encode(connection_Name, "UTF-8");

                data += "&" + URLEncoder.encode("connection_Information", "UTF-8") + "=" +
                        URLEncoder.encode(connection_Information, "UTF-8");

                data += "&" + URLEncoder.encode("connection_Price", "UTF-8") + "=" +
                        URLEncoder.encode(connection_Price, "UTF-8");

                data += "&" + URLEncoder.encode("connection_Tags", "UTF-8") + "=" +
                        URLEncoder.encode(connection_Tags, "UTF-8");

                data += "&" + URLEncoder.encode("connection_period_start", "UTF-8") + "=" +
                            URLEncoder.encode(connection_period_start, "UTF-8");

                data += "&" + URLEncoder.encode("connection_period_end", "UTF-8") + "=" +
                            URLEncoder.encode(connection_period_end, "UTF-8");

                URLConnection conn = url.openConnection();
                // Enabling output makes the connection carry the body; for an HTTP URL this turns
                // the request into a POST.
                conn.setDoOutput(true);
                // Send Post request.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // After encoding, the body holds only ASCII, so the writer's default charset
                // leaves it unchanged. The flush pushes the body out before the response is read.
                wr.write( data );
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read the first line of the server response.
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                    // Only the first line of the reply is kept; an empty reply yields "".
                    break;
                }
                return sb.toString();
            }

            catch(Exception e){
                // Network, encoding and index errors all end here and are returned as text. A
                // caller can tell them from a normal reply only by the "Exception: " prefix.
                return new String("Exception: " + e.getMessage());
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result){

    }
}
