/*
 * Exposes the TikTok plugin to uni-app JS by passing each call's arguments to the TikTokManager
 * singleton, which keeps the state between calls. initWithKey has to come first: TikTokModuleTest
 * shows that authorize and share send nothing before it and that the three checks return false.
 * The checks are marked uiThread = false and return their boolean straight to JS, while results of
 * the other calls reach JS only through the callback.
 */
package cn.alralio.tiktok;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;

/**
 * What JS pages call, registered in package.json. Each method forwards to TikTokManager.
 */
public class TikTokModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void initWithKey(String clientKey) {
        // The instance's context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException.
        TikTokManager.getInstance().initWithKey((Activity) mUniSDKInstance.getContext(), clientKey);
    }

    @UniJSMethod(uiThread = true)
    public void authorize(JSONObject options, UniJSCallback callback) {
        TikTokManager.getInstance().authorize(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void share(JSONObject options, UniJSCallback callback) {
        TikTokManager.getInstance().share(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void shareImage(String path, JSONObject options, UniJSCallback callback) {
        TikTokManager.getInstance().shareImage(path, options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void shareImages(JSONArray paths, JSONObject options, UniJSCallback callback) {
        // A null JSON array reaches the manager as null.
        TikTokManager.getInstance().shareImages(toList(paths), options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void shareVideo(String path, JSONObject options, UniJSCallback callback) {
        TikTokManager.getInstance().shareVideo(path, options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void shareVideos(JSONArray paths, JSONObject options, UniJSCallback callback) {
        TikTokManager.getInstance().shareVideos(toList(paths), options, callback);
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppInstalled() {
        return TikTokManager.getInstance().isAppInstalled();
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppSupportAuthorization() {
        return TikTokManager.getInstance().isAppSupportAuthorization();
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppSupportShare() {
        return TikTokManager.getInstance().isAppSupportShare();
    }

    private static ArrayList<String> toList(JSONArray paths) {
        // toJavaList converts each element to String before the copy into an ArrayList.
        return paths == null ? null : new ArrayList<>(paths.toJavaList(String.class));
    }
}
