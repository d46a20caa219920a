/*
 * Holds one search result as ten strings with a getter and setter for each. It has the same fields
 * as SearchMySimpleObjectsModel except that timeStamp is replaced by object_s_time_of_creation. No
 * value is checked or derived here.
 */
package com.obtavel.kulebaka;

public class SearchObjectsModel {
    private String login_username;
    private String search_username;
    private String object_s_name;
    private String object_s_description;
    private String object_s_connections;
    private String object_s_location;
    private String object_s_tags;
    private String object_s_image_link;
    private String object_s_name_id;
    /**
     * The only field not in SearchMySimpleObjectsModel; it is stored as text, so no date parsing
     * or checking happens here.
     */
    private String object_s_time_of_creation;

    /**
     * Order differs from SearchMySimpleObjectsModel: no timestamp follows the login username, and
     * time of creation comes last, so arguments copied from that constructor land one field off
     * without a compile error.
     */
    public SearchObjectsModel(String login_username, String search_username, String object_s_name, String object_s_description, String object_s_connections, String object_s_location, String object_s_tags, String object_s_image_link, String object_s_name_id, String object_s_time_of_creation) {
        this.login_username = login_username;
        this.search_username = search_username;
        this.object_s_name = object_s_name;
        this.object_s_description = object_s_description;
        this.object_s_connections = object_s_connections;
        this.object_s_location = object_s_location;
        this.object_s_tags = object_s_tags;
        this.object_s_image_link = object_s_image_link;
        this.object_s_name_id = object_s_name_id;
        this.object_s_time_of_creation = object_s_time_of_creation;
    }

    // Getters and setters
    public String getObject_name() {
        // getObject_name reads object_s_name; the getter name leaves out "_s_".
        return object_s_name;
    }

    public void setObject_name(String object_s_name) {
        this.object_s_name = object_s_name;
    }

    public String getObject_s_description() {
        return object_s_description;
    }

    /**
     * Setter names drop "_s_", so this pairs with getObject_s_description rather than a same-named
     * getter.
     */
    public void setObject_description(String object_s_description) {
        this.object_s_description = object_s_description;
    }

    public String getObject_s_connections() {
        return object_s_connections;
    }

    public void setObject_connections(String object_s_connections) {
        this.object_s_connections = object_s_connections;
    }

    public String getObject_s_location() {
        return object_s_location;
    }

    public void setObject_location(String object_s_location) {
        this.object_s_location = object_s_location;
    }

    public String getObject_s_tags() {
        return object_s_tags;
    }

    public void setObject_tags(String object_s_tags) {
        this.object_s_tags = object_s_tags;
    }

    public String getObject_s_image() {
        // Returns the stored image link string.
        return object_s_image_link;
    }

    public void setObject_image(String object_s_image) {
        this.object_s_image_link = object_s_image;
    }

    public String getObject_s_name_id() {
        return object_s_name_id;
    }

    public void setObject_name_id(String object_s_name_id) {
        this.object_s_name_id = object_s_name_id;
    }

    public String getSearch_username() {
        return search_username;
    }

    public void setSearch_username(String search_username) {
        this.search_username = search_username;
    }

    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }

    public String getObject_s_time_of_creation() {
        // Unlike the other fields, this getter and its setter keep the full field name.
        return object_s_time_of_creation;
    }

    public void setObject_s_time_of_creation(String object_s_time_of_creation) {
        this.object_s_time_of_creation = object_s_time_of_creation;
    }
}
