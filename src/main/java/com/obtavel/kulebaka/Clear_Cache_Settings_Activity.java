/*
 * Opening the screen immediately empties the app's cache directory and shows how much space was
 * freed, in Russian or English depending on the default locale's display language. clearDirectory
 * walks the tree recursively on the UI thread and counts only bytes that were actually deleted.
 */
package com.obtavel.kulebaka;

import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

public class Clear_Cache_Settings_Activity extends AppCompatActivity {

    private TextView app_cache_size_view;
    String app_cache_size;
    String  username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache_settings);

        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>Username: "+ username + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Очистка кэша приложения (там же кэши Volley и Picasso) и вывод освобождённого объёма
        app_cache_size_view = findViewById(R.id.app_cache_size_view);
        // formatShortFileSize turns the byte total into a short readable size such as kilobytes or
        // megabytes.
        app_cache_size = Formatter.formatShortFileSize(this, clearDirectory(getCacheDir()));
        if (Locale.getDefault().getDisplayLanguage().equals("русский")) {
            app_cache_size_view.setText("Кэш приложения очищен. Освобождено: " + app_cache_size);
        } else {
            app_cache_size_view.setText("App cache is cleared. Freed: " + app_cache_size);
        }
    }

    // Deletes the contents of the directory recursively; returns the size of the deleted files in bytes
    private long clearDirectory(File dir) {
        long freed = 0;
        // listFiles() returns null when dir is not a readable directory, and the method then
        // returns 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Real subdirectories are emptied first because File.delete() fails on a non-empty
                // directory; a symbolic link to a directory takes the else branch, so only the
                // link is removed and its target is not walked.
                if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
                    freed += clearDirectory(file);
                    file.delete();
                } else {
                    // The length is read before deleting and added only if delete() succeeds, e.g.
                    // a 2000-byte file deleted and a 500-byte file left in place give 2000.
                    long length = file.length();
                    if (file.delete()) {
                        freed += length;
                    }
                }
            }
        }
        return freed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);


        }
    }

}
