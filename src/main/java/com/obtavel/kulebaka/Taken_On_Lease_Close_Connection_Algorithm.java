/*
 * Posts a request to close the link between a landlord and a lessee, off the UI thread, and
 * returns the server's reply as a string. The caller passes three strings to execute.
 * doInBackground URL-encodes them into a form body, writes it to the connection and reads back
 * only the first line of the response. Any failure comes back as text rather than as a thrown
 * exception.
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

public class Taken_On_Lease_Close_Connection_Algorithm extends AsyncTask<String, String, String>
{
    /* Назначение класса: отправка на сервер запроса о закрытии связи арендодателя и арендатора. */
    private int byGetOrPost = 0;

    private TextView role;
    private TextView status;

    // Конструктор Taken_On_Lease_Close_Connection_Algorithm.
    public Taken_On_Lease_Close_Connection_Algorithm(TextView status, TextView role, int flag)
    {

        this.status = status;
        this.role = role;
        this.byGetOrPost = flag;

    }

    protected void onPreExecute()
    {

    }

    protected String doInBackground(String... arg0)
    {
        try
        {
            if (byGetOrPost == 1)
            {

                // Arguments are read by position: landlord username, lessee username, connection
                // id. With fewer than three, an exception is thrown inside the try and returned as
                // "Exception: " plus its message.
                String username_landlord = arg0[0];
                String username_lessee = arg0[1];
                String connection_id = arg0[2];

                String link = Backend_Address.of("https://gateway.example/close_connection");
                // Each key and value is encoded on its own, so a space or & inside a name cannot
                // split the body; for example "a&b" becomes "a%26b".
                String data = URLEncoder.encode("username_landlord", "UTF-8") + "=" + URLEncoder.encode(username_landlord, "UTF-8");
                data += "&" + URLEncoder.encode("username_lessee", "UTF-8") + "=" + URLEncoder.encode(username_lessee, "UTF-8");
                data += "&" + URLEncoder.encode("connection_id", "UTF-8") + "=" + URLEncoder.encode(connection_id, "UTF-8");

                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                //Read Server Response
                StringBuilder sb = new StringBuilder();
                String line = "";

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string.
                    sb.append(line);
                    // The break stops after the first line, so a multi-line reply yields only that
                    // line and an empty reply yields an empty string.
                    break;
                }

                return sb.toString();

            }
            else
            {
                return "";
            }

        }
        catch(Exception e)
        {
            // Network, encoding and argument errors all end here, so callers must check for the
            // "Exception: " prefix rather than catch anything.
            return new String("Exception: " + e.getMessage());
        }
    }

    /**
     * The returned string is not written to status or role here.
     */
    @Override
    protected void onPostExecute(String result)
    {

    }
}
