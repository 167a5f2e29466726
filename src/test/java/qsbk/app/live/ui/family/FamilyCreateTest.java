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

    @Test
    public void aUserFoundsAFamilyWithItsCrestNameAndBadge() throws Exception {
        LocalServer.Account me = env.login("13800000001", "founder", 3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crest.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = TestEnv.next();
        ranks.findViewById(R.id.iv_create).performClick();
        TestEnv.next(); // FamilyBlankActivity checks, then hands on to the create page
        FamilyCreateActivity create = TestEnv.next();

        create.findViewById(R.id.ll_create).performClick();
        assertTrue("no crest, nothing is sent", env.server.received("/v1/family/create").isEmpty());
        create.findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(qsbk.app.core.R.id.album).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertTrue("the crop is saved", TestEnv.await(() -> {
            if (!crop.isFinishing()) crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        }));
        shadowOf(create).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue("the crest is uploaded", TestEnv.await(() -> create.mAvatarUrl != null));

        ((TextView) create.findViewById(R.id.et_family_name)).setText("Stars");
        ((TextView) create.findViewById(R.id.et_family_badge)).setText("\u661f\u5149");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the picker and the crop, handled above
        create.findViewById(R.id.ll_create).performClick();
        FamilyDetailActivity detail = TestEnv.next();
        ShellApi.Family family = env.server.part(ShellApi.class).families.get(0);
        assertEquals("Stars", family.name);
        assertEquals("\u661f\u5149", family.badge);
        assertTrue("the founder is its member", family.members.contains(me.id));
        assertEquals(3000 - GiftApi.FAMILY_CREATE_COST, me.coins);
        String crest = env.server.part(GiftApi.class).familyCrests.get(family.id);
        byte[] stored = env.server.upload.files.get(crest.substring(crest.indexOf("/upload/") + 8));
        assertTrue("the family's crest is the cropped picture", stored != null && stored.length > 0);
        assertTrue("its detail opens", TestEnv.await(() -> "Stars".contentEquals(((TextView) detail.findViewById(R.id.tv_family_name)).getText())));
    }
}
