// Stand-in for Huawei account sign-in parameters (com.huawei.hms.support.account.request.AccountAuthParams).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false, false);

    final boolean profile;
    final boolean accessToken;

    AccountAuthParams(boolean profile, boolean accessToken) {
        this.profile = profile;
        this.accessToken = accessToken;
    }
}
