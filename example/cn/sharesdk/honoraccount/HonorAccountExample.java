/*
 * Drives the Honor ID platform end to end. It starts an HonorIdServer with the input's registered
 * app and account, points SSDKNetworkHelper at it through a system property, then sets the device
 * brand, optionally installs the Honor ID app, initialises MobSDK and configures one HonorAccount.
 * That account runs authorize, showUser, share and removeAccount in order; after each step the
 * next listener event and the PlatformDb's token, user id and display name are printed. Listener
 * callbacks go into a blocking queue, and await polls it while opening each FakeActivityHost the
 * platform starts and answering that host's sign-in page. HonorAccountTest reuses setUp, await and
 * signInAnswer.
 */
package cn.sharesdk.honoraccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.network.SSDKNetworkHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hihonor.cloudservice.server.HonorIdServer;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.mob.MobSDK;
import com.mob.tools.FakeActivityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Honor ID platform's start. Plays the app (configuration, listener, calls), the device (brand,
 * installed Honor ID app, host pages) and the Honor ID app, which answers each sign-in page with
 * RESULT_OK and the input's code; the stand-in server plays Honor's servers.
 * mvn -q test -Dtest=HonorAccountExample -Dinput=example/honor-input.json
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAccountExample {

    /** Each listener callback, as one line. */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Replaced by every setUp; print reads its db.
     */
    HonorAccount platform;
    /**
     * Intent of the sign-in page that await most recently answered, so a test can check the scopes
     * asked for.
     */
    Intent lastSignInPage;

    @Test
    public void run() throws Exception {
        JSONObject input = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("input", "example/honor-input.json"))), StandardCharsets.UTF_8));
        JSONObject registered = input.getJSONObject("registeredApp");
        HonorIdServer server = new HonorIdServer(registered.getString("AppId"), registered.getString("AppSecret"),
                registered.getString("RedirectUrl"), input.getJSONObject("account"));
        // Must be set before the platform's first request; server.start() supplies the base URL.
        System.setProperty(SSDKNetworkHelper.BASE_URL_PROPERTY, server.start());
        setUp(input.getString("brand"), input.getBooleanValue("honorIdAppInstalled"), input.getJSONObject("config"));
        JSONArray permissions = input.getJSONArray("permissions");
        // Every step that shows a sign-in page gets the same answer: RESULT_OK with the input's
        // code.
        Intent answer = signInAnswer(input.getString("code"));

        // A missing permissions array goes to the platform as null, not as an empty array.
        platform.authorize(permissions == null ? null : permissions.toArray(new String[0]));
        print("authorize", answer);
        platform.showUser(null);
        print("showUser", answer);
        platform.share(new Platform.ShareParams());
        print("share", answer);
        platform.removeAccount(true);
        // No answer is given, so print skips await and shows only the db.
        print("removeAccount", null);
        server.stop();
    }

    /** The device and the app: brand, Honor ID app, MobSDK, the platform's configuration and listener. */
    void setUp(String brand, boolean honorIdAppInstalled, JSONObject config) {
        ShadowBuild.setBrand(brand);
        if (honorIdAppInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = HonorIdSignInManager.HONOR_ID_PACKAGE;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MobSDK.init(RuntimeEnvironment.getApplication());
        // The configuration is kept by platform name, so a later setUp replaces it.
        Platform.setPlatformDevInfo(HonorAccount.NAME, config);
        platform = new HonorAccount();
        // Each callback becomes one line in events, such as "onError 1 Honor version too low",
        // where the number is the action.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                events.add("onComplete " + action + " " + res);
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                events.add("onError " + action + " " + t.getMessage());
            }

            @Override
            public void onCancel(Platform p, int action) {
                events.add("onCancel " + action);
            }
        });
    }

    /**
     * The data that the Honor ID app's sign-in page returns; a null code puts a null extra.
     */
    static Intent signInAnswer(String code) {
        return new Intent().putExtra(HonorIdSignInManager.EXTRA_AUTHORIZATION_CODE, code);
    }

    /**
     * Plays the device and the Honor ID app until the listener hears a callback: opens each host
     * page that the platform shows and answers its sign-in page with resultCode and data.
     */
    String await(int resultCode, Intent data) throws InterruptedException {
        Activity host = null;
        // 500 polls of 20 ms each give the platform at least ten seconds before the
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            // An event that is already queued is returned before any further page is handled.
            String event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only FakeActivityHost intents are built; setup runs the host page, and a later host
            // replaces the earlier one.
            if (shown != null && shown.getComponent() != null && FakeActivityHost.class.getName().equals(shown.getComponent().getClassName())) {
                host = Robolectric.buildActivity(FakeActivityHost.class, shown).setup().get();
            }
            // The sign-in page is started for a result from the host, so it is read from the
            // host's shadow.
            ShadowActivity.IntentForResult page = host == null ? null : shadowOf(host).getNextStartedActivityForResult();
            // A page with any other action is dropped without an answer.
            if (page != null && HonorIdSignInManager.ACTION_SIGN_IN.equals(page.intent.getAction())) {
                System.out.println("  Honor ID sign-in page: client " + page.intent.getStringExtra(HonorIdSignInManager.EXTRA_CLIENT_ID)
                        + ", scopes " + page.intent.getStringArrayListExtra(HonorIdSignInManager.EXTRA_SCOPES));
                lastSignInPage = page.intent;
                // Hands resultCode and data back to the host as the result of its sign-in request.
                shadowOf(host).receiveResult(page.intent, resultCode, data);
            }
        }
        throw new AssertionError("the listener heard nothing");
    }

    private void print(String step, Intent answer) throws InterruptedException {
        // Steps that raise no listener event pass a null answer; all others are answered with
        // RESULT_OK.
        System.out.println(step + ": " + (answer == null ? "" : await(Activity.RESULT_OK, answer)));
        PlatformDb db = platform.getDb();
        System.out.println("  db token=" + db.getToken() + " userId=" + db.getUserId() + " displayName=" + db.get("displayName"));
    }
}
