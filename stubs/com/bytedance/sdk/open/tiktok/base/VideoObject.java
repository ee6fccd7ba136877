// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok.base;

import android.os.Bundle;

import java.util.ArrayList;

public class VideoObject implements MediaContent.IMediaObject {

    static final String KEY = "videoPaths";

    public ArrayList<String> mVideoPaths;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putStringArrayList(KEY, mVideoPaths);
    }
}
