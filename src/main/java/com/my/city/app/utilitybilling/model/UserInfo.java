/*
 * Holds the signed-in user's name, email and phone. AppPreference.getUserData fills it from stored
 * JSON through Gson, which sets the private fields directly.
 */
package com.my.city.app.utilitybilling.model;

/**
 * The signed-in user, as sign-in stores it.
 */
public class UserInfo {
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
