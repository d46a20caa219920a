/*
 * Holds the strings for one constructed object shown as a card in search results. The adapter in
 * this document puts the name, description, connections, location and tags into text views and
 * loads the image link with Picasso. When the connections popup opens, it also parses the
 * order-and-id string. Values are stored as given, with no checks, so any of them may be null or
 * empty.
 */
package com.obtavel.kulebaka;

public class SearchUserConstructedObjectsModel {

    /**
     * Passed on as "constructed_object_id" when a lease-connection button starts
     * TakeOnLeaseConnectionActivity.
     */
    private String constructed_object_s_name_id;
    private String constructed_object_Map_id;
    private String constructed_object_name;
    private String constructed_object_description;
    private String constructed_object_connections;
    private String constructed_object_location;
    private String constructed_object_tags;
    private String constructed_object_image_link;
    /**
     * Encoded list of the contained objects. The adapter drops the last five characters and splits
     * the rest on "_xxx_". In each entry, the id is the text between "_x_" and "_xx_", and the
     * order is the text after "_xx_". For example, "p_x_A_xx_1_xxx_q_x_B_xx_2" followed by five
     * more characters gives A with order 1, then B with order 2, and the connection id "A_xxxx_B".
     */
    private String object_id_and_object_order;
    /**
     * The owner of the object, passed on as "search_username".
     */
    private String username;
    /**
     * The signed-in user, passed on as "username" to Contained_Object_Activity and as
     * "login_username" to TakeOnLeaseConnectionActivity.
     */
    private String login_username;


    /**
     * All eleven arguments are strings matched by position, in the same order as the fields.
     * Swapping two still compiles but puts values in the wrong card fields.
     */
    public SearchUserConstructedObjectsModel(String constructed_object_s_name_id, String constructed_object_Map_id, String constructed_object_name, String constructed_object_description, String constructed_object_connections, String constructed_object_location, String constructed_object_tags, String constructed_object_image_link, String object_id_and_object_order, String username, String login_username) {
        this.constructed_object_s_name_id = constructed_object_s_name_id;
        this.constructed_object_Map_id = constructed_object_Map_id;
        this.constructed_object_name = constructed_object_name;
        this.constructed_object_description = constructed_object_description;
        this.constructed_object_connections = constructed_object_connections;
        this.constructed_object_location = constructed_object_location;
        this.constructed_object_tags = constructed_object_tags;
        this.constructed_object_image_link = constructed_object_image_link;
        this.object_id_and_object_order = object_id_and_object_order;
        this.username = username;
        this.login_username = login_username;
    }

    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }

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
     * The getter and setter names use a different word order than the field, but they read and
     * write object_id_and_object_order.
     */
    public String getConstructedObjectOrderAndId() {
        return object_id_and_object_order;
    }

    public void setConstructedObjectOrderAndId(String object_id_and_object_order) {
        this.object_id_and_object_order = object_id_and_object_order;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
