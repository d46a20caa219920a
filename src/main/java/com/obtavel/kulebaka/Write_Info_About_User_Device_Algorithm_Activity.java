/*
 * Runs on a background thread to POST a user's device details as a URL-encoded form and return the
 * server's reply. The caller passes ten strings to execute, in a fixed order: username, model,
 * product, manufacturer, screen resolution, OS, SDK, Linux version, baseband version and
 * fingerprint. doInBackground turns them into key=value pairs, writes them to the connection and
 * returns the first line of the response. When anything fails, it returns a string starting with
 * "Exception: " instead. The mode given to the constructor decides whether a request is made at
 * all.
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

// Sends the information about the user's device; a null value (e.g. Build.getRadioVersion()) is sent as "null".
public class Write_Info_About_User_Device_Algorithm_Activity extends AsyncTask<String, String, String> {


    /**
     * Only the value 1 makes doInBackground send the request; any other value returns an empty
     * string at once.
     */
    private int byGetOrPost = 0;
    private Context context;

    private TextView
            statusField, roleField;

    public Write_Info_About_User_Device_Algorithm_Activity(TextView statusField, TextView roleField, int byGetOrPost) {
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

                // The arguments are read by position; with fewer than ten, the index error is
                // thrown inside the try and comes back as an "Exception: " result.
                String username = String.valueOf(arg0[0]);
                String model = String.valueOf(arg0[1]);
                String product = String.valueOf(arg0[2]);
                String manufacturer = String.valueOf(arg0[3]);
                String screen_resolution = String.valueOf(arg0[4]);
                String phone_os = String.valueOf(arg0[5]);
                String sdk = String.valueOf(arg0[6]);
                String linux_version = String.valueOf(arg0[7]);
                String baseband_version = String.valueOf(arg0[8]);
                String fingerprint = String.valueOf(arg0[9]);

                // Each key and value is percent-encoded as UTF-8, so a model "Pixel 7" is sent as
                // model=Pixel+7 and an "&" inside a value becomes %26 instead of splitting the
                // pair.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("model", "UTF-8") + "=" + URLEncoder.encode(model, "UTF-8");
                data += "&" + URLEncoder.encode("product", "UTF-8") + "=" + URLEncoder.encode(product, "UTF-8");
                data += "&" + URLEncoder.encode("manufacturer", "UTF-8") + "=" + URLEncoder.encode(manufacturer, "UTF-8");
                data += "&" + URLEncoder.encode("screen_resolution", "UTF-8") + "=" + URLEncoder.encode(screen_resolution, "UTF-8");
                data += "&" + URLEncoder.encode("phone_os", "UTF-8") + "=" + URLEncoder.encode(phone_os, "UTF-8");
                data += "&" + URLEncoder.encode("sdk", "UTF-8") + "=" + URLEncoder.encode(sdk, "UTF-8");
                data += "&" + URLEncoder.encode("linux_version", "UTF-8") + "=" + URLEncoder.encode(linux_version, "UTF-8");
                data += "&" + URLEncoder.encode("baseband_version", "UTF-8") + "=" + URLEncoder.encode(baseband_version, "UTF-8");
                // The fingerprint is sent under the key "adrovice", not "fingerprint".
                data += "&" + URLEncoder.encode("adrovice", "UTF-8") + "=" + URLEncoder.encode(fingerprint, "UTF-8");

                String link = Backend_Address.of("https://gateway.example/write_info_about_user_device");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();

                // Must be set before getOutputStream, which otherwise throws; for HTTP it also
                // turns the request into a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                // The body has to be written out before getInputStream, which completes the
                // request and waits for the reply.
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
                // Covers URL, network and HTTP errors alike; a null message gives "Exception:
                // null".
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
