/*
 * Holds one constructed object's data as thirteen strings, filled by the constructor and then read
 * or replaced one field at a time. Nothing is checked or converted, so null and any text,
 * including times, locations and visibility, are stored exactly as the caller passes them. Getter
 * and setter names do not all match the fields: getLoginUsername reads username, and
 * getConstructedObjectImageLink reads object_s_image_link.
 */
package com.obtavel.kulebaka;

/**
 * No equals or hashCode, so two instances with the same values still compare unequal by identity.
 */
public class MyGlobalConstructedObjectsModel {

    private String constructed_object_Name;

    private String constructed_object_Description;

    /**
     * Photo name, kept apart from the image link in object_s_image_link.
     */
    private String constructed_object_Photo_name;

    private String constructed_object_Connections;

    private String constructed_object_Location;

    private String constructed_object_Tags;

    /**
     * Time of creation, a separate field from constructed_object_TimeStamp; both are plain
     * strings.
     */
    private String constructed_object_time_of_creation;

    private String username;

    private String constructed_object_s_name_id;

    /**
     * Map id, stored as text like every other field.
     */
    private String constructed_object_Map_id;

    private String constructed_object_TimeStamp;

    private String constructed_object_visibility;

    private String object_s_image_link;

    /**
     * Parameter order differs from field order: name id, then map id, with photo name after time
     * of creation and username last; all are Strings, so swapped arguments still compile and land
     * in the wrong fields.
     */
    public MyGlobalConstructedObjectsModel(String constructed_object_s_name_id,
                                           String constructed_object_Map_id,
                                           String constructed_object_Name,
                                           String constructed_object_Description,
                                           String constructed_object_Connections,
                                           String constructed_object_Location,
                                           String constructed_object_Tags,
                                           String constructed_object_time_of_creation,
                                           String constructed_object_Photo_name,
                                           String object_s_image_link,
                                           String constructed_object_TimeStamp,
                                           String constructed_object_visibility,
                                           String username) {

        // Each argument is stored as passed, null included, with no copying or trimming.
        this.constructed_object_s_name_id = constructed_object_s_name_id;
        this.constructed_object_Map_id = constructed_object_Map_id;
        this.constructed_object_Name = constructed_object_Name;
        this.constructed_object_Description = constructed_object_Description;
        this.constructed_object_Connections = constructed_object_Connections;
        this.constructed_object_Location = constructed_object_Location;
        this.constructed_object_Tags = constructed_object_Tags;
        this.constructed_object_time_of_creation = constructed_object_time_of_creation;
        this.constructed_object_Photo_name = constructed_object_Photo_name;
        this.object_s_image_link = object_s_image_link;
        this.constructed_object_TimeStamp = constructed_object_TimeStamp;
        this.constructed_object_visibility = constructed_object_visibility;
        this.username = username;
    }

    /**
     * Returns the id passed first to the constructor.
     */
    public String getConstructedObjectSNameId() {
        return constructed_object_s_name_id;
    }

    public void setConstructedObjectSNameId(String constructed_object_s_name_id) {
        this.constructed_object_s_name_id = constructed_object_s_name_id;
    }

    public String getConstructedObjectMapId() {
        return constructed_object_Map_id;
    }

    public void setConstructedObjectMapId(String constructed_object_Map_id) {
        this.constructed_object_Map_id = constructed_object_Map_id;
    }

    public String getConstructedObjectName() {
        return constructed_object_Name;
    }

    /**
     * Like every setter here, it overwrites the value with no check.
     */
    public void setConstructedObjectName(String constructed_object_name) {
        this.constructed_object_Name = constructed_object_name;
    }

    public String getConstructedObjectDescription() {
        return constructed_object_Description;
    }

    public void setConstructedObjectDescription(String constructed_object_Description) {
        this.constructed_object_Description = constructed_object_Description;
    }

    public String getConstructedObjectConnections() {
        return constructed_object_Connections;
    }

    public void setConstructedObjectConnections(String constructed_object_Connections) {
        this.constructed_object_Connections = constructed_object_Connections;
    }

    public String getConstructedObjectLocation() {
        return constructed_object_Location;
    }

    public void setConstructedObjectLocation(String constructed_object_Location) {
        this.constructed_object_Location = constructed_object_Location;
    }

    public String getConstructedObjectTags() {
        return constructed_object_Tags;
    }

    public void setConstructedObjectTags(String constructed_object_Tags) {
        this.constructed_object_Tags = constructed_object_Tags;
    }

    public String getConstructedObjectTimeOfCreation() {
        return constructed_object_time_of_creation;
    }

    /**
     * Sets the creation time read back by getConstructedObjectTimeOfCreation.
     */
    public void setConstructedObjectTimeOfCreation(String constructed_object_time_of_creation) {
        this.constructed_object_time_of_creation = constructed_object_time_of_creation;
    }

    public String getConstructedObjectPhotoName() {
        return constructed_object_Photo_name;
    }

    public void setConstructedObjectPhotoName(String constructed_object_Photo_name) {
        this.constructed_object_Photo_name = constructed_object_Photo_name;
    }

    /**
     * Returns object_s_image_link, the tenth constructor argument.
     */
    public String getConstructedObjectImageLink() {
        return object_s_image_link;
    }

    public void setConstructedObjectImageLink(String object_s_image_link) {
        this.object_s_image_link = object_s_image_link;
    }

    /**
     * Returns the timestamp, the eleventh constructor argument.
     */
    public String getConstructedObjectTimeStamp() {
        return constructed_object_TimeStamp;
    }

    public void setConstructedObjectTimeStamp(String constructed_object_TimeStamp) {
        this.constructed_object_TimeStamp = constructed_object_TimeStamp;
    }

    public String getConstructedObjectVisibility() {
        return constructed_object_visibility;
    }

    /**
     * Replaces the visibility set in the constructor.
     */
    public void setConstructed_object_visibility(String constructed_object_visibility) {
        // Unlike the other setters this one keeps underscores in its name, and the value is stored
        // without checking it against any fixed set.
        this.constructed_object_visibility = constructed_object_visibility;
    }

    /**
     * Returns username, the last constructor argument.
     */
    public String getLoginUsername() {
        return username;
    }

    /**
     * Pairs with getLoginUsername; both work on the username field.
     */
    public void setLoginUsername(String username) {
        this.username = username;
    }
}
