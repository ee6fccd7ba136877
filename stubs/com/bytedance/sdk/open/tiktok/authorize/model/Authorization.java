// Stand-in for the TikTok Open SDK (no registry serves it).
package com.bytedance.sdk.open.tiktok.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public class Authorization {

    public static final String TYPE = "authorize";

    public static class Request {
        public String scope;
        public String state;
        public String redirectUri;
        public String optionalScope0;
        public String optionalScope1;
        public String language;
        public Bundle extras;
        public String clientKey;
        public String callerLocalEntry;

        public Request() {
        }

        public Request(Bundle bundle) {
            scope = bundle.getString("scope");
            state = bundle.getString("state");
            redirectUri = bundle.getString("redirectUri");
            optionalScope0 = bundle.getString("optionalScope0");
            optionalScope1 = bundle.getString("optionalScope1");
            language = bundle.getString("language");
            extras = bundle.getBundle("extras");
            clientKey = bundle.getString("clientKey");
            callerLocalEntry = bundle.getString("callerLocalEntry");
        }

        public void toBundle(Bundle bundle) {
            bundle.putString("scope", scope);
            bundle.putString("state", state);
            bundle.putString("redirectUri", redirectUri);
            bundle.putString("optionalScope0", optionalScope0);
            bundle.putString("optionalScope1", optionalScope1);
            bundle.putString("language", language);
            bundle.putBundle("extras", extras);
            bundle.putString("clientKey", clientKey);
            bundle.putString("callerLocalEntry", callerLocalEntry);
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String grantedPermissions;

        public Response() {
        }

        public Response(Bundle bundle) {
            super(bundle);
            authCode = bundle.getString("authCode");
            grantedPermissions = bundle.getString("grantedPermissions");
        }

        @Override
        public String getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("authCode", authCode);
            bundle.putString("grantedPermissions", grantedPermissions);
        }
    }
}
