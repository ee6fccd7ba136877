// Stand-in for the framework that loads this platform (its maker's; not fetched): the Activity that
// a FakeActivity lives in.
package com.mob.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FakeActivityHost extends Activity {

    private FakeActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = FakeActivity.shown;
        FakeActivity.shown = null;
        if (page == null) {
            finish();
            return;
        }
        page.activity = this;
        page.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
