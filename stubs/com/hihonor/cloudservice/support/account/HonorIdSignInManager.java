// Stand-in for the Honor ID sign-in service (no registry serves it): the sign-in page is the Honor ID
// app's, which answers with an authorization code.
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.cloudservice.tasks.Task;

import java.util.ArrayList;

public class HonorIdSignInManager {

    public static final String HONOR_ID_PACKAGE = "com.hihonor.id";
    public static final String ACTION_SIGN_IN = HONOR_ID_PACKAGE + ".SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";

    public static SignInService getService(Context context, SignInOptions options) {
        return new SignInService(context, options);
    }

    public static void addAuthScopes(Activity activity, int requestCode, SignInOptions options) {
        Intent intent = getService(activity, options).getSignInIntent();
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static Task<SignInAccountInfo> parseAuthResultFromIntent(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            return Task.success(new SignInAccountInfo(data.getStringExtra(EXTRA_AUTHORIZATION_CODE)));
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            return Task.failure(new Exception("user cancel auth"));
        }
        return Task.failure(new Exception("sign in failed, resultCode " + resultCode));
    }

    public static class SignInService {

        private final Context context;
        private final SignInOptions options;

        SignInService(Context context, SignInOptions options) {
            this.context = context;
            this.options = options;
        }

        /** Null when the Honor ID app is not installed. */
        public Intent getSignInIntent() {
            try {
                context.getPackageManager().getPackageInfo(HONOR_ID_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            ArrayList<String> scopes = new ArrayList<>();
            for (Scope scope : options.scopes) {
                scopes.add(scope.getScopeUri());
            }
            return new Intent(ACTION_SIGN_IN).setPackage(HONOR_ID_PACKAGE)
                    .putExtra(EXTRA_CLIENT_ID, options.clientId).putStringArrayListExtra(EXTRA_SCOPES, scopes);
        }

        /**
         * This succeeds at once without reaching the Honor ID app or any server, unlike the
         * sign-in service, whose cancellation revokes the app's authorization before its task
         * completes.
         */
        public Task<Void> cancelAuthorization() {
            return Task.success(null);
        }
    }
}
