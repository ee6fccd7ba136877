// Stand-in for the Honor ID sign-in service (no registry serves it).
package com.hihonor.cloudservice.support.account.request;

import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import java.util.Arrays;
import java.util.List;

public class SignInOptions {

    public static final SignInOptions DEFAULT_AUTH_REQUEST_PARAM =
            new SignInOptions(null, Arrays.asList(new Scope("openid"), new Scope("profile")));

    public final String clientId;
    public final List<Scope> scopes;

    SignInOptions(String clientId, List<Scope> scopes) {
        this.clientId = clientId;
        this.scopes = scopes;
    }
}
