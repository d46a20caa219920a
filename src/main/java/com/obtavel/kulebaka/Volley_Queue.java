package com.obtavel.kulebaka;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// Одна очередь запросов на всё приложение: каждая очередь Volley запускает свои потоки-диспетчеры,
// которые никто не останавливает, поэтому новая очередь на каждый запрос копила бы потоки.
public class Volley_Queue {

    private static RequestQueue queue;

    public static synchronized RequestQueue of(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
