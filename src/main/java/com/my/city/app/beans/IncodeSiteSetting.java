/*
 * Two utility billing switches that can only be read. Neither has a setter or constructor
 * argument, so a plainly constructed instance reads false for both.
 */
package com.my.city.app.beans;

/**
 * The city's utility billing settings.
 */
public class IncodeSiteSetting {
    private boolean allowOnlinePayments;
    private boolean allowMultipleAccountsPerTransaction;

    public boolean isAllowOnlinePayments() {
        return allowOnlinePayments;
    }

    public boolean isAllowMultipleAccountsPerTransaction() {
        return allowMultipleAccountsPerTransaction;
    }
}
