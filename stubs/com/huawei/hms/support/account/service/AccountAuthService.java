// Stand-in for Huawei's sign-in service (com.huawei.hms.support.account.service.AccountAuthService): HMS is absent, so the sign-in intent opens SignInUnavailableActivity, which returns at once without an account.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

public class AccountAuthService {
    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInUnavailableActivity.class);
    }
}
