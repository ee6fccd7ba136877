// Stand-in for the uni-app host (no registry serves it): the app hooks named as hooksClass in package.json.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {

    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
