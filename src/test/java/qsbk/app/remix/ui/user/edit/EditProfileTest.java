/*
 * Drives the profile editor, EditActivity, started with the signed-in user, through its row kinds.
 * Each test checks the local server's stored profile, and where relevant the editor's own user or
 * the app's user. Tapping a row starts a sub-screen for a result: answer() waits for that request,
 * checks its class and builds the screen from the same intent, and handBack() then delivers the
 * screen's result code and data back to the editor. The birthday row opens a date dialog instead
 * of a screen. Avatar and album pictures go through the image picker and the upload host, whose
 * stored bytes are compared with the picked files. The helpers must be called in the order tapRow,
 * answer, handBack.
 */
package qsbk.app.remix.ui.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import android.provider.MediaStore;
import qsbk.app.core.widget.imagepicker.ImagePickFragment;
import qsbk.app.core.widget.imagepicker.ImagePickerTest;
import qsbk.app.core.widget.imagepicker.ImagesPickerActivity;
import qsbk.app.live.ui.user.GenderPickerActivity;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** Edit profile: tap the nickname row, type a new name, save; the server and the app keep it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    /**
     * A new environment is built for each test method.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void changeNickname() throws Exception {
        LocalServer.Account me = env.login("13800000021", "oldname", 0);
        User self = AccountManager.getInstance().getUser();
        self.origin = 1; // as the server sends it
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("data", self))
                .setup().get();
        // Letting the main looper run for 500 ms gives the editor time to load its rows before the
        // list is laid out.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // the nickname row
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await(() -> asked[0] != null || (asked[0] = shadowOf(edit).getNextStartedActivityForResult()) != null); // ARouter runs interceptors off the main thread
        assertNotNull("the name input opens", asked[0]);
        assertEquals(EditInputActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, asked[0].intent).setup().get();
        EditText name = input.findViewById(R.id.et_content);
        assertEquals("the current name is filled in", "oldname", name.getText().toString());
        name.setText("newnick");
        input.findViewById(R.id.tv_action).performClick();
        // Saving sets RESULT_OK on the input screen. Robolectric does not pass results between
        // separately built activities, so the next line hands the result back by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(edit).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // This poll is not asserted itself; the assertion on the next line reports a failure.
        await(() -> "newnick".equals(me.name));
        assertEquals("the server stored the new name", "newnick", me.name);
        // The app-wide user is read after the editor finishes, so the check covers what the editor
        // leaves in AccountManager.
        edit.finish();
        assertEquals("the app's user has the new name", "newnick", AccountManager.getInstance().getUser().name);
    }

    /**
     * Sets origin on the user from AccountManager before handing it over as the "data" extra, in
     * the same way as changeNickname.
     */
    private EditActivity openEditor() {
        User self = AccountManager.getInstance().getUser();
        self.origin = 1; // as the server sends it
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("data", self)).setup().get();
        return edit;
    }

    /** Taps the editor row with this title (rows come from the server's user and edit config). */
    private static void tapRow(EditActivity edit, String title) {
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        await(() -> {
            list.measure(1080, 20000);
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
                if (t != null && title.contentEquals(t.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        assertNotNull("row " + title, row[0]);
        row[0].performClick();
    }

    /**
     * The started component must be the expected type; the screen is built from that same intent
     * so that its result can be tied back to the request.
     */
    private static <T extends Activity> T answer(EditActivity edit, Class<T> type) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await(() -> asked[0] != null || (asked[0] = shadowOf(edit).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), asked[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked[0].intent).setup().get();
    }

    /**
     * Passing the screen's own intent lets Robolectric's receiveResult match it to the editor's
     * recorded request and find its request code.
     */
    private static void handBack(EditActivity edit, Activity screen) {
        shadowOf(edit).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void introTagsGenderAndBirthday() {
        LocalServer.Account me = env.login("13800000022", "tagger", 0);
        EditActivity edit = openEditor();

        tapRow(edit, "Intro");
        EditInputActivity input = answer(edit, EditInputActivity.class);
        ((EditText) input.findViewById(R.id.et_content)).setText("I like trains");
        input.findViewById(R.id.tv_action).performClick();
        handBack(edit, input);
        assertTrue(await(() -> "I like trains".equals(me.profile.get("intro"))));

        tapRow(edit, "Tags");
        EditMultiSelectActivity tags = answer(edit, EditMultiSelectActivity.class);
        RecyclerView options = tags.findViewById(R.id.rv_options);
        options.measure(1080, 1920);
        options.layout(0, 0, 1080, 1920);
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // "Travel"
        tags.findViewById(R.id.tv_action).performClick();
        handBack(edit, tags);
        // Labels are stored as one string, so the check only needs "Travel" to appear somewhere in
        // it.
        assertTrue(await(() -> me.profile.getOrDefault("labels", "").contains("Travel")));

        tapRow(edit, "性别");
        GenderPickerActivity gender = answer(edit, GenderPickerActivity.class);
        gender.findViewById(R.id.tv_gender_female).performClick();
        gender.findViewById(R.id.positive).performClick();
        handBack(edit, gender);
        // Picking female is stored on the server as "f".
        assertTrue(await(() -> "f".equals(me.profile.get("gender"))));

        tapRow(edit, "生日");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months in DatePickerDialog count from 0, so month 0 is January and the server receives
        // "2000-01-31".
        date.updateDate(2000, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "2000-01-31".equals(me.profile.get("birthday"))));
    }

    /** Avatar: tap the avatar row, pick a picture from the album, crop it; the file goes up through the upload host and the server's new head URL comes back. */
    @Test
    public void avatarUploadsThroughTheUploadHost() throws Exception {
        LocalServer.Account me = env.login("13800000023", "face", 0);
        EditActivity edit = openEditor();
        // The storage permission is granted before the row tap, so the picture flow starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(edit, "头像");
        java.io.File picked = TestEnv.pickAndCrop(edit, "picked.png");
        assertTrue("the server keeps the uploaded avatar", await(() -> !me.profile.getOrDefault("headurl", "").isEmpty()));
        String key = me.profile.get("headurl").substring(me.profile.get("headurl").indexOf("/upload/") + 8);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picked.toPath()), env.server.upload.files.get(key)));
        // mUser is the editor's private user, read by reflection; it must end up with the head URL
        // the server stored.
        assertTrue("the app's user has the new head URL", await(() -> me.profile.get("headurl").equals(((User) org.robolectric.util.ReflectionHelpers.getField(edit, "mUser")).headUrl)));
    }

    /** Album: two pictures checked in the picker go up one after the other, as they are, and the server keeps them in the album's order; one deleted leaves the other. */
    @Test
    public void albumPicturesUploadInOrder() throws Exception {
        LocalServer.Account me = env.login("13800000024", "album", 0);
        EditActivity edit = openEditor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File[] files = new java.io.File[2];
        for (int i = 0; i < 2; i++) {
            // The two PNGs are 640×640 and 640×641, so their bytes differ and each upload can be
            // matched to its source file.
            files[i] = new java.io.File(edit.getCacheDir(), "album" + i + ".png");
            android.graphics.Bitmap.createBitmap(640, 640 + i, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(files[i]));
        }
        // The fake MediaStore lists album0 first, with id 2, and album1 second, with id 1, with
        // sizes matching the files.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImagePickerTest.Photos(
                new Object[]{2L, "b1", "Camera", 640, 640, files[0].getPath()}, new Object[]{1L, "b1", "Camera", 640, 641, files[1].getPath()}));
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        RecyclerView[] album = new RecyclerView[1];
        // Finds the grid inside the editor rows whose adapter is EditAlbumAdapter. It is kept as a
        // supplier so it can lay the grid out again after the album changes.
        java.util.function.BooleanSupplier albumShown = () -> { // the album row's grid, laid out
            list.measure(1080, 20000);
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView grid = list.getChildAt(i).findViewById(R.id.recycler_view);
                if (grid != null && grid.getAdapter() instanceof EditAlbumAdapter) album[0] = grid;
            }
            if (album[0] == null) return false;
            album[0].measure(1080, 1920);
            album[0].layout(0, 0, 1080, 1920);
            return album[0].getChildCount() > 0;
        };
        await(albumShown);
        album[0].getChildAt(0).findViewById(R.id.gallery).performClick(); // the add item
        ImagesPickerActivity picker = answer(edit, ImagesPickerActivity.class);
        RecyclerView[] photos = new RecyclerView[1];
        // Three cells means the camera cell plus the two seeded pictures.
        assertTrue("the camera cell and the two pictures show", await(() -> {
            for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
                if (f instanceof ImagePickFragment && f.getView() != null) photos[0] = f.getView().findViewById(R.id.recyclerview);
            }
            return photos[0] != null && photos[0].getChildCount() == 3;
        }));
        // Children 1 and 2 are the two pictures; child 0, the camera cell, is skipped.
        ImagePickerTest.check(picker, photos[0].getChildAt(1));
        ImagePickerTest.check(picker, photos[0].getChildAt(2));
        picker.findViewById(R.id.tv_action).performClick();
        handBack(edit, picker);

        User mine = org.robolectric.util.ReflectionHelpers.getField(edit, "mUser");
        assertTrue("the album is sorted once both are up", await(() -> mine.galleries != null && mine.galleries.size() == 2));
        java.util.List<java.util.Map<String, Object>> kept = env.server.part(server.AccountApi.class).galleries.get(me.id);
        assertEquals(2, kept.size());
        for (int i = 0; i < 2; i++) {
            // Index by index, the server's album must match the editor's, and the i-th stored URL
            // must hold the bytes of files[i], so the picking order carries through to the server.
            assertEquals(mine.galleries.get(i).id, kept.get(i).get("id"));
            String url = (String) kept.get(i).get("gallery_url");
            assertTrue("the upload host holds the picture as picked", java.util.Arrays.equals(java.nio.file.Files.readAllBytes(files[i].toPath()),
                    env.server.upload.files.get(url.substring(url.indexOf("/upload/") + 8))));
        }

        Object second = kept.get(1).get("id"); // the first picture deleted, confirmed: the album keeps the second
        assertTrue("both show with the add item", await(() -> albumShown.getAsBoolean() && album[0].getChildCount() == 3));
        album[0].getChildAt(0).findViewById(R.id.gallery).performClick();
        // Clicking a picture opens a dialog whose delete button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // kept is the server's own list, so the poll sees the deletion as soon as it happens.
        assertTrue("the server's album drops it", await(() -> kept.size() == 1 && second.equals(kept.get(0).get("id"))));
        assertTrue("the screen's album too (and its add item)", await(() -> edit.mAlbums.size() == 2 && second.equals(((qsbk.app.core.model.Gallery) edit.mAlbums.get(0)).id)));
    }
}
