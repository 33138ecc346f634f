// Stand-in for the PayU SDK's PayuConfig: holds the environment (0 = production) handed to PayUBaseActivity.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {

    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
