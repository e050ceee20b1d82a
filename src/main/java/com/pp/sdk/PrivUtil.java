/*
 * Shared helpers for the consent flow: text templating, the stored consent flag, and two
 * background fetches. bindText fills placeholders from arrays indexed by PrivActivity.COMP_TYPE
 * and renders HTML when isHtml is set. Consent is kept in the activity's private preferences under
 * prv_data, where "1" means accepted and empty means not accepted. ReqNet and GetPrivConf run on
 * AsyncTask threads and report through the caller's Handler as messages 1000 and 1001, with the
 * payload under PRI_MSG.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PrivUtil {
	/**
	 * Bundle key for the payloads of both message 1000 and message 1001.
	 */
	public static String PRI_MSG = "netPriStr";
	/**
	 * Chooses both the remote file prefix in RequestNetPriv and HTML rendering in bindText, so the
	 * format of the served text must match this flag.
	 */
	public static boolean isHtml = true;// 是不是网页

	public static final String prv_data = "prv_data";
	public static String PRIV_HOST = "http://www.priv-host.example";// 隐私协议文本服务器
	public static String CONF_HOST = "http://203.0.113.4:8081";// 隐私协议配置服务器

	private static String COM_NAME[] = new String[] { "示例甲", // 0
			"示例乙", // 1
			"示例丙"// 2
	};

	private static String COM_tech[] = new String[] { "技术", // 0
			"科技", // 1
			"科技"// 2
	};

	private static String COM_eng[] = new String[] { "companya", // 0
			"companyb", // 1
			"companyc"// 2
	};

	private static String COM_ADDR[] = new String[] {
			"示例市示例区示例路1号101房", // 0
			"示例市示例区示例路2号202房", // 1
			"示例市示例区示例路3号303房" // 2
	};

	private static String rejectMsg = "您拒绝了隐私协议。在您同意之前，App不会读取您手机的个人信息！ ";

	private static String priv_value = "";

	/**
	 * @param xstr
	 *            源数据
	 * @param textView
	 *            显示的地方
	 */
	public static void bindText(String xstr, TextView textView) {

		// Every occurrence of each placeholder is replaced; for example, with COMP_TYPE 1, each
		// _tech_ becomes COM_tech[1].
		String realStr = xstr.replaceAll("_name_", COM_NAME[PrivActivity.COMP_TYPE])
				.replaceAll("_tech_", COM_tech[PrivActivity.COMP_TYPE]).replaceAll("_email_", COM_eng[PrivActivity.COMP_TYPE])
				.replaceAll("_addr_", COM_ADDR[PrivActivity.COMP_TYPE]);

		if (PrivUtil.isHtml) {
			textView.setText(Html.fromHtml(realStr));
		} else {
			textView.setText(realStr);
		}

	}

	public static void rejectXieyi(final Activity activity) {
		// Clearing needGetPriv stops PopPriv_now from showing the popup again; the empty stored
		// value still counts as not accepted.
		WindPPUtil.needGetPriv = false;
		Toast.makeText(activity, rejectMsg, Toast.LENGTH_LONG).show();
		PrivUtil.SaveData(activity, PrivUtil.prv_data, "");
	}

	public static void receiveXieyi(final Activity activity) {
		PrivUtil.SaveData(activity, PrivUtil.prv_data, "1");
	}

	/**
	 * 是否接受隐私协议 用于SDK判断环境 ，在initAd显示隐私协议前。请查看当前是否已经同意过。没有同意，则没必要获取IMEI相关权限。
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isReceiveXieyi(final Activity activity) {
		String tempString = PrivUtil.GetData(activity, PrivUtil.prv_data, "");
		try {
			PPLogUtil.i("io pf:" + tempString);
			// Any non-empty value counts as accepted, not only "1".
			if (tempString != null && tempString.length() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void ReqNet(final Handler priHandler) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			protected Boolean doInBackground(Void... params) {
				String retStr = PrivUtil.RequestNetPriv();

				// A response of 100 characters or fewer sends no message, and so does the empty
				// string returned on any request failure; in both cases the bundled text stays.
				if (retStr.length() > 100) {
					try {
						// The body is decoded as URL-encoded UTF-8; a malformed escape throws, and
						// the exception is only logged.
						String newstr = URLDecoder.decode(retStr, "utf-8");
						PPLogUtil.i("RequestNetPriv newstr=" + newstr);
						// obtainMessage targets priHandler, so sendToTarget delivers the message
						// on that handler's looper instead of this background thread.
						Message msg = priHandler.obtainMessage();
						msg.what = 1000;
						Bundle data = new Bundle();
						data.putString(PrivUtil.PRI_MSG, newstr);
						msg.setData(data);
						msg.sendToTarget();

					} catch (Exception e) {
						e.printStackTrace();
						PPLogUtil.e(e.toString());
					}

				} else {// 请求失败，只显示自带的
					PPLogUtil.i("RequestNetPriv too shot .newstr=" + retStr);
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		};

		task.execute();

	}

	private static String RequestNetPriv() {
		// The file name comes from isHtml and COMP_TYPE; for example, HTML with type 0 requests
		// htmpriv_0.txt.
		String url = PRIV_HOST + "/apppriv/privapi/htmpriv_" + PrivActivity.COMP_TYPE + ".txt";

		if (!PrivUtil.isHtml) {
			url = PRIV_HOST + "/apppriv/privapi/commpriv_" + PrivActivity.COMP_TYPE + ".txt";
		}

		PPLogUtil.i("RequestNetPriv url=" + url);

		BufferedReader in = null;
		// Lines are joined without separators, so line breaks in the body are dropped.
		String ret = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("Accept-Charset", "gbk");
			connection.setRequestProperty("contentType", "gbk");
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				PPLogUtil.i(key + "---->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				ret += line;
			}

			PPLogUtil.i("RequestNetPriv ret=" + ret + "|");

		} catch (Exception e) {
			// Any failure returns an empty string, which ReqNet treats as too short.
			PPLogUtil.i("发送GET请求出现异常！" + e);
			e.printStackTrace();
			// 服务异常的容错处理
			return "";
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return ret;
	}

	public static void GetPrivConf(final Activity activity, final String pkgname, final Handler priHandler) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			protected Boolean doInBackground(Void... params) {
				// Sends message 1001 whatever the outcome, with an empty payload when no config
				// was obtained.
				String pres = GetNetPrivConf(activity, pkgname);

				Message msg = priHandler.obtainMessage();
				msg.what = 1001;
				Bundle data = new Bundle();
				data.putString(PRI_MSG, pres);
				msg.setData(data);
				msg.sendToTarget();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		};

		task.execute();

	}

	public static String GetNetPrivConf(final Activity activity, final String pkgname) {

		PPLogUtil.i("GetPrivConf .begin..");
		String tempString = PrivUtil.GetData(activity, prv_data, "");
		try {
			PPLogUtil.i("io pf:" + tempString);
			// When consent is already stored, no request is made, and the empty result makes
			// DynamicPriv ignore message 1001.
			if (tempString != null && tempString.length() > 0) {
				PPLogUtil.i("GetPrivConf return.tempString=" + tempString);
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = CONF_HOST + "/babyServer/service/iappversion.asp?operator=getPriv&pkg=" + pkgname + "&version=0";
		PPLogUtil.i("gv:url=" + url);
		try {
			HttpGet httpget = new HttpGet(url);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			response = httpclient.execute(httpget);
			// Only a 200 status with a non-blank trimmed body is returned; other statuses, blank
			// bodies and exceptions all fall through to "".
			if (response.getStatusLine().getStatusCode() == 200) {
				String retStr = EntityUtils.toString(response.getEntity()).trim();
				// priv_value is also set for a blank body, although only a non-blank one is
				// returned.
				PrivUtil.priv_value = retStr;
				PPLogUtil.i("ret=" + retStr + "|");
				if (retStr.length() > 0) {

					PPLogUtil.i("GetPrivConf return.priv_value=" + priv_value);
					return priv_value;
				}
			}
		} catch (Exception ioe) {
			ioe.printStackTrace();
			PPLogUtil.e("io.error." + ioe.getMessage());
		}
		PPLogUtil.i("GetPrivConf .end retun \'\'..");

		return "";
	}	
	

	public static void SaveData(Activity act, String key, String value) {
		// getPreferences opens a file tied to this activity's class, so SaveData and GetData see
		// each other's values only when given the same activity class.
		SharedPreferences preferences = act.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes to storage synchronously before returning.
		editor.commit();
	}

	public static String GetData(Activity act, String key, String defvalue) {

		SharedPreferences preferences = act.getPreferences(Context.MODE_PRIVATE);
		String strResult = preferences.getString(key, defvalue);

		return strResult;
	}
	
	public static String GetPkg(Activity act){
		// Stays empty if the package lookup throws.
		String pkg = "";
		try {
			PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			pkg = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}
}
