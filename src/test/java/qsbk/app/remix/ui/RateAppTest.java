/*
 * Opens the settings screen through the ARouter path, taps the grade row, and checks that a VIEW
 * intent targets the store page built from the application's package name.
 */
package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.remix.R;
import testing.TestEnv;

/** "Rate us" in the settings opens this app's page in the store (the market intent). */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void gradeOpensTheStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        env.login("13800000001", "viewer", 0);
        // Routing by path starts SettingActivity; TestEnv.next hands back the started instance.
        ARouter.getInstance().build("/me/setting").navigation();
        SettingActivity setting = TestEnv.next();
        setting.findViewById(R.id.rl_grade).performClick();
        // The market intent is read from the application's shadow rather than from the activity's.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
