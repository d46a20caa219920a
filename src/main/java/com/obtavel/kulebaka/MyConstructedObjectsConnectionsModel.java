/*
 * Holds one constructed object as ten strings: two ids, a name, description, connections,
 * location, tags, an image link, a combined id-and-order value and a username. The constructor
 * sets every field in one call, and each getter or setter reads or replaces a single field.
 * Nothing is parsed or checked, so null and empty values pass through unchanged.
 */
package com.obtavel.kulebaka;

public class MyConstructedObjectsConnectionsModel {

    private String constructed_object_s_name_id;
    private String constructed_object_Map_id;
    private String constructed_object_name;
    private String constructed_object_description;
    /**
     * Held as one string; this class never splits or counts it, so any list format inside belongs
     * to the code that builds and reads it.
     */
    private String constructed_object_connections;
    private String constructed_object_location;
    private String constructed_object_tags;
    private String constructed_object_image_link;
    /**
     * A single string holding both parts; nothing here separates the id from the order.
     */
    private String object_id_and_object_order;
    private String username;

    /**
     * Ten String parameters in a fixed order; because they share one type, the compiler cannot
     * catch two swapped arguments.
     */
    public MyConstructedObjectsConnectionsModel(String constructed_object_s_name_id, String constructed_object_Map_id, String constructed_object_name, String constructed_object_description, String constructed_object_connections, String constructed_object_location, String constructed_object_tags, String constructed_object_image_link, String object_id_and_object_order, String username) {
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
    }

    /**
     * The accessor names differ from the field names; this one returns
     * constructed_object_s_name_id.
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
     * Returns object_id_and_object_order unchanged, although the name lists order before id.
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
