/*
 * Robolectric tests of the privacy agreement: the PrivActivity text screen, the DynamicPriv popup
 * in portrait and landscape, and the per-package config. A StubServer answers the PrivUtil hosts,
 * and AsyncTasks run inline, so results are ready once the main looper idles.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pp.sdk.stub.StubServer;
import com.pp.sdk.u.R;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class PrivacyTest extends SdkHost {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.DATA);
        // Both hosts point at the local server; the first test swaps PRIV_HOST to serve other
        // text.
        PrivUtil.PRIV_HOST = server.url();
        PrivUtil.CONF_HOST = server.url();
        // AsyncTask work runs on the calling thread, so requests need no background thread;
        // results posted back still wait for the looper to idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static state outlives a test, so ispop and the company type are reset before each one.
        DynamicPriv.ispop = false;
        PrivActivity.COMP_TYPE = PrivActivity.COMP_TOUCH;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the description text that both the screen and the popup fill.
     */
    private static String text(View root) {
        return ((TextView) root.findViewById(R.id.ad_description)).getText().toString();
    }

    private static Activity privActivity() {
        // setup() runs create, start and resume; idling then delivers the text request's posted
        // result before the text is read.
        Activity priv = Robolectric.buildActivity(PrivActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return priv;
    }

    /** 隐私协议界面：自带文本填入公司；网络文本（超过100字）替换它，缺失或太短则保留自带的；返回和关闭结束界面 */
    @Test
    public void privacyScreenShowsServedText() throws Exception {
        PrivActivity.COMP_TYPE = PrivActivity.COMP_MIZHONG;
        // With COMP_MIZHONG the bundled text carries that company's name.
        Activity priv = privActivity();
        assertTrue(text(priv.getWindow().getDecorView()).contains("示例乙科技有限公司"));
        priv.findViewById(R.id.img_close).performClick();
        assertTrue(priv.isFinishing());

        // The served file holds URL-encoded text far shorter than 100 characters, so the screen
        // keeps its bundled text.
        File shortText = new File(tmp.newFolder("apppriv", "privapi"), "htmpriv_1.txt");
        Files.write(shortText.toPath(), "%3Cp%3Eshort%3C%2Fp%3E".getBytes());
        // A second server rooted at the temp folder, where only that file exists.
        StubServer shortServer = new StubServer(tmp.getRoot());
        PrivUtil.PRIV_HOST = shortServer.url();
        // The finished screen's bundled text is the baseline the new screen must match.
        String bundled = text(priv.getWindow().getDecorView());
        assertEquals(bundled, text(privActivity().getWindow().getDecorView()));
        shortServer.stop();

        // The shared data serves text long enough to replace the bundled one, and the company is
        // still filled in.
        PrivUtil.PRIV_HOST = server.url();
        PrivActivity.COMP_TYPE = PrivActivity.COMP_TOUCH;
        priv = privActivity();
        assertTrue(text(priv.getWindow().getDecorView()).contains("隐私协议（网络版）"));
        assertTrue(text(priv.getWindow().getDecorView()).contains("示例甲技术有限公司"));
        priv.onBackPressed();
        assertTrue(priv.isFinishing());
    }

    /** 弹窗（竖屏）：同意后保存并显示 banner；已同意则不再弹出 */
    @Test
    public void privacyPopupAccepted() {
        // needGetPriv makes Init wait for the agreement, so no banner exists until the popup is
        // answered.
        WindPPUtil.needGetPriv = true;
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST, 2);
        // With READ_PHONE_STATE granted, accepting does not turn into a permission request, so the
        // banner appears right after the click.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DynamicPriv.PopPriv(act, "");
        // Advances the main looper 1500 ms so posted and delayed work, including the popup, has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        // In portrait the accept button's row is vertical; the landscape test expects horizontal.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view.findViewById(R.id.readokk).getParent()).getOrientation());
        assertTrue(text(view).contains("示例甲技术有限公司"));

        // Accepting stores the agreement, closes the popup and lets Init go on, which adds the
        // banner container as content's last child.
        view.findViewById(R.id.readokk).performClick();
        assertTrue(PrivUtil.isReceiveXieyi(act));
        assertFalse(popup.isShowing());
        ViewGroup content = content(act);
        assertTrue(((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0) instanceof UnifiedBannerView);

        // Once the agreement is stored, even PopPriv_now shows nothing new, so the latest popup is
        // unchanged.
        DynamicPriv.PopPriv_now(act, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(popup, shadowOf(act.getApplication()).getLatestPopupWindow());
    }

    /** 弹窗（横屏）：拒绝后提示、不再需要协议并显示 banner；PopPriv 只弹一次 */
    @Test
    public void privacyPopupRefusedInLandscape() {
        // "+land" switches resource qualifiers so the popup uses its landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        WindPPUtil.needGetPriv = true;
        WindPPUtil.Init(act, "app", "banner", "cha", "", PAST, 2);
        DynamicPriv.PopPriv(act, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view.findViewById(R.id.btncancel).getParent()).getOrientation());

        // Refusing shows a toast, clears needGetPriv so Init no longer waits, closes the popup,
        // and the interstitial load is logged.
        view.findViewById(R.id.btncancel).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您拒绝了隐私协议"));
        assertFalse(WindPPUtil.needGetPriv);
        assertFalse(popup.isShowing());
        assertTrue(logged("--ldQ2 onADReceive"));

        // With needGetPriv set again PopPriv still does not pop a second time.
        WindPPUtil.needGetPriv = true;
        DynamicPriv.PopPriv(act, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(popup, shadowOf(act.getApplication()).getLatestPopupWindow());
    }

    /** 隐私配置：列出的包为 "1"，未列出、已同意或服务器不通为 ""；GetPrivConf 以消息 1001 交给 handler */
    @Test
    public void privacyConfigFromServer() {
        // The served config lists this package with "1"; an unlisted package gets "".
        assertEquals("1", PrivUtil.GetNetPrivConf(act, "com.pp.sdk.u"));
        assertEquals("", PrivUtil.GetNetPrivConf(act, "com.other.game"));

        final String[] got = new String[1];
        // The async form posts what 1001 with the value under PrivUtil.PRI_MSG.
        PrivUtil.GetPrivConf(act, "com.pp.sdk.u", new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                got[0] = msg.what + ":" + msg.getData().getString(PrivUtil.PRI_MSG);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001:1", got[0]);

        // After acceptance the same package gets "".
        PrivUtil.receiveXieyi(act);
        assertEquals("", PrivUtil.GetNetPrivConf(act, "com.pp.sdk.u"));

        // Clears the stored agreement under prv_data, then points CONF_HOST at a port nothing
        // listens on, so a failed request also gives "".
        PrivUtil.SaveData(act, PrivUtil.prv_data, "");
        PrivUtil.CONF_HOST = "http://127.0.0.1:1";
        assertEquals("", PrivUtil.GetNetPrivConf(act, "com.pp.sdk.u"));
    }
}
