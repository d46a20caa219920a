/*
 * Sends four strings as a URL-encoded form in a background task and returns the first line of the
 * server's reply, or an "Exception: " text on failure. onPostExecute ignores that result.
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

/**
 * Refuses a lease request by POST. Its parameters are landlord username, lessee username,
 * connection id and lessee deposit id, in that order.
 */
public class Rent_Out_Connection_No_Algorithm extends AsyncTask<String, String, String> {

    private TextView statusField,roleField;
    private int byGetOrPost = 0;

    // Flag 1 sends the data by POST; any other value sends nothing.
    public Rent_Out_Connection_No_Algorithm(TextView statusField, TextView roleField, int flag) {
        this.statusField = statusField;
        this.roleField = roleField;
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... arg0) {

        if (byGetOrPost == 1) {
            try {

                // Fewer than four arguments throws here, and the catch below turns that into the
                // "Exception: " text.
                String username_landlord = arg0[0];
                String username_lessee = arg0[1];
                String connection_id = arg0[2];
                String username_lessee_deposit_id = arg0[3];


                String link = Backend_Address.of("https://api-gateway.example/YOUR_RENT_OUT_FUNCTION_ID");
                // Each name and value is UTF-8 encoded, so '&' or '=' in a value cannot split the
                // form.
                String data = URLEncoder.encode("username_landlord", "UTF-8") + "=" + URLEncoder.encode(username_landlord, "UTF-8");
                data += "&" + URLEncoder.encode("username_lessee", "UTF-8") + "=" + URLEncoder.encode(username_lessee, "UTF-8");
                data += "&" + URLEncoder.encode("connection_id", "UTF-8") + "=" + URLEncoder.encode(connection_id, "UTF-8");
                data += "&" + URLEncoder.encode("username_lessee_deposit_id", "UTF-8") + "=" + URLEncoder.encode(username_lessee_deposit_id, "UTF-8");


                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // On an HTTP connection, enabling output makes the request a POST.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Reading the input stream sends the request and waits for the reply; an HTTP
                // error status throws and is caught below.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read the first line of the server response
                while ((line = reader.readLine()) != null) {

                    // Append server response in string
                    sb.append(line);
                    break;
                }
                return sb.toString();

            } catch (Exception e) {

                return new String("Exception: " + e.getMessage());
            }


        }

        // Reached only when the flag is not 1, with no network access.
        return "";

    }

    @Override
    protected void onPostExecute(String result) {

    }
}
