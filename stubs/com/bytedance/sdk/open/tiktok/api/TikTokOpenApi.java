// Stand-in for the TikTok Open SDK (no registry serves it). Requests go to the TikTok app, the SDK's
// host, as Intent extras; its answers come back the same way to the caller's entry activity.
package com.bytedance.sdk.open.tiktok.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;
import com.bytedance.sdk.open.tiktok.share.Share;

public class TikTokOpenApi {

    public static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    /** Oldest TikTok app version code that takes authorize and share requests. */
    public static final int MIN_SUPPORTED_VERSION_CODE = 100;
    public static final String ACTION_AUTHORIZE = TIKTOK_PACKAGE + ".OPEN_AUTHORIZE";
    public static final String ACTION_SHARE = TIKTOK_PACKAGE + ".OPEN_SHARE";
    public static final String KEY_TYPE = "tiktok.type";

    private final Activity mActivity;

    public TikTokOpenApi(Activity activity) {
        mActivity = activity;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null || handler == null) {
            return false;
        }
        BaseResp resp;
        String type = bundle.getString(KEY_TYPE);
        if (Authorization.TYPE.equals(type)) {
            resp = new Authorization.Response(bundle);
        } else if (Share.TYPE.equals(type)) {
            resp = new Share.Response(bundle);
        } else {
            return false;
        }
        handler.onResp(resp);
        return true;
    }

    public boolean authorize(Authorization.Request request) {
        if (request == null || !isAppSupportAuthorization()) {
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        return send(ACTION_AUTHORIZE, bundle);
    }

    public boolean share(Share.Request request) {
        if (request == null || !isAppSupportShare()) {
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        return send(ACTION_SHARE, bundle);
    }

    public boolean isAppInstalled() {
        return appInfo() != null;
    }

    public boolean isAppSupportAuthorization() {
        PackageInfo info = appInfo();
        return info != null && info.versionCode >= MIN_SUPPORTED_VERSION_CODE;
    }

    public boolean isAppSupportShare() {
        return isAppSupportAuthorization();
    }

    private boolean send(String action, Bundle bundle) {
        mActivity.startActivity(new Intent(action).setPackage(TIKTOK_PACKAGE).putExtras(bundle));
        return true;
    }

    private PackageInfo appInfo() {
        try {
            return mActivity.getPackageManager().getPackageInfo(TIKTOK_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
