// Stand-in for the uni-app host (no registry serves it): the base of a module that JS pages call.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {

    /** Set by the host to the page that calls the module. */
    public UniSDKInstance mUniSDKInstance;
}
