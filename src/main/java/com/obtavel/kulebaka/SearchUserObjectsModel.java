/*
 * Stores nine string values for one search-result object and returns them unchanged through
 * getters and setters, with no parsing or checks. SearchUserObjectsModelAdapter reads seven of
 * them into a card; the name id and username are kept but not shown there.
 */
package com.obtavel.kulebaka;

/**
 * Holds one object search result as strings.
 */
public class SearchUserObjectsModel {

    /**
     * Every field is set once by the constructor in declaration order and may be null; nothing
     * here enforces a format for the image link or the creation time.
     */
    private String object_s_name, object_s_description, object_s_connections, object_s_location, object_s_tags, object_s_image_link, object_s_name_id, object_s_time_of_creation, username;

    public SearchUserObjectsModel(String object_s_name, String object_s_description, String object_s_connections, String object_s_location, String object_s_tags, String object_s_image_link, String object_s_name_id, String object_s_time_of_creation, String username) {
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
     * Returns object_s_name.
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

    /**
     * Setter names drop the s_ that the matching getters keep, so setObject_description pairs with
     * getObject_s_description, and likewise for connections, location, tags, image and name id.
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
     * Returns the stored image link, which the adapter passes straight to Picasso as the image to
     * load.
     */
    public String getObject_s_image() {
        return object_s_image_link;
    }

    public void setObject_image(String object_s_image_link) {
        this.object_s_image_link = object_s_image_link;
    }

    public String getObject_s_name_id() {
        return object_s_name_id;
    }

    public void setObject_name_id(String object_s_name_id) {
        this.object_s_name_id = object_s_name_id;
    }

    public String getObject_s_time_of_creation() {
        return object_s_time_of_creation;
    }

    /**
     * Unlike the other setters, this one keeps the s_ of its getter.
     */
    public void setObject_s_time_of_creation(String object_s_time_of_creation) {
        this.object_s_time_of_creation = object_s_time_of_creation;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
