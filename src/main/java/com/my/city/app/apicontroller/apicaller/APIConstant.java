package com.my.city.app.apicontroller.apicaller;

/**
 * The city server's endpoints, each under BASE_URL. BASE_URL is the setting that says where the
 * server is: the system property city.api.url, else the stand-in on this machine.
 */
public class APIConstant {
    public static String BASE_URL = System.getProperty("city.api.url", "http://localhost:8085/api/");

    public static String getAccountUserAPI() {
        return BASE_URL + "get_account_user";
    }

    public static String getSaveWasteAddressAPI() {
        return BASE_URL + "save_waste_address";
    }

    public static String getCityInfoAPI() {
        return BASE_URL + "get_city_info";
    }

    public static String getAccountDetailAPI() {
        return BASE_URL + "get_account_detail";
    }

    public static String getPaymentMethodsAPI() {
        return BASE_URL + "get_payment_methods";
    }

    public static String getAutoPayInfoAPI() {
        return BASE_URL + "get_autopay_info";
    }

    public static String getBillPdfAPI() {
        return BASE_URL + "get_bill_pdf";
    }
}
