package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * A payment method the user has stored.
 */
public class UBPaymentMethod implements Serializable {
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
