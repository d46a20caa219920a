/*
 * Holds one rent-out connection as fourteen strings, set together by the constructor and read by
 * MyConnectionsForRentOutModelAdapter when it binds a card. The adapter shows the publishing time,
 * name, period, information, price and tags as text, and splits connection_nam_e into two button
 * labels. It passes username, the two contained-object ids and the constructed-object id on to the
 * screens those buttons open and to the name request. No value is checked or converted, so a null
 * or odd value reaches the card unchanged.
 */
package com.obtavel.kulebaka;

public class MyConnectionsForRentOutModel {

    /**
     * The adapter puts this one value under both the login_username and username extras, and sends
     * it as the id form field when it asks for the constructed object's name.
     */
    private String username;
    private String connection_unique_id_in_the_table;
    /**
     * Sent as id2, beside username as id, to fetch the label of the constructed-object button, and
     * passed as constructed_object_id to the screen that button opens.
     */
    private String constructed_object_id;
    /**
     * Passed as contained_object_id by the first object button, whose label is part 0 of
     * connection_nam_e; contained_object_end pairs with part 1, or with the whole name when there
     * is no dash.
     */
    private String contained_object_start;
    private String contained_object_end;
    private String connection_name_id;
    /**
     * Kept apart from connection_Name. The adapters split this one on "-" into two button labels;
     * a name with no dash labels both buttons whole.
     */
    private String connection_nam_e;
    private String connection_Name;
    private String connection_Information;
    /**
     * Kept as text and never parsed; the adapter only appends a unit, so "150" shows as "150
     * Kir(s)", or with the Russian unit under a Russian display language.
     */
    private String connection_Price;
    private String connection_Tags;
    /**
     * Shown after "From: ", and period_end after "To: ", with other prefixes under a Russian
     * display language; a null value is joined as the text null.
     */
    private String connection_period_start;
    private String connection_period_end;
    /**
     * Shown on the card exactly as stored, with no formatting.
     */
    private String time_of_publishing;

    /**
     * All fourteen parameters are Strings in a fixed order and none is checked, so two swapped
     * arguments still compile and only show up as wrong text or wrong ids on the card.
     */
    public MyConnectionsForRentOutModel(String username, String connection_unique_id_in_the_table, String constructed_object_id, String contained_object_start, String contained_object_end, String connection_name_id, String connection_nam_e, String connection_Name, String connection_Information, String connection_Price, String connection_Tags, String connection_period_start, String connection_period_end, String time_of_publishing) {
        this.username = username;
        this.connection_unique_id_in_the_table = connection_unique_id_in_the_table;
        this.constructed_object_id = constructed_object_id;
        this.contained_object_start = contained_object_start;
        this.contained_object_end = contained_object_end;
        this.connection_name_id = connection_name_id;
        this.connection_nam_e = connection_nam_e;
        this.connection_Name = connection_Name;
        this.connection_Information = connection_Information;
        this.connection_Price = connection_Price;
        this.connection_Tags = connection_Tags;
        this.connection_period_start = connection_period_start;
        this.connection_period_end = connection_period_end;
        this.time_of_publishing = time_of_publishing;
    }

    public String get_username() {
        return username;
    }

    public void set_username(String username) {
        this.username = username;
    }

    public String get_connection_unique_id_in_the_table() {
        return connection_unique_id_in_the_table;
    }

    public void set_connection_unique_id_in_the_table(String connection_unique_id_in_the_table) {
        this.connection_unique_id_in_the_table = connection_unique_id_in_the_table;
    }

    public String get_constructed_object_id() {
        return constructed_object_id;
    }

    public void set_constructed_object_id(String constructed_object_id) {
        this.constructed_object_id = constructed_object_id;
    }

    public String get_contained_object_start() {
        return contained_object_start;
    }

    public void set_contained_object_start(String contained_object_start) {
        this.contained_object_start = contained_object_start;
    }

    public String get_contained_object_end() {
        return contained_object_end;
    }

    public void set_contained_object_end(String contained_object_end) {
        this.contained_object_end = contained_object_end;
    }

    public String get_connection_name_id() {
        return connection_name_id;
    }

    public void set_connection_name_id(String connection_name_id) {
        this.connection_name_id = connection_name_id;
    }

    /**
     * Callers split this value on "-" and read parts 0 and 1. A value without a dash is shown
     * whole, and a null value fails at the split.
     */
    public String get_connection_nam_e() {
        return connection_nam_e;
    }

    public void set_connection_nam_e(String connection_nam_e) {
        this.connection_nam_e = connection_nam_e;
    }

    public String get_connection_Name() {
        return connection_Name;
    }

    public void set_connection_Name(String connection_Name) {
        this.connection_Name = connection_Name;
    }

    public String get_connection_Information() {
        return connection_Information;
    }

    public void set_connection_Information(String connection_Information) {
        this.connection_Information = connection_Information;
    }

    public String get_connection_Price() {
        return connection_Price;
    }

    public void set_connection_Price(String connection_Price) {
        this.connection_Price = connection_Price;
    }

    public String get_connection_Tags() {
        return connection_Tags;
    }

    public void set_connection_Tags(String connection_Tags) {
        this.connection_Tags = connection_Tags;
    }

    public String get_connection_period_start() {
        return connection_period_start;
    }

    public void set_connection_period_start(String connection_period_start) {
        this.connection_period_start = connection_period_start;
    }

    public String get_connection_period_end() {
        return connection_period_end;
    }

    public void set_connection_period_end(String connection_period_end) {
        this.connection_period_end = connection_period_end;
    }

    public String get_time_of_publishing() {
        return time_of_publishing;
    }

    public void set_time_of_publishing(String time_of_publishing) {
        this.time_of_publishing = time_of_publishing;
    }

}
