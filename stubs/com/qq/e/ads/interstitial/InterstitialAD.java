// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
// loadAD() tells its listener the ad was received; show() tells it the ad opened.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Calls back at once; the real SDK reports only after loading over the network.
        if (listener != null) listener.onADReceive();
    }

    public void show() {
        if (listener != null) listener.onADOpened();
    }
}
