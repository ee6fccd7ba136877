// Stand-in for the Honor ID sign-in service (no registry serves it).
package com.hihonor.cloudservice.support.account.result;

public class SignInAccountInfo {

    private final String authorizationCode;

    public SignInAccountInfo(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
