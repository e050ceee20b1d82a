/*
 * Shows ads for an app from static state shared by every caller in the process. Init stores the
 * identifiers and a start day, then a background task counts launches in preferences, initialises
 * the ad library, preloads interstitial and app-wall ads, and afterwards overlays a banner on the
 * activity. Each show path checks canShow first, so nothing appears before the start day.
 * ProcessAd limits interstitials to one per 300 seconds, and dialog offers exit or the app wall.
 */
package com.brarofen.ads.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WindUtil {
    private static String qid_appid="";
    private static String qid_banner="";
    /**
     * First day ads may show, as a yyyyMMdd integer that canShow compares with today; Init
     * replaces it.
     */
    private static int startDate=20160807;
    /**
     * Set once by the Loaddata task; while it is false, ProcessAd starts a load instead of showing
     * an interstitial.
     */
    private static boolean load=false;
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Time in milliseconds of the last interstitial shown by ProcessAd; any value below 1 lets the
     * next eligible call show at once.
     */
    private static long firsttime=0;
    private static String ADS_APP_ID = "";
    private static String ADS_SECRET_KEY = "";
    private static String id = "";
    private static String id_wall = "";
    /**
     * Launch counter read from preferences; -1 means it has not yet been read in this process.
     */
    private static int logintimes=-1;
    private static boolean show_chaping=true;
    private static boolean show_banner=true;
    private static boolean show_wall=true;
    private static boolean isbannerFull=true;
    private static boolean isbannerTop=true;

    /**
     * Stores the identifiers and the start day tday, then starts the asynchronous load. The banner
     * built when that load finishes reads isbannerTop and isbannerFull at that moment.
     */
    public static void Init(Activity act, String pAPPID, String pSecret_Key, String pid,String idwallposid, String qid,String qidbanner ,int tday)
    {
        ADS_APP_ID=pAPPID;
        ADS_SECRET_KEY=pSecret_Key;
        id=pid;
        id_wall=idwallposid;
        qid_appid=qid;
        qid_banner=qidbanner;
        startDate=tday;
        Loaddata(act);
    }
    /**
     * Each flag is read at the start of its own show path, so a change only affects later calls.
     */
    public static void showOnOf(boolean show_chapingParam,boolean show_bannerParam,boolean show_wallParam)
    {
        show_chaping=show_chapingParam;
        show_banner=show_bannerParam;
        show_wall=show_wallParam;
    }
    public static void BannerFull(boolean isbannerFullParam)
    {
        isbannerFull=isbannerFullParam;
    }
    /**
     * Passes the value to WindLogUtil, where it gates the two-argument d, the i methods and w.
     */
    public static void LogOnOff(boolean islog)
    {
        WindLogUtil.setIsdebug(islog);
    }

    public static void setIsbannerTop(boolean isbannerTopParam)
    {
        isbannerTop=isbannerTopParam;
    }

    /**
     * Today formatted as yyyyMMdd is an integer whose numeric order matches calendar order, so
     * tday >= startDate means the start day has come. Any failure leaves the result false and
     * hides ads.
     */
    private static boolean canShow()
    {
        boolean ret=false;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            int tday = Integer.parseInt(sdf.format(new Date()));
            if (tday>=startDate)
            {
                ret=true;
            }
        }
        catch (Exception ex)
        {

        }
        return ret;
    }

    /**
     * Before loading, a call only starts Loaddata and shows nothing. After loading, a show at time
     * t blocks calls until 300 seconds have passed. For example, a call at t+200 s is skipped
     * because 200 < 300, while a call at t+301 s shows and moves firsttime to t+301 s.
     */
    public static void ProcessAd(Activity act)
    {
        WindLogUtil.i("pad:");
        if (!show_chaping) {
            return;
        }
        if (!canShow())
        {
            return;
        }

        try {
            int bShow=0;
            if (!load)
            {
                Loaddata(act);
            }
            else
            {
                long timenow=System.currentTimeMillis();
                if (firsttime<1)
                {
                    firsttime=timenow;
                    bShow=1;
                }
                else
                {
                    try
                    {
                        long timestep=(timenow-firsttime)/1000;
                        if (timestep>=300)
                        {
                            firsttime=timenow;
                            bShow=1;
                        }
                        else
                        {
                            bShow=0;
                        }
                    }
                    catch (Exception ex)
                    {
                        bShow=0;
                        WindLogUtil.e(ex.getMessage());
                    }
                }
            }
            if (bShow==1)
            {
                Ads.showInterstitial(act, id);
            }
        }
        catch (Exception ex)
        {
            WindLogUtil.e(ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * doInBackground runs on a worker thread and sets load before LoadWandoudata runs, so later
     * calls return false and add no second banner. onPostExecute runs on the UI thread, where the
     * banner view can be added. Before the start day the task returns false and no banner is
     * built.
     */
    @SuppressLint("NewApi")
    private static void Loaddata(final Activity act )
    {
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... param) {
                if (!canShow())
                {
                    return false;
                }
                if (!load) {
                    load=true;
                    LoadWandoudata(act);
                } else {
                    return false;
                }
                return true;
            }
            protected void onPostExecute(Boolean result) {
                if (result) {
                    ShowBanner(act,isbannerTop,isbannerFull);
                }
                 }
        }.execute();
    }

    /**
     * Runs on the Loaddata worker thread. The counter is read only while logintimes is negative,
     * so it rises once per process. A stored value that fails to parse becomes 0, and the result
     * is saved at once. Exceptions from the ad library calls are printed and swallowed, and load
     * stays true.
     */
    private static void LoadWandoudata(final Activity act) {
        if (!canShow())
        {
            return;
        }

        if (logintimes<0) {
            try {
                logintimes = Integer.parseInt(GetData(act, "logintimes", "0"));
                logintimes++;
            } catch (Exception ex) {
                logintimes = 0;
            }
            SaveData(act, "logintimes", logintimes + "");
        }
        try {
            // 初始化
            Ads.init(act, ADS_APP_ID, ADS_SECRET_KEY);

            // 预加载插屏广告
            Ads.preLoad(id, Ads.AdFormat.interstitial);
            // 预加载应用推荐栏广告
            Ads.preLoad(id_wall, Ads.AdFormat.appwall);
        }catch (Exception ex)
        {ex.printStackTrace();}
    }
    /**
     * Toggles the container made by the private ShowBanner; INVISIBLE keeps its layout space. Does
     * nothing until that container exists or before the start day.
     */
    public static void HidBanner(boolean bhid){
        if (!canShow()) {
            return;
        }
        if (rlMain0!=null) {
            if (bhid)
            {
                rlMain0.setVisibility(View.INVISIBLE);
            }
            else
            {
                rlMain0.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * rl is set GONE first, so it takes no space when banners are off or the start day has not
     * come. Placement reads the static isbannerTop, not a parameter.
     */
    public static void ShowBanner(final Activity act,final RelativeLayout rl,final boolean isfull)
    {
        rl.setVisibility(View.GONE);
        if (!show_banner) {
            return;
        }
        if (!canShow()) {
            return;
        }
        try{
            rl.setVisibility(View.VISIBLE);
            BannerView banner = new BannerView(act, ADSize.BANNER, qid_appid, qid_banner);
            banner.setRefresh(30);
            banner.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                }
            });
            banner.loadAD();
            // Sizes scale from screen width against a base of 1280 pixels, using integer division.
            // A width of 1080 gives a 607 by 84 banner with a 421-pixel left margin, and a width
            // of 1280 gives 720 by 100 with 500.
            if (!isfull) {
                DisplayMetrics dm = new DisplayMetrics();
                act.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
                RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                    screenWidth * 720 / 1280, screenWidth * 100 / 1280);
                lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp0.setMargins(screenWidth * 500 / 1280, 0, 0, 0);
                if (isbannerTop) {
                    lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                rl.addView(banner, lp0);
            } else {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (isbannerTop) {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                rl.addView(banner, lp1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Container for the banner created after loading, kept so HidBanner can reach it; it stays
     * null until that banner is added.
     */
    public static RelativeLayout rlMain0=null;
    /**
     * Called from onPostExecute. It builds a full-width container pinned to the top or bottom,
     * lays it over the activity content with addContentView, then fills it through the public
     * ShowBanner.
     */
    private static void ShowBanner(final Activity act,final boolean istop,final boolean isfull) {
        if (!show_banner) {
            return;
        }
        if (!canShow()) {
            return;
        }
            try {
                // 创建父容器
                rlMain0 = new RelativeLayout(act);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (istop) {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                act.addContentView(rlMain0, lp1);

                ShowBanner(act,rlMain0,isfull);
             } catch (Exception ex) {
                ex.printStackTrace();
            }
    }
    /**
     * On confirm it resets logintimes and firsttime, takes transient audio focus, finishes the
     * activity and kills the process. The second button opens the app wall only when canShow and
     * show_wall are both true; otherwise it just dismisses.
     */
    public static void dialog(final Activity act,int iicon)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setIcon(iicon);
        builder.setTitle("离开");
        builder.setMessage("确定退出吗?");
        builder.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logintimes=-1;
                    firsttime=-1;
                    muteAudioFocus(act, true);
                    act.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            });
        if (canShow() && show_wall) {
            // negative button
            builder.setNegativeButton("更多游戏...",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 广告接入代码段，应用推荐栏广告
                        try {
                            Ads.showAppWall(act, id_wall);
                        } catch (Exception ex1) {
                        }
                    }

                });
        } else {          // negative button
            builder.setNegativeButton("取消",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
        }

        Dialog alertDialog = builder.create();
        alertDialog.show();	//显示对话框
    }
    /**
     * bMute true requests transient focus on the music stream with no listener, and false abandons
     * focus. The method returns true only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED; a
     * null context or any exception gives false.
     */
    @SuppressLint("NewApi")
    private static boolean muteAudioFocus(Context context, boolean bMute) {
        boolean result = false;
        try {
            if (context == null) {
                android.util.Log.d("ANDROID_LAB", "context is null.");
                return result;
            }
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (bMute) {
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
            } else {
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(null));
            }

            android.util.Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
        } catch (Exception ex) {
        }
        return result;
    }
    /**
     * getPreferences keeps the data private to this activity. commit writes synchronously, and its
     * only caller here runs on the Loaddata worker thread.
     */
    private static void SaveData(Activity act,String key,String value)
    {
        SharedPreferences.Editor editor = act.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the same per-activity store as SaveData and returns defval when the key is absent.
     */
    private static String GetData(Activity act,String key,String defval)
    {
        SharedPreferences prefs = act.getPreferences(Context.MODE_PRIVATE);
        String restoredText = prefs.getString(key, defval);
        return restoredText;
    }
    /**
     * Returns the application label followed directly by versionName, so label Game and version
     * 1.2 give Game1.2. If a lookup throws, the method returns the label found so far, or an empty
     * string.
     */
    public static String  getUMengName(Activity act)
    {
        String appname="";
        try {
            PackageManager manager = act.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(act.getPackageName(), 0);
            appname = (String) manager.getApplicationLabel(applicationInfo);
            PackageInfo info = manager.getPackageInfo(act.getPackageName(), 0);
            String version = info.versionName;

            WindLogUtil.i("getUMengName:" + appname + "wd1.6.9"+"gdt4.9.543-"+","+version);

            appname += version;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            WindLogUtil.i("getUMengName:" + appname);
        }

        return appname;
    }
}
