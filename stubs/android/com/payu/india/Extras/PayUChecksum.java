// Stand-in for the PayU SDK's PayUChecksum: SHA-512 of the pipe-joined fields and the salt, as PayU's hash formulas read.
package com.payu.india.Extras;

import com.payu.india.Model.PostData;

import java.security.MessageDigest;

public class PayUChecksum {

    private String amount = "", key = "", txnid = "", email = "", salt = "", productinfo = "", firstname = "",
            udf1 = "", udf2 = "", udf3 = "", udf4 = "", udf5 = "", command, var1 = "";

    public void setAmount(String s) { amount = s; }
    public void setKey(String s) { key = s; }
    public void setTxnid(String s) { txnid = s; }
    public void setEmail(String s) { email = s; }
    public void setSalt(String s) { salt = s; }
    public void setProductinfo(String s) { productinfo = s; }
    public void setFirstname(String s) { firstname = s; }
    public void setUdf1(String s) { udf1 = s; }
    public void setUdf2(String s) { udf2 = s; }
    public void setUdf3(String s) { udf3 = s; }
    public void setUdf4(String s) { udf4 = s; }
    public void setUdf5(String s) { udf5 = s; }
    public void setCommand(String s) { command = s; }
    public void setVar1(String s) { var1 = s; }

    public PostData getHash() {
        String text = command != null ? key + "|" + command + "|" + var1 + "|" + salt
                : key + "|" + txnid + "|" + amount + "|" + productinfo + "|" + firstname + "|" + email + "|"
                + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||" + salt;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return new PostData(0, hex.toString());
        } catch (Exception e) {
            return new PostData(1, e.toString());
        }
    }
}
