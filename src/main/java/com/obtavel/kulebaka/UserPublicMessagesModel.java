/*
 * Stores one public message's text and its creation time as strings. The constructor fills both,
 * and the adapter reads them through getUser_message and getUser_message_time_of_creation, whose
 * names differ from the field names.
 */
package com.obtavel.kulebaka;

public class UserPublicMessagesModel
{
    /* Фактически это класс, состоящий исключительно из гетеров/сеттеров.*/

    private String message;
    /**
     * Kept as text and shown exactly as stored; nothing here parses or formats it.
     */
    private String message_time_of_creation;


    // Конструктор UserPublicMessagesModel
    public UserPublicMessagesModel(String message, String message_time_of_creation) {
        this.message = message;
        this.message_time_of_creation = message_time_of_creation;
    }


    public String getUser_message() {
        return message;
    }

    public void setUser_message(String message)
    {
        this.message = message;
    }


    public String getUser_message_time_of_creation()
    {
        return message_time_of_creation;
    }

    public void setUser_message_time_of_creation(String message_time_of_creation)
    {
        this.message_time_of_creation = message_time_of_creation;
    }


}
