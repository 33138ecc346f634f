/*
 * Holds one ProgressDialog at a time: each showProgressBar builds a new one and keeps only its
 * reference, so dismissProgressBar closes just the most recent.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal progress dialog with a message, shown while a request runs. */
public class ShowProgressDialog {

    private ProgressDialog progressDialog;

    public void showProgressBar(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back and outside taps cannot close it; only dismissProgressBar does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Safe to call more than once
    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
