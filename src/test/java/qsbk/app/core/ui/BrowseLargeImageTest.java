/*
 * Drives a family crest from server state to the large image viewer. The test seeds the local
 * server with a family that lists the logged-in account and with a generated PNG crest, then walks
 * from the family rank list to the family detail screen. The crest tap there opens the viewer,
 * which is built from the intent that tap starts. The helper next consumes one started intent per
 * call, so each screen must be built, in this order, from the intent the previous step started.
 * The checks compare the decoded bitmap's width and pixel colour against the crest the test
 * generated.
 */
package qsbk.app.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import qsbk.app.live.R;
import qsbk.app.live.ui.family.FamilyDetailActivity;
import qsbk.app.remix.ui.live.FamilyRankActivity;
import server.GiftApi;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** A family's crest tapped on its page opens the large image viewer, which shows the crest the stand-in holds; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseLargeImageTest {
    /**
     * The rule gives each test its own local server and login state, reached through env.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void familyCrestOpensLarge() {
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        ShellApi.Family mine = new ShellApi.Family(7, "my family", "MF");
        // The logged-in account's id goes into the family's members; the rank screen's own row is
        // then expected to show this family's name.
        mine.members.add(me.id);
        env.server.part(ShellApi.class).families.add(mine);
        // The crest is 48 wide and 32 high, filled with one opaque colour, so any pixel, such as
        // (10, 10), reads 0xFF2266AA. PNG is lossless, so the decoded bitmap keeps both that
        // colour and the width of 48.
        Bitmap crest = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        crest.eraseColor(0xFF2266AA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        crest.compress(Bitmap.CompressFormat.PNG, 100, png);
        env.server.upload.files.put("crest7", png.toByteArray()); // the crest its founder uploaded
        // Maps family id 7 to the uploaded file's url, so the server answers crest lookups for
        // that family with it.
        env.server.part(GiftApi.class).familyCrests.put(7L, env.server.upload.url("crest7"));

        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = Robolectric.buildActivity(FamilyRankActivity.class, next()).setup().get();
        View myRow = ranks.findViewById(R.id.live_gift_rank_me);
        // Waits because the rank list fills in asynchronously; the click below needs the row to be
        // bound to the family first.
        assertTrue(TestEnv.await(() -> "my family".contentEquals(((TextView) myRow.findViewById(R.id.live_gift_username)).getText())));
        myRow.performClick();
        FamilyDetailActivity family = Robolectric.buildActivity(FamilyDetailActivity.class, next()).setup().get();
        family.findViewById(R.id.iv_family_avatar).performClick();

        Intent open = next();
        // The url extra is built from the family id: id 7 gives family_7.png under the static
        // host.
        assertEquals("https://static.service.example/family/family_7.png", open.getStringExtra("url"));
        BrowseLargeImageActivity large = Robolectric.buildActivity(BrowseLargeImageActivity.class, open).setup().get();
        // mBitmap is private and read by reflection. The wait needs both the drawee hierarchy to
        // have an image and the field to be set before the bitmap can be checked.
        assertTrue("the crest shows", TestEnv.await(() -> large.ivFloatImage.getHierarchy().hasImage() && ReflectionHelpers.getField(large, "mBitmap") != null));
        Bitmap shown = ReflectionHelpers.getField(large, "mBitmap");
        assertEquals(48, shown.getWidth());
        assertEquals(0xFF2266AA, shown.getPixel(10, 10));
        // A failed fetch would have left the failure text as the latest toast.
        assertNotEquals(large.getString(R.string.browse_large_image_get_avatar_fail), ShadowToast.getTextOfLatestToast());
        large.mWrapper.performClick();
        assertTrue(large.isFinishing());
    }

    /**
     * The one-element array lets the lambda store the intent it polls. Each getNextStartedActivity
     * call removes that intent from the application's queue, so each call to next returns a
     * different start.
     */
    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }
}
