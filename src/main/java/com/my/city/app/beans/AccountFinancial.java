package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A utility account's balance and the transaction of its current bill.
 */
public class AccountFinancial implements Serializable {
    private double balance;
    private String currentBillTransactionId;

    public double getBalance() {
        return balance;
    }

    public String getCurrentBillTransactionId() {
        return currentBillTransactionId;
    }
}
