/*
 * Wraps android.util.Log in static methods that share one debug flag and the default tag LOG_TAG.
 * The two-argument d, both i and w print only while the flag is true. The one-argument d, all e
 * methods and both Trace methods print whatever the flag. Trace and the three-argument e log a
 * message and then one error line per stack frame.
 */
package com.brarofen.ads.sdk;

import android.util.Log;

public class WindLogUtil {

    public final static String LOG_TAG = "mizlog";
    /**
     * Starts false, so gated output stays silent until setIsdebug(true) is called, for example
     * through WindUtil.LogOnOff.
     */
    private static boolean isdebug=false;

    public static boolean isIsdebug() {
        return isdebug;
    }

    public static void setIsdebug(boolean isdebugParam) {
        isdebug = isdebugParam;
    }

    public static void d(String tag, String message){
        if (isdebug) {
            Log.d(tag, message);
        }
    }
    public static void i(String message){
        if (isdebug) {
            Log.i(LOG_TAG, message);
        }
    }
    public static void e(String message){
        // Unlike the other methods, this one logs an empty string in place of a null message.
        Log.e(LOG_TAG,  message == null ? "" : message);
    }
    public static void d(String message){
        Log.d(LOG_TAG,  message);
    }
    public static void Trace(String title,StackTraceElement[] stackTrace){
        Log.e(LOG_TAG,  title);
        for (StackTraceElement stackTraceElement : stackTrace) {
            Log.e(LOG_TAG,    stackTraceElement.getClassName() +  "-" + stackTraceElement.getMethodName() + "-" + stackTraceElement.getLineNumber());
        }
    }
    /**
     * Logs the exception message, then each frame as class, space, method, comma and line, for
     * example "Foo bar,42".
     */
    public static void Trace(Exception e){
        Log.e(LOG_TAG,  e.getMessage());
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            Log.e(LOG_TAG,    stackTraceElement.getClassName() + " " + stackTraceElement.getMethodName() + "," + stackTraceElement.getLineNumber());
        }
    }

    public static void e( String tag,String message){
        Log.e(tag,  message);
    }

    /**
     * The tag argument is not read: the message and every frame go to LOG_TAG.
     */
    public static void e(String tag,String message,Throwable tr){
        Log.e(LOG_TAG,  message);
        StackTraceElement[] stackTrace = tr.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            Log.e(LOG_TAG,    stackTraceElement.getClassName() + " " + stackTraceElement.getMethodName() + "," + stackTraceElement.getLineNumber());
        }
    }


    public static void i(String tag, String message){
        if (isdebug) {
            Log.i(tag, message);
        }
    }
    public static void w(String message){
        if (isdebug) {
            Log.w(LOG_TAG,  message);
        }
    }
}
