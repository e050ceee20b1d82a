/*
 * Robolectric tests of the tmslib web code: WViewActivity loading the URL from its intent,
 * TmsWebView's link routing, and TmsConstant.ReqNet, which fetches a page address from H5_HOST and
 * hands it to a handler. Network work runs against a StubServer with AsyncTasks forced inline.
 */
package com.tms.tmslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.mizhong.tmslib.R;
import com.pp.sdk.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TmsWebTest {
    private static final String PAGE = "http://127.0.0.1/h5/index.html";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 网页界面：加载 MSG_DATA 的地址，lin_all 在前；btnhome 和返回结束界面并销毁网页 */
    @Test
    public void webPageScreen() {
        // The page URL travels in the MSG_DATA extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WViewActivity.class).putExtra(TmsConstant.MSG_DATA, PAGE);
        // Runs the same checks for both ways out: the btnhome click and a back press.
        for (boolean home : new boolean[] {true, false}) {
            Activity page = Robolectric.buildActivity(WViewActivity.class, intent).setup().get();
            ViewGroup content = page.findViewById(android.R.id.content);
            TmsWebView web = (TmsWebView) content.getChildAt(0);
            assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
            // lin_all is added after the web view, so it draws on top of the page.
            assertEquals(R.id.lin_all, content.getChildAt(1).getId());
            if (home) page.findViewById(R.id.btnhome).performClick();
            else page.onBackPressed();
            assertTrue(page.isFinishing());
            // Leaving both destroys the view and detaches it from its parent.
            assertTrue(shadowOf(web).wasDestroyCalled());
            assertNull(web.getParent());
        }
    }

    /** 链接：http(s)、ftp 在网页里打开，其它协议交给系统，没有应用处理也不崩溃 */
    @Test
    public void webViewLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No handler is needed to route links.
        TmsWebView web = new TmsWebView(host, null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // http(s) and ftp links load in the same view.
        client.shouldOverrideUrlLoading(web, "https://h5.example/a.html");
        assertEquals("https://h5.example/a.html", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "ftp://h5.example/a.zip");
        assertEquals("ftp://h5.example/a.zip", shadowOf(web).getLastLoadedUrl());

        // Other schemes go to the system as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());

        // checkActivities(true) makes startActivity throw when no app resolves the intent;
        // shouldOverrideUrlLoading still returns true without crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);// 没有应用处理该协议：不崩溃
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp://page"));
    }

    /** 网页地址：服务器给出编码的 http 地址时以消息 200 交给 handler；不是 http 或太短则不发 */
    @Test
    public void pageAddressFromServer() throws Exception {
        // AsyncTask work runs on the calling thread; the posted result still needs the looper to
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final String[] got = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                got[0] = msg.what + ":" + msg.getData().getString(TmsConstant.MSG_DATA);
            }
        };
        // The default data serves an encoded http address; the handler gets what 200 with the
        // decoded URL under MSG_DATA.
        StubServer server = new StubServer(StubServer.DATA);
        TmsConstant.H5_HOST = server.url();
        TmsConstant.ReqNet(handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200:" + PAGE, got[0]);
        server.stop();

        got[0] = null;
        // The address file sits under priv/h5 in a temp root and is rewritten for each case.
        File add = new File(tmp.newFolder("priv", "h5"), "add.txt");
        server = new StubServer(tmp.getRoot());
        TmsConstant.H5_HOST = server.url();
        // An encoded ftp address and a bare "http:" are both rejected, as not http or too short,
        // so no message is sent.
        for (String served : new String[] {"ftp%3A%2F%2Fh5.example%2Fa.zip", "http:"}) {
            Files.write(add.toPath(), served.getBytes());
            TmsConstant.ReqNet(handler);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(got[0]);
        }
        server.stop();
    }
}
