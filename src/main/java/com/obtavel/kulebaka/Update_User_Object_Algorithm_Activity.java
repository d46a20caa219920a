/*
 * Sends an edited object's fields and optional image to the server off the UI thread and returns
 * the reply's first line. The caller passes eight strings to execute. doInBackground names them,
 * URL-encodes each as a form pair, writes the body to the connection and reads back one line. Any
 * failure, including a null argument, comes back as text starting with "Exception: " instead of
 * being thrown, and onPostExecute tells the user that the object has not been changed.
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

public class Update_User_Object_Algorithm_Activity extends AsyncTask<String, String, String>
{
    /* Назначение класса: отправка изменённых данных объекта пользователя на сервер. */
    private int byGetOrPost = 0;

    private TextView role;
    private TextView status;

    private Context context;

    // Конструктор
    public Update_User_Object_Algorithm_Activity(Context context, TextView status, TextView role, int flag)
    {
        this.context = context;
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

                // Arguments are read by position, so callers must keep this order: username,
                // object id, image text, name, description, connections, location, tags. With
                // fewer than eight, an exception is thrown inside the try.
                String username = arg0[0];
                String object_s_name_id = arg0[1];
                String encodeString = arg0[2];
                String object_s_Name = arg0[3];
                String object_s_Description = arg0[4];
                String object_s_Connections = arg0[5];
                String object_s_Location = arg0[6];
                String object_s_Tags = arg0[7];


                /* Метод URLEncoder класса java.net.URLEncoder кодирует отдельную часть URL-адреса. */
                String link = Backend_Address.of("https://gateway.example/update_object");
                // Every key and value is encoded as UTF-8, which keeps Base64 and user text
                // intact: '+' becomes %2B, '/' becomes %2F and a newline becomes %0A.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_name_id", "UTF-8") + "=" + URLEncoder.encode(object_s_name_id, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Name", "UTF-8") + "=" + URLEncoder.encode(object_s_Name, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Description", "UTF-8") + "=" + URLEncoder.encode(object_s_Description, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Connections", "UTF-8") + "=" + URLEncoder.encode(object_s_Connections, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Location", "UTF-8") + "=" + URLEncoder.encode(object_s_Location, "UTF-8");
                data += "&" + URLEncoder.encode("object_s_Tags", "UTF-8") + "=" + URLEncoder.encode(object_s_Tags, "UTF-8");
                // Although it is the third argument, the image text is appended last, under the
                // key encodeString.
                data += "&" + URLEncoder.encode("encodeString", "UTF-8") + "=" + URLEncoder.encode(encodeString, "UTF-8");
                /* Этот класс URLConnection является абстрактным базовым классом для класса, представляющего собой связь между приложением и URL-адресом. */
                URL url = new URL(link);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) makes an HTTP connection send a POST carrying the written
                // body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                // Flushing pushes the body out; getInputStream then completes the request and
                // blocks until the reply arrives.
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                //Read Server Response
                StringBuilder sb = new StringBuilder();
                String line = "";

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                    // The break keeps only the first line of the reply.
                    break;
                }
                wr.close();
                reader.close();

                return sb.toString();
            }
            else
            {
                return "";
            }

        }
        catch(Exception e)
        {
            // The error message is returned as the task's result, so the caller sees text rather
            // than an exception.
            return new String("Exception: " + e.getMessage());
        }

    }

    @Override
    protected void onPostExecute(String result)
    {
        // Запрос не прошёл (нет сети или ошибка сервера): объект не изменён.
        if (result.startsWith("Exception: "))
        {
            if (Locale.getDefault().getDisplayLanguage().equals("русский"))
            {
                Toast.makeText(context, "Информация Вашего объекта не изменена.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "Your object's information hasn't been changed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
