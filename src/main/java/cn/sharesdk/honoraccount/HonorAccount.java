/*
 * Adds Honor ID sign-in to the Platform framework as a login-only platform. doAuthorize checks the
 * device brand and opens HonorOfficialAuth to get an authorization code. getAccessToken trades
 * that code, with appId, appSecret and redirectUrl, for tokens and hands them to db before calling
 * afterRegister. userInfor later posts the stored access token to the user-info service and
 * records the returned profile fields. The credentials come from initDevInfo; until it runs, appId
 * and appSecret are null and redirectUrl keeps its constructor default.
 */
package cn.sharesdk.honoraccount;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.framework.authorize.AuthorizeListener;
import cn.sharesdk.framework.network.SSDKNetworkHelper;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.framework.utils.j;

import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.tasks.OnFailureListener;
import com.hihonor.cloudservice.tasks.OnSuccessListener;
import com.mob.MobSDK;
import com.mob.tools.network.KVPair;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Hashon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HonorAccount extends Platform {

    /** 荣耀分享渠道标识 */
    public static final String NAME = "HonorAccount";

    /**
     * Client id, used both as the sign-in client id and as client_id in the token request.
     */
    private String appId;
    /**
     * Sent only as client_secret in the token exchange.
     */
    private String appSecret;
    /**
     * Must match the redirect uri the sign-in used, because the token request repeats it as
     * redirect_uri.
     */
    private String redirectUrl;

    /**
     * Gives redirectUrl a usable default so that a missing RedirectUrl dev-info entry still yields
     * a full token request.
     */
    public HonorAccount() {
        redirectUrl = "honorid://redirect_url";
    }

    /**
     * Reads the three dev-info entries, and a RedirectUrl of "" or the literal text "null" keeps
     * the default. A throw is only logged, so any fields read before it keep their new values and
     * the rest keep their old ones.
     */
    protected void initDevInfo(String platformName) {
        try {
            appId = getDevinfo("AppId");
            appSecret = getDevinfo("AppSecret");
            String url = getDevinfo("RedirectUrl");
            if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                redirectUrl = url;
            }
        } catch (Throwable t) {
            SSDKLog.b().a("honor" + t);
        }
    }

    public String getName() {
        return NAME;
    }

    /** 授权 */
    protected void doAuthorize(final String[] permissions) {
        SSDKLog.b().a("Honor Start Auth appid:" + appId + ",url:" + redirectUrl);
        // Devices whose brand is not "honor", ignoring case, fail at once with an error and never
        // open the sign-in page.
        if (!"honor".equalsIgnoreCase(DH.SyncMtd.getBrand())) {
            if (listener != null) {
                listener.onError(this, ACTION_AUTHORIZING, new Throwable("Only support Honor"));
            }
            return;
        }

        try {
            SSDKLog.b().a("honor authorize");
            // Turns the page's outcome into platform callbacks: a non-empty code is stored under
            // "authorizationCode" and then exchanged for tokens, while an empty or missing code is
            // reported as an error.
            HonorOfficialAuth honorOfficialAuth = new HonorOfficialAuth(new AuthorizeListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    String authCode = bundle.getString("authorizationCode");
                    if (!TextUtils.isEmpty(authCode)) {
                        db.put("authorizationCode", authCode);
                        getAccessToken(authCode);
                    } else {
                        if (listener != null) {
                            listener.onError(HonorAccount.this, ACTION_AUTHORIZING, new Throwable("Honor Code is null"));
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        listener.onError(HonorAccount.this, ACTION_AUTHORIZING, throwable);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel(HonorAccount.this, ACTION_AUTHORIZING);
                    }
                }
            });
            // Null or empty permissions leave scopes unset, so HonorOfficialAuth takes its default
            // sign-in path instead of adding scopes.
            if (permissions != null && permissions.length != 0) {
                honorOfficialAuth.setScopes(Arrays.asList(permissions));

            }
            // appId may still be null here if initDevInfo failed, and it is passed on as it is.
            honorOfficialAuth.setAppid(appId);
            honorOfficialAuth.show(MobSDK.getContext(), null);
        } catch (Throwable t) {
            // Errors from building or showing the page are logged and reported under
            // ACTION_AUTHORIZING.
            SSDKLog.b().a(t);

            if (listener != null) {
                listener.onError(this, ACTION_AUTHORIZING, t);
            }
        }
    }

    /** 移除授权 */
    public void removeAccount(boolean remove) {
        // Framework-side removal runs first. The Honor revocation then runs on its own, and its
        // success or failure is only logged, so callers get no signal from it.
        super.removeAccount(remove);
         try {
             SignInOptions options = new SignInOptionBuilder().setClientId(appId).createParams();
             HonorIdSignInManager.getService(MobSDK.getContext(), options).cancelAuthorization()
                     .addOnSuccessListener(new OnSuccessListener<Void>() {
                 @Override
                 public void onSuccess(Void result) {
                     SSDKLog.b().a("cancelAuthorization Success");
                 }
             }).addOnFailureListener(new OnFailureListener() {
                 @Override
                 public void onFailure(Exception e) {
                     SSDKLog.b().a("cancelAuthorization fail" + e);
                 }
             });
        } catch (Throwable t) {
            SSDKLog.b().a(t);
        }
    }

    /** 通过Code获取Token */
    private void getAccessToken(final String authCode) {
        // Runs its whole exchange inside the body passed to j.a, and all results reach the caller
        // only through listener callbacks.
        j.a(new j.a() {
            @Override
            public void a() {
                SSDKNetworkHelper helper = SSDKNetworkHelper.getInstance();
                ArrayList<KVPair<String>> headersList = new ArrayList<KVPair<String>>();
                // The token endpoint is sent form-encoded fields, not JSON.
                headersList.add(new KVPair<String>("Content-Type", "application/x-www-form-urlencoded"));
                ArrayList<KVPair<String>> paramsList = new ArrayList<KVPair<String>>();
                String url="https://hnoauth-login.cloud.hihonor.com/oauth2/v3/token";
                String mediaUrl = "oauth2/v3/token";
                // Standard authorization-code grant fields. The redirect_uri and client_id must be
                // the same values used during sign-in.
                paramsList.add(new KVPair<String>("grant_type", "authorization_code"));
                paramsList.add(new KVPair<String>("redirect_uri", redirectUrl));
                paramsList.add(new KVPair<String>("client_id", appId));
                paramsList.add(new KVPair<String>("client_secret", appSecret));
                paramsList.add(new KVPair<String>("code", authCode));

                try {
                    // mediaUrl and getPlatformId() are passed along with the full url to the
                    // network helper.
                    String jsonString = helper.httpPost(url, paramsList, null, headersList, mediaUrl, getPlatformId());
                    if (!TextUtils.isEmpty(jsonString)) {
                        HashMap<String, Object> resp = new Hashon().fromJson(jsonString);
                        // A response with an "error" key is reported with its error and
                        // error_description text, even when access_token is also present.
                        if (resp.containsKey("error")) {
                            String error = (String) resp.get("error");
                            String errorDescription = (String) resp.get("error_description");
                            if (listener != null) {
                                listener.onError(HonorAccount.this, ACTION_AUTHORIZING, new Throwable(
                                        "getToken Error:" + error + ",errorDescription:" + errorDescription
                                ));
                            }
                        } else if(resp.containsKey("access_token")){
                            String access_token = (String) resp.get("access_token");
                            // expires_in is cast straight to int, so a missing or non-integer
                            // value throws and ends up in the catch below as an authorization
                            // error.
                            int expires_in = (int) resp.get("expires_in");
                            String id_token = (String) resp.get("id_token");
                            String refresh_token = (String) resp.get("refresh_token");
                            String scope = (String) resp.get("scope");
                            // Each field is stored only when non-empty, but expires_in is always
                            // stored.
                            if (!TextUtils.isEmpty(id_token)) {
                                db.put("idToken", id_token);
                            }
                            if (!TextUtils.isEmpty(access_token)) {
                                db.putToken(access_token);
                            }
                            db.putExpiresIn(expires_in);

                            if (!TextUtils.isEmpty(refresh_token)) {
                                db.put("refreshToken", refresh_token);
                            }

                            if (!TextUtils.isEmpty(scope)) {
                                db.put("scope", scope);
                            }
                            // Completion is signalled only after the tokens are stored, so later
                            // checks such as isAuthValid see them.
                            afterRegister(Platform.ACTION_AUTHORIZING, null);
                        }else {
                            SSDKLog.b().a("getAccessTokenByCode may null");
                        }
                    } else {
                        // An empty response is likewise only logged, with no listener callback.
                        SSDKLog.b().a("getAccessTokenByCode null");
                    }
                } catch (Throwable t) {
                    SSDKLog.b().a("getAccessTokenByCode:" + t);
                    if (listener != null) {
                        listener.onError(HonorAccount.this, ACTION_AUTHORIZING, t);
                    }
                }
            }
        });
    }

    /** 检查是否有可用授权信息 */
    protected boolean checkAuthorize(int action, Object customObj) {
        // Returns true only when the stored authorization is valid. Otherwise it passes action and
        // customObj to innerAuthorize and returns false, so the caller does not run the action
        // now.
        if (isAuthValid()) {
            return true;
        } else {
            innerAuthorize(action, customObj);
            return false;
        }

    }
    /** 分享 */
    protected void doShare(ShareParams shareParams) {
        // Sharing is never supported; every call reports an error under ACTION_SHARE.
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable("Honor Not Support Share"));
        }
    }

    /**
     * Timeline, follow and friend operations are empty or return null, because this platform only
     * signs in and reads the profile.
     */
    protected void timeline(int time, int actionType, String account) {

    }

    /** 获取用户资料 */
    protected void userInfor(String userId) {
        // userId is ignored, and the request always uses the access token stored by
        // getAccessToken.
        try {
            String token = db.getToken();
            if (!TextUtils.isEmpty(token)) {
                SSDKNetworkHelper helper = SSDKNetworkHelper.getInstance();
                String url = "https://account-drcn.platform.hihonorcloud.com/rest.php?nsp_svc=GOpen.User.getInfo";
                String mediaUrl = "/rest.php?nsp_svc=GOpen.User.getInfo";
                ArrayList<KVPair<String>> headersList = new ArrayList<KVPair<String>>();
                headersList.add(new KVPair<String>("Content-Type", "application/x-www-form-urlencoded"));
                ArrayList<KVPair<String>> paramsList = new ArrayList<KVPair<String>>();
                paramsList.add(new KVPair<String>("access_token", token));
                // Asks the service to include the nickname in the reply.
                paramsList.add(new KVPair<String>("getNickName", "1"));

                try {
                    String jsonString = helper.httpPost(url, paramsList, null, headersList, mediaUrl, getPlatformId());
                    if (!TextUtils.isEmpty(jsonString)) {
                        HashMap<String, Object> resp = new Hashon().fromJson(jsonString);
                        // As in the token exchange, an "error" key wins over any profile data.
                        if (resp.containsKey("error")) {
                            String error = (String) resp.get("error");
                            String errorDescription = (String) resp.get("error_description");
                            if (listener != null) {
                                listener.onError(this, ACTION_USER_INFOR, new Throwable(
                                        "getInfo Error:" + error + ",errorDescription:" + errorDescription
                                ));
                            }
                        } else if(resp.containsKey("openID")){
                            String openID = (String) resp.get("openID");
                            String displayName = (String) resp.get("displayName");
                            String head_pic_url = (String) resp.get("headPictureURL");
                            String nationalCode = (String) resp.get("nationalCode");
                            String srvNationalCode = (String) resp.get("srvNationalCode");
                            if (!TextUtils.isEmpty(openID)) {
                                db.putUserId(openID);
                            }
                            if (!TextUtils.isEmpty(displayName)) {
                                db.put("displayName", displayName);
                            }

                            if (!TextUtils.isEmpty(head_pic_url)) {
                                db.put("headPictureURL", head_pic_url);
                            }
                            if (!TextUtils.isEmpty(nationalCode)) {
                                db.put("nationalCode", nationalCode);
                            }

                            if (!TextUtils.isEmpty(srvNationalCode)) {
                                db.put("srvNationalCode", srvNationalCode);
                            }
                            // The full parsed map, not only the stored fields, is handed to
                            // onComplete.
                            if (resp.size()!=0){
                                if (listener != null) {
                                    listener.onComplete(this, ACTION_USER_INFOR,resp);
                                }
                            }
                        }else {
                            SSDKLog.b().a("getInfo may null");
                        }
                    } else {
                        // Unlike getAccessToken, an empty reply here is reported to the listener
                        // as an error.
                        SSDKLog.b().a("getInfo null");
                        if (listener != null) {
                            listener.onError(this, ACTION_USER_INFOR, new Throwable(
                                    "User.getInfo Null"
                            ));
                        }
                    }
                } catch (Throwable t) {
                    if (listener != null) {
                        listener.onError(this, ACTION_USER_INFOR, t);
                    }
                }

            } else {
                // Called before any successful authorization, this reports "token is null" without
                // a network call.
                if (listener != null) {
                    listener.onError(this, ACTION_USER_INFOR, new Throwable(
                            "token is null"
                    ));
                }
            }
        } catch (Throwable t) {
            SSDKLog.b().a(t);
            if (null != listener) {
                listener.onError(this, ACTION_USER_INFOR, t);
            }
        }
    }

    protected void follow(String account) {

    }

    protected void getFriendList(int cursor, int size, String account) {

    }

    protected HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> res) {
        return null;
    }

    /**
     * Passed to every httpPost in this class with the request path.
     */
    protected int getPlatformId() {
        return 72;
    }

    protected void setNetworkDevinfo() {

    }

    public int getVersion() {
        return 1;
    }

    protected f.a filterShareContent(ShareParams shareParams, HashMap<String, Object> hashMap) {
        return null;
    }

    /**
     * Share results are never delivered through callbacks, which fits doShare always failing.
     */
    public boolean hasShareCallback() {
        return false;
    }

    protected void doCustomerProtocol(String url, String method, int type, HashMap<String, Object> params, HashMap<String, String> headers) {

    }

    protected HashMap<String, Object> getFollowers(int page, int pageSize, String exclude) {
        return null;
    }

    protected HashMap<String, Object> getFollowings(int page, int pageSize, String exclude) {
        return null;
    }

    protected HashMap<String, Object> getBilaterals(int page, int pageSize, String exclude) {
        return null;
    }

}
