// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok.common.handler;

import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public interface IApiEventHandler {

    void onResp(BaseResp resp);
}
