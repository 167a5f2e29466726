/*
 * Drives one matched call to connection with a balance that pays for the first minute only, then
 * waits for the call screen's balance alert title and container.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** In a call, a balance short of the next minute is told to the caller with its countdown. */
public class OvoBalanceTest extends OvoTestBase {
    @Test
    public void aBalanceShortOfTheNextMinuteIsAlerted() {
        LocalServer.Account me = env.login("13800000124", "caller", 15);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        OvoUserActivity call = matchCall(anna);
        ovo().accept(anna.roomId);
        assertTrue("the call connects", TestEnv.await(() -> call.mWebSocketPresenter.isOnCall()));
        // The account starts at 15 and anna costs 10 a minute, so connecting leaves 5. That cannot
        // cover the next 10-coin minute, which is what brings up the alert.
        assertEquals("the first minute is paid", 5, env.server.accounts.get(me.id).coins);
        TextView title = call.findViewById(R.id.tv_balance_alert_title);
        assertTrue("the alert shows", TestEnv.await(() -> "balance is short of the next minute".contentEquals(title.getText())
                && call.mBalanceAlertContainer.getVisibility() != View.GONE));
    }
}
