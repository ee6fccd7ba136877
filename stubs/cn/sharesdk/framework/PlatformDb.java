// Stand-in for the framework that loads this platform (its maker's; not fetched): one platform's
// account data, kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.MobSDK;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("ShareSDK_" + platformName, 0);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }

    public void putToken(String token) {
        put("token", token);
    }

    public String getToken() {
        return get("token");
    }

    public void putUserId(String userId) {
        put("userID", userId);
    }

    public String getUserId() {
        return get("userID");
    }

    public void putExpiresIn(long seconds) {
        prefs().edit().putLong("expiresTime", System.currentTimeMillis() + seconds * 1000).apply();
    }

    /** A token that has not expired. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getToken()) && System.currentTimeMillis() < prefs().getLong("expiresTime", 0);
    }

    public void removeAccount() {
        prefs().edit().clear().apply();
    }
}
