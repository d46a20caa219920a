/*
 * Holds one constructed object's data as twelve strings, all set by the constructor, with a getter
 * and setter for each. It tells apart the owner's username from the login username used for server
 * requests, and the object's name id from its map id. The setters change fields in place without
 * any check, and null is stored as given.
 */
package com.obtavel.kulebaka;

public class SearchMyConstructedObjectsModel {

    // string variable for storing
    // user time stamp.
    private String timeStamp;

    // string variable for storing
    // our username.
    private String username;

    // string variable for storing
    // our constructed_object_s_name_id.
    private String constructed_object_s_name_id;

    // string variable for storing
    // our constructed_object_Map_id.
    private String constructed_object_Map_id;

    // string variable for storing
    // our constructed_object_name.
    private String constructed_object_name;

    // string variable for storing
    // our constructed_object_description.
    private String constructed_object_description;

    // string variable for storing
    // our constructed_object_connections.
    private String constructed_object_connections;

    // string variable for storing
    // our constructed_object_location.
    private String constructed_object_location;

    // string variable for storing
    // our constructed_object_tags.
    private String constructed_object_tags;

    // string variable for storing
    // our constructed_object_image_link.
    private String constructed_object_image_link;

    //string variable for storing
    //it is the list of objects its ids and objects' order
    private String object_id_and_object_order;

    //string variable for storing
    //username to get data from server
    private String login_username;

    /**
     * The order here differs from the field declarations: login username, owner username,
     * timestamp, name id, map id, name, description, connections, location, tags, image link, then
     * the packed object list. Every parameter is a String, so swapped arguments compile without
     * error.
     */
    public SearchMyConstructedObjectsModel(String login_username, String username, String timeStamp, String constructed_object_s_name_id, String constructed_object_Map_id, String constructed_object_name, String constructed_object_description, String constructed_object_connections, String constructed_object_location, String constructed_object_tags, String constructed_object_image_link, String object_id_and_object_order) {
        this.login_username = login_username;
        this.username = username;
        this.timeStamp = timeStamp;
        this.constructed_object_s_name_id = constructed_object_s_name_id;
        this.constructed_object_Map_id = constructed_object_Map_id;
        this.constructed_object_name = constructed_object_name;
        this.constructed_object_description = constructed_object_description;
        this.constructed_object_connections = constructed_object_connections;
        this.constructed_object_location = constructed_object_location;
        this.constructed_object_tags = constructed_object_tags;
        this.constructed_object_image_link = constructed_object_image_link;
        this.object_id_and_object_order = object_id_and_object_order;
    }

    /**
     * The user who is signed in, as opposed to username, which getUsername returns.
     */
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

    /**
     * The name id and the map id are separate fields with separate getters; passing one where the
     * other is expected compiles silently.
     */
    public String getConstructedObjectNameId() {
        return constructed_object_s_name_id;
    }

    public void setConstructedObjectNameId(String constructed_object_s_name_id) {
        this.constructed_object_s_name_id = constructed_object_s_name_id;
    }

    public String getConstructedObjectMapId() {
        return constructed_object_Map_id;
    }

    public void setConstructedObjectMapId(String constructed_object_Map_id) {
        this.constructed_object_Map_id = constructed_object_Map_id;
    }

    public String getConstructedObjectName() {
        return constructed_object_name;
    }

    public void setConstructedObjectName(String constructed_object_name) {
        this.constructed_object_name = constructed_object_name;
    }

    public String getConstructedObjectDescription() {
        return constructed_object_description;
    }

    public void setConstructedObjectDescription(String constructed_object_description) {
        this.constructed_object_description = constructed_object_description;
    }

    public String getConstructedObjectConnections() {
        return constructed_object_connections;
    }

    public void setConstructedObjectConnections(String constructed_object_connections) {
        this.constructed_object_connections = constructed_object_connections;
    }

    public String getConstructedObjectLocation() {
        return constructed_object_location;
    }

    public void setConstructedObjectLocation(String constructed_object_location) {
        this.constructed_object_location = constructed_object_location;
    }

    public String getConstructedObjectTags() {
        return constructed_object_tags;
    }

    public void setConstructedObjectTags(String constructed_object_tags) {
        this.constructed_object_tags = constructed_object_tags;
    }

    public String getConstructedObjectImageLink() {
        return constructed_object_image_link;
    }

    public void setConstructedObjectImageLink(String constructed_object_image_link) {
        this.constructed_object_image_link = constructed_object_image_link;
    }

    /**
     * The getter name does not match the field it returns, object_id_and_object_order, so a search
     * by either name misses the other.
     */
    public String getConstructedObjectOrderAndId() {
        return object_id_and_object_order;
    }

    public void setConstructedObjectOrderAndId(String object_id_and_object_order) {
        this.object_id_and_object_order = object_id_and_object_order;
    }

    /**
     * Returns the owner's username, which may differ from the login username.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
