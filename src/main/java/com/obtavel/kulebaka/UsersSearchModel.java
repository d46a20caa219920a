/*
 * Carries one user-search result as eight strings: the login_username value together with the
 * found user's username, name, description, contacts, location, photo link and image name. The
 * constructor sets every field, and each field has a plain getter and setter. Nothing is validated
 * or converted, so null or empty values pass through unchanged to whoever reads them.
 */
package com.obtavel.kulebaka;

public class UsersSearchModel
{
    /* Фактически это класс, состоящий исключительно из гетеров/сеттеров.*/

    private String login_username;
    private String username;

    // Эти поля должны содержать фотографию пользователя, которую авторизованный пользователь нашел в результате поиска.
    private String user_s_photo_link;
    private String name_Of_Image_Profile;

    // Эти поля должны содержать информацию о пользователе, которую авторизованный пользователь получил после поиска.
    private String username_name;
    private String username_description;
    private String username_contacts;
    private String username_location;


    // Конструктор UsersSearchModel
    public UsersSearchModel(String login_username, String username, String username_name, String username_description, String username_contacts, String username_location, String user_s_photo_link, String name_Of_Image_Profile) {
        // Parameter order differs from field order: after login_username and username come name,
        // description, contacts and location, then photo link and image name. All are Strings, so
        // a swapped argument still compiles and silently lands in the wrong field.
        this.login_username = login_username;
        this.username = username;
        this.username_name = username_name;
        this.username_description = username_description;
        this.username_contacts = username_contacts;
        this.username_location = username_location;
        this.user_s_photo_link = user_s_photo_link;
        this.name_Of_Image_Profile = name_Of_Image_Profile;
    }


    public String getLogin_username()
    {
        return login_username;
    }

    public void setLogin_username(String login_username)
    {
        this.login_username = login_username;
    }


    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }


    public String getUsername_name()
    {
        return username_name;
    }

    public void setUsername_name(String username_name)
    {
        this.username_name = username_name;
    }


    public String getUsername_description()
    {
        return username_description;
    }

    public void setUsername_description(String username_description)
    {
        this.username_description = username_description;
    }


    public String getUsername_contacts()
    {
        return username_contacts;
    }

    public void setUsername_contacts(String username_contacts)
    {
        this.username_contacts = username_contacts;
    }


    public String getUsername_location()
    {
        return username_location;
    }

    public void setUsername_location(String username_location)
    {
        this.username_location = username_location;
    }

    public String getUser_s_photo_link()
    {
        return user_s_photo_link;
    }

    public void setUser_s_photo_link(String user_s_photo_link)
    {
        this.user_s_photo_link = user_s_photo_link;
    }

    public String getName_Of_Image_Profile()
    {
        return name_Of_Image_Profile;
    }

    public void setName_Of_Image_Profile(String name_Of_Image_Profile)
    {
        this.name_Of_Image_Profile = name_Of_Image_Profile;
    }


}
