// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
// loadAD() tells its listener the ad was received; show() tells it the ad opened.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Calls back at once; the real SDK reports only after loading over the network.
        listener.onADReceive();
    }

    public void show() {
        listener.onADOpened();
    }
}
