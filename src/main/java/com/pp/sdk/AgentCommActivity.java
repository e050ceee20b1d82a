/*
 * Window naming the company that runs the game: popAgent starts it from any activity, onCreate
 * fills the description from a template, and the close image finishes it.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pp.sdk.u.R;

/**
 * 代理窗口：显示运营公司信息
 */
public class AgentCommActivity extends Activity {
	/**
	 * PrivUtil.bindText fills these markers when onCreate runs, so the company shown follows
	 * PrivActivity.COMP_TYPE at that moment.
	 */
	private static String agentStr = "<p>本游戏由_name__tech_有限公司代理运营</p><p>联系邮箱：_email_@example.com</p><p>联系地址：_addr_</p>";

	public static void popAgent(Activity act) {
		act.startActivity(new Intent(act, AgentCommActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_priv);

		PrivUtil.bindText(agentStr, findViewById(R.id.ad_description));

		findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
