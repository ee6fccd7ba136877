// Stand-in for the framework that loads this platform (its maker's; not fetched): writes to android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {

    private static final String TAG = "ShareSDK";
    private static final SSDKLog INSTANCE = new SSDKLog();

    public static SSDKLog b() {
        return INSTANCE;
    }

    public void a(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public void a(Throwable t) {
        Log.w(TAG, t);
    }
}
