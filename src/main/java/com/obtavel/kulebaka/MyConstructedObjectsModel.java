/*
 * Carries one constructed object's name id, display name and owner's username as plain mutable
 * strings, each set by the constructor and exposed through a getter and setter pair. Nothing is
 * validated, so nulls and empty strings pass unchanged to whoever reads them.
 */
package com.obtavel.kulebaka;

public class MyConstructedObjectsModel {
    private String object_s_name_id;
    private String object_s_name;
    private String username;
    private String object_s_order;

    public MyConstructedObjectsModel(String object_s_name_id, String object_s_name, String username) {
        this.object_s_name_id = object_s_name_id;
        this.object_s_name = object_s_name;
        this.username = username;
    }

    public String getObject_s_name_id() {
        return object_s_name_id;
    }

    public void setObject_s_name_id(String object_s_name_id) {
        this.object_s_name_id = object_s_name_id;
    }

    public String getObject_s_name() {
        return object_s_name;
    }

    public void setObject_s_name(String object_s_name) {
        this.object_s_name = object_s_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
