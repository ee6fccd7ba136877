// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

public class TikTokOpenApiFactory {

    private static TikTokOpenConfig sConfig;

    public static boolean init(TikTokOpenConfig config) {
        sConfig = config;
        return config != null;
    }

    /** No api before init. */
    public static TikTokOpenApi create(Activity activity) {
        return sConfig == null ? null : new TikTokOpenApi(activity);
    }
}
