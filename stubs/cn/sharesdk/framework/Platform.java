// Stand-in for the framework that loads this platform (its maker's; not fetched): what HonorAccount
// extends, and what an app calls on it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What the app configured, by platform name. */
    private static final Map<String, Map<String, Object>> DEV_INFOS = new ConcurrentHashMap<>();

    protected PlatformActionListener listener;
    protected final PlatformDb db = new PlatformDb(getName());
    private boolean devInfoRead;

    /** The app's configuration of one platform, such as AppId, AppSecret and RedirectUrl. */
    public static void setPlatformDevInfo(String platformName, Map<String, Object> devInfo) {
        DEV_INFOS.put(platformName, devInfo);
    }

    public abstract String getName();

    protected abstract void initDevInfo(String platformName);

    protected abstract void doAuthorize(String[] permissions);

    protected abstract boolean checkAuthorize(int action, Object extra);

    protected abstract void doShare(ShareParams shareParams);

    protected abstract void userInfor(String account);

    protected String getDevinfo(String key) {
        Map<String, Object> devInfo = DEV_INFOS.get(getName());
        Object value = devInfo == null ? null : devInfo.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Reads the configuration once, before the first call that needs it. */
    private synchronized void readDevInfo() {
        if (!devInfoRead) {
            devInfoRead = true;
            initDevInfo(getName());
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void authorize(String[] permissions) {
        readDevInfo();
        doAuthorize(permissions);
    }

    public void showUser(String account) {
        readDevInfo();
        if (checkAuthorize(ACTION_USER_INFOR, account)) {
            userInfor(account);
        }
    }

    public void share(ShareParams shareParams) {
        readDevInfo();
        if (checkAuthorize(ACTION_SHARE, shareParams)) {
            doShare(shareParams);
        }
    }

    /**
     * removeCookie is ignored in this stub; ShareSDK's own Platform also clears the web login
     * cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        readDevInfo();
        db.removeAccount();
    }

    protected void innerAuthorize(int action, Object extra) {
        doAuthorize(null);
    }

    protected void afterRegister(int action, Object extra) {
        if (listener != null) {
            listener.onComplete(this, action, null);
        }
    }

    public static class ShareParams {
    }
}
