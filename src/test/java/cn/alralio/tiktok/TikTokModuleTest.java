/*
 * Checks TikTokModule together with the real TikTokManager and the fake TikTok app from
 * TikTokExample. Each test starts with a fresh manager singleton, a Robolectric page and TikTok
 * installed at version 300. It calls module methods with JS-shaped JSON, decodes the request left
 * on the page with the SDK's Request classes and, where an answer is needed, lets answerTikTok
 * deliver it to the entry activity. Every answer lands in the answers list through its callback.
 */
package cn.alralio.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.base.ImageObject;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.share.Share;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TikTokModuleTest {

    /**
     * The manager must name this class as callerLocalEntry, whatever the options say.
     */
    private static final String ENTRY = "cn.alralio.tiktok.tiktokapi.TikTokEntryActivity";
    /**
     * The shared file's absolute path follows this prefix: /sdcard/v.mp4 becomes URI +
     * "/sdcard/v.mp4".
     */
    private static final String URI = "content://cn.alralio.tiktok.tiktokfileprovider/root";

    private final List<Object> answers = new ArrayList<>();
    private Activity page;
    private TikTokModule module;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static instance gives each test a new TikTokManager, so no key or
        // page is left over from an earlier test.
        Field instance = TikTokManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TikTokModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        // With version 300 all three checks are true once initWithKey has run.
        TikTokExample.installTikTok(300);
    }

    private Intent sent() {
        // peek leaves the intent on the list, so answerTikTok can still take it; the result is
        // null when nothing was started.
        return shadowOf(page).peekNextStartedActivity();
    }

    private Share.Request shared(String json) {
        module.share(JSON.parseObject(json), answers::add);
        // Assumes the call sent a request; otherwise sent() is null and this throws.
        return new Share.Request(sent().getExtras());
    }

    @Test
    public void packageJsonRegistersTheModuleAndHooks() throws Exception {
        JSONObject android = JSON.parseObject(TikTokExample.read("package.json")).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        assertEquals(TikTokModule.class, Class.forName(android.getJSONArray("plugins").getJSONObject(0).getString("class")));
        UniAppHookProxy hooks = (UniAppHookProxy) Class.forName(android.getString("hooksClass")).newInstance();
        hooks.onCreate(page.getApplication());
        hooks.onSubProcessCreate(page.getApplication());
        // TikTok is already installed by setUp, yet the check is false because initWithKey has not
        // run.
        assertFalse(module.isAppInstalled());
    }

    @Test
    public void nothingIsSentAndChecksAreFalseBeforeInit() {
        module.authorize(new JSONObject(), answers::add);
        module.shareImage("/sdcard/a.png", new JSONObject(), answers::add);
        assertNull(sent());
        assertFalse(module.isAppInstalled() || module.isAppSupportAuthorization() || module.isAppSupportShare());

        module.initWithKey("key-1");
        assertTrue(module.isAppInstalled() && module.isAppSupportAuthorization() && module.isAppSupportShare());
    }

    @Test
    public void authorizeKeepsOwnKeyAndAnswersTheLatestCaller() throws Exception {
        module.initWithKey("key-1");
        List<Object> first = new ArrayList<>();
        // The options' clientKey and callerLocalEntry are replaced: the request carries the init
        // key and ENTRY.
        module.authorize(JSON.parseObject("{scope:'user.info.basic',state:'s1',language:'en',clientKey:'other',"
                + "callerLocalEntry:'x.Y',extras:{n:1,on:true,word:'hi'}}"), first::add);
        Authorization.Request sent = new Authorization.Request(sent().getExtras());
        assertEquals("key-1", sent.clientKey);
        assertEquals(ENTRY, sent.callerLocalEntry);
        assertEquals("en", sent.language);
        assertNull(sent.redirectUri);
        // Null options still send a request, issued while the first one is unanswered.
        module.authorize(null, answers::add);

        TikTokExample.answerTikTok(page);
        TikTokExample.answerTikTok(page);
        // Only the latest callback is kept: both answers reach answers, none reaches first, so
        // answers.size() is 2.
        assertTrue(first.isEmpty());
        assertEquals(2, answers.size());
        // The order of the two answers is not assumed; the one whose state is s1 is picked.
        JSONObject answer = (JSONObject) answers.get("s1".equals(((JSONObject) answers.get(0)).getString("state")) ? 0 : 1);
        assertEquals("code-for-key-1", answer.getString("authCode"));
        // Values keep their kinds through the bundles: n stays a number, on a boolean and word a
        // string.
        assertEquals(JSON.parseObject("{n:1,on:true,word:'hi'}"), answer.getJSONObject("extras"));
    }

    @Test
    public void shareSendsContentUrisAndEveryOption() throws Exception {
        module.initWithKey("key-1");
        // shareFormat 1 gives GREEN_SCREEN, and the video path becomes a content URI.
        Share.Request sent = shared("{videoPaths:['/sdcard/v.mp4'],state:'s2',hashtags:['a','b'],shareFormat:1,"
                + "targetSceneType:2,anchorSourceType:'game',extraShareOptions:{mute:1},extras:{k:'v'},"
                + "microAppInfo:{appId:'m1',appTitle:'T'},anchorInfo:{anchorBusinessType:10,anchorTitle:'A'}}");
        assertEquals("videos[" + URI + "/sdcard/v.mp4]", media());
        assertEquals("[a, b]", sent.mHashTagList.toString());
        assertEquals(Share.Format.GREEN_SCREEN, sent.mShareFormat);
        assertEquals(2, sent.mTargetSceneType);
        assertEquals("game", sent.mAnchorSourceType);
        assertEquals(1, (int) sent.extraShareOptions.get("mute"));
        assertEquals("v", sent.extras.getString("k"));
        assertEquals("T", sent.mMicroAppInfo.appTitle);
        assertEquals(10, sent.mAnchorInfo.anchorBusinessType);

        TikTokExample.answerTikTok(page);
        assertEquals("s2", ((JSONObject) answers.get(0)).getString("state"));
    }

    @Test
    public void mediaKeysFallThroughInOrderAndOnlyFormatOneIsGreenScreen() {
        module.initWithKey("key-1");
        // imagePaths is used before videoPaths, and shareFormat 0 gives DEFAULT.
        assertEquals(Share.Format.DEFAULT, shared("{imagePaths:['/i.png'],videoPaths:['/v.mp4'],shareFormat:0}").mShareFormat);
        assertEquals("images[" + URI + "/i.png]", media());
        // An empty imagePaths falls through to paths, which is shared here as video.
        shared("{imagePaths:[],paths:['/p.mp4']}");
        assertEquals("videos[" + URI + "/p.mp4]", media());
        // With no media key a request is still sent, but without media content.
        assertNull(shared("{state:'none'}").mMediaContent);
    }

    @Test
    public void directMediaCallsShareTheGivenFiles() {
        module.initWithKey("key-1");
        JSONArray two = JSON.parseArray("['/a','/b']");
        // Null options are accepted by the direct media calls.
        module.shareImage("/a", null, answers::add);
        assertEquals("images[" + URI + "/a]", media());
        module.shareImages(two, null, answers::add);
        assertEquals("images[" + URI + "/a, " + URI + "/b]", media());
        module.shareVideo("/b", null, answers::add);
        assertEquals("videos[" + URI + "/b]", media());
        module.shareVideos(two, null, answers::add);
        assertEquals("videos[" + URI + "/a, " + URI + "/b]", media());
    }

    private String media() {
        Object media = new Share.Request(sent().getExtras()).mMediaContent.mMediaObject;
        // Any media that is not an ImageObject is read as a VideoObject.
        return media instanceof ImageObject ? "images" + ((ImageObject) media).mImagePaths : "videos" + ((VideoObject) media).mVideoPaths;
    }
}
