/*
 * A standalone activity that shows the same policy text as DynamicPriv. It binds the bundled text
 * first, then uses the cached network copy if it is longer than 100 characters. Otherwise it
 * requests one, which priHandler binds on message 1000. The close image and the back key only
 * finish the activity, and no consent is recorded.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sdk.u.R;

public class PrivActivity extends Activity {
	/**
	 * Index into PrivUtil's three company arrays and part of the remote file name; values outside
	 * 0 to 2 make bindText throw.
	 */
	public static int COMP_TYPE = 0;
	public static final int COMP_TOUCH = 0;
	public static final int COMP_MIZHONG = 1;
	public static final int COMP_SONGBEI = 2;

	/**
	 * Static so that priHandler can reach the view of the most recent instance.
	 */
	private static TextView describe;
	private static ImageView imgclose;

	/**
	 * A cache separate from DynamicPriv.netPriStr; it is filled by message 1000 and reused by
	 * later instances.
	 */
	private static String netPriStr = "";

	public static void testHtml() {
		PPLogUtil.i("-----------");
		PPLogUtil.i(Html.fromHtml("<br></n>").toString());
	}

	// 网络数据加载成功，再刷新数据
	private static Handler priHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				netPriStr = msg.getData().getString(PrivUtil.PRI_MSG);
				PrivUtil.bindText(netPriStr, describe);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_priv);

		testHtml();

		describe = findViewById(R.id.ad_description);
		PrivUtil.bindText(getResources().getString(R.string.p_context), describe);

		imgclose = findViewById(R.id.img_close);

		imgclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 准备数据（使用自带数据，或者使用网络获取的方式）

		if (netPriStr != null && netPriStr.length() > 100) {
			PPLogUtil.i("RequestNetPriv newstr is ready.");
			PrivUtil.bindText(netPriStr, describe);

		} else
			PrivUtil.ReqNet(priHandler);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public static void main(String[] args) {
	}
}
