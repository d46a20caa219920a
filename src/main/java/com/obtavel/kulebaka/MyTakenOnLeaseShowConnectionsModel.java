/*
 * Carries the fifteen string values of one leased connection. The constructor stores them and the
 * getters return them unchanged. There are no setters, so an instance keeps the values it was
 * built with.
 */
package com.obtavel.kulebaka;

/**
 * Plain holder for the one connection taken on lease that My_Taken_On_Lease_Show_Connection_Activity
 * shows. Every field is a String. The constructor order follows SearchUserConstructedObjectsTakeOnLeaseModel.
 */
public class MyTakenOnLeaseShowConnectionsModel {
    /**
     * All fifteen fields are assigned only in the constructor. login_username and username are
     * separate values: the first is read through getLogin_username and the second through
     * get_username.
     */
    private String login_username, username, connection_unique_id_in_the_table, constructed_object_id, contained_object_start, contained_object_end, connection_name_id, connection_nam_e, connection_Name, connection_Information, connection_Price, connection_Tags, connection_period_start, connection_period_end, time_of_publishing;

    /**
     * connection_nam_e is the "start-end" name that the adapter splits on "-", while
     * connection_Name is the owner's title of the offer.
     */
    public MyTakenOnLeaseShowConnectionsModel(String login_username, String username, String connection_unique_id_in_the_table, String constructed_object_id, String contained_object_start, String contained_object_end, String connection_name_id, String connection_nam_e, String connection_Name, String connection_Information, String connection_Price, String connection_Tags, String connection_period_start, String connection_period_end, String time_of_publishing) {
        // Every parameter is a String, so arguments passed in the wrong order still compile and
        // land in the wrong field. Callers must follow this parameter order exactly.
        this.login_username = login_username;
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

    /**
     * This is the only getter in getX style; the others use get_X, so callers must use each name
     * exactly as written.
     */
    public String getLogin_username() {
        return login_username;
    }

    /**
     * The landlord, owner of the offer.
     */
    public String get_username() {
        return username;
    }

    public String get_constructed_object_id() {
        return constructed_object_id;
    }

    public String get_contained_object_start() {
        return contained_object_start;
    }

    public String get_contained_object_end() {
        return contained_object_end;
    }

    /**
     * This name differs from get_connection_Name below only by an underscore and letter case, yet
     * it returns a different field, so the two are easy to swap by mistake.
     */
    public String get_connection_nam_e() {
        return connection_nam_e;
    }

    public String get_connection_Name() {
        return connection_Name;
    }

    public String get_connection_Information() {
        return connection_Information;
    }

    /**
     * The price is returned exactly as passed in; nothing here parses it or checks that it is a
     * number.
     */
    public String get_connection_Price() {
        return connection_Price;
    }

    public String get_connection_Tags() {
        return connection_Tags;
    }

    /**
     * The period bounds are stored as given; nothing here checks that the start comes before the
     * end.
     */
    public String get_connection_period_start() {
        return connection_period_start;
    }

    public String get_connection_period_end() {
        return connection_period_end;
    }

    public String get_time_of_publishing() {
        return time_of_publishing;
    }
}
