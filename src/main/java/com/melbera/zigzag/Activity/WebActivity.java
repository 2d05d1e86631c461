/*
 * Shows one fixed web page in a WebView with JavaScript on. Ordinary web links stay inside the
 * view, and links with any other scheme are handed to another app.
 */
package com.melbera.zigzag.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melbera.zigzag.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;

public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        // keep the screen on
        getWindow().addFlags(128);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself. Any other
                // scheme, such as mailto:, is sent to the system as a VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // If no installed app can handle the scheme, the exception is caught and the link
                // is not followed. Returning true still stops the WebView from trying to load it.
                try {
                    WebActivity.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's error description is shown to the user as a toast.
                Toast.makeText(WebActivity.this, description, 0).show();
            }
        });
        WebView webView = this.webView;
        webView.loadUrl("https://legal-notes.example/");
    }
}
