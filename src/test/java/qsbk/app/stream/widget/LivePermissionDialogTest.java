package qsbk.app.stream.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.stream.R;
import testing.TestEnv;

/** The camera/mic permission explainer (/stream/permission). */
@RunWith(RobolectricTestRunner.class)
public class LivePermissionDialogTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void explainerMarksTheMissingPermissionAndLeadsToSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the camera is not granted
        ARouter.getInstance().build("/stream/permission").withString("title", "live").withBoolean("isNeedCamera", true).navigation();
        LivePermissionDialog dialog = TestEnv.next();
        assertFalse("the camera row shows it is missing", dialog.findViewById(R.id.tv_permission_camera).isSelected());
        assertTrue("the microphone row shows it is granted", dialog.findViewById(R.id.tv_permission_microphone).isSelected());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString().contains("live"));
        dialog.findViewById(R.id.tv_start_live).performClick();
        assertEquals("the app's settings open", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void opensFromANonActivityContext() {
        LivePermissionDialog.show(RuntimeEnvironment.getApplication(), "live", false, 0);
        LivePermissionDialog dialog = TestEnv.next();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString().contains("live"));
    }
}
