package qsbk.app.ovo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import qsbk.app.remix.NotificationGateTest;
import server.OvoApi;

/** While a 1v1 call rings, new-message banners stay off (the call screen turns them off as the call starts): a push that arrives then shows none. */
public class OvoNotificationGateTest extends OvoTestBase {
    @After
    public void clear() {
        NotificationGateTest.clearBanners();
    }

    @Test
    public void pushBannersStayOffWhileACallRings() {
        env.login("13800000126", "caller", 1000);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        Robolectric.setupContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class);
        Robolectric.buildActivity(Activity.class).setup();
        NotificationGateTest.push("a like before the call");
        assertTrue("shows before the call", NotificationGateTest.shows("a like before the call"));

        matchCall(anna);
        NotificationGateTest.push("a like during the call");
        assertFalse(NotificationGateTest.shows("a like during the call"));
    }
}
