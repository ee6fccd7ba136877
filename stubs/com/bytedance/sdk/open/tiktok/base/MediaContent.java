// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok.base;

import android.os.Bundle;

public class MediaContent {

    /** Images or videos, given as content URIs the TikTok app may read. */
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public IMediaObject mMediaObject;

    /** Reads back what an ImageObject or VideoObject wrote; null when the bundle holds no media. */
    public static MediaContent fromBundle(Bundle bundle) {
        MediaContent content = new MediaContent();
        if (bundle.containsKey(ImageObject.KEY)) {
            ImageObject images = new ImageObject();
            images.mImagePaths = bundle.getStringArrayList(ImageObject.KEY);
            content.mMediaObject = images;
        } else if (bundle.containsKey(VideoObject.KEY)) {
            VideoObject videos = new VideoObject();
            videos.mVideoPaths = bundle.getStringArrayList(VideoObject.KEY);
            content.mMediaObject = videos;
        } else {
            return null;
        }
        return content;
    }
}
