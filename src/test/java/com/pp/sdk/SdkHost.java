/*
 * Base for the SDK tests: before each test it clears WindPPUtil's private init flags through
 * reflection, sets the public switches back to ads shown, top and full-width banner and logging
 * on, clears captured logs and builds a plain activity with an empty game view. content and logged
 * let tests check the layout and exact log lines.
 */
package com.pp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** 测试宿主：游戏的 Activity，WindPPUtil 的静态状态每个测试重置 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHost {
    /**
     * Dates for Init and canShow: PAST lets ads show, FUTURE holds them back.
     */
    static final int PAST = 20200101;
    static final int FUTURE = 30000101;

    Activity act;

    @Before
    public void resetSdk() throws Exception {
        for (String name : new String[] {"isInit", "isBannerInit", "firsttime"}) {
            Field f = WindPPUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            // firsttime is a long and needs a boxed 0L; the other two flags are booleans.
            f.set(null, f.getType() == long.class ? (Object) 0L : false);
        }
        WindPPUtil.needGetPriv = false;
        WindPPUtil.showOnOf(true, true, true);
        WindPPUtil.setIsbannerTop(true);
        WindPPUtil.BannerFull(true);
        WindPPUtil.LogOnOff(true);
        ShadowLog.reset();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The game view is content's first child, so SDK views start at index 1.
        act.setContentView(new FrameLayout(act));// 游戏画面
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> msg.equals(l.msg));
    }
}
