/*
 * Runs the plugin under Robolectric the way the uni-app host would. It reads a JSON input and
 * package.json, creates the hooks class and the first plugin class named there, and calls each JS
 * method listed in the input by reflection, printing the result. After each call it takes the next
 * activity the page started, prints the request's extras, builds an authorize or share response
 * from them and launches the caller's entry activity with that response, so the module's callbacks
 * print their answers. TikTokModuleTest reuses installTikTok, read and answerTikTok.
 */
package cn.alralio.tiktok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;
import com.bytedance.sdk.open.tiktok.share.Share;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeSet;

/**
 * The TikTok plugin's start. Plays the uni-app host, which loads what package.json names and runs
 * each JS call of the input, and the TikTok app, which prints each request and answers it.
 * mvn -q test -Dtest=TikTokExample -Dinput=example/tiktok-input.json
 */
@RunWith(RobolectricTestRunner.class)
public class TikTokExample {

    @Test
    public void run() throws Exception {
        // Without -Dinput the default file is used; both paths are relative to the working
        // directory.
        JSONObject input = JSON.parseObject(read(System.getProperty("input", "example/tiktok-input.json")));
        JSONObject plugin = JSON.parseObject(read("package.json")).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ((UniAppHookProxy) Class.forName(plugin.getString("hooksClass")).newInstance()).onCreate(page.getApplication());
        // Only the first entry of plugins is loaded, and its class must extend UniModule.
        UniModule module = (UniModule) Class.forName(plugin.getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
        // initWithKey casts this instance's context to Activity, so it must be set before the
        // first call.
        module.mUniSDKInstance = new UniSDKInstance(page);
        // Only an explicit false skips installing: a missing tiktokInstalled gives null, which is
        // not Boolean.FALSE, so TikTok counts as installed.
        if (!Boolean.FALSE.equals(input.getBoolean("tiktokInstalled"))) {
            installTikTok(input.containsKey("tiktokVersionCode") ? input.getIntValue("tiktokVersionCode") : TikTokOpenApi.MIN_SUPPORTED_VERSION_CODE);
        }
        for (Object item : input.getJSONArray("calls")) {
            JSONObject call = (JSONObject) item;
            // args must be present whenever the method takes a parameter that is not a callback.
            Object result = callJs(module, call.getString("method"), call.getJSONArray("args"));
            System.out.println("JS " + call.getString("method") + call.getJSONArray("args") + " -> " + result);
            // Runs after every call, even one that sent nothing, and then returns null; it answers
            // at most one request per call.
            answerTikTok(page);
        }
    }

    /** As the host does: the module's @UniJSMethod of that name, each JSON argument as its parameter. */
    static Object callJs(UniModule module, final String name, JSONArray args) throws Exception {
        // getMethods lists only public methods, inherited ones included; the first match by name
        // wins, so overloads are not told apart by their arguments.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A callback still uses up its index: for share(options, callback), args[0]
                    // becomes options and args[1] is never read.
                    values[i] = types[i] == UniJSCallback.class
                            ? (UniJSCallback) data -> System.out.println("  callback of " + name + ": " + JSON.toJSONString(data))
                            : args.getObject(i, types[i]);
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException.
                return method.invoke(module, values);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void installTikTok(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = TikTokOpenApi.TIKTOK_PACKAGE;
        info.versionCode = versionCode;
        // Only the package name and versionCode are set, so the package manager reports TikTok
        // installed at that version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Plays the TikTok app: takes the next request that the page sent it, prints it, and answers it
     * through the caller's entry activity with its state back, errorCode 0 and, for authorize, a
     * code. Returns the request, or null when none is waiting.
     */
    @SuppressWarnings("unchecked")
    static Intent answerTikTok(Activity page) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's list, so each request is
        // answered once.
        Intent request = shadowOf(page).getNextStartedActivity();
        if (request == null) {
            return null;
        }
        Bundle extras = request.getExtras();
        System.out.println("  TikTok app got " + request.getAction());
        // The keys are sorted so the printout keeps the same order between runs.
        for (String key : new TreeSet<>(extras.keySet())) {
            System.out.println("    " + key + " = " + extras.get(key));
        }
        BaseResp resp;
        String entry;
        // Any action other than authorize is answered as a share.
        if (TikTokOpenApi.ACTION_AUTHORIZE.equals(request.getAction())) {
            Authorization.Request auth = new Authorization.Request(extras);
            Authorization.Response answer = new Authorization.Response();
            // The code is built from the request's clientKey, so key-1 gives "code-for-key-1".
            answer.authCode = "code-for-" + auth.clientKey;
            // The requested scope is granted as asked, and state and extras go back unchanged so
            // the caller can match the answer to its request.
            answer.grantedPermissions = auth.scope;
            answer.state = auth.state;
            answer.extras = auth.extras;
            resp = answer;
            entry = auth.callerLocalEntry;
        } else {
            Share.Request share = new Share.Request(extras);
            resp = new Share.Response();
            resp.state = share.mState;
            resp.extras = share.extras;
            entry = share.callerLocalEntry;
        }
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Class.forName needs the entry class on this classpath; setup creates the activity, and
        // its onCreate is where the answer reaches the plugin.
        Robolectric.buildActivity((Class<Activity>) Class.forName(entry), new Intent().putExtras(answer)).setup();
        return request;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
