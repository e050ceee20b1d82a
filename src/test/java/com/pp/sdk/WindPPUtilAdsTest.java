/*
 * Robolectric tests of WindPPUtil ad placement: banner position and type per GDT version, the
 * splash path, the permission path, interstitial throttling and banners put into the caller's own
 * layout. Results are read from the view tree and from the exact log lines written by the SDK and
 * ad classes.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class WindPPUtilAdsTest extends SdkHost {

    /** banner 在底部，插屏加载；日期未到不显示；需隐私协议未同意时停在 initWith 之后 */
    @Test
    public void initShowsBannerAtBottomOnlyAfterDateAndAgreement() throws Exception {
        WindPPUtil.setIsbannerTop(false);
        // Bottom banner, past date, GDT V2: a UnifiedBannerView goes into a container added after
        // the game view.
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST, WindPPUtil.GDTVERSION.V_V2_0.getValue());
        // 100 ms of looper time lets posted banner and interstitial work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup content = content(act);
        ViewGroup container = (ViewGroup) content.getChildAt(1);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof UnifiedBannerView);
        // The banner starts below the top and its bottom edge equals content's height, so it sits
        // at the bottom.
        assertTrue(container.getTop() + banner.getTop() > 0);
        assertEquals(content.getHeight(), container.getTop() + banner.getBottom());
        assertTrue(logged("--ldQ2 onADReceive"));

        resetSdk();
        // With a future date Init adds no view and never reaches the "InitII. 0" log.
        WindPPUtil.Init(act, "app", "banner", "cha", "", FUTURE);
        assertEquals(1, content(act).getChildCount());
        assertFalse(logged("InitII. 0"));

        resetSdk();
        // needGetPriv without a stored agreement stops Init the same way.
        WindPPUtil.needGetPriv = true;
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST);
        assertEquals(1, content(act).getChildCount());
        assertFalse(logged("InitII. 0"));
    }

    /** 有开屏 id：启动 SplashActivity，结束后在游戏界面显示 banner 并加载插屏，只做一次 */
    @Test
    public void splashEndsWithBannerInGame() {
        // A splash id makes Init start SplashActivity instead of adding the banner itself.
        WindPPUtil.Init(act, "app", "banner", "cha", "flash", PAST, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        // The splash ends at once through its listener, and the banner lands in the game activity,
        // not the splash.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertTrue(((ViewGroup) content(act).getChildAt(1)).getChildAt(0) instanceof UnifiedBannerView);
        assertTrue(logged("--ldQ2 onADReceive"));

        // A second call adds no second container.
        WindPPUtil.SplashInitBanner(splash);
        assertEquals(2, content(act).getChildCount());
    }

    /** 同意协议但没有 READ_PHONE_STATE：申请权限，结果回来后显示 banner 并加载插屏 */
    @Test
    public void permissionAskedThenBannerShown() {
        WindPPUtil.needGetPriv = true;
        // Agreement stored but READ_PHONE_STATE missing: Init requests it with code 0x400 and adds
        // nothing yet.
        PrivUtil.receiveXieyi(act);
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST, 2);
        assertEquals(0x400, shadowOf(act).getLastRequestedPermission().requestCode);
        assertEquals(1, content(act).getChildCount());

        // Forwarding the result finishes Init even when the permission is denied.
        WindPPUtil.onRequestPermissionsResult(0x400, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED}, act);
        assertEquals(2, content(act).getChildCount());
        assertTrue(logged("--ldQ2 onADReceive"));
    }

    /** GDT 1.0：BannerView，插屏显示一次，间隔内不再显示，关闭后或日期未到不显示 */
    @Test
    public void interstitialShownOncePerSplit() {
        // V_ORG selects the older BannerView and the "c0." interstitial.
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST, WindPPUtil.GDTVERSION.V_ORG.getValue());
        assertTrue(((ViewGroup) content(act).getChildAt(1)).getChildAt(0) instanceof BannerView);
        assertTrue(logged("c0.onADReceive  :"));
        // The first ProcessAd opens the interstitial and records the gdtshow event.
        WindPPUtil.ProcessAd(act);
        assertTrue(logged("c0.onADOpened  :"));
        assertTrue(logged("onEvent gdtshow"));

        // A second call within the interval is refused with the diff log.
        WindPPUtil.ProcessAd(act);
        assertTrue(logged("pad diff return:0"));

        // The first showOnOf flag off blocks the interstitial; restored, it is blocked again by
        // canShow(FUTURE).
        WindPPUtil.showOnOf(false, true, true);
        WindPPUtil.ProcessAd(act);
        assertTrue(logged("pad:-chafalse"));

        WindPPUtil.showOnOf(true, true, true);
        WindPPUtil.canShow(FUTURE);
        WindPPUtil.ProcessAd(act);
        assertTrue(logged("pad:-notcansho"));
    }

    /** banner 放进调用者的布局：全宽、部分宽度带边距；没有 banner id 则隐藏；显示/隐藏容器 */
    @Test
    public void bannerIntoCallersLayout() throws Exception {
        // No interstitial id here, only the banner.
        WindPPUtil.Init(act, "app", "banner", "", "", PAST, 2);
        int w = act.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout rl = new RelativeLayout(act);
        // true gives a full-width banner, false a partial one 720/1280 of the screen width with a
        // 500/1280 left margin: at 320 px that is 180 px wide with 125 px margin.
        WindPPUtil.ShowBanner(act, rl, true);
        WindPPUtil.ShowBanner(act, rl, false);
        assertEquals(View.VISIBLE, rl.getVisibility());
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rl.getChildAt(0).getLayoutParams().width);
        RelativeLayout.LayoutParams part = (RelativeLayout.LayoutParams) rl.getChildAt(1).getLayoutParams();
        assertEquals(w * 720 / 1280, part.width);
        assertEquals(w * 500 / 1280, part.leftMargin);

        // With BannerFull(false) the unified banner is also 720/1280 wide but its margin is half
        // the leftover, w*560/1280/2: at 1280 px, 720 wide with 280 on each side, so it is
        // centered.
        WindPPUtil.BannerFull(false);
        WindPPUtil.ShowUnifiedBanner(act, rl, true);
        RelativeLayout.LayoutParams unified = (RelativeLayout.LayoutParams) rl.getChildAt(2).getLayoutParams();
        assertEquals(w * 720 / 1280, unified.width);
        assertEquals(w * 560 / 1280 / 2, unified.leftMargin);

        // Child 1 is the container Init added; showOrHideAd 1002 shows it and 1001 hides it.
        View container = content(act).getChildAt(1);
        WindPPUtil.HidBanner(true);
        assertEquals(View.INVISIBLE, container.getVisibility());
        WindPPUtil.showOrHideAd(1002);
        assertEquals(View.VISIBLE, container.getVisibility());
        WindPPUtil.showOrHideAd(1001);
        assertEquals(View.INVISIBLE, container.getVisibility());
        WindPPUtil.HidBanner(false);
        assertEquals(View.VISIBLE, container.getVisibility());

        resetSdk();
        // Without a banner id, ShowUnifiedBanner sets the caller's layout to GONE.
        WindPPUtil.Init(act, "app", "", "", "", PAST, 2);
        WindPPUtil.ShowUnifiedBanner(act, rl, true);
        assertEquals(View.GONE, rl.getVisibility());
    }
}
