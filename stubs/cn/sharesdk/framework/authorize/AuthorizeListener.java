// Stand-in for the framework that loads this platform (its maker's; not fetched).
package cn.sharesdk.framework.authorize;

import android.os.Bundle;

public interface AuthorizeListener {

    void onComplete(Bundle values);

    void onError(Throwable t);

    void onCancel();
}
