// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
// An ad view is an empty view; loadAD() tells its listener the ad was received.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the ad as received at once and synchronously, whereas the GDT view first fetches an
     * ad over the network.
     */
    public void loadAD() {
        if (listener != null) listener.onADReceiv();
    }
}
