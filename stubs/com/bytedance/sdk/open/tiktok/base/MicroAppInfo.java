// Stand-in for the TikTok Open SDK (no registry serves it): a plain bean that fastjson fills.
package com.bytedance.sdk.open.tiktok.base;

public class MicroAppInfo {
    public String appId;
    public String appTitle;
    public String description;
    public String appUrl;
}
