// Stand-in for the Honor ID sign-in service (no registry serves it).
package com.hihonor.cloudservice.support.account.request;

import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class SignInOptionBuilder {

    private String clientId;
    private List<Scope> scopes = new ArrayList<>();

    public SignInOptionBuilder() {
    }

    public SignInOptionBuilder(SignInOptions options) {
        clientId = options.clientId;
        scopes = options.scopes;
    }

    public SignInOptionBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SignInOptionBuilder setScopeList(List<Scope> scopes) {
        this.scopes = scopes;
        return this;
    }

    public SignInOptions createParams() {
        return new SignInOptions(clientId, scopes);
    }
}
