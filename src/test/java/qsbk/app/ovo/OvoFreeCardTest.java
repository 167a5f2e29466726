/*
 * Checks that free call cards override a zero balance. The anchor row carries the free label, and
 * clicking it opens the call-type dialog rather than a pay prompt, with the card count in the
 * description.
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** A free call card: the anchor is marked free and the call needs no balance. */
public class OvoFreeCardTest extends OvoTestBase {
    @Test
    public void freeCardMakesTheCallFree() {
        // A zero balance would otherwise get the pay prompt, as a short balance does, so reaching
        // the type dialog proves the cards are used.
        LocalServer.Account me = env.login("13800000106", "caller", 0);
        // Gives this caller two cards; the count appears as it is in the dialog.
        ovo().freeCards.put(me.id, 2);
        anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
        // Waits for the first row and lays the list out before reading its label, since an unbound
        // row has no views to check.
        assertTrue("the anchor shows the free label", TestEnv.await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_iv_video_free_label).getVisibility() == View.VISIBLE));
        // Clicking the video part of the row starts the call choice.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_ll_video).performClick();
        assertTrue("no balance is needed", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoTypeDialog));
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.ovo_type_dialog_tv_video_desc);
        assertEquals(View.VISIBLE, desc.getVisibility());
        // The description shows the card count, 2, taken from the server's free cards.
        assertEquals("free call cards: 2", desc.getText().toString());
    }
}
