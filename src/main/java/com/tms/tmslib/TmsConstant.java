/*
 * Holds the message-data key, the web host, the numeric message codes and a background fetch of a
 * page address. ReqNet runs an AsyncTask that calls httpGet for a text file under H5_HOST,
 * URL-decodes the body as UTF-8 and posts it to the caller's Handler as message 200, with the
 * address under the MSG_DATA bundle key. httpGet returns the whole body, or an empty string if any
 * step throws, so ReqNet's length check also covers network failures.
 */
package com.tms.tmslib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class TmsConstant {
    /**
     * Bundle key shared by ReqNet, which stores the fetched address under it, and WViewActivity,
     * which reads its intent extras with it.
     */
    public static  final String MSG_DATA = "MSG_DATA" ;
    /**
     * Not final, and ReqNet reads it on each call, so reassigning it affects only later fetches.
     */
    public static String H5_HOST = "https://h5.example" ;// 网页地址服务器

    /**
     * Each constant carries its own int from getValue, separate from ordinal(): M_REQUEST_AD_INTER
     * gives 1000 while its ordinal is 6.
     */
    public enum MSG_CODE{
        M_KEY_BACK(0),
        M_EVENT_AD_SHOW(1),
        M_EVENT_AD_SHOW_OVER(2),
        M_EVENT_AD_CLICK(3),


        M_REQUEST_AD_VIDIO(10) ,
        M_REQUEST_COLSE(11) ,

        M_REQUEST_AD_INTER(1000),
        M_REQUEST_AD_BANNER_OFF(1001),
        M_REQUEST_AD_BANNER_ON(1002) ;

        private final int value;
        MSG_CODE(int value){
            this.value = value ;
        }

        public int getValue(){
            return value;
        }
    }


    /**
     * Returns at once; the fetch and any message happen later, and the message reaches the handler
     * on its Looper's thread. The handler must be non-null.
     */
    protected static void ReqNet(final Handler handler){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String newstr = httpGet(H5_HOST + "/priv/h5/add.txt");

                // Forward the fetched address only if it decodes to an http(s) URL
                if (newstr.length() > 5) {
                    // URLDecoder throws on a malformed percent escape; the catch below then logs
                    // it and no message is sent.
                    try {
                        newstr = URLDecoder.decode(newstr,"utf-8");
                        TmsLogUtil.i("ReqNet newstr="+newstr);
                        // Only the prefix is checked, so both http and https addresses pass.
                        if( !newstr.startsWith("http") ){
                            TmsLogUtil.i("ReqNet newstr not fix return;");
                            return true;
                        }

                        Message msg = handler.obtainMessage();
                        // 200 is the code the receiving handler must match; it is not one of the
                        // MSG_CODE values.
                        msg.what = 200 ;
                        Bundle bundle = new Bundle() ;
                        bundle.putString(MSG_DATA,newstr);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        TmsLogUtil.e( e.toString());
                    }
                } else {
                    TmsLogUtil.i("RequestNetAddr too shot .netaddr=" + newstr);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.execute();
    }

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url
     *            发送请求的URL
     * @return URL 所代表远程资源的响应
     */
    private static String httpGet(String url) {
        String result = "";
        BufferedReader in = null;
        try {
            TmsLogUtil.i("RequestNetAddr url=" + url);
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
                TmsLogUtil.i(key + "---->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator: "ab"
                // and "cd" become "abcd".
                result += line;
            }
            TmsLogUtil.i("RequestNetAddr ret=" + result + "|");
        } catch (Exception e) {
            TmsLogUtil.i("发送GET请求出现异常！" + e);
            e.printStackTrace();
            // Drops any partly read body, so callers get either the full response or an empty
            // string.
            result = "";
        }
        // 使用finally块来关闭输入流
        finally {
            // Closing runs in finally so the stream is released whether reading succeeded or
            // failed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
