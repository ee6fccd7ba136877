// Stand-in for the TikTok Open SDK (no registry serves it): a plain bean that fastjson fills.
package com.bytedance.sdk.open.tiktok.base;

public class AnchorObject {
    public int anchorBusinessType;
    public String anchorTitle;
    public String anchorContent;
}
