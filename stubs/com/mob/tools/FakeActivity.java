// Stand-in for the framework that loads this platform (its maker's; not fetched): a page that lives
// in FakeActivityHost, a plain Activity that passes its creation and results on.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FakeActivity {

    /** The page that show() opened, until its host Activity takes it. */
    static volatile FakeActivity shown;

    protected Activity activity;

    /** Opens the host Activity, which then calls onCreate(). */
    public void show(Context context, Intent intent) {
        shown = this;
        Intent hostIntent = intent == null ? new Intent() : new Intent(intent);
        hostIntent.setClass(context, FakeActivityHost.class);
        if (!(context instanceof Activity)) {
            hostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(hostIntent);
    }

    public void onCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
