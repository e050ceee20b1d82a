// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
// An ad view is an empty view; loadAD() tells its listener the ad was received.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // Calls back before loadAD returns; the real SDK calls back later, after a network load.
        listener.onADReceive();
    }
}
