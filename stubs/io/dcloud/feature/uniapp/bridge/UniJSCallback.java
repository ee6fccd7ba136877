// Stand-in for the uni-app host (no registry serves it): a JS callback function.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);
}
