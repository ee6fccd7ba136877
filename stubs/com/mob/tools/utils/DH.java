// Stand-in for the framework that loads this platform (its maker's; not fetched): device facts.
package com.mob.tools.utils;

import android.os.Build;

public class DH {

    public static class SyncMtd {

        public static String getBrand() {
            return Build.BRAND;
        }
    }
}
