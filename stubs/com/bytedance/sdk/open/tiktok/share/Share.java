// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok.share;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.open.tiktok.base.AnchorObject;
import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;

public class Share {

    public static final String TYPE = "share";

    public enum Format {
        DEFAULT, GREEN_SCREEN
    }

    public static class Request {
        public MediaContent mMediaContent;
        public String mState;
        public MicroAppInfo mMicroAppInfo;
        public AnchorObject mAnchorInfo;
        public ArrayList<String> mHashTagList;
        public Bundle extras;
        public int mTargetSceneType;
        public Format mShareFormat = Format.DEFAULT;
        public String mAnchorSourceType;
        public HashMap<String, Integer> extraShareOptions;
        public String mClientKey;
        public String callerLocalEntry;

        public Request() {
        }

        @SuppressWarnings("unchecked")
        public Request(Bundle bundle) {
            mMediaContent = MediaContent.fromBundle(bundle);
            mState = bundle.getString("state");
            mMicroAppInfo = JSON.parseObject(bundle.getString("microAppInfo"), MicroAppInfo.class);
            mAnchorInfo = JSON.parseObject(bundle.getString("anchorInfo"), AnchorObject.class);
            mHashTagList = bundle.getStringArrayList("hashtags");
            extras = bundle.getBundle("extras");
            mTargetSceneType = bundle.getInt("targetSceneType");
            mShareFormat = Format.valueOf(bundle.getString("shareFormat"));
            mAnchorSourceType = bundle.getString("anchorSourceType");
            extraShareOptions = (HashMap<String, Integer>) bundle.getSerializable("extraShareOptions");
            mClientKey = bundle.getString("clientKey");
            callerLocalEntry = bundle.getString("callerLocalEntry");
        }

        public void toBundle(Bundle bundle) {
            if (mMediaContent != null && mMediaContent.mMediaObject != null) {
                mMediaContent.mMediaObject.toBundle(bundle);
            }
            bundle.putString("state", mState);
            bundle.putString("microAppInfo", JSON.toJSONString(mMicroAppInfo));
            bundle.putString("anchorInfo", JSON.toJSONString(mAnchorInfo));
            bundle.putStringArrayList("hashtags", mHashTagList);
            bundle.putBundle("extras", extras);
            bundle.putInt("targetSceneType", mTargetSceneType);
            bundle.putString("shareFormat", mShareFormat.name());
            bundle.putString("anchorSourceType", mAnchorSourceType);
            bundle.putSerializable("extraShareOptions", extraShareOptions);
            bundle.putString("clientKey", mClientKey);
            bundle.putString("callerLocalEntry", callerLocalEntry);
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        public Response() {
        }

        public Response(Bundle bundle) {
            super(bundle);
            subErrorCode = bundle.getInt("subErrorCode");
        }

        @Override
        public String getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("subErrorCode", subErrorCode);
        }
    }
}
