/*
 * Shows a full-screen consent popup over a host activity unless acceptance is already stored.
 * PopPriv lets only the first call through, using the static ispop flag. PopPriv_now checks
 * WindPPUtil.needGetPriv and the stored prv_data value, then schedules PopUp 1500 ms later. PopUp
 * builds the popup, binds the bundled text, and then either reuses netPriStr or calls
 * PrivUtil.ReqNet, whose result arrives on priHandler as message 1000 and replaces the text.
 * Message 1001 carrying "1" schedules another PopUp for the stored activity 800 ms later.
 */
package com.pp.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pp.sdk.u.R;

public class DynamicPriv {

	/**
	 * Last activity passed to PopPriv or PopPriv_now; the button handlers and the delayed 1001
	 * popup use this one.
	 */
	private static Activity act;
	private static RelativeLayout rlMain0;
	private static ImageView imgclose;
	private static TextView describe;

	/**
	 * Set by the first PopPriv call and never cleared here, so later PopPriv calls return at once;
	 * PopPriv_now does not check it.
	 */
	public static boolean ispop = false;
	/**
	 * Decoded text from the last successful fetch; PopUp reuses it only when it is longer than 100
	 * characters.
	 */
	public static String netPriStr = "";

	// 网络数据加载成功，再刷新数据
	private static Handler priHandler = new Handler() {
		// The no-argument Handler constructor binds to the looper of the thread that loads this
		// class; the AsyncTasks post to it from background threads.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Caching the text lets a later PopUp bind it without sending a new request.
				netPriStr = msg.getData().getString(PrivUtil.PRI_MSG);
				PrivUtil.bindText(netPriStr, describe);
				break;
			case 1001: {
				String msgStr = msg.getData().getString(PrivUtil.PRI_MSG);
				// Only the exact string "1" triggers a popup. The empty string returned on error,
				// or when consent is already stored, does nothing.
				if (msgStr != null && "1".equals(msgStr)) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							PopUp(act);
						}
					}, 800);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * <p>
	 * 弹出或者直接显示
	 * </p>
	 * 
	 * @param activity
	 * @param pkgname
	 */
	public static void PopPriv(Activity activity, String pkgname) {
		PPLogUtil.i("DynamicPriv.PopPriv..");

		// Assigned before the checks, so a null argument also clears the stored activity.
		act = activity;
		if (act == null)
			return;
		if (ispop)
			return;
		// Set before any decision is made, so the flag stays true even when PopPriv_now returns
		// without showing anything.
		ispop = true;
		PopPriv_now(activity, pkgname);
	}

	/**
	 * 弹出隐私协议显示 PopPriv_now --- PopUp ---
	 * PrivUtil.RequestNetPriv/priHandler(网络请求成功回调)/ -->
	 * 
	 */
	public static void PopPriv_now(Activity activity, String pkgname) {
		try {
			PPLogUtil.i("DynamicPriv.PopPriv_now..");
			// PrivUtil.rejectXieyi clears needGetPriv, so after a rejection the popup is not
			// offered again while it stays false.
			if (!WindPPUtil.needGetPriv)
				return;

			act = activity;
			String newpkg = pkgname;
			// A null or empty package falls back to the activity's own package; here newpkg is
			// only logged.
			if (newpkg == null || newpkg.length() < 1)
				newpkg = PrivUtil.GetPkg(activity);
			PPLogUtil.i("DynamicPriv.newpkg=" + newpkg);

			String tmp = PrivUtil.GetData(act, PrivUtil.prv_data, "");
			// Any non-empty stored value means acceptance, because receiveXieyi stores "1" and
			// rejectXieyi stores "".
			if (tmp != null && tmp.length() > 0) {
				return;
			}
			PPLogUtil.i("DynamicPriv.go");

			// PopUp runs later on the calling thread's looper, outside this try block, so PopUp
			// catches its own exceptions.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					PopUp(activity);
				}
			}, 1500);
		} catch (Exception e) {
			PPLogUtil.e(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the popup to the whole display and picks the portrait layout when height exceeds
	 * width; for example, a 1080x2340 display uses app_priv_pop_p.
	 */
	private static void PopUp(final Activity activity) {
		try {
			PPLogUtil.i("DynamicPriv.popup..");

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			rlMain0 = new RelativeLayout(activity);
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// This empty full-size layout is used only as the anchor view for showAtLocation.
			act.addContentView(rlMain0, params);

			final PopupWindow popup = new PopupWindow(activity);

			final View contentView;

			if (screenHeight > screenWidth)
				contentView = LayoutInflater.from(activity).inflate(R.layout.app_priv_pop_p, null);
			else
				contentView = LayoutInflater.from(activity).inflate(R.layout.app_priv_pop, null);
			popup.setContentView(contentView);

			// 显示、绑定逻辑
			popup.setWidth(screenWidth);
			popup.setHeight(screenHeight);

			popup.setBackgroundDrawable(new ColorDrawable(0xffff0000));
			// With focus and outside touches turned off, taps outside the popup do not dismiss it.
			popup.setFocusable(false);
			popup.setOutsideTouchable(false);
			// This call replaces the red ColorDrawable set just above.
			popup.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorWhite));
			popup.showAtLocation(rlMain0, Gravity.CENTER, 0, 0);

			imgclose = contentView.findViewById(R.id.img_close);
			// The close image starts hidden, so its exit handler runs only if something makes it
			// visible.
			imgclose.setVisibility(View.GONE);// 先不显示

			imgclose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拒绝后直接关闭程序
					PrivUtil.rejectXieyi(act);
					act.finish();
					// Ends the whole process after the rejection has been stored.
					System.exit(0);
				}
			});

			Button btnok = contentView.findViewById(R.id.readokk);
			btnok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores "1", so later PopPriv_now and isReceiveXieyi calls treat consent as
					// given; then calls WindPPUtil.InitII before closing.
					PrivUtil.receiveXieyi(act);
					WindPPUtil.InitII();
					popup.dismiss();
				}
			});

			final Button btncancel = contentView.findViewById(R.id.btncancel);
			btncancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores an empty value, so no consent is recorded, and the app carries on
					// through WindPPUtil.SplashInitBanner.
					PrivUtil.rejectXieyi(act);
					btncancel.setVisibility(View.GONE);
					WindPPUtil.SplashInitBanner(act);
					popup.dismiss();
				}
			});
			// 初始化赋值
			describe = contentView.findViewById(R.id.ad_description);
			// The bundled text is bound first, so the popup shows text while a request is pending.
			PrivUtil.bindText(act.getResources().getString(R.string.p_context), describe);
			// 已有网络数据则直接使用，否则发起请求
			if (DynamicPriv.netPriStr != null && DynamicPriv.netPriStr.length() > 100) {
				PPLogUtil.i("RequestNetPriv newstr is ready.");
				PrivUtil.bindText(DynamicPriv.netPriStr, describe);
				return;
			} else
				PrivUtil.ReqNet(priHandler);

			PPLogUtil.i("DynamicPriv.popup..end ");
		} catch (Exception e) {
			PPLogUtil.e(e.getMessage());
			e.printStackTrace();
		}
	}

}
