// Stand-in for the PayU SDK's PostData: a result code (0 = OK) and its text.
package com.payu.india.Model;

public class PostData {

    private int code;
    private String result;

    public PostData() {
    }

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
