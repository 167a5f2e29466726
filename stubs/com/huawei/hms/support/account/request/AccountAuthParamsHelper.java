// Stand-in for Huawei's sign-in parameter builder (com.huawei.hms.support.account.request.AccountAuthParamsHelper).
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean profile, accessToken;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        profile = base.profile;
        accessToken = base.accessToken;
    }

    public AccountAuthParamsHelper setProfile() {
        profile = true;
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(profile, accessToken);
    }
}
