/*
 * Robolectric tests of WindPPUtil's non-ad calls: the exit dialog and its skip count, Umeng init
 * and the market link, the agent and privacy windows, and small checks on package type, open date
 * and permission conflict.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pp.sdk.u.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class WindPPUtilTest extends SdkHost {

    /** 退出对话框：取消关闭对话框，确定退出游戏；disableExitDialog(2) 后两次不显示 */
    @Test
    public void exitDialog() {
        // Cancel closes the dialog and leaves the game running.
        WindPPUtil.dialog(act, android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("离开", shadowOf(dialog).getTitle().toString());
        assertEquals("确定退出吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());

        // disableExitDialog(2) suppresses the next two dialog calls, so the latest dialog is still
        // the old one; the third call shows a new one.
        WindPPUtil.disableExitDialog(2);
        WindPPUtil.dialog(act, 0);
        WindPPUtil.dialog(act, 0);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        WindPPUtil.dialog(act, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirm finishes the activity and kills the process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** 友盟：初始化带应用名、渠道和版本；showApp 打开应用市场并统计 */
    @Test
    public void umengInitAndShowApp() {
        // The logged channel is built from the package name, the canal set here and the version
        // name.
        WindPPUtil.setCanal("ch");
        WindPPUtil.InitUmeng(act, "umkey");
        assertTrue(logged("init appkey=umkey channel=com.pp.sdk.u_gd972_ch_1.0 deviceType=1"));

        // showApp has no activity parameter; the market intent is started from act, kept from the
        // earlier call.
        WindPPUtil.showApp("com.example.game");
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertTrue(logged("onEvent dnFromMk"));
    }

    /** 代理窗口显示 COMP_TYPE 的运营公司，关闭按钮结束；隐私协议窗口 */
    @Test
    public void agentAndPrivacyWindowsStart() {
        // IsShowCommAgent reports the switch as 1.
        WindPPUtil.SetShowCommAgent(true);
        assertEquals(1, WindPPUtil.IsShowCommAgent());
        // showCommAgent and showPrivcyDlg work from the stored _activity and post their work,
        // hence the idle.
        WindPPUtil._activity = act;
        WindPPUtil.showCommAgent(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        // COMP_TYPE is read when the window is created, so setting it after the intent was started
        // still selects the company.
        PrivActivity.COMP_TYPE = PrivActivity.COMP_SONGBEI;
        Activity agent = Robolectric.buildActivity(AgentCommActivity.class, intent).setup().get();
        String text = ((TextView) agent.findViewById(R.id.ad_description)).getText().toString();
        assertTrue(text, text.contains("示例丙科技") && text.contains("companyc") && text.contains("示例路3号"));
        agent.findViewById(R.id.img_close).performClick();
        assertTrue(agent.isFinishing());

        WindPPUtil.showPrivcyDlg(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** 包名类型、开放日期、冲突权限 */
    @Test
    public void plainCalls() {
        // getPkgType reads pkgname: the mizhong package gives 1, songbei 2, anything else 0.
        WindPPUtil.pkgname = "com.mizhong.game";
        assertEquals(1, WindPPUtil.getPkgType());
        WindPPUtil.pkgname = "com.songbei.game";
        assertEquals(2, WindPPUtil.getPkgType());
        WindPPUtil.pkgname = "com.other.game";
        assertEquals(0, WindPPUtil.getPkgType());

        // A future date makes canShow false and getOpenday nonzero; a past date resets it to 0.
        assertFalse(WindPPUtil.canShow(FUTURE));
        assertEquals(30201025, WindPPUtil.getOpenday());
        assertTrue(WindPPUtil.canShow(PAST));
        assertEquals(0, WindPPUtil.getOpenday());

        // isCoflitPermission is true unless needGetPriv is set.
        assertTrue(WindPPUtil.isCoflitPermission(act));
        WindPPUtil.needGetPriv = true;
        assertFalse(WindPPUtil.isCoflitPermission(act));
    }
}
