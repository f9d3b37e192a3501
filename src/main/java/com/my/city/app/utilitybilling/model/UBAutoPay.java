package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * An account's autopay enrolment: the payment method it pays with.
 */
public class UBAutoPay implements Serializable {
    private String paymentMethod;

    @Override
    public String toString() {
        return paymentMethod;
    }
}
