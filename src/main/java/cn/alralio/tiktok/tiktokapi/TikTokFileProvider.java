package cn.alralio.tiktok.tiktokapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Declared in the manifest with the authority "${applicationId}.tiktokfileprovider", which is the
 * app's package name at run time.
 */
public class TikTokFileProvider extends FileProvider {

    /** The TikTok app's packages; each may read the files that are shared with it. */
    private static final String[] TIKTOK_PACKAGES = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};

    /** Null without a context: before initWithKey, whose share request is then dropped anyway. */
    public static String getFileUri(Context context, String filePath) {
        if (context == null) {
            return null;
        }
        Uri uri = getUriForFile(context, context.getPackageName() + ".tiktokfileprovider", new File(filePath));
        for (String packageName : TIKTOK_PACKAGES) {
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri.toString();
    }
}
