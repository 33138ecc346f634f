// Stand-in for the PayU SDK's Payu: nothing to set up, as no payment service is reached.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {

    public static void setInstance(Context context) {
    }
}
