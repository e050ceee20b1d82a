/*
 * Full-screen splash ad: onCreate gives SplashAD an empty container, the app id and splash id kept
 * in WindPPUtil, and this activity as listener. Whether the ad is dismissed or none is available,
 * next() has WindPPUtil set up the banner and interstitial in the game, then the splash finishes.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告，结束后显示banner并加载插屏
 */
public class SplashActivity extends Activity implements SplashADListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout container = new FrameLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new SplashAD(this, container, WindPPUtil.getQid_appid(), WindPPUtil.getQid_flash(), this);
    }

    public void onADPresent() {
        PPLogUtil.i("splash.onADPresent");
    }

    public void onADDismissed() {
        PPLogUtil.i("splash.onADDismissed");
        next();
    }

    public void onNoAD(AdError adError) {
        PPLogUtil.i("splash.onNoAD");
        next();
    }

    /**
     * Both endings share this path, so the game gets its banner even when no splash ad is shown.
     */
    private void next() {
        WindPPUtil.SplashInitBanner(this);
        finish();
    }
}
