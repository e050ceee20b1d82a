/*
 * Full-screen web page laid over an activity's content: the constructor adds a configured
 * TmsWebView, startPage loads a URL, and destoryTmsH5 removes and destroys the view, so it must be
 * the last call.
 */
package com.tms.tmslib;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * 全屏网页：TmsWebView 加在 activity 上
 */
public class TmsH5 {
    private TmsWebView webView;

    public TmsH5(Activity activity, Handler handler, String javascriptInterfaceScheme, boolean scalesPageToFit) {
        webView = new TmsWebView(activity, handler);
        webView.setJavascriptInterfaceScheme(javascriptInterfaceScheme);
        webView.setScalesPageToFit(scalesPageToFit);
        activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startPage(String url) {
        TmsLogUtil.i("startPage:" + url);
        webView.loadUrl(url);
    }

    public void destoryTmsH5() {
        // Detaching first keeps the destroyed view out of the layout; the parent is null if the
        // view was already removed.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) parent.removeView(webView);
        webView.destroy();
    }
}
