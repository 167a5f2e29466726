/*
 * Drives the call button of the show-video list through the permission screen three times in one
 * test: camera denied with the microphone granted, an empty (interrupted) result, and both
 * granted. Each round reuses the same list activity and tapCall, which checks that the permission
 * screen opens and that the system prompt names exactly camera then microphone. The test then
 * feeds the screen's onRequestPermissionsResult by hand and checks whether the call reaches its
 * price dialog.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.TestEnv;

/** A call needs the camera and the microphone: without them it is asked for; denied, no call; granted, the call goes on to its price. */
public class OvoPermissionTest extends OvoTestBase {
    /**
     * Order matters: tapCall compares the prompt's names with this array by position, and the
     * result arrays passed back are indexed the same way, so index 0 is the camera.
     */
    private static final String[] CAM_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Taps the anchor's call: the permission screen opens and asks the system for camera and microphone. */
    private static Activity tapCall(OvoShowVideoListActivity list) {
        RecyclerView rv = listOf(list);
        // The list fills asynchronously, so the first row's view holder is awaited before it is
        // clicked; without it the next line would throw a NullPointerException.
        TestEnv.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_ll_video).performClick();
        Activity ask = next(list);
        assertTrue(ask instanceof OvoUserPermissionDialog);
        shadowOf(ask).setIsTaskRoot(false); // it opens over the list
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's permission prompt
        // The prompt is checked as a plain intent, so a change in the order or set of requested
        // permissions fails here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        assertArrayEquals(CAM_MIC, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        return ask;
    }

    @Test
    public void aCallAsksForCameraAndMicrophone() {
        env.login("13800000129", "caller", 100);
        anchorOnline("anna", 10);
        OvoShowVideoListActivity list = browse("anna");

        Activity ask = tapCall(list);
        // The request code is read back from what the screen asked for rather than hard-coded, so
        // the result reaches the matching handler.
        int code = shadowOf(ask).getLastRequestedPermission().requestCode;
        // One denial is enough: the screen must finish, show its camera toast and never open the
        // price dialog.
        ask.onRequestPermissionsResult(code, CAM_MIC, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue("denied, no call", ask.isFinishing());
        assertEquals("相机未授权，无法拨打", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OvoTypeDialog);
        // No validity request reached the server, which shows the call stopped on the phone.
        assertTrue(env.server.received("/v1/onematch/call/valid").isEmpty());

        ask = tapCall(list);
        // Empty arrays stand for a request the system cancelled; it too must finish the screen.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertTrue("interrupted, no call", ask.isFinishing());

        ask = tapCall(list);
        // The permissions are granted on the application as well, so later checks of the real
        // permission state agree with the result arrays below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAM_MIC);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, CAM_MIC,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The price dialog may appear only after asynchronous work, so it is awaited rather than
        // asserted at once.
        assertTrue("granted, the call goes on to its price", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoTypeDialog));
    }
}
