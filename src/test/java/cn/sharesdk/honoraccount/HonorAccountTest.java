package cn.sharesdk.honoraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.network.SSDKNetworkHelper;

import com.alibaba.fastjson.JSON;
import com.hihonor.cloudservice.server.HonorIdServer;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HonorAccountTest {

    /**
     * One events queue serves the whole test, so each step must consume its event; a line left
     * over would be returned by the next await.
     */
    private final HonorAccountExample device = new HonorAccountExample();
    private HonorIdServer server;

    @Before
    public void startServer() throws Exception {
        server = new HonorIdServer("app-1", "secret-1", "honorid://redirect_url",
                JSON.parseObject("{openID:'o-1',displayName:'Li Lei',nationalCode:'CN'}"));
        // Must be set before any platform call makes a request.
        System.setProperty(SSDKNetworkHelper.BASE_URL_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HonorAccount platform(String brand, boolean honorIdApp, String config) {
        device.setUp(brand, honorIdApp, JSON.parseObject(config));
        return device.platform;
    }

    private HonorAccount honor(String redirectUrl) {
        // Brand Honor, the Honor ID app installed and credentials the server accepts; only the
        // redirect URL varies.
        return platform("Honor", true, "{AppId:'app-1',AppSecret:'secret-1',RedirectUrl:'" + redirectUrl + "'}");
    }

    private String signIn(int resultCode, String code) throws Exception {
        return device.await(resultCode, HonorAccountExample.signInAnswer(code));
    }

    private HonorAccount authorized() throws Exception {
        // An empty RedirectUrl still completes, as does the text "null" below.
        HonorAccount platform = honor("");
        platform.authorize(null);
        assertEquals("onComplete 1 null", signIn(Activity.RESULT_OK, "c-1"));
        return platform;
    }

    @Test
    public void authorizeExchangesTheCodeForTokensInDb() throws Exception {
        HonorAccount platform = authorized();
        assertTrue(platform.isAuthValid());
        assertEquals("c-1", platform.getDb().get("authorizationCode"));
        // Without permissions the platform asks for openid and profile.
        assertEquals("openid profile", platform.getDb().get("scope"));
    }

    @Test
    public void configuredRedirectUrlIsSentAndTheTextNullKeepsTheDefault() throws Exception {
        honor("null").authorize(null);
        assertEquals("onComplete 1 null", signIn(Activity.RESULT_OK, "c-1"));
        honor("https://other/cb").authorize(null);
        // A redirect URL the server did not register makes the token exchange fail with
        // invalid_client.
        assertTrue(signIn(Activity.RESULT_OK, "c-1").startsWith("onError 1 getToken Error:invalid_client"));
    }

    @Test
    public void showUserStoresAndHandsOnTheUserInfo() throws Exception {
        HonorAccount platform = authorized();
        platform.showUser(null);
        // Pass 0 and null where no sign-in page is expected; the result map follows "{".
        assertTrue(device.await(0, null).startsWith("onComplete 8 {"));
        assertEquals("o-1", platform.getDb().getUserId());
        assertEquals("Li Lei", platform.getDb().get("displayName"));
    }

    @Test
    public void removeAccountClearsDbSoNoTokenIsLeft() throws Exception {
        HonorAccount platform = authorized();
        platform.removeAccount(true);
        assertFalse(platform.isAuthValid());
        assertNull(platform.getDb().getToken());
        // userInfor skips the authorization check that showUser makes, so the missing token itself
        // reaches the listener.
        platform.userInfor(null);
        assertEquals("onError 8 token is null", device.await(0, null));
    }

    @Test
    public void shareIsRefusedOnceAuthorized() throws Exception {
        HonorAccount platform = honor("");
        platform.share(new Platform.ShareParams());
        // The first share on a new platform leads to sign-in and reports an authorize completion
        // (action 1), not a share.
        assertEquals("onComplete 1 null", signIn(Activity.RESULT_OK, "c-1"));
        platform.share(new Platform.ShareParams());
        assertEquals("onError 9 Honor Not Support Share", device.await(0, null));
    }

    @Test
    public void signInFailuresReachTheListener() throws Exception {
        // HONOR passes the brand check and fails on the missing app; Samsung fails the brand
        // check, and lower-case honor passes it below.
        platform("HONOR", false, "{AppId:'app-1'}").authorize(null);
        assertEquals("onError 1 Honor version too low", device.await(0, null));
        platform("Samsung", true, "{AppId:'app-1'}").authorize(null);
        assertEquals("onError 1 Only support Honor", device.await(0, null));
        honor("").authorize(null);
        assertEquals("onCancel 1", signIn(Activity.RESULT_CANCELED, null));
        honor("").authorize(null);
        // An empty code is reported as a null code.
        assertEquals("onError 1 Honor Code is null", signIn(Activity.RESULT_OK, ""));
        platform("honor", true, "{AppId:'app-1',AppSecret:'wrong'}").authorize(null);
        assertTrue(signIn(Activity.RESULT_OK, "c-1").startsWith("onError 1 getToken Error:invalid_client"));
    }

    @Test
    public void permissionsAreAskedForThroughAddAuthScopes() throws Exception {
        HonorAccount platform = honor("");
        // An empty array gives the default openid and profile; ["email"] asks for email alone.
        platform.authorize(new String[0]);
        assertEquals("onComplete 1 null", signIn(Activity.RESULT_OK, "c-1"));
        assertEquals("[openid, profile]", device.lastSignInPage.getStringArrayListExtra(HonorIdSignInManager.EXTRA_SCOPES).toString());
        platform.authorize(new String[]{"email"});
        assertEquals("onComplete 1 null", signIn(Activity.RESULT_OK, "c-2"));
        assertEquals("[email]", device.lastSignInPage.getStringArrayListExtra(HonorIdSignInManager.EXTRA_SCOPES).toString());
    }
}
