/*
 * Singleton that connects uni-app JavaScript calls to the TikTok open SDK for authorization and
 * media sharing. initWithKey must run first: it sets up the SDK factory with the client key,
 * creates the API object and keeps the application context. Until then, authorize, the share paths
 * and the capability checks do nothing or return false. Each request carries the stored client key
 * and a fixed entry activity name. handleIntent passes incoming intents to the SDK with a
 * caller-supplied handler. onAuthCallback and onShareCallback turn SDK responses into JSON for the
 * callback stored by the most recent authorize or share call. Share entry points build image or
 * video content from file paths converted to URI strings, and a common private share fills
 * optional fields from the JSON options.
 */
package cn.alralio.tiktok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.alralio.tiktok.tiktokapi.TikTokFileProvider;
import cn.alralio.tiktok.util.ConvertUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.base.AnchorObject;
import com.bytedance.sdk.open.tiktok.base.ImageObject;
import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.share.Share;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class TikTokManager {

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making more.
     */
    private static TikTokManager instance;

    /**
     * Stays null until initWithKey, and every SDK-facing method checks it before doing anything.
     */
    private TikTokOpenApi mOpenApi = null;
    /**
     * Copied into every authorization and share request as the client key.
     */
    private String mClientKey = null;
    /**
     * Application context taken from the activity in initWithKey, used only to turn file paths
     * into URI strings.
     */
    private Context mContext = null;
    /**
     * Only the latest authorize call's callback is kept; a second authorize before a response
     * replaces the first.
     */
    private UniJSCallback mAuthCallback = null;
    /**
     * Overwritten by every share entry point, even when no SDK API exists yet.
     */
    private UniJSCallback mShareCallback = null;
    private UniJSCallback mContactsCallback = null;
    private UniJSCallback mRecordCallback = null;


    private TikTokManager() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static TikTokManager getInstance() {
        if (instance == null) {
            synchronized (TikTokManager.class) {
                if (instance == null) {
                    instance = new TikTokManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores the intent when initWithKey has not run; otherwise the SDK parses it and reports to
     * the given handler.
     */
    public void handleIntent(Intent intent, IApiEventHandler iApiEventHandler){
        if(mOpenApi!=null){
            mOpenApi.handleIntent(intent, iApiEventHandler);
        }
    }

    /**
     * The factory must be initialized with the key before create is called; calling this again
     * replaces the key, API object and context.
     */
    public void initWithKey(Activity activity, String clientKey){
        TikTokOpenApiFactory.init(new TikTokOpenConfig(clientKey));
        mClientKey = clientKey;
        mOpenApi = TikTokOpenApiFactory.create(activity);
        mContext = activity.getApplicationContext();
    }

    /**
     * Without an API object it returns before storing the callback, so that callback is never
     * invoked.
     */
    public void authorize(JSONObject jsonObject,UniJSCallback callback){
        if(mOpenApi != null){

            mAuthCallback 		= callback;
            Authorization.Request request = new Authorization.Request();

            // A null options object still sends a request carrying only the client key and entry.
            // scope and state are read unconditionally and become null when absent, while the
            // optional keys are set only when present, leaving SDK defaults otherwise.
            if(jsonObject != null){
                request.scope = jsonObject.getString("scope");
                request.state = jsonObject.getString("state");

                if(jsonObject.containsKey("redirectUri"))
                    request.redirectUri = jsonObject.getString("redirectUri");

                if(jsonObject.containsKey("optionalScope0"))
                    request.optionalScope0 = jsonObject.getString("optionalScope0");

                if(jsonObject.containsKey("optionalScope1"))
                    request.optionalScope1 = jsonObject.getString("optionalScope1");

                if(jsonObject.containsKey("language"))
                    request.language = jsonObject.getString("language");

                if(jsonObject.containsKey("extras"))
                    request.extras = ConvertUtil.convertToBundle(jsonObject.getJSONObject("extras"));
            }

            request.clientKey 			= mClientKey;
            // Names the activity class that is meant to receive the SDK response; it must match
            // that class's full name if the class is moved or renamed.
            request.callerLocalEntry 	= "cn.alralio.tiktok.tiktokapi.TikTokEntryActivity";
            mOpenApi.authorize(request);

        }
    }

    /**
     * Picks media in priority order: non-empty imagePaths, then videoPaths, then paths (treated as
     * videos). For {"imagePaths":[],"videoPaths":["a.mp4"]}, the empty image array reads as
     * absent, so a video is shared. If none match, the request goes out without media content.
     * jsonObject must be non-null, since getArrayLists calls containsKey on it.
     */
    public void share(JSONObject jsonObject,UniJSCallback uniJSCallback){
        mShareCallback = uniJSCallback;

        Share.Request request = new Share.Request();

        ArrayList<String> imagePaths = getArrayLists("imagePaths", jsonObject);
        if(imagePaths != null){
            if(jsonObject.containsKey("imageAlbum")){
                jsonObject.getBooleanValue("imageAlbum");
                request.mMediaContent = createImagesMediaContent(imagePaths);
            }else{
                request.mMediaContent = createImagesMediaContent(imagePaths);
            }
        }
        else{
            ArrayList<String> videoPaths = getArrayLists("videoPaths", jsonObject);
            if(videoPaths != null){
                request.mMediaContent = createVideosMediaContent(videoPaths);
            }
            else{
                ArrayList<String> paths = getArrayLists("paths", jsonObject);
                if(paths != null){
                    request.mMediaContent = createVideosMediaContent(paths);
                }
            }
        }

        share(request,jsonObject);
    }

    /**
     * Wraps the single path in a one-element image list before building the request.
     */
    public void shareImage(String path,JSONObject jsonObject,UniJSCallback uniJSCallback){
        mShareCallback = uniJSCallback;
        Share.Request request = new Share.Request();
        request.mMediaContent = createImageMediaContent(path);
        share(request,jsonObject);
    }

    public void shareImages(ArrayList<String> paths,JSONObject jsonObject,UniJSCallback uniJSCallback){
        mShareCallback 		= uniJSCallback;
        Share.Request request 	= new Share.Request();
        request.mMediaContent 	= createImagesMediaContent(paths);
        share(request,jsonObject);
    }

    /**
     * Same as shareImage, but builds video content from the single path.
     */
    public void shareVideo(String path,JSONObject jsonObject,UniJSCallback uniJSCallback){
        mShareCallback 		= uniJSCallback;
        Share.Request request 	= new Share.Request();
        request.mMediaContent 	= createVideoMediaContent(path);
        share(request,jsonObject);
    }

    public void shareVideos(ArrayList<String> paths,JSONObject jsonObject,UniJSCallback uniJSCallback){
        mShareCallback 			= uniJSCallback;
        Share.Request request 	= new Share.Request();
        request.mMediaContent 	= createVideosMediaContent(paths);
        share(request,jsonObject);
    }

    /**
     * Reports false before initWithKey instead of querying the SDK.
     */
    public boolean isAppInstalled(){
        if(mOpenApi != null) return mOpenApi.isAppInstalled();
        return false;
    }

    public boolean isAppSupportAuthorization(){
        if(mOpenApi != null) return mOpenApi.isAppSupportAuthorization();
        return false;
    }

    public boolean isAppSupportShare(){
        if(mOpenApi != null) return mOpenApi.isAppSupportShare();
        return false;
    }

    /**
     * Does nothing when no authorize callback is stored or the response is null. The extras bundle
     * is converted back to JSON before invoking.
     */
    public void onAuthCallback(Authorization.Response response){
        if(mAuthCallback != null && response != null){
            JSONObject res = new JSONObject();
            res.put("errorCode", response.errorCode);
            res.put("errorMsg", response.errorMsg);
            res.put("authCode", response.authCode);
            res.put("state", response.state);
            res.put("grantedPermissions", response.grantedPermissions);
            res.put("extras", ConvertUtil.convertBundle(response.extras));
            mAuthCallback.invoke(res);

        }
    }

    /**
     * Like onAuthCallback but for share results, adding subErrorCode and carrying no authCode.
     */
    public void onShareCallback(Share.Response response){
        if(mShareCallback != null && response != null){
            JSONObject res = new JSONObject();
            res.put("errorCode", response.errorCode);
            res.put("errorMsg", response.errorMsg);
            res.put("state", response.state);
            res.put("subErrorCode", response.subErrorCode);
            res.put("extras", ConvertUtil.convertBundle(response.extras));
            mShareCallback.invoke(res);
        }
    }

    /**
     * Returns null for a missing key, a JSON null or an empty array, so callers treat empty and
     * absent alike. Elements are read with getString, so ["a.jpg",5] gives ["a.jpg","5"].
     */
    private ArrayList<String> getArrayLists(String key, JSONObject jsonObject){
        if(jsonObject.containsKey(key)){
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            if(jsonArray != null && jsonArray.size() > 0){
                ArrayList<String> paths 	= new ArrayList<>();
                for(int i = 0;i < jsonArray.size(); i++){
                    paths.add(jsonArray.getString(i));
                }
                return paths;
            }
        }
        return null;
    }

    /**
     * One-path form of createImagesMediaContent.
     */
    private MediaContent createImageMediaContent(String path){
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);

        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = getFileUriList(paths);

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;
        return mediaContent;
    }

    private MediaContent createImagesMediaContent(ArrayList<String> paths){
        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = getFileUriList(paths);

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;
        return mediaContent;
    }

    /**
     * One-path form of createVideosMediaContent.
     */
    private MediaContent createVideoMediaContent(String path){

        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);

        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = getFileUriList(paths);


        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        return mediaContent;
    }

    private MediaContent createVideosMediaContent(ArrayList<String> paths){
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = getFileUriList(paths);

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        return mediaContent;
    }

    /**
     * Sends nothing when the API object or request is missing. state is set even when absent
     * (null). microAppInfo and anchorInfo are mapped onto the SDK classes by fastjson field names.
     * hashtags are applied only when non-empty.
     */
    private void share(Share.Request req, JSONObject jsonObject){
        if(mOpenApi != null && req != null){

            if(jsonObject != null){

                req.mState = jsonObject.getString("state");
                if(jsonObject.containsKey("microAppInfo")){
                    JSONObject microAppInfo = jsonObject.getJSONObject("microAppInfo");
                    if(microAppInfo != null)
                        req.mMicroAppInfo = JSON.toJavaObject(microAppInfo, MicroAppInfo.class);
                }

                if(jsonObject.containsKey("anchorInfo")){
                    JSONObject anchorInfo = jsonObject.getJSONObject("anchorInfo");
                    if(anchorInfo != null)
                        req.mAnchorInfo = JSON.toJavaObject(anchorInfo, AnchorObject.class);
                }

                ArrayList<String> hashtags = getArrayLists("hashtags",jsonObject);
                if(hashtags != null)
                    req.mHashTagList = hashtags;

                if(jsonObject.containsKey("extras"))
                    req.extras = ConvertUtil.convertToBundle(jsonObject.getJSONObject("extras"));

                if(jsonObject.containsKey("targetSceneType"))
                    req.mTargetSceneType = jsonObject.getIntValue("targetSceneType");

                // Only the value 1 selects green screen; any other number, e.g. 2, falls back to
                // the default format.
                if(jsonObject.containsKey("shareFormat"))
                    req.mShareFormat = jsonObject.getIntValue("shareFormat") == 1 ? Share.Format.GREEN_SCREEN : Share.Format.DEFAULT;

                if(jsonObject.containsKey("anchorSourceType"))
                    req.mAnchorSourceType = jsonObject.getString("anchorSourceType");

                // Each option value is read as an Integer, so {"k":1} becomes k→1 in the map
                // handed to the SDK.
                if(jsonObject.containsKey("extraShareOptions")){
                    JSONObject extraShareOptions = jsonObject.getJSONObject("extraShareOptions");
                    if(extraShareOptions != null){
                        HashMap<String,Integer> map = new HashMap<>();
                        for (String key : extraShareOptions.keySet()) {
                            map.put(key,extraShareOptions.getInteger(key));
                        }
                        req.extraShareOptions = map;
                    }
                }
            }

            // Set last so option parsing can never replace the stored key or entry.
            req.mClientKey 			= mClientKey;
            req.callerLocalEntry 	= "cn.alralio.tiktok.tiktokapi.TikTokEntryActivity";
            mOpenApi.share(req);

        }
    }


    private String getFilePath(String filePathStr) {
        return TikTokFileProvider.getFileUri(mContext, filePathStr);
    }

    /**
     * Returns an empty list, not null, for null or empty input, and keeps input order. Uses the
     * context stored by initWithKey, so it relies on that call having run.
     */
    private ArrayList<String> getFileUriList(ArrayList<String> filePathStrList) {
        ArrayList<String> fileList = new ArrayList<>();
        if (filePathStrList != null && filePathStrList.size() > 0) {
            for (String filePathStr : filePathStrList) {
                fileList.add(TikTokFileProvider.getFileUri(mContext, filePathStr));
            }
        }
        return fileList;
    }
}
