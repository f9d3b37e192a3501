package com.my.city.app.beans;

/**
 * Which contact details an issue report requires. A new one requires none.
 */
public class Tyler311Setting {
    private boolean firstNameRequired;
    private boolean lastNameRequired;
    private boolean emailAddressRequired;
    private boolean phoneNumberRequired;

    public boolean isFirstNameRequired() {
        return firstNameRequired;
    }

    public boolean isLastNameRequired() {
        return lastNameRequired;
    }

    public boolean isEmailAddressRequired() {
        return emailAddressRequired;
    }

    public boolean isPhoneNumberRequired() {
        return phoneNumberRequired;
    }
}
