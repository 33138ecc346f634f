// Stand-in for the PayU SDK's PayuHashes: the hashes handed to PayUBaseActivity.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuHashes implements Serializable {

    private String paymentHash, vasForMobileSdkHash, paymentRelatedDetailsForMobileSdkHash, merchantIbiboCodesHash,
            storedCardsHash, saveCardHash, deleteCardHash, editCardHash, checkOfferStatusHash;

    public String getPaymentHash() {
        return paymentHash;
    }

    public void setPaymentHash(String s) {
        paymentHash = s;
    }

    public void setVasForMobileSdkHash(String s) {
        vasForMobileSdkHash = s;
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String s) {
        paymentRelatedDetailsForMobileSdkHash = s;
    }

    public void setMerchantIbiboCodesHash(String s) {
        merchantIbiboCodesHash = s;
    }

    public void setStoredCardsHash(String s) {
        storedCardsHash = s;
    }

    public void setSaveCardHash(String s) {
        saveCardHash = s;
    }

    public void setDeleteCardHash(String s) {
        deleteCardHash = s;
    }

    public void setEditCardHash(String s) {
        editCardHash = s;
    }

    public void setCheckOfferStatusHash(String s) {
        checkOfferStatusHash = s;
    }
}
