// Stand-in for Huawei's account entry point (com.huawei.hms.support.account.AccountAuthManager): HMS Core is absent, so every sign-in result is a failed task.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /** Status code of the failure: HMS Core is not installed. */
    public static final int HMS_UNAVAILABLE = 907135001;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return Task.forException(new ApiException(HMS_UNAVAILABLE, "Huawei account sign-in is not available"));
    }
}
