package cn.alralio.tiktok.tiktokapi;

import android.app.Activity;
import android.os.Bundle;

import cn.alralio.tiktok.TikTokManager;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;
import com.bytedance.sdk.open.tiktok.share.Share;

/**
 * The TikTok app answers authorize and share here (TikTokManager names it as callerLocalEntry).
 * The answer is handed to TikTokManager, then the page closes.
 */
public class TikTokEntryActivity extends Activity implements IApiEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TikTokManager.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof Authorization.Response) {
            TikTokManager.getInstance().onAuthCallback((Authorization.Response) resp);
        } else if (resp instanceof Share.Response) {
            TikTokManager.getInstance().onShareCallback((Share.Response) resp);
        }
    }
}
