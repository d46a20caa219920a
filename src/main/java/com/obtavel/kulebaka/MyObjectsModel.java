/*
 * Holds the nine text fields of one of the user's objects as a mutable record. The constructor
 * sets all nine fields in a fixed order, and each field has a getter and a setter.
 * MyObjectsModelAdapter reads these values for each card and passes the name id and the username
 * on for update and delete.
 */
package com.obtavel.kulebaka;

public class MyObjectsModel {
    private String object_s_name;
    private String object_s_description;
    private String object_s_connections;
    private String object_s_location;
    private String object_s_tags;
    private String object_s_image_link;
    private String object_s_name_id;
    private String object_s_time_of_creation;
    private String username;
    /**
     * All arguments are strings and must follow the field order above. Passing them out of order
     * fills the wrong fields without any error, because nothing is checked or null-guarded.
     */
    public MyObjectsModel(String object_s_name, String object_s_description, String object_s_connections, String object_s_location, String object_s_tags, String object_s_image_link, String object_s_name_id, String object_s_time_of_creation, String username) {
        this.object_s_name = object_s_name;
        this.object_s_description = object_s_description;
        this.object_s_connections = object_s_connections;
        this.object_s_location = object_s_location;
        this.object_s_tags = object_s_tags;
        this.object_s_image_link = object_s_image_link;
        this.object_s_name_id = object_s_name_id;
        this.object_s_time_of_creation = object_s_time_of_creation;
        this.username = username;
    }


    /**
     * Getter and setter names do not all match the field names. This getter returns object_s_name,
     * and getObject_s_image returns object_s_image_link.
     */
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
        return object_s_image_link;
    }

    public void setObject_image(String object_s_image_link) {
        this.object_s_image_link = object_s_image_link;
    }

    /**
     * The name id identifies the object. The adapter puts it in the update intent and sends it
     * with the delete check.
     */
    public String getObject_s_name_id() {
        return object_s_name_id;
    }

    public void setObject_name_id(String object_s_name_id) {
        this.object_s_name_id = object_s_name_id;
    }

    public String getObject_s_time_of_creation() {
        return object_s_time_of_creation;
    }

    public void setObject_s_time_of_creation(String object_s_time_of_creation) {
        this.object_s_time_of_creation = object_s_time_of_creation;
    }

    /**
     * The username goes with the name id into the update intent and into the delete request.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


}
