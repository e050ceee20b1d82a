/*
 * Shows how a game activity wires in the SDK: onCreate sets the game view and then calls Init,
 * onLevelEnd asks for an interstitial, a back press opens the exit dialog, and permission results
 * are forwarded so an Init that asked for READ_PHONE_STATE can finish.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pp.sdk.WindPPUtil;

/**
 * 游戏接入示例：游戏的 Activity 如何调用 SDK
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the game view first puts the SDK banner container after it, at index 1.
        setContentView(new FrameLayout(this));// 游戏画面
        WindPPUtil.LogOnOff(true);
        // 腾讯分配的appid, banner id, 插屏 id, 不用开屏, 已过的日期, 广点通2.0
        WindPPUtil.Init(this, "1000000001", "banner_pos_id", "inter_pos_id", "", 20200101,
                WindPPUtil.GDTVERSION.V_V2_0.getValue());
    }

    /** 一关结束时显示插屏 **/
    public void onLevelEnd() {
        WindPPUtil.ProcessAd(this);
    }

    @Override
    public void onBackPressed() {
        WindPPUtil.dialog(this, android.R.drawable.ic_dialog_alert);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, an Init waiting on its permission request would not go on to add
        // the banner.
        WindPPUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
