/*
 * Runs ExampleActivity as a game would and checks that the banner sits at the top after the game
 * view and that onLevelEnd opens the interstitial, read from the "pplog" log tag.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    /** 游戏启动：顶部 banner 加入，一关结束时插屏显示 */
    @Test
    public void gameShowsBannerAndInterstitial() {
        // Prints captured logs to standard output so the run shows the SDK's lines.
        ShadowLog.stream = System.out;
        ExampleActivity act = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        ViewGroup content = act.findViewById(android.R.id.content);
        RelativeLayout banner = (RelativeLayout) content.getChildAt(1);
        // Top 0 means the banner sits at the top of the screen.
        assertEquals(0, banner.getTop());
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);

        act.onLevelEnd();
        // Only the "pplog" tag is searched, matching the exact interstitial-opened line.
        assertTrue(ShadowLog.getLogsForTag("pplog").stream().anyMatch(l -> l.msg.equals("--ldQ2 onADOpened")));
    }
}
