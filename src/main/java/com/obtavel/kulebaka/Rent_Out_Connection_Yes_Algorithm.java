/*
 * Sends a landlord–lessee connection confirmation to the backend on a background thread. The
 * constructor decides whether anything is sent at all. execute() then passes four strings, which
 * doInBackground form-encodes, POSTs, and answers with the first line of the reply. onPreExecute
 * and onPostExecute are empty, so the reply is never handed back to a view by this class.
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

public class Rent_Out_Connection_Yes_Algorithm extends AsyncTask<String, String, String> {
    private TextView status ;
    private TextView role;
    /**
     * Starts at 0, the "send nothing" mode, until the constructor overwrites it.
     */
    private int byGetOrPost = 0;

    // flag = 1 sends the data by POST; any other value sends nothing.
    public Rent_Out_Connection_Yes_Algorithm(TextView status, TextView role, int flag) {
        this.status = status;
        this.role = role;
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... arg0) {
        // Any flag other than 1 skips the network entirely and returns the empty string.
        if(byGetOrPost == 1){
            try {
                // The four arguments must come in this order. With fewer than four, the array
                // access throws and the catch below turns that into an "Exception: ..." string
                // instead of a crash.
                String LandLord_Username = arg0[0]; //Enter username of landlord
                String Lessee_Username = arg0[1]; //Enter username of lessee
                String connection_id = arg0[2]; //Enter connection id
                String lessee_deposit_id = arg0[3]; //Enter deposit id of lessee

                // Each key and value is URL-encoded as UTF-8 and the pairs are joined with "&", so
                // a landlord name "a b" is sent as "username_landlord=a+b".
                String data = URLEncoder.encode("username_landlord", "UTF-8") + "=" + URLEncoder.encode(LandLord_Username, "UTF-8");
                data += "&" + URLEncoder.encode("username_lessee", "UTF-8") + "=" + URLEncoder.encode(Lessee_Username, "UTF-8");
                data += "&" + URLEncoder.encode("connection_id", "UTF-8") + "=" + URLEncoder.encode(connection_id, "UTF-8");
                data += "&" + URLEncoder.encode("username_lessee_deposit_id", "UTF-8") + "=" + URLEncoder.encode(lessee_deposit_id, "UTF-8");

                String link = Backend_Address.of("https://gateway.example/rent_out_connection_yes");
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send a POST body. The body has to be
                // written and flushed before getInputStream, which completes the request.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line); // Append server response in string
                    break;  // to read only the first string of server response
                }
                return sb.toString();
            } catch (Exception e) {
                // Any failure, whether a bad URL, a network error or a missing argument, comes
                // back as a returned string rather than being thrown.
                return new String("Exception: " + e.getMessage());
            }
        }
        else return "";
    }

    @Override
    protected void onPostExecute(String result) { }
}
