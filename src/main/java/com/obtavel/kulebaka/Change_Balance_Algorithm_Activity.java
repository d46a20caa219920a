/*
 * Background task that posts a transfer from one user to another with an amount and a message, and
 * returns the first line of the server's reply. The constructor's flag decides whether
 * doInBackground sends anything. execute must be given sender, recipient, amount and message in
 * that order.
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

public class Change_Balance_Algorithm_Activity extends AsyncTask<String, String, String> {

    private TextView statusField,roleField;
    private Context context;
    private int byGetOrPost = 0;


    //flag 1 means post; any other value sends nothing.
    public Change_Balance_Algorithm_Activity(TextView statusField, TextView roleField, int flag) {
        this.statusField = statusField;
        this.roleField = roleField;
        byGetOrPost = flag;
    }

    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... arg0) {

        // Any flag other than 1 skips the network and returns an empty string.
        if(byGetOrPost == 1) { //means by Post
            try{

                // Fewer than four arguments throw ArrayIndexOutOfBoundsException, which the catch
                // below turns into an "Exception: ..." result.
                String username_sender = arg0[0];
                String username_recipient = arg0[1];
                String amount = arg0[2];

                String message_to_recipient = arg0[3];

                String link = Backend_Address.of("https://gateway.example/d4ec63c824816oebcm5s");

                // Keys and values are URL-encoded and joined with &, e.g. amount 10.5 and message
                // "hi there" add &amount=10.5&message_to_recipient=hi+there.
                String data  = URLEncoder.encode("username_sender", "UTF-8") + "=" + URLEncoder.encode(username_sender, "UTF-8");
                data += "&" + URLEncoder.encode("username_recipient", "UTF-8") + "=" + URLEncoder.encode(username_recipient, "UTF-8");
                data += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount, "UTF-8");
                data += "&" + URLEncoder.encode("message_to_recipient", "UTF-8") + "=" + URLEncoder.encode(message_to_recipient, "UTF-8");
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) makes an HTTP connection send the written body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();

                // Only the first line of the reply is kept, because the loop breaks after one
                // append; an empty reply yields an empty string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read the first line of the server response
                while((line = reader.readLine()) != null){
                    // Append server response in string
                    sb.append(line);
                    break;
                }
                return sb.toString();
            }catch(Exception e){
                return new String("Exception: " + e.getMessage());
            }
        }
        else{

            return "";

        }
    }

    @Override
    protected void onPostExecute(String result){

    }

}
