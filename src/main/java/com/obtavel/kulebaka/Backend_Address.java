package com.obtavel.kulebaka;

// Адрес бэкенда: если задано системное свойство kulebaka.backend (например http://127.0.0.1:8080),
// схема и хост адреса заменяются им; иначе адрес остаётся как есть.
public class Backend_Address {

    public static String of(String address) {
        String backend = System.getProperty("kulebaka.backend");
        if (backend == null || backend.isEmpty()) {
            return address;
        }
        return address.replaceFirst("^https?://[^/]+", backend);
    }
}
