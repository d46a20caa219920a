/*
 * Posts six form fields on a background thread through AsyncTask and returns the first line of the
 * server's reply. With flag 1, doInBackground URL-encodes its string arguments, writes them to the
 * connection and reads the reply. With any other flag it returns an empty string. Exceptions are
 * not thrown: the text Exception: followed by the exception's message is returned instead.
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

public class Take_On_Lease_Connection_Algorithm extends AsyncTask<String, String, String> {

    private Context context;
    private int byGetOrPost = 0;
    private TextView statusField, roleField;

    //flag 1 means post; any other value sends nothing.
    public Take_On_Lease_Connection_Algorithm(TextView statusField,TextView roleField,int flag) {
        this.statusField = statusField;
        this.roleField = roleField;
        byGetOrPost = flag;
    }

    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... arg0) {
        if(byGetOrPost == 1){
            // Необходимо для POST запроса
            try{
                String login_username = arg0[0];
                String username = arg0[1];
                String deposit = arg0[2];
                String constructed_object_s_name_id = arg0[3];
                String connection_unique_id_in_the_table = arg0[4];
                String message = arg0[5];
                // Each key and value is UTF-8 encoded, then joined with = and &. Example: message
                // "hi there" becomes message=hi+there, and an & inside a value becomes %26, so it
                // cannot split the fields.
                String data = URLEncoder.encode("login_username", "UTF-8") + "=" + URLEncoder.encode(login_username, "UTF-8");
                data += "&" + URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("deposit", "UTF-8") + "=" + URLEncoder.encode(deposit, "UTF-8");
                data += "&" + URLEncoder.encode("constructed_object_s_name_id", "UTF-8") + "=" + URLEncoder.encode(constructed_object_s_name_id, "UTF-8");
                data += "&" + URLEncoder.encode("connection_unique_id_in_the_table", "UTF-8") + "=" + URLEncoder.encode(connection_unique_id_in_the_table, "UTF-8");
                data += "&" + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8");

                BufferedReader reader=null;
                // Отправляем данные
                // Defined URL  where to send data
                URL url = new URL(Backend_Address.of("https://api.example/d4epehcf4jmqs355j645"));
                // Send POST data request
                URLConnection conn = url.openConnection();
                // For an HTTP URL, setDoOutput(true) makes the request a POST. The body must be
                // written and flushed before getInputStream is called, because that call is where
                // the reply is read.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();
                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read only the first line of the server response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                    break;
                }
                // An empty reply leaves sb empty, so "" comes back, the same result as a flag
                // other than 1.
                return sb.toString();
            }
            catch(Exception ex){
                return new String("Exception: " + ex.getMessage());
            }
        }else{
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {

    }

}
