/*
 * Opens the URL passed in the Intent in a WebView, with the "description" extra as the heading for
 * the three known types. A progress dialog is shown before loading starts and closed when the page
 * has finished loading. Links inside the page open in the same WebView.
 */
package com.PrireRen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * This class is used for opening website and video urls in a webview.
 */
public class ActivityYouTube extends AppCompatActivity
{
    private ImageView imgBack;
    private TextView txtHeading;
    /**
     * Shown before loading and dismissed in onPageFinished, which is why it is a field.
     */
    private ProgressDialog pd                 =    null;
    private String url                        =    "",
            description                       =    "",
            type                              =    "";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vimeovideo);

        // The status bar colour can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            description = intent.getStringExtra("description");
            type = intent.getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        uiInitialize();
        try {
            // The heading is set only when type is "youtube", "vimeos" or "website"; another type
            // keeps the layout heading, and a missing type throws and is caught, with the same
            // result.
            if (type.equals("youtube")) {
                txtHeading.setText(description);
            } else if (type.equals("vimeos")) {
                txtHeading.setText(description);
            }else if (type.equals("website")) {
                txtHeading.setText(description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Indeterminate and not cancellable, so it stays until the first page finishes loading.
        pd = ProgressDialog.show(ActivityYouTube.this, "", "Loading", true);

        mWebView.setWebViewClient(new WebViewClient()
        {

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Log.e("onReceivedSslError}}", "onReceivedSslError}}");
                super.onReceivedSslError(view, handler, error);
            }

            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run more than once, e.g. after redirects, so the dialog is
                // only dismissed while it is still showing.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Returning false lets the WebView load every link itself, not another app.
                return false;
            }
        });

        Log.e("url}}", "url}}" + url);
        mWebView.loadUrl(url);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    /**
     * Must run before the heading is set and before the WebView is configured, since both use
     * these views.
     */
    private void uiInitialize() {
        txtHeading = findViewById(R.id.txtHeading);
        mWebView = findViewById(R.id.webView);
        imgBack = findViewById(R.id.imgBack);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }
}
