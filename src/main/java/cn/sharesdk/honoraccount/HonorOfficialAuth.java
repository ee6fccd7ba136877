/*
 * Hosts the Honor ID sign-in on a FakeActivity page. The caller sets the scopes and the appid and
 * then shows the page. onCreate sets an empty layout and passes auth to j.a. auth builds the
 * sign-in options and either starts the sign-in intent or asks for extra scopes, both under
 * request code 1001. onActivityResult turns a 1001 result into at most one AuthorizeListener call
 * and then closes the page.
 */
package cn.sharesdk.honoraccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.sharesdk.framework.authorize.AuthorizeListener;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.framework.utils.j;

import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.cloudservice.tasks.Task;
import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.List;

public class HonorOfficialAuth extends FakeActivity {

    /**
     * Scope names from the caller, turned into Scope objects only when non-empty.
     */
    private List<String> scopes;
    /**
     * Set once in onCreate and read twice in auth, so both choices in auth agree.
     */
    private boolean isAddScope = false;
    /**
     * Must be set before the page is shown, because auth reads it as the client id.
     */
    private String appid;

    private final AuthorizeListener actionListener;

    public HonorOfficialAuth(AuthorizeListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setScopes(List<String> scopeList) {
        this.scopes = scopeList;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Gives the page an empty vertical layout. A layout failure is only logged, and sign-in still
     * proceeds.
     */
    public void onCreate() {
        SSDKLog.b().a("HonorOfficialAuth onCreate ");
        try {
            LinearLayout layout = new LinearLayout(this.activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            this.activity.setContentView(layout);
        } catch (Exception e) {
            SSDKLog.b().a("HonorOfficialAuth onCreate exception " + e.getMessage());
        }
        j.a(new j.a() {
            @Override
            public void a() {
                try {
                    if (scopes != null && scopes.size() != 0) {
                        isAddScope = true;
                    }
                    // Any throw from auth is reported as an error and closes the page, so the
                    // caller is not left waiting.
                    auth();
                } catch (Throwable t) {
                    if (actionListener != null) {
                        actionListener.onError(t);
                    }
                    SSDKLog.b().a("HonorOfficialAuth onCreate catch: " + t);
                    finish();
                }
            }
        });

    }

    private void auth() {
        // Starts from the default auth parameters and adds scopes only when some were given.
        SignInOptionBuilder builder = new SignInOptionBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM);
        if (isAddScope) {
            List<Scope> scopeList = new ArrayList<>();
            for (String s : scopes) {
                SSDKLog.b().a("add s" + s);
                scopeList.add(new Scope(s));
            }
            builder.setScopeList(scopeList);
        }
        SignInOptions options = builder.setClientId(appid).createParams();
        // The intent is fetched even on the scope path, so a missing intent stops both paths.
        Intent signInIntent = HonorIdSignInManager.getService(activity, options).getSignInIntent();
        // A null intent is reported as a service too old to sign in, and the page closes.
        if (signInIntent == null) {
            if (actionListener != null) {
                actionListener.onError(new Throwable("Honor version too low"));
            }
            finish();
            return;
        }
        if (isAddScope) {
            SSDKLog.b().a("add Scope Auth");
            // With scopes, the library's addAuthScopes starts the flow, and the plain intent goes
            // unused.
            HonorIdSignInManager.addAuthScopes(activity, 1001, options);
        } else {
            SSDKLog.b().a("com Auth");
            // Request code 1001 must match the check in onActivityResult, or the result is
            // ignored.
            this.activity.startActivityFromChild(activity, signInIntent, 1001);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SSDKLog.b().a("auth callback:" + requestCode);
        if (1001 == requestCode) {
            try {
                // A successful task yields the authorization code, which goes into a Bundle under
                // "authorizationCode", the key doAuthorize reads.
                Task<SignInAccountInfo> authAccountTask = HonorIdSignInManager.parseAuthResultFromIntent(resultCode, data);
                if (authAccountTask.isSuccessful()) {
                    SignInAccountInfo signInAccountInfo = authAccountTask.getResult();
                    String authorizationCode = signInAccountInfo.getAuthorizationCode();
                    Bundle bundle = new Bundle();
                    bundle.putString("authorizationCode", authorizationCode);
                    if (actionListener != null) {
                        actionListener.onComplete(bundle);
                    }
                } else {
                    Exception e = authAccountTask.getException();
                    // A failed task with no exception produces no callback at all.
                    if (e != null) {
                        String msg = e.getMessage();
                        // A cancel is spotted only by the text "cancel auth" in the message. For
                        // example, a message containing "cancel auth" calls onCancel, and any
                        // other message calls onError.
                        if (!TextUtils.isEmpty(msg) && msg.contains("cancel auth")) {
                            if (actionListener != null) {
                                actionListener.onCancel();
                            }
                        } else {
                            if (actionListener != null) {
                                actionListener.onError(e);
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // If reporting the failure itself throws, the page closes and that inner throwable
                // is rethrown.
                try {
                    SSDKLog.b().a(throwable);
                    if (actionListener != null) {
                        actionListener.onError(throwable);
                    }
                } catch (Throwable inner) {
                    // close the page before passing the failure on
                    finish();
                    throw inner;
                }
            }
        }
        // Closes the page after every result, including results with other request codes.
        finish();
    }
}
