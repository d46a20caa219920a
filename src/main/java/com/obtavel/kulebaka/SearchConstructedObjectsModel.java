/*
 * Holds one search result describing a constructed object as eleven strings. They are set together
 * through the constructor and can be read or replaced one at a time through getter and setter
 * pairs. No value is checked or transformed, so whatever the caller supplies, including null, is
 * returned unchanged.
 */
package com.obtavel.kulebaka;

public class SearchConstructedObjectsModel {
    /**
     * Kept separate from username. The two are the first and second constructor arguments and are
     * easy to swap, since both are plain Strings.
     */
    private String login_username;
    private String username;
    /**
     * The name id and the Map id are separate values, each with its own getter and setter pair.
     */
    private String constructed_object_s_name_id;
    private String constructed_object_Map_id;
    private String constructed_object_name;
    private String constructed_object_description;
    /**
     * Connections, location and tags are each held as one opaque string; this class never splits
     * or parses them.
     */
    private String constructed_object_connections;
    private String constructed_object_location;
    private String constructed_object_tags;
    /**
     * Stored exactly as given; nothing here loads, resolves or checks the link.
     */
    private String constructed_object_image_link;
    /**
     * Read and written through getConstructedObjectOrderAndId and setConstructedObjectOrderAndId,
     * whose names put order and id in the opposite order from this field's name.
     */
    private String object_id_and_object_order;


    /**
     * All eleven parameters are Strings, so passing two in the wrong positions still compiles and
     * simply stores values in the wrong fields. Callers must follow this exact order, from login
     * username through to the order-and-id string.
     */
    public SearchConstructedObjectsModel(String login_username,
                                         String username,
                                         String constructed_object_s_name_id,
                                         String constructed_object_Map_id,
                                         String constructed_object_name,
                                         String constructed_object_description,
                                         String constructed_object_connections,
                                         String constructed_object_location,
                                         String constructed_object_tags,
                                         String constructed_object_image_link,
                                         String object_id_and_object_order){
        this.login_username = login_username;
        this.username = username;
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

    //getter for login username
    public String getLogin_username() {
        return login_username;
    }

    //setter for login username
    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }

    //getter for constructed object name id
    public String getConstructedObjectNameId() {
        return constructed_object_s_name_id;
    }

    //setter for constructed object name id
    public void setConstructedObjectNameId(String constructed_object_s_name_id) {
        // Replacing a value affects only this instance; there is no notification to any list or
        // view that holds the model.
        this.constructed_object_s_name_id = constructed_object_s_name_id;
    }

    //getter for constructed object map id
    public String getConstructedObjectMapId() {
        return constructed_object_Map_id;
    }

    //setter for constructed object map id
    public void setConstructedObjectMapId(String constructed_object_Map_id) {
        this.constructed_object_Map_id = constructed_object_Map_id;
    }

    //getter for constructed_object_name
    public String getConstructedObjectName() {
        return constructed_object_name;
    }

    //setter for constructed_object_name
    public void setConstructedObjectName(String constructed_object_name) {
        this.constructed_object_name = constructed_object_name;
    }

    //getter for constructed_object_description
    public String getConstructedObjectDescription() {
        return constructed_object_description;
    }

    //setter for constructed_object_description
    public void setConstructedObjectDescription(String constructed_object_description) {
        this.constructed_object_description = constructed_object_description;
    }

    //getter for constructed_object_connections
    public String getConstructedObjectConnections() {
        return constructed_object_connections;
    }

    //setter for constructed_object_connections
    public void setConstructedObjectConnections(String constructed_object_connections) {
        this.constructed_object_connections = constructed_object_connections;
    }

    //getter for constructed_object_location
    public String getConstructedObjectLocation() {
        return constructed_object_location;
    }

    //setter for constructed_object_location
    public void setConstructedObjectLocation(String constructed_object_location) {
        this.constructed_object_location = constructed_object_location;
    }

    //getter for constructed_object_tags
    public String getConstructedObjectTags() {
        return constructed_object_tags;
    }

    //setter for constructed_object_tags
    public void setConstructedObjectTags(String constructed_object_tags) {
        this.constructed_object_tags = constructed_object_tags;
    }

    //getter for constructed_object_image_link
    public String getConstructedObjectImageLink() {
        return constructed_object_image_link;
    }

    //setter for constructed_object_image_link
    public void setConstructedObjectImageLink(String constructed_object_image_link) {
        this.constructed_object_image_link = constructed_object_image_link;
    }


    //getter for ConstructedObjectOrderAndId
    public String getConstructedObjectOrderAndId() {
        return object_id_and_object_order;
    }

    //setter for ConstructedObjectOrderAndId
    public void setConstructedObjectOrderAndId(String object_id_and_object_order) {
        this.object_id_and_object_order = object_id_and_object_order;
    }

    //getter for username
    public String getUsername() {
        return username;
    }

    //setter for username
    public void setUsername(String username) {
        this.username = username;
    }
}
