package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** After a first login: profile completion with an avatar, a random name, gender and birthday, saved on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileCompletionTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void completeProfileWithRandomNameGenderAndBirthday() {
        LocalServer.Account me = env.login("13900000031", "user0031", 0);
        FullUserInfoActivity.start(AccountManager.getInstance().getUser());
        FullUserInfoActivity info = TestEnv.next(); // the profile completion opens
        EditText name = info.findViewById(R.id.fui_aty_et_name);
        assertEquals("user0031", name.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.fui_aty_sdv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        java.io.File face = new java.io.File(info.getCacheDir(), "face.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(face)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(info).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(face)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        android.net.Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(face.renameTo(new java.io.File(cropped.getPath()))); // the crop screen writes its output
        shadowOf(info).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cropped));
        assertTrue("the avatar goes up to the server", await(() -> !me.profile.getOrDefault("headurl", "").isEmpty()));

        info.findViewById(R.id.fui_aty_tv_female).performClick();
        info.findViewById(R.id.fui_aty_tv_random).performClick();
        assertTrue("a random name from the server", await(() -> !name.getText().toString().equals("user0031")));
        info.findViewById(R.id.fui_aty_tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String picked = name.getText().toString();
        info.findViewById(R.id.fui_aty_tv_submit).performClick();

        assertTrue(await(() -> picked.equals(me.name)));
        assertEquals("f", me.profile.get("gender"));
        assertEquals("1995-05-01", me.profile.get("birthday"));
        assertTrue("the app keeps the new name", await(() -> picked.equals(AccountManager.getInstance().getUser().name)));
        assertEquals(me.profile.get("headurl"), AccountManager.getInstance().getUser().headUrl);
    }
}
