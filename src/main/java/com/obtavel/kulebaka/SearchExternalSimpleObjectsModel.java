package com.obtavel.kulebaka;

/**
 * Holds one simple object found in another user's search results. All fields are kept as the raw
 * strings the caller supplies.
 */
public class SearchExternalSimpleObjectsModel {

    // string variable for storing
    // our object name.
    private String object_s_name;

    // string variable for storing
    // our object description.
    private String object_s_description;

    // string variable for storing
    // user time stamp.
    private String timeStamp;

    // string variable for storing
    // our object connections.
    private String object_s_connections;

    // string variable for storing
    // our object location.
    private String object_s_location;

    // string variable for storing
    // our object tags.
    private String object_s_tags;

    // string variable for storing
    // our object_image_link.
    private String object_s_image_link;

    // string variable for storing
    // our object name id.
    private String object_s_name_id;

    //string variable for storing
    //username of the object's owner
    private String search_username;

    //string variable for storing
    //username to get data from server
    private String login_username;

    // constructor method.
    public SearchExternalSimpleObjectsModel(String login_username, String search_username, String timeStamp, String object_s_name, String object_s_description, String object_s_connections, String object_s_location, String object_s_tags, String object_s_image_link, String object_s_name_id) {
        // The constructor's argument order differs from the field order, so callers must pass the
        // login user first, then the owner, then the timestamp.
        this.login_username = login_username;
        this.search_username = search_username;
        this.timeStamp = timeStamp;
        this.object_s_name = object_s_name;
        this.object_s_description = object_s_description;
        this.object_s_connections = object_s_connections;
        this.object_s_location = object_s_location;
        this.object_s_tags = object_s_tags;
        this.object_s_image_link = object_s_image_link;
        this.object_s_name_id = object_s_name_id;
    }

    public String getObject_name() {
        return object_s_name;
    }

    public void setObject_name(String object_s_name) {
        this.object_s_name = object_s_name;
    }

    public String getObject_s_description() {
        return object_s_description;
    }

    public void setObject_description(String object_s_description) {
        this.object_s_description = object_s_description;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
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
     * Returns the image link string that Picasso loads.
     */
    public String getObject_s_image() {
        return object_s_image_link;
    }

    public void setObject_image(String object_s_image_link) {
        this.object_s_image_link = object_s_image_link;
    }

    /**
     * This id is sent as the first argument when the object is added to a map.
     */
    public String getObject_s_name_id() {
        return object_s_name_id;
    }

    public void setObject_name_id(String object_s_name_id) {
        this.object_s_name_id = object_s_name_id;
    }

    /**
     * This is the username of the object's owner, not of the person logged in.
     */
    public String getSearch_username() {
        return search_username;
    }

    public void setSearch_username(String search_username) {
        this.search_username = search_username;
    }

    /**
     * This is the username of the person logged in, and it is sent with add requests.
     */
    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }
}
