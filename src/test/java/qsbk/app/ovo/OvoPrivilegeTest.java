/*
 * Covers the anchor side of the privilege gate in two tests. The first logs in a user with no
 * coins, grants camera and microphone, opens the anchor screen and presses start; the screen that
 * follows is set up, and the server's privilege text is expected in a dialog built by the app's
 * dialog builder. The second starts the apply screen directly with a content extra holding a
 * marked link and taps that link's span, checking that the dialog stays open when no target path
 * is given.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** A would-be 1v1 anchor without the privilege is told how to apply for it. */
public class OvoPrivilegeTest extends OvoTestBase {
    @Test
    public void anchorWithoutPrivilegeIsToldHowToApply() {
        env.login("13800000109", "anna", 0);
        // Granted up front so the start button is not held at a permission prompt before the
        // privilege check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoAnchorActivity anchor = anchorScreen();
        anchor.findViewById(R.id.btn_start).performClick();
        // The started screen is built and set up but not kept; only the dialog it shows is
        // checked.
        next(anchor);
        // The dialog's text is found by walking every TextView under the window's decor view, so
        // the check does not depend on the dialog's view ids.
        assertTrue("the privilege dialog shows the server's text", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("apply for the 1v1 privilege")));
    }

    @Test
    public void tappingTheLinkWithoutAPathKeepsTheDialog() {
        // The dollar-sign pair in the content marks the clickable part of the message; no path
        // extra is passed, which is the case under test.
        Robolectric.buildActivity(OvoApplyForPrivilegeActivity.class, new Intent().putExtra("content", "apply $here$")).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The first clickable span is invoked directly, avoiding layout and touch coordinates;
        // with no path to follow it must not dismiss the dialog.
        assertTrue("the dialog stays", ShadowDialog.getLatestDialog().isShowing());
    }
}
