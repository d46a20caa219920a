/*
 * Holds one search result as ten strings, all set by the constructor and each readable and
 * replaceable through a getter and setter. SearchMySimpleObjectsModelAdapter reads all ten. Seven
 * fill the card: owner, name, description, connections, location, tags and image link. The id,
 * stored timestamp and login username go into the add-to-map request.
 */
package com.obtavel.kulebaka;

public class SearchMySimpleObjectsModel {
    /**
     * Sent as the last argument of the add-to-map request; never shown on the card.
     */
    private String login_username;
    /**
     * Kept as text and passed on unchanged as the request's second argument, next to the current
     * time taken at click.
     */
    private String timeStamp;
    private String search_username;
    private String object_s_name;
    private String object_s_description;
    private String object_s_connections;
    private String object_s_location;
    private String object_s_tags;
    private String object_s_image_link;
    private String object_s_name_id;

    /**
     * No checks are made: empty or null strings are stored as given, and since every parameter is
     * a String, swapped arguments still compile.
     */
    public SearchMySimpleObjectsModel(String login_username, String timeStamp, String search_username, String object_s_name, String object_s_description, String object_s_connections, String object_s_location, String object_s_tags, String object_s_image_link, String object_s_name_id) {
        this.login_username = login_username;
        this.timeStamp = timeStamp;
        this.search_username = search_username;
        this.object_s_name = object_s_name;
        this.object_s_description = object_s_description;
        this.object_s_connections = object_s_connections;
        this.object_s_location = object_s_location;
        this.object_s_tags = object_s_tags;
        this.object_s_image_link = object_s_image_link;
        this.object_s_name_id = object_s_name_id;
    }

    // Getters and setters
    public String getObject_name() {
        // The getter is named getObject_name, without the "_s_" the other getters carry.
        return object_s_name;
    }

    public void setObject_name(String object_s_name) {
        this.object_s_name = object_s_name;
    }

    public String getObject_s_description() {
        return object_s_description;
    }

    /**
     * Setters drop the "_s_" as well, so this one pairs with getObject_s_description.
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

    /**
     * Returns the link string that the adapter hands to Picasso as the photo source.
     */
    public String getObject_s_image() {
        return object_s_image_link;
    }

    public void setObject_image(String object_s_image) {
        this.object_s_image_link = object_s_image;
    }

    /**
     * Sent first in the add-to-map request.
     */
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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
