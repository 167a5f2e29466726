/*
 * Robolectric tests for founding and editing a family against the local server. pickCrest runs the
 * shared crest step: it writes a JPEG to the cache, answers the album picker with that file, taps
 * done on the crop activity until it finishes, and passes the crop's result back to the page,
 * which then uploads it. The founding test goes from the rank through the check page to the create
 * page, then checks the server's family, the founder's coins and the stored upload. The head's
 * test edits the family, checks the rank, then expels a member; stripNames reads the member strip
 * from its adapter data.
 */
package qsbk.app.live.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import qsbk.app.live.R;
import qsbk.app.remix.ui.live.FamilyRankActivity;
import server.GiftApi;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** Founding a family from the family rank's create button: the crest picked, cropped and uploaded, then the name and badge sent (own class: a fresh app, as FamilyTest's pages leave none behind). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyCreateTest {
    @Rule public TestEnv env = new TestEnv();

    /** A crest picked from the album and cropped on the create (or edit) page: the page uploads it. */
    private static void pickCrest(FamilyCreateActivity create) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A blank 60x60 bitmap compressed as JPEG at quality 90 gives the picker a real, decodable
        // image file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crest.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        create.findViewById(R.id.iv_avatar).performClick();
        // The avatar tap shows a chooser dialog; its album item starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(qsbk.app.core.R.id.album).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The pick request is answered as though the user chose the cache file, with its file URI
        // as the result data.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result makes the page start the crop for a result; that intent is built into a
        // real CropImageActivity so its done button can run.
        Intent cropIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertTrue("the crop is saved", TestEnv.await(() -> {
            // Done is tapped on each poll until the activity reports it is finishing, so a tap
            // made too early is simply tried again.
            if (!crop.isFinishing()) crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        }));
        // Passing the crop's own result intent back to the page is what sets off the upload.
        shadowOf(create).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the picker and the crop, handled here
    }

    @Test
    public void aUserFoundsAFamilyWithItsCrestNameAndBadge() throws Exception {
        // The founder starts with 3000 coins so the founding cost can be checked as a deduction at
        // the end.
        LocalServer.Account me = env.login("13800000001", "founder", 3000);
        ARouter.getInstance().build("/family/list").navigation();
        // Each TestEnv.next returns the next activity launched, so the calls must follow the
        // navigation order: rank, check page, create page.
        FamilyRankActivity ranks = TestEnv.next();
        ranks.findViewById(R.id.iv_create).performClick();
        TestEnv.next(); // FamilyBlankActivity checks, then hands on to the create page
        FamilyCreateActivity create = TestEnv.next();

        create.findViewById(R.id.ll_create).performClick();
        // Tapping create before a crest is picked must not send a create request to the server.
        assertTrue("no crest, nothing is sent", env.server.received("/v1/family/create").isEmpty());
        pickCrest(create);
        // mAvatarUrl is set once the upload's reply reaches the page.
        assertTrue("the crest is uploaded", TestEnv.await(() -> create.mAvatarUrl != null));

        ((TextView) create.findViewById(R.id.et_family_name)).setText("Stars");
        ((TextView) create.findViewById(R.id.et_family_badge)).setText("\u661f\u5149");
        create.findViewById(R.id.ll_create).performClick();
        // With crest, name and badge filled in, create is accepted and the page moves on to the
        // new family's detail.
        FamilyDetailActivity detail = TestEnv.next();
        // The new family is the first in the list, since this test seeded none.
        ShellApi.Family family = env.server.part(ShellApi.class).families.get(0);
        assertEquals("Stars", family.name);
        assertEquals("\u661f\u5149", family.badge);
        assertTrue("the founder is its member", family.members.contains(me.id));
        // Coins drop by exactly GiftApi's founding cost, from the starting 3000.
        assertEquals(3000 - GiftApi.FAMILY_CREATE_COST, me.coins);
        String crest = env.server.part(GiftApi.class).familyCrests.get(family.id);
        // The crest URL is turned into the upload store's key by taking everything after
        // "/upload/", which is 8 characters long.
        byte[] stored = env.server.upload.files.get(crest.substring(crest.indexOf("/upload/") + 8));
        assertTrue("the family's crest is the cropped picture", stored != null && stored.length > 0);
        // Waits until the detail has rendered the new family's name.
        assertTrue("its detail opens", TestEnv.await(() -> "Stars".contentEquals(((TextView) detail.findViewById(R.id.tv_family_name)).getText())));
    }

    /** The page shows its head; the head renames the family and changes its crest from the detail's menu (the rank then shows both), then expels a member from the member list
     *  (the popup's expel item shows its word): back on the page, its member strip no longer shows the member. */
    @Test
    public void theHeadEditsTheFamilyAndExpelsAMember() throws Exception {
        LocalServer.Account head = env.login("13800000001", "head", 0);
        LocalServer.Account member = env.server.addAccount("13800000002", "member", 0);
        // Family 7 is placed directly on the server with the head, then the member, so no founding
        // steps are needed.
        ShellApi.Family family = new ShellApi.Family(7, "Stars", "\u661f\u5149");
        family.members.addAll(List.of(head.id, member.id));
        env.server.part(ShellApi.class).families.add(family);
        // The detail is opened by id through the router, using the familyId extra.
        ARouter.getInstance().build("/live/family/detail").withLong("familyId", 7).navigation();
        FamilyDetailActivity detail = TestEnv.next();
        View menu = detail.findViewById(R.id.iv_setting);
        // Waiting until the settings icon is shown confirms the page has loaded with the viewer as
        // head.
        assertTrue("the head has its menu", TestEnv.await(menu::isShown));
        assertEquals("the page shows its head", "head", ((TextView) detail.findViewById(R.id.tv_head_name)).getText().toString());
        RecyclerView strip = detail.findViewById(R.id.rv_members);
        // The strip's contents are read from adapter data, so the wait doesn't depend on which
        // rows have been laid out.
        assertTrue("the member strip shows the member", TestEnv.await(() -> stripNames(strip).contains("member")));
        menu.performClick();
        // The settings menu is a popup window; its edit item starts FamilyCreateActivity for a
        // result, and the edit page is built from that intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        FamilyCreateActivity create = Robolectric.buildActivity(FamilyCreateActivity.class, edit).setup().get();
        pickCrest(create);
        // In edit mode the upload records a crest for family 7 in GiftApi's crest map.
        assertTrue("the new crest is uploaded", TestEnv.await(() -> env.server.part(GiftApi.class).familyCrests.containsKey(7L)));
        ((TextView) create.findViewById(R.id.et_family_name)).setText("Moons");
        create.findViewById(R.id.ll_create).performClick();
        assertTrue("the family is renamed", TestEnv.await(() -> "Moons".equals(family.name) && create.isFinishing()));
        // The exact key set shows that the modify request sends the new name but no crest or badge
        // field.
        assertEquals("only the name changed", Set.of("family_id", "name", "source", "source_id"), env.server.received("/v1/family/modify").get(0).params.keySet());
        // Passing RESULT_OK to the detail is what prompts it to show the new name.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue("the detail shows the new name", TestEnv.await(() -> "Moons".contentEquals(((TextView) detail.findViewById(R.id.tv_family_name)).getText())));

        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = TestEnv.next();
        RecyclerView rows = ranks.findViewById(R.id.family_rank).findViewById(R.id.recyclerview);
        // More than one child is awaited because the rank list also holds an empty row after the
        // families.
        assertTrue("the rank shows the new name", TestEnv.await(() -> rows.getChildCount() > 1
                && "Moons".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.live_gift_username)).getText())));
        rows.getChildAt(0).performClick();
        // Tapping the row opens another detail; its intent extra carries the crest URL, which must
        // now end in the new crest's file name.
        String crest = TestEnv.<FamilyDetailActivity>next().getIntent().getStringExtra("familyAvatar");
        assertTrue("and the new crest's address", crest.endsWith("/family/family_7_1.png"));

        detail.findViewById(R.id.tv_all_members).performClick();
        // The members link starts the member page for a result on the first detail, and that page
        // is built from the intent.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        FamilyMemberActivity members = Robolectric.buildActivity(FamilyMemberActivity.class, opened).setup().get();
        // The list sits inside a RefreshRecyclerView, so its inner RecyclerView is fetched.
        RecyclerView list = ((qsbk.app.core.widget.RefreshRecyclerView<?>) members.findViewById(R.id.refresh_recycler_view)).getRecyclerView();
        assertTrue("the head is listed first, then the member", TestEnv.await(() -> list.getChildCount() == 2));
        // The second row is the member, since the head is listed first; its more button opens a
        // popup.
        list.getChildAt(1).findViewById(R.id.iv_more).performClick();
        TextView expel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quit);
        // The expel item must show its word, be visible, and have been laid out with a non-zero
        // width before it is tapped.
        assertTrue("the popup's expel item shows its word", TestEnv.await(() -> "Expel".contentEquals(expel.getText()) && expel.isShown() && expel.getWidth() > 0));
        expel.performClick();
        // Expelling first asks for confirmation; the positive button of that dialog sends the
        // expel.
        assertTrue("expelling asks first", TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Both the server's member set and the adapter, down from 2 items to 1, must reflect the
        // expel.
        assertTrue("the member leaves the family and the list", TestEnv.await(() -> !family.members.contains(member.id) && list.getAdapter().getItemCount() == 1));
        members.finish();
        // The member page's result code and intent are passed to the detail, so the detail
        // refreshes its strip once the member page is closed.
        shadowOf(detail).receiveResult(opened, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertTrue("back on the page, the strip no longer shows the member", TestEnv.await(() -> stripNames(strip).contains("head") && !stripNames(strip).contains("member")));
    }

    /** The names the page's member strip lists. */
    private static List<String> stripNames(RecyclerView strip) {
        List<String> names = new java.util.ArrayList<>();
        // Names are taken from the FamilyEliteAdapter's mData rather than from views, so the
        // result doesn't depend on which rows are bound.
        for (qsbk.app.live.model.FamilyMemberData m : ((qsbk.app.live.adapter.FamilyEliteAdapter) strip.getAdapter()).mData) names.add(m.name);
        return names;
    }
}
