// Stand-in for the HMS sign-in screen: HMS Core is not installed, so it finishes at once with RESULT_CANCELED and no account. Needs an <activity> entry in the manifest.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.os.Bundle;

public class SignInUnavailableActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
