/*
 * Holds the six values of one transaction. They are set once through the constructor and read back
 * through one getter each. There are no setters, so a row does not change after it is built.
 */
package com.obtavel.kulebaka;

/**
 * One row of the user's transactions history; all fields are strings as received from the server.
 */
public class MyTransactionsHistoryModel {
    private String username_sender;
    private String username_recipient;
    /**
     * The amount is kept as text, so it is shown verbatim and no arithmetic is done on it here.
     * Any formatting or sign comes from whoever builds the row.
     */
    private String amount;
    private String message_to_recipient;
    private String time_of_transaction;
    private String description_of_transaction;

    /**
     * The argument order is sender, recipient, amount, message, time, description. Because all six
     * are Strings, a swapped pair compiles without any error.
     */
    public MyTransactionsHistoryModel(String username_sender, String username_recipient, String amount, String message_to_recipient, String time_of_transaction, String description_of_transaction) {
        this.username_sender = username_sender;
        this.username_recipient = username_recipient;
        this.amount = amount;
        this.message_to_recipient = message_to_recipient;
        this.time_of_transaction = time_of_transaction;
        this.description_of_transaction = description_of_transaction;
    }

    public String getUsername_sender() {
        return username_sender;
    }

    public String getUsername_recipient() {
        return username_recipient;
    }

    public String getAmount() {
        return amount;
    }

    public String getMessage_to_recipient() {
        return message_to_recipient;
    }

    public String getTime_of_transaction() {
        return time_of_transaction;
    }

    public String getDescription_of_transaction() {
        return description_of_transaction;
    }
}
