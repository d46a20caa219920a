package com.obtavel.kulebaka;

import org.json.JSONArray;
import org.json.JSONException;

// Список, который сервер присылает строкой ["a","b"], читается как JSON-массив: запятая или кавычка
// внутри элемента его не режет. Пустой список даёт один пустой элемент, а строка не в виде списка
// делится по запятым - как при прежнем split(",").
public class Server_List {

    public static String[] items(String list) throws JSONException {
        if (!list.trim().startsWith("[")) {
            return list.split(",");
        }
        JSONArray array = new JSONArray(list);
        if (array.length() == 0) {
            return new String[]{""};
        }
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getString(i);
        }
        return items;
    }
}
