/*
 * Holds the same nine string fields, in the same constructor argument order, as
 * MyTakenOnLeaseConnectionsModel, with one getter and one setter per field and no checks on the
 * values. It is a distinct type, so an instance of one cannot be used where the other is declared.
 * Each field is stored exactly as passed, null included.
 */
package com.obtavel.kulebaka;

public class MyTakenOnLeaseConnectionsRentalStatusModel {
    private String login_username;
    private String username_landlord;
    private String username_lessee;
    private String connection_id;
    private String constructed_object_id;
    /**
     * Spelled "lesee", unlike username_lessee, and the getter and setter keep that spelling.
     */
    private String username_lesee_deposit_id;
    /**
     * Free text. In the sibling model the adapter matches it exactly against "request", "closed",
     * "rejected" and "accepted", where a case difference such as "Accepted" matches none of them.
     */
    private String rental_status;
    private String message_from_lessee;
    private String request_time;

    /**
     * The nine arguments map one to one onto the fields in declaration order; because all are
     * strings, a swapped pair is not caught at compile time.
     */
    public MyTakenOnLeaseConnectionsRentalStatusModel(String login_username, String username_landlord,
                                 String username_lessee, String connection_id, String constructed_object_id,
                                 String username_lesee_deposit_id, String rental_status, String message_from_lessee,
                                 String request_time) {
        this.login_username = login_username;
        this.username_landlord = username_landlord;
        this.username_lessee = username_lessee;
        this.connection_id = connection_id;
        this.constructed_object_id = constructed_object_id;
        this.username_lesee_deposit_id = username_lesee_deposit_id;
        this.rental_status = rental_status;
        this.message_from_lessee = message_from_lessee;
        this.request_time = request_time;
    }

    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }

    public String getUsername_landlord() {
        return username_landlord;
    }

    public void setUsername_landlord(String username_landlord) {
        this.username_landlord = username_landlord;
    }

    public String getUsername_lessee() {
        return username_lessee;
    }

    public void setUsername_lessee(String username_lessee) {
        this.username_lessee = username_lessee;
    }

    public String getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(String connection_id) {
        this.connection_id = connection_id;
    }

    public String getConstructed_object_id() {
        return constructed_object_id;
    }

    public void setConstructed_object_id(String constructed_object_id) {
        this.constructed_object_id = constructed_object_id;
    }

    public String getUsername_lesee_deposit_id() {
        return username_lesee_deposit_id;
    }

    public void setUsername_lesee_deposit_id(String username_lesee_deposit_id) {
        this.username_lesee_deposit_id = username_lesee_deposit_id;
    }

    public String getRental_status() {
        return rental_status;
    }

    public void setRental_status(String rental_status) {
        this.rental_status = rental_status;
    }

    public String getMessage_from_lessee() {
        return message_from_lessee;
    }

    public void setMessage_from_lessee(String message_from_lessee) {
        this.message_from_lessee = message_from_lessee;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }
}
