/*
 * Checks that a 5-coin balance against a 10-coin anchor ends at the pay prompt: no call-type
 * dialog, no ringing call, and the prompt's button opens the pay screen.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.pay.ui.PayActivity;
import testing.TestEnv;

/** A caller short of the anchor's price: the 1v1 call is refused with the pay prompt, whose button opens the recharge. */
public class OvoLowBalanceTest extends OvoTestBase {
    @Test
    public void shortBalanceAsksToRechargeInsteadOfCalling() {
        env.login("13800000105", "short", 5);
        anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
        TestEnv.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_ll_video).performClick();
        // The prompt is a dialog fragment found by its tag, pay_dialog; its dialog holds the
        // message and the buttons.
        assertTrue("the pay prompt opens", TestEnv.await(() -> list.getSupportFragmentManager().findFragmentByTag("pay_dialog") != null));
        Dialog prompt = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("pay_dialog")).getDialog();
        assertEquals(list.getString(qsbk.app.live.R.string.live_balance_not_sufficient_hint),
                ((TextView) prompt.findViewById(qsbk.app.core.R.id.message)).getText().toString());
        // The server got no call, so the refusal happened before any ringing.
        assertTrue("no call rings", ovo().calls.isEmpty());
        prompt.findViewById(qsbk.app.core.R.id.positive).performClick();
        // The positive button starts the pay screen from the list.
        assertTrue(next(list) instanceof PayActivity);
    }
}
