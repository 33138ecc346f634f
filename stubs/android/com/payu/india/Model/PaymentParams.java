// Stand-in for the PayU SDK's PaymentParams: the order handed to PayUBaseActivity.
package com.payu.india.Model;

import java.io.Serializable;

public class PaymentParams implements Serializable {

    private String key, amount, productInfo, firstName, email, txnId, surl,
            udf1, udf2, udf3, udf4, udf5, userCredentials, offerKey;

    public String getKey() { return key; }
    public void setKey(String s) { key = s; }
    public String getAmount() { return amount; }
    public void setAmount(String s) { amount = s; }
    public String getProductInfo() { return productInfo; }
    public void setProductInfo(String s) { productInfo = s; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String s) { firstName = s; }
    public String getEmail() { return email; }
    public void setEmail(String s) { email = s; }
    public void setPhone(String s) {}
    public String getTxnId() { return txnId; }
    public void setTxnId(String s) { txnId = s; }
    public String getSurl() { return surl; }
    public void setSurl(String s) { surl = s; }
    public void setFurl(String s) {}
    public void setNotifyURL(String s) {}
    public String getUdf1() { return udf1; }
    public void setUdf1(String s) { udf1 = s; }
    public String getUdf2() { return udf2; }
    public void setUdf2(String s) { udf2 = s; }
    public String getUdf3() { return udf3; }
    public void setUdf3(String s) { udf3 = s; }
    public String getUdf4() { return udf4; }
    public void setUdf4(String s) { udf4 = s; }
    public String getUdf5() { return udf5; }
    public void setUdf5(String s) { udf5 = s; }
    public String getUserCredentials() { return userCredentials; }
    public void setUserCredentials(String s) { userCredentials = s; }
    public String getOfferKey() { return offerKey; }
}
