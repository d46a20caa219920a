/*
 * Holds one leased-connection search result as plain strings, which
 * SearchUserConstructedObjectsTakeOnLeaseModelAdapter reads to fill a card, to build the extras of
 * its button intents and to post its server requests. Every value, including ids, prices and
 * dates, is stored as a String with no parsing or checks, so a null or malformed value passes
 * through untouched until the adapter uses it. Getters use a get_ prefix except getLogin_username,
 * and each setter simply replaces its field.
 */
package com.obtavel.kulebaka;

public class SearchUserConstructedObjectsTakeOnLeaseModel {
    /**
     * connection_nam_e and connection_Name are separate fields whose names differ only in case and
     * an underscore: the adapter puts connection_Name into its connectionName view and
     * connection_nam_e into its nameOfConnection view and the object button labels.
     */
    private String login_username, username, connection_unique_id_in_the_table, constructed_object_id, contained_object_start, contained_object_end, connection_name_id, connection_Name, connection_Information, connection_period_start, connection_period_end, connection_Price, connection_nam_e, connection_Tags, time_of_publishing;

    /**
     * Arguments are positional and all Strings, so the compiler cannot catch a swap; after
     * connection_name_id the order is connection_nam_e, connection_Name, connection_Information,
     * connection_Price, connection_Tags, then the two period values and time_of_publishing, unlike
     * the field declaration order. No value is checked, and a null connection_nam_e later makes
     * the adapter's split throw.
     */
    public SearchUserConstructedObjectsTakeOnLeaseModel(String login_username, String username, String connection_unique_id_in_the_table, String constructed_object_id, String contained_object_start, String contained_object_end, String connection_name_id, String connection_nam_e, String connection_Name, String connection_Information, String connection_Price, String connection_Tags, String connection_period_start, String connection_period_end, String time_of_publishing) {
        this.login_username = login_username;
        this.username = username;
        this.connection_unique_id_in_the_table = connection_unique_id_in_the_table;
        this.constructed_object_id = constructed_object_id;
        this.contained_object_start = contained_object_start;
        this.contained_object_end = contained_object_end;
        this.connection_name_id = connection_name_id;
        // connection_nam_e is split on "-" by the adapter, and the first two parts become the
        // labels of the start and end buttons. A name with no hyphen labels both buttons with
        // the whole name.
        this.connection_nam_e = connection_nam_e;
        this.connection_Name = connection_Name;
        this.connection_Information = connection_Information;
        this.connection_Price = connection_Price;
        this.connection_Tags = connection_Tags;
        this.connection_period_start = connection_period_start;
        this.connection_period_end = connection_period_end;
        this.time_of_publishing = time_of_publishing;
    }

    /**
     * The adapter copies text fields into the card at bind time, but its click handlers call
     * getLogin_username and the id getters at click time, so a setter call affects the next click
     * at once while the shown text changes only after a rebind.
     */
    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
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
