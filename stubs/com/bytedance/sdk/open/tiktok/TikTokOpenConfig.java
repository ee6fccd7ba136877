// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {

    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
