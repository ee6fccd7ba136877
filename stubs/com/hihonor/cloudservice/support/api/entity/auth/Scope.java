// Stand-in for the Honor ID sign-in service (no registry serves it).
package com.hihonor.cloudservice.support.api.entity.auth;

public class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
