/*
 * Holds one account's identity, contact and address fields, plus two fields
 * UtilityBillingMainFragment fills in as it loads the account's detail: loadStatus and
 * accountFinancial. The class is Serializable, which lets UtilityBillingMainFragment put the whole
 * account into an Intent extra on each load status change. Several fields, such as the mailing
 * address, e-mail, phone and accountIdentifier, can only be set here, not read. toString returns
 * only the account number, so any list widget that renders items by toString shows the number.
 */
package com.my.city.app.beans;

import com.my.city.app.utilitybilling.model.UBAutoPay;

import java.io.Serializable;

/**
 * A utility ("UB") or waste ("WA") account of the user, with what utility billing loads for it.
 */
public class Account implements Serializable {

    /**
     * Null until UtilityBillingMainFragment.loadSingleAccountDetail sets LOADING. When the detail
     * request ends, it moves to LOADED_SUCCESS or LOADED_FAIL. A later reload of the same account
     * goes back to LOADING.
     */
    public enum LoadStatus {LOADING, LOADED_SUCCESS, LOADED_FAIL}

    private String accountType;
    private String accountIdentifier;
    private String accountNumber;
    private String status;
    private String firstName;
    private String lastName;
    private String serviceAddress;
    private String serviceAddressCity;
    private String serviceAddressState;
    private String serviceAddressZip;
    private String mailingAddressLine1;
    private String mailingAddressLine2;
    private String mailingAddressCity;
    private String mailingAddressState;
    private String mailingAddressZip;
    private String userEmail;
    private String phoneNumber;
    /**
     * Each change is followed by a broadcast from UtilityBillingMainFragment.setLoadStatus, so
     * receivers see the status together with the account it belongs to.
     */
    private LoadStatus loadStatus;
    /**
     * Null until a detail load succeeds. A later failed load does not clear it, so it may hold
     * data from an earlier success.
     */
    private AccountFinancial accountFinancial;
    private UBAutoPay autoPayInfo;
    private String pdfInfo;
    private boolean hasServiceRequests;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    /**
     * The key the detail request is sent with, through GetAccountDetailAPIController.postData.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceAddressCity() {
        return serviceAddressCity;
    }

    public void setServiceAddressCity(String serviceAddressCity) {
        this.serviceAddressCity = serviceAddressCity;
    }

    public String getServiceAddressState() {
        return serviceAddressState;
    }

    public void setServiceAddressState(String serviceAddressState) {
        this.serviceAddressState = serviceAddressState;
    }

    public String getServiceAddressZip() {
        return serviceAddressZip;
    }

    public void setServiceAddressZip(String serviceAddressZip) {
        this.serviceAddressZip = serviceAddressZip;
    }

    public void setMailingAddressLine1(String mailingAddressLine1) {
        this.mailingAddressLine1 = mailingAddressLine1;
    }

    public void setMailingAddressLine2(String mailingAddressLine2) {
        this.mailingAddressLine2 = mailingAddressLine2;
    }

    public void setMailingAddressCity(String mailingAddressCity) {
        this.mailingAddressCity = mailingAddressCity;
    }

    public void setMailingAddressState(String mailingAddressState) {
        this.mailingAddressState = mailingAddressState;
    }

    public void setMailingAddressZip(String mailingAddressZip) {
        this.mailingAddressZip = mailingAddressZip;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public AccountFinancial getAccountFinancial() {
        return accountFinancial;
    }

    public void setAccountFinancial(AccountFinancial accountFinancial) {
        this.accountFinancial = accountFinancial;
    }

    public UBAutoPay getAutoPayInfo() {
        return autoPayInfo;
    }

    public void setAutoPayInfo(UBAutoPay autoPayInfo) {
        this.autoPayInfo = autoPayInfo;
    }

    public String getPdfInfo() {
        return pdfInfo;
    }

    public void setPdfInfo(String pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public void setHasServiceRequests(boolean hasServiceRequests) {
        this.hasServiceRequests = hasServiceRequests;
    }

    /** The number, which is how a page that is handed the account shows it. */
    @Override
    public String toString() {
        // Returns null if the number was never set.
        return accountNumber;
    }
}
