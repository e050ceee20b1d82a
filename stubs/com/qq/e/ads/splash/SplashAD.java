// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
// The splash ad tells its listener it was presented and then dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        // Both callbacks run before the constructor returns; the real SDK sends them later.
        listener.onADPresent();
        listener.onADDismissed();
    }
}
