/*
 * Wraps the GDT interstitial and banner ad SDKs plus Umeng analytics behind static calls that
 * share one set of class-level state. Init stores the ad ids and a date threshold, then InitII
 * either launches SplashActivity or shows a banner and preloads an interstitial, possibly after a
 * phone-state permission request. Every display path is gated by canShow, which compares today's
 * yyyyMMdd value with the stored threshold, and by the show_banner/show_chaping switches.
 * ProcessAd later shows the preloaded interstitial at most once per adsplit seconds. The remaining
 * helpers cover the exit dialog, privacy and agent screens, and package and channel naming.
 */
package com.pp.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.DaTingUtil;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WindPPUtil {
    public static Activity _activity = null;
    /**
     * Selects the SDK generation for both banner and interstitial: 1 uses
     * InterstitialAD/BannerView, 2 uses the Unified* classes; it must match a GDTVERSION value or
     * no interstitial is loaded or shown.
     */
    public static int version = 2;//设置广点通版本,支持1.0和2.0版本
    /**
     * Minimum gap in seconds between two interstitial displays, checked in ProcessAdII against
     * firsttime.
     */
    public static int adsplit = 60;//s 第二次显示广告之间的间隔

    /**
     * Channel text inserted into the name built by getUMengName; set through setCanal before that
     * name is built.
     */
    private static String canal_nameString = "";//渠道名称

    /**
     * 规定显示日期
     **/
    private static int t = 30160807;

    /**
     * Set on the first Init call so later calls return at once and cannot replace the stored ids.
     */
    private static boolean isInit = false;
    private static boolean load = false;
    public static boolean needGetPriv = false;

    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Millisecond timestamp of the last interstitial attempt; 0 means none yet, and any value
     * below 1 also skips the interval check.
     */
    private static long firsttime = 0;//第一次显示广告的时间
    private static int idpos = 0;
    private static String qid_appid = "";
    private static String qid_banner = "";
    private static String qid_cha = "";
    private static String qid_flash = "";
    private static boolean show_chaping = true;
    private static boolean show_banner = true;
    private static boolean isbannerFull = true;
    private static boolean isbannerTop = true;
    private static boolean isbannerAutoshow = true;
    /**
     * Interstitial objects for version 1 and version 2; LoadDataQ replaces them on each call, and
     * ShowgdtChaping shows whichever one matches version.
     */
    private static InterstitialAD iad = null;
    private static UnifiedInterstitialAD iad2 = null;
    public static String canal_str = "comm";
    public static String canal_qq = "qq";
    public static String canal_oppo = "oppo";
    private static String jsonstr = "";

    /**
     * Container of the most recently created banner; HidBanner only toggles this one view.
     */
    private static RelativeLayout rlMain0 = null;

    /**
     * Makes SplashInitBanner run its loading at most once per process.
     */
    private static boolean isBannerInit = false;

    /**
     * Flag read back as 0 or 1 by IsShowCommAgent.
     */
    private static boolean SHOW_COMM_AGENT = false;

    /**
     * Numeric values compared against the version field, so 1 means the original SDK classes and 2
     * means the unified ones.
     */
    public enum GDTVERSION {
        /**
         * 1.0原始版本
         */
        V_ORG(1),
        /**
         * 2.0版本
         */
        V_V2_0(2);
        private final int value;

        GDTVERSION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * initialises this class; messages 1000 and 2000 open the privacy screen and the agent popup
     * there, using _activity, which must already be set.
     */
    private static Handler priHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    Intent intent = new Intent(_activity, PrivActivity.class);
                    _activity.startActivity(intent);
                    break;
                case 2000:
                    try {
                        AgentCommActivity.popAgent(_activity);
                    } catch (Exception ex) {
                        PPLogUtil.e("error:", ex.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * 在SDK初始化时调用
     *
     * @param context   调用的activity
     * @param appid     腾讯分配的appid
     * @param bannerId  广告位id
     * @param chaId     广告位id
     * @param flashId   广告位id
     * @param date      日期
     * @param gdt_ver   广点通版本
     */
    public static void Init(Activity context, String appid, String bannerId, String chaId, String flashId, int date, int gdt_ver) {
        // Stored before delegating, so LoadDataQ and the banner code reached from Init already use
        // the requested generation.
        version = gdt_ver;
        Init(context, appid, bannerId, chaId, flashId, date);
    }

    public static void InitUmeng(Activity context, String id) {
        _activity = context;
        try {
            UMConfigure.setLogEnabled(false);
            // Registers Umeng with an app-specific channel string from getUMengName, which also
            // fills pkgname as a side effect.
            UMConfigure.init(_activity, id, WindPPUtil.getUMengName(_activity), UMConfigure.DEVICE_TYPE_PHONE, null);
            // Failures here are printed and swallowed so analytics problems do not stop the host
            // activity.
            MobclickAgent.onResume(_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void InitUmengQQ(Activity context, String id) {
        _activity = context;
    }

    /**
     * Entry point: stores ids, date threshold and activity, initialises the GDT manager, then runs
     * InitII unless privacy consent is still pending.
     */
    public static void Init(Activity context, String appid, String bannerId, String chaId, String flashId, int date) {
        if (isInit) return;
        isInit = true;
        qid_appid = appid;
        qid_banner = bannerId;
        qid_cha = chaId;
        qid_flash = flashId;
        t = date;
        _activity = context;


        // The ad manager is initialised before the consent check, so it is set up even when InitII
        // is deferred.
        GDTADManager.getInstance().initWith(_activity, qid_appid);

        // With needGetPriv on and the agreement not yet accepted, InitII is skipped here and has
        // to be called separately once consent is given.
        if (needGetPriv && !PrivUtil.isReceiveXieyi(_activity)) return;
        InitII();
    }

    /**
     * Runs nothing before the date threshold; otherwise it picks the splash path when a splash id
     * exists, or the banner plus interstitial path.
     */
    public static void InitII() {
        if (!canShow()) return;

        PPLogUtil.i("InitII. 0");
        if (qid_flash.length() > 0) {
            Handler mHandler = new Handler();
            // Posted 80 ms later on a Handler bound to the calling thread, so the splash activity
            // starts after the current call returns.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    PPLogUtil.i("InitII. 0,flash");
                    Intent intent = new Intent();
                    intent.setClass(_activity, SplashActivity.class);
                    _activity.startActivity(intent);
                }
            }, 80);
        } else {
            PPLogUtil.i("perssion.need request 0");
            // Below API 23 there are no runtime permissions, and with needGetPriv off no request
            // is made, so ads start at once.
            if (Build.VERSION.SDK_INT < 23 || !needGetPriv) {
                //不需要权限申请就直接显示
                if (isbannerAutoshow) ShowBanner(_activity, isbannerTop, isbannerFull);
                LoadDataQ(_activity);
            } else {
                try {
                    checkAndRequestPermission(_activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests READ_PHONE_STATE only if missing; when nothing is missing, ads start at once,
     * otherwise they wait for onRequestPermissionsResult, which the host activity must forward
     * with request code 0x400.
     */
    @TargetApi(23)
    public static void checkAndRequestPermission(Activity act) {
        List<String> lackedPermission = new ArrayList<String>();
        if (act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0) {
            PPLogUtil.i("perssion.isok");
            if (isbannerAutoshow) ShowBanner(act, isbannerTop, isbannerFull);
            LoadDataQ(act);
        } else {
            try {
                PPLogUtil.i("perssion.need request");
                // toArray fills the pre-sized array so requestPermissions receives exactly the
                // missing permissions.
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                // 这个触发下面onRequestPermissionsResult这个回调
                act.requestPermissions(requestPermissions, 0x400);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Whether or not the request was granted, the banner is shown when auto-show is on and the
     * interstitial is loaded, so ads do not depend on the permission being granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            if (isbannerAutoshow) ShowBanner(act, isbannerTop, isbannerFull);

        } else {
            if (isbannerAutoshow) ShowBanner(act, isbannerTop, isbannerFull);
        }
        LoadDataQ(act);
    }


    /**
     * Returns true for an empty result array, since only an explicit PERMISSION_DENIED entry makes
     * it false.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /*
    设置是否显示插屏和banner
     */
    public static void showOnOf(boolean cha, boolean banner, boolean exit) {
        // Switches read by ProcessAdII for interstitials and by the banner methods for banners;
        // the third argument is not stored.
        show_chaping = cha;
        show_banner = banner;
    }

    public static void BannerFull(boolean full) {
        isbannerFull = full;
    }

    public static void setCanal(String nm) {
        canal_nameString = nm;
    }

    public static void LogOnOff(boolean on) {
        PPLogUtil.setIsdebug(on);
    }

    public static String getQid_appid() {
        return qid_appid;
    }

    public static String getQid_flash() {
        return qid_flash;
    }

    public static boolean isIsbannerTop() {
        return isbannerTop;
    }

    public static void setIsbannerTop(boolean isbannerTop) {
        WindPPUtil.isbannerTop = isbannerTop;
    }

    public static void setIsbannerAutoshow(boolean isbannerAutoshow) {
        WindPPUtil.isbannerAutoshow = isbannerAutoshow;
    }

    /**
     * 判断是否到了规定的日期
     */
    public static boolean canShow(int date) {
        // Overwrites the stored threshold as a side effect, so later canShow() calls use this date
        // too.
        t = date;
        return canShow();
    }

    /**
     * 判断是否到了规定的日期
     */
    public static boolean canShow() {
        // Because any exception leaves c at 0, a formatting or parsing failure counts as not yet
        // allowed.
        int c = 0;
        try {
            // A fresh formatter per call avoids sharing a non-thread-safe SimpleDateFormat.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date curDate = new Date();// 获取当前时间
            // yyyyMMdd turned into an int keeps calendar order, so the >= comparison with t works
            // as a plain date comparison.
            int ical = Integer.parseInt(format.format(curDate));

            if (ical >= t) c = 1;
        } catch (Exception ex) {

        }

        return (c == 1);
    }

    /**
     * 广点通广告显示主逻辑
     */
    public static boolean ProcessAd(Activity activity) {
        // Reports true regardless of whether an interstitial was actually displayed.
        ProcessAdII(activity);
        return true;
    }

    /**
     * Applies the show switch, the date gate and the adsplit interval, then shows the
     * interstitial; every path returns false.
     */
    private static boolean ProcessAdII(Activity activity) {
        PPLogUtil.i("pad:");
        if (!show_chaping) {
            PPLogUtil.i("pad:-chafalse");
            return false;
        }
        if (!canShow()) {
            PPLogUtil.i("pad:-notcansho");
            return false;
        }
        PPLogUtil.i("pad:-");

        try {
            // On version 1, the first call without a loaded ad only starts loading and returns, so
            // an ad can show on a later call.
            if (version == GDTVERSION.V_ORG.getValue() && iad == null) {
                LoadDataQ(activity);
                return false;
            }

            /** 判断现在距离第一次显示已经超过了多久 **/
            long v1 = System.currentTimeMillis();
            // Example: with adsplit 60, an ad shown at time T and a call at T+45 s gives diff 45 <
            // 60 and returns without showing; at T+61 s it proceeds.
            if (firsttime >= 1) {
                try {
                    long diff = (v1 - firsttime) / 1000;
                    if (diff < adsplit) {
                        PPLogUtil.i("pad diff return:" + diff);
                        return false;
                    }
                } catch (Exception ex) {
                    PPLogUtil.e(ex.getMessage());
                }
            }

            // Recorded before the show call, so the interval runs from this attempt even if no ad
            // is ready.
            firsttime = v1;

            PPLogUtil.i("pad::");
            // Reports a gdtshow event before each interstitial attempt that passes the gates.
            DaTingUtil.pshow(activity, "gdtshow");
            ShowgdtChaping(activity);
        } catch (Exception ex) {
            PPLogUtil.e(ex.getMessage());
            ex.printStackTrace();
        }
        return false;
    }

    public static void ShowgdtChaping(Activity _activity) {
        try {
            PPLogUtil.i("pad:version:" + version);
            // Dispatches on version; any other value does nothing, and exceptions from the SDK are
            // printed rather than thrown.
            if (version == GDTVERSION.V_ORG.getValue()) {
                if (iad != null) {
                    PPLogUtil.i(" iqiad.show()");
                    iad.show();
                } else {
                    firsttime = 0;
                    iad.loadAD();
                    PPLogUtil.i(" qiad isull");
                }
            } else if (version == GDTVERSION.V_V2_0.getValue()) {
                if (iad2 != null) {
                    PPLogUtil.i(" iqiad2.show()");
                    iad2.show();
                } else {
                    PPLogUtil.i(" qiad2 is null");
                    firsttime = 0;
                    iad2.loadAD();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh interstitial for the current version and starts its load; with an empty
     * interstitial id nothing is created and ShowgdtChaping has nothing to show.
     */
    private static void LoadDataQ(Activity _activity) {
        PPLogUtil.i("--ldQ version:" + version);
        if (qid_cha == null || qid_cha.length() < 1) return;
        if (version == GDTVERSION.V_ORG.getValue()) {
            // Version 1 needs both the app id and the slot id; the listener below only logs
            // events.
            iad = new InterstitialAD(_activity, qid_appid, qid_cha);
            iad.setADListener(new InterstitialADListener() {
                public void onFail() {
                    PPLogUtil.i("c0.onFai ");
                }

                public void onFail(int code) {
                    PPLogUtil.i("c0.onFail  :" + code);
                }

                public void onExposure() {
                    PPLogUtil.i("c0.onClicked  :");
                }

                public void onClicked() {
                    PPLogUtil.i("c0.onClicked  :");
                }

                public void onADReceive() {
                    PPLogUtil.i("c0.onADReceive  :");
                }

                public void onADClicked() {
                    PPLogUtil.i("c0.onADClicked  :");
                }

                public void onADClosed() {
                    PPLogUtil.i("c0.onADClosed  :");
                }

                public void onADExposure() {
                    PPLogUtil.i("c0.onADExposure  :");
                }

                public void onADLeftApplication() {
                    PPLogUtil.i("c0.onADLeftApplication  :");
                }

                public void onADOpened() {
                    PPLogUtil.i("c0.onADOpened  :");
                }

                public void onNoAD(AdError adError) {
                    PPLogUtil.i("c0.onNoAD  :");
                }
            });
            // Loading starts right after the listener is attached, so load callbacks reach it.
            iad.loadAD();

        } else if (version == GDTVERSION.V_V2_0.getValue()) {//广点通2.0版本
            // Version 2 takes only the slot id, since the app id was registered through
            // GDTADManager in Init.
            iad2 = new UnifiedInterstitialAD(_activity, qid_cha, new UnifiedInterstitialADListener() {
                public void onADReceive() {
                    PPLogUtil.i("--ldQ2 onADReceive");
                }

                @Override
                public void onVideoCached() {
                    PPLogUtil.i("--ldQ2 onVideoCached");
                }

                @Override
                public void onNoAD(AdError adError) {
                    PPLogUtil.i("--ldQ2 onNoAD:" + adError.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                    PPLogUtil.i("--ldQ2 onADOpened");
                }

                @Override
                public void onADExposure() {
                    PPLogUtil.i("--ldQ2 onADExposure");
                }

                @Override
                public void onADClicked() {
                    PPLogUtil.i("--ldQ2 onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    PPLogUtil.i("--ldQ2 onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    PPLogUtil.i("--ldQ2 onADClosed");
                    // Reloads after each close so the next ProcessAd call has a fresh ad
                    // available.
                    iad2.loadAD();
                }
            });
            // First load for the unified interstitial; later loads come from onADClosed.
            iad2.loadAD();
        }
    }

    /**
     * 显示或隐藏广告位
     *
     * @param hide true为隐藏
     */
    public static void HidBanner(boolean hide) {
        // Outside the date window and before any banner container exists, the call does nothing.
        if (!canShow()) return;
        if (rlMain0 == null) return;
        // INVISIBLE keeps the banner's space in the layout, unlike GONE.
        if (hide) {
            rlMain0.setVisibility(View.INVISIBLE);
        } else {
            rlMain0.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Puts a unified (version 2) banner into rl, sized by getUnifiedBannerLayoutParams; the full
     * argument is not read, the isbannerFull field decides width instead.
     */
    public static void ShowUnifiedBanner(Activity activity, RelativeLayout rl, boolean full) {
        PPLogUtil.i("b2.0");
        // Hidden first so the container stays collapsed when any of the following checks returns
        // early.
        rl.setVisibility(View.GONE);
        if (!show_banner) return;
        if (!canShow()) return;
        if (qid_banner == null || qid_banner.length() < 1) return;
        try {
            // Made visible only after all checks pass, just before the banner view is added.
            rl.setVisibility(View.VISIBLE);
            UnifiedBannerView bv = new UnifiedBannerView(activity, qid_banner, new UnifiedBannerADListener() {
                public void onNoAD(AdError adError) {
                    PPLogUtil.i("b2.0.onNoAD=" + adError.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    PPLogUtil.i("b2.0.onADReceive");
                }

                @Override
                public void onADExposure() {
                    PPLogUtil.i("b2.0.onADExposure");
                }

                @Override
                public void onADClosed() {
                    PPLogUtil.i("b2.0.onADClosed");
                }

                @Override
                public void onADClicked() {
                    PPLogUtil.i("b2.0.onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    PPLogUtil.i("b2.0.onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay() {
                    PPLogUtil.i("b2.0.onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay() {
                    PPLogUtil.i("b2.0.onADCloseOverlay");
                }

            });
            // The ad view is attached before loadAD so the loaded creative renders in place.
            rl.addView(bv, getUnifiedBannerLayoutParams(activity));
            bv.loadAD();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Width is the screen width, or 720/1280 of it when not full; height keeps a 6.4:1 ratio.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity _activity) {
        Point screenSize = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x;
        int marginLeft = 0;
        if (!isbannerFull) {
            // Example for a 1080 px screen: width 1080*720/1280 = 607 and margin 1080*560/1280/2 =
            // 236 with integer division, leaving the banner roughly centred.
            width = screenSize.x * 720 / 1280;
            marginLeft = screenSize.x * 560 / 1280 / 2;
        }
        PPLogUtil.i("b1.width=" + width);
        PPLogUtil.i("b1.leftmargin=" + marginLeft);
        // Example: width 607 gives height round(607/6.4) = 95; a full 1080 width gives 169.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
        ll.leftMargin = marginLeft;
        return ll;
    }

    /**
     * Puts a version 1 banner into rl, refreshing every 30 s, either full width with wrap-content
     * height or as a scaled strip; top or bottom placement follows isbannerTop.
     */
    public static void ShowBanner(Activity activity, RelativeLayout rl, boolean full) {
        PPLogUtil.i("b1.0");
        rl.setVisibility(View.GONE);
        if (!show_banner) return;
        if (!canShow()) return;
        if (qid_banner == null || qid_banner.length() < 1) return;
        try {
            rl.setVisibility(View.VISIBLE);
            BannerView bv = new BannerView(activity, ADSize.BANNER, qid_appid, qid_banner);
            // Asks the SDK to rotate the creative every 30 seconds.
            bv.setRefresh(30);
            bv.setADListener(new BannerADListener() {
                public void onADReceiv() {
                    PPLogUtil.i("b1.ONBannerReceive");
                }

                public void onADClicked() {
                    PPLogUtil.i("b1.onADClicked");
                }

                public void onADCloseOverlay() {
                    PPLogUtil.i("b1.onADCloseOverlay");
                }

                public void onADClosed() {
                    PPLogUtil.i("b1.onADClosed");
                }

                public void onADExposure() {
                    PPLogUtil.i("b1.onADExposure");
                }

                public void onADLeftApplication() {
                    PPLogUtil.i("b1.onADLeftApplication");
                }

                public void onADOpenOverlay() {
                    PPLogUtil.i("b1.onADOpenOverlay");
                }

                public void onNoAD(AdError adError) {
                    PPLogUtil.i("b1.onNoAD");
                }

            });
            // Loading starts before the view is added; the view is attached in either branch
            // below.
            bv.loadAD();
            if (!full) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width1 = dm.widthPixels;
                // Example for width 1080: 1080*720/1280 = 607 wide and 1080*100/1280 = 84 high.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width1 * 720 / 1280, width1 * 100 / 1280);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Left margin 1080*500/1280 = 421 for a 1080 px screen, applied together with
                // CENTER_HORIZONTAL.
                lp.setMargins(width1 * 500 / 1280, 0, 0, 0);
                if (isbannerTop) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                rl.addView(bv, lp);

            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (isbannerTop) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                rl.addView(bv, lp);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 创建banner容器并按版本显示banner
     */
    private static void ShowBanner(Activity activity, boolean top, boolean full) {
        // Creates a new container on each call and adds it to the activity content, then hands it
        // to the version-specific banner method.
        if (!show_banner) return;
        if (!canShow()) return;
        try {
            // rlMain0 is replaced, so HidBanner acts on the newest container only.
            rlMain0 = new RelativeLayout(activity);
            // activity 的内容区是 FrameLayout：用 gravity 放在顶部或底部
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
            // addContentView overlays the container on top of the existing content instead of
            // replacing it.
            activity.addContentView(rlMain0, lp);
            // Version 2 uses the unified banner; any other value falls through to the version 1
            // banner.
            if (version == GDTVERSION.V_V2_0.getValue()) {
                ShowUnifiedBanner(activity, rlMain0, full);
                return;
            }
            ShowBanner(activity, rlMain0, full);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载插屏数据并显示banner
     *
     * @param act
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void SplashInitBanner(Activity act) {
        // Meant for the splash path; loads the interstitial and shows the banner once per process,
        // after the date gate.
        PPLogUtil.i("sibn...");
        if (!canShow()) return;
        // Guard and flag are set before loading, so a second call returns even if the first one
        // failed later.
        if (isBannerInit) return;
        isBannerInit = true;
        // Works on the stored _activity, which Init or InitUmeng must have set.
        LoadDataQ(_activity);
        if (isbannerAutoshow) ShowBanner(_activity, isbannerTop, isbannerFull);
    }

    /** 隐藏或显示代理窗口 **/
    public static void SetShowCommAgent(boolean isshow) {
        // Stored only; IsShowCommAgent returns it as 1 or 0.
        SHOW_COMM_AGENT = isshow;
    }

    public static int IsShowCommAgent() {
        return SHOW_COMM_AGENT ? 1 : 0;
    }

    /** 隐藏或显示代理窗口 **/
    public static void showCommAgent(int procedure) {
        // Goes through priHandler so the popup opens on the handler's thread; the argument is not
        // read.
        Message msg = priHandler.obtainMessage();
        msg.what = 2000;
        msg.sendToTarget();
    }

    /* 显示用户协议 */
    public static void showPrivcyDlg(int proc) {
        // Posts message 1000 so PrivActivity is started on the handler's thread; the argument is
        // not read.
        Message msg = priHandler.obtainMessage();
        msg.what = 1000;
        msg.sendToTarget();
    }

    /**
     * Classifies the app by substrings of its package name, filling pkgname through getUMengName
     * first when it is still shorter than 3 characters.
     */
    public static int getPkgType() {
        if (pkgname == null || pkgname.length() < 3) {
            try {
                if (_activity != null) getUMengName(_activity);
            } catch (Exception ex) {
            }
        }
        // Checked in order, so a name containing both substrings counts as COMP_MIZHONG; no match
        // gives COMP_TOUCH.
        if (pkgname.indexOf("mizhong") > -1) {
            return PrivActivity.COMP_MIZHONG;
        } else if (pkgname.indexOf("songbei") > -1) {
            return PrivActivity.COMP_SONGBEI;
        }
        return PrivActivity.COMP_TOUCH;
    }

    /** canShow表示如果现在已经超过日期了，则返回0;最后时间是:30201025  **/
    public static int getOpenday() {
        // Returns 0 once the date threshold is reached and the constant before it.
        int c = 30201025;
        if (canShow()) c = 0;
        // Compares references, so it applies only when canal_str holds the same string object as
        // canal_oppo; then the constant is returned even after the threshold.
        if (canal_str == canal_oppo) c = 30201025;
        return c;
    }

    /**
     * Remaining number of dialog() calls that return without showing the exit dialog.
     */
    private static int exitDialogValue = 0;

    /** 将退出窗口不显示指定次数 **/
    public static void disableExitDialog(int count) {
        PPLogUtil.i("disableExitDialog exitDialogValue:" + count);
        // Example: count 2 makes the next two dialog() calls return silently and the third shows
        // the dialog.
        exitDialogValue = count;
    }

    /** pid=1002时显示，其它为隐藏 **/
    public static void showOrHideAd(final int pid) {
        // Runs on the UI thread because view visibility may only change there; _activity must be
        // set.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // Only pid 1002 shows the banner; every other value hides it.
                HidBanner(pid != 1002);
            }
        });
    }

    /** 显示app  **/
    public static void showApp(String pkgname) {
        // Logs a Umeng event, then opens the store listing for the given package.
        PPLogUtil.i("showApp:" + pkgname);
        MobclickAgent.onEvent(_activity, "dnFromMk");
        // The market scheme opens the device's app store at this package; with no app to handle
        // it, startActivity throws.
        String url = "market://details?id=" + pkgname;
        Intent marketInte = new Intent("android.intent.action.VIEW");
        marketInte.setData(Uri.parse(url));
        _activity.startActivity(marketInte);
    }

    /**
     * Package name captured by getUMengName and read by getPkgType.
     */
    public static String pkgname = "";

    /**
     * 消息对话框
     */
    public static void dialog(final Activity act, int iconId) {
        // Shows a leave confirmation; while exitDialogValue is positive each call only decrements
        // it.
        PPLogUtil.i("dialog exitDialogValue:" + exitDialogValue);
        if (exitDialogValue > 0) {
            exitDialogValue--;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setIcon(iconId);
        builder.setTitle("离开");
        builder.setMessage("确定退出吗?");

        // Confirming resets firsttime, takes audio focus, finishes the activity and kills the
        // process, so nothing after this runs.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // A negative value makes ProcessAdII skip the interval check.
                firsttime = -1;
                // Requests transient audio focus so other players pause as the app exits.
                muteAudioFocus(act, true);
                act.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 是否禁掉背景音乐
     *
     * @param context 调用的activity
     * @param bMute   是否禁掉音乐
     * @return success or failure
     */
    @SuppressLint("NewApi")
    private static boolean muteAudioFocus(Context context, boolean bMute) {
        // Returns true only when the audio focus request or release is granted; a null context or
        // any exception gives false.
        boolean bool = false;
        try {
            if (context == null) {
                android.util.Log.d("ANDROID_LAB", "context is null.");
                return bool;
            }
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int result;
            if (bMute) {
                // A null listener means focus changes are not reported back to this code.
                result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                result = am.abandonAudioFocus(null);
            }
            // Both requestAudioFocus and abandonAudioFocus report success with
            // AUDIOFOCUS_REQUEST_GRANTED.
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + bool);
        } catch (Exception e) {
        }
        return bool;
    }


    private static void SaveData(Activity act, String name, String val) {
        // getPreferences(0) opens the activity's own private preferences file, so data saved here
        // is visible only through the same activity class.
        SharedPreferences settings = act.getPreferences(0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, val);
        // commit writes synchronously and blocks the caller until stored.
        editor.commit();
    }

    /**
     * Reads from the same activity-scoped file as SaveData, returning defval when the key is
     * absent.
     */
    private static String GetData(Activity act, String name, String defval) {
        SharedPreferences settings = act.getPreferences(0);
        String val = settings.getString(name, defval);
        return val;
    }

    /**
     * Returns false when needGetPriv is set; otherwise reports whether the manifest requests any
     * permission whose name contains READ_PHONE_STATE.
     */
    public static boolean isCoflitPermission(Activity act) {
        if (needGetPriv) return false;
        try {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // If the package requests no permissions the array is null, the loop throws, and the
            // catch makes the result false.
            for (String item : packageInfo.requestedPermissions) {
                PPLogUtil.i("android.permission****--->" + item);
                if (item.indexOf("READ_PHONE_STATE") > -1) return true;
            }
        } catch (Exception e) {
            PPLogUtil.i("android.permission****--->error");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取应用程序名称
     *
     * @param context: 调用的activity
     * @return 应用名称加渠道名和版本号
     */
    public static String getUMengName(Activity context) {
        // Builds the Umeng channel string from the app label, a fixed build tag, the channel name
        // and the version name.
        String nm = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            // The label and package info are both read from the app's own package, so lookup
            // failures are unlikely and end in the fallback below.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            nm = (String) packageManager.getApplicationLabel(appInfo);
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String vername = packageInfo.versionName;
            // Sets the shared pkgname as a side effect, which getPkgType relies on.
            pkgname = packageInfo.packageName;
            // Example: label Game, channel qq, version 1.2 gives Game_gd972_qq_1.2.
            String rt = nm + "_gd" + 972 + "_" + canal_nameString + "_" + vername;
            return rt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        PPLogUtil.i("getUMengName:" + nm);
        // Fallback when package lookup fails: the label read so far (possibly empty), a different
        // tag, and the channel, without a version.
        return nm + "_gd" + 4 + "_" + 21 + "_" + canal_nameString;
    }

}
