/*
 * Holds the twelve string values of one constructed object found by a search, including the
 * logged-in username, as a plain mutable record. Every field is set through the positional
 * constructor and can be read or replaced through a getter and setter. No value is validated or
 * converted, so nulls and empty strings pass through unchanged.
 */
package com.obtavel.kulebaka;

public class SearchExternalConstructedObjectsModel {

    // variables for our constructed object
    private String login_username;
    /**
     * Kept separate from login_username; this class never compares the two or derives one from the
     * other.
     */
    private String username;
    /**
     * Stored as raw text; no date parsing or format check happens here.
     */
    private String timeStamp;
    private String constructed_object_s_name_id;
    private String constructed_object_Map_id;
    private String constructed_object_name;
    private String constructed_object_description;
    private String constructed_object_connections;
    private String constructed_object_location;
    private String constructed_object_tags;
    private String constructed_object_image_link;
    /**
     * Keeps the encoded order-and-id string exactly as given; any splitting into ids and orders is
     * left to whoever reads it.
     */
    private String object_id_and_object_order;

    // creating constructor for our variables.
    public SearchExternalConstructedObjectsModel(String login_username, String username, String timeStamp, String constructed_object_s_name_id, String constructed_object_Map_id, String constructed_object_name, String constructed_object_description, String constructed_object_connections, String constructed_object_location, String constructed_object_tags, String constructed_object_image_link, String object_id_and_object_order) {
        // All twelve parameters are Strings taken by position, so swapping two arguments still
        // compiles. Callers must follow the declared order, login_username first and
        // object_id_and_object_order last.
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
     * Getter names do not match field names; this one returns constructed_object_s_name_id.
     */
    public String getConstructedObjectNameId() {
        return constructed_object_s_name_id;
    }

    public void setConstructedObjectNameId(String constructed_object_s_name_id) {
        this.constructed_object_s_name_id = constructed_object_s_name_id;
    }

    /**
     * Returns constructed_object_Map_id; only the getter and setter use the MapId spelling.
     */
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
     * Returns object_id_and_object_order, whose name lists id and order in the reverse order from
     * this getter's name.
     */
    public String getConstructedObjectOrderAndId() {
        return object_id_and_object_order;
    }

    public void setConstructedObjectOrderAndId(String object_id_and_object_order) {
        this.object_id_and_object_order = object_id_and_object_order;
    }

    /**
     * The owner username has plain accessors, unlike the underscored getLogin_username used for
     * the logged-in account.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
