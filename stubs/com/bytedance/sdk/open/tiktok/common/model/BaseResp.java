// Stand-in for the TikTok Open SDK (no registry serves it): what every answer of the TikTok app holds.
package com.bytedance.sdk.open.tiktok.common.model;

import android.os.Bundle;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;
    public String state;
    public Bundle extras;

    protected BaseResp() {
    }

    protected BaseResp(Bundle bundle) {
        errorCode = bundle.getInt("errorCode");
        errorMsg = bundle.getString("errorMsg");
        state = bundle.getString("state");
        extras = bundle.getBundle("extras");
    }

    /** The answer's kind, which TikTokOpenApi.handleIntent reads back. */
    public abstract String getType();

    public void toBundle(Bundle bundle) {
        bundle.putString(TikTokOpenApi.KEY_TYPE, getType());
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorMsg", errorMsg);
        bundle.putString("state", state);
        bundle.putBundle("extras", extras);
    }
}
