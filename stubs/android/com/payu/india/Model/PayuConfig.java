// Stand-in for the PayU SDK's PayuConfig: the environment handed to PayUBaseActivity, which no stand-in reads.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {

    public void setEnvironment(int environment) {}
}
