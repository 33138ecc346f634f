// Stand-in for the PayU SDK's PayuHashes: the hashes handed to PayUBaseActivity (only the payment hash is read).
package com.payu.india.Model;

import java.io.Serializable;

public class PayuHashes implements Serializable {

    private String paymentHash;

    public String getPaymentHash() { return paymentHash; }
    public void setPaymentHash(String s) { paymentHash = s; }
    public void setVasForMobileSdkHash(String s) {}
    public void setPaymentRelatedDetailsForMobileSdkHash(String s) {}
    public void setMerchantIbiboCodesHash(String s) {}
    public void setStoredCardsHash(String s) {}
    public void setSaveCardHash(String s) {}
    public void setDeleteCardHash(String s) {}
    public void setEditCardHash(String s) {}
    public void setCheckOfferStatusHash(String s) {}
}
