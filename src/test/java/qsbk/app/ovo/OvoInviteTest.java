package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.message.IMKit;
import qsbk.app.message.chat.ChatSendTest;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** An offline anchor invites the user she chats with to a call (the chat's invite guide, /ovo/invite/guide): her room opens, call-on-hold is switched on, and the invite goes to him as IM type 9 at her price. */
public class OvoInviteTest extends OvoTestBase {
    @After
    public void logout() {
        IMKit.logout();
    }

    @Test
    public void anchorInvitesTheUserSheChatsWith() {
        LocalServer.Account me = env.login("13800000115", "anna", 0);
        OvoApi.Anchor anna = ovo().addAnchor(me, 12); // offline: the invite opens her room and switches call-on-hold on first
        LocalServer.Account bob = env.server.addAccount("13800000116", "bob", 0);
        org.robolectric.Robolectric.buildActivity(qsbk.app.remix.ui.MainActivity.class).setup().pause().stop().destroy(); // the main screen loads her anchor status
        assertTrue(TestEnv.await(OvoHelper::hasPrivilege));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IMKit.login();
        assertTrue(TestEnv.await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        ChatSendTest.open(bob.id);

        env.server.im().deliver(String.valueOf(me.id), "{\"type\":1100,\"client_id\":\"g-1\",\"data\":{\"e\":\"/ovo/invite/guide\",\"t\":0}}");
        assertTrue("the invite is checked", TestEnv.await(() -> ovo().invites.size() == 1));
        assertTrue("after her room opened and call-on-hold is on, in her config too", anna.roomId > 0 && anna.callOnHold && OvoHelper.isCallOnHold());
        assertEquals(TestEnv.map("anchor", anna.uid, "user", bob.id, "price", 12), ovo().invites.get(0));
        assertTrue("the invite goes to him as IM type 9", TestEnv.await(() -> env.server.im().published.stream().anyMatch(p ->
                p.payload.contains("\"type\":9") && p.payload.contains("\"tid\":\"" + bob.id + "\"") && p.payload.contains("12钻石/分钟"))));
    }
}
