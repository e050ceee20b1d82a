/*
 * Builds a WebView with JavaScript and DOM storage on, file access and password saving off, and
 * the named script bridges removed. Link navigation goes through its own WebViewClient. Web links
 * stay in this view, and any other scheme is handed to the system as an ACTION_VIEW intent started
 * from the Context given at construction.
 */
package com.tms.tmslib;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class TmsWebView extends WebView {
    Context context = null;

    private String javascriptInterfaceScheme;
    private int pageId;
    private Handler handler;

    @SuppressLint("SetJavaScriptEnabled")
    public TmsWebView(Context context,  Handler handler,int pageId) {
        super(context);
        this.context = context;
        this.pageId = pageId;
        this.javascriptInterfaceScheme = "";
        this.handler = handler;

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.getSettings().setSupportZoom(false);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptEnabled(true);
        try{
            // Looked up by reflection, so an API level without this method throws here and the
            // error is logged instead of failing the constructor.
            Method method = this.getClass().getMethod("removeJavascriptInterface", new Class[]{String.class});
            method.invoke(this, "searchBoxJavaBridge_");
        }catch(Exception e){
            TmsLogUtil.d("This API level do not support `removeJavascriptInterface`");
        }

        // Each setting has its own try, so one unsupported call does not skip the rest.
        try{
            this.getSettings().setAllowFileAccess(false);
        }catch(Exception e){
        }
        try{
            this.getSettings().setSavePassword(false);
        }catch(Exception e){
        }
        try{
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }catch(Exception e){
        }
        // The field is declared below, but instance initializers run before the constructor body,
        // so webViewClient is already set here.
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(new WebChromeClient());
    }

    public TmsWebView(Context context,  Handler handler) {
        this(context,handler, -1);
    }

    public void setJavascriptInterfaceScheme(String scheme) {
        // Null is stored as an empty string, the same as the constructor default.
        this.javascriptInterfaceScheme = scheme == null ? "" : scheme;
    }

    public void setScalesPageToFit(boolean scalesPageToFit) {
        // This changes only zoom support, the same setting the constructor turns off.
        this.getSettings().setSupportZoom(scalesPageToFit);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            TmsLogUtil.i("tmsWebview.onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            TmsLogUtil.i("tmsWebview.onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TmsLogUtil.i("shouldOverrideUrlLoading:", url);
            if (url.startsWith("http:") || url.startsWith("https:")
                    || url.startsWith("ftp")){
                view.loadUrl(url);
            } else {
                TmsLogUtil.i("shouldOverrideUrlLoading startActivity:", url);
                // Schemes such as tel: go to whichever activity handles them. If none does, the
                // exception is logged and the click is dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    TmsLogUtil.e(e.getMessage());
                }
            }
            // Returns true in every branch, so the WebView does not follow the link itself; web
            // links load through the explicit loadUrl above.
            return true;
        }

    };
}
