/*
 * Runs a first launch while the local server's shell part offers release 1.1.0 with a short byte
 * array as its APK. The test waits for the UpgradeDialog fragment on the main screen, clicks it,
 * and runs the UpdateService that the click starts. It then waits for an ACTION_VIEW intent,
 * checks the file's name and size through the file provider, and compares the bytes saved under
 * NetConfig's root with the server's.
 */
package qsbk.app.remix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import network.NetConfig;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.net.update.UpdateService;
import server.ShellApi;
import testing.TestEnv;

/** After the launcher, the main screen's update check offers the server's newer release; its button downloads the APK and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUpdateTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void newerReleaseIsDownloadedAndOfferedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        env.login("13800000001", "viewer", 100);
        ShellApi shell = env.server.part(ShellApi.class);
        shell.releaseVersion = "1.1.0";
        shell.releaseApk = "PK\3\4 release 1.1.0".getBytes(StandardCharsets.UTF_8);

        MainActivity main = AppStartTest.launch(env.server); // the splash's review check lets the update check run
        AtomicReference<UpgradeDialog> dialog = new AtomicReference<>();
        assertTrue("the update dialog opens", TestEnv.await(() -> {
            // The fragments are scanned on every poll, since the dialog is added only once the
            // update check answers; its view must also exist before its text fields can be read.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof UpgradeDialog) dialog.set((UpgradeDialog) f);
            return dialog.get() != null && dialog.get().getView() != null;
        }));
        // The expected text shows that the running build reports itself as 1.0.0.
        assertEquals("Update from 1.0.0 to 1.1.0", dialog.get().contentTv.getText().toString());

        // The storage permissions are granted before the click, because the download writes the
        // APK to storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.get().container.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built here
        // and given its start command to perform the download.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

        AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue("the downloaded APK goes to the installer", TestEnv.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Other started activities are passed over; only a view intent counts as the hand-off
            // to the installer.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install.set(next);
            return install.get() != null;
        }));
        Uri apk = install.get().getData();
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The APK is offered through the app's file provider authority, not as a raw file URI.
        assertEquals("qsbk.app.remix.fileProvider", apk.getAuthority());
        // Querying the content URI gives the provider's display-name and size columns, which must
        // match the name and length of the download.
        try (Cursor file = app.getContentResolver().query(apk, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("Remix.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shell.releaseApk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(shell.releaseApk, Files.readAllBytes(new File(NetConfig.getRoot(), "Remix.apk").toPath()));
    }
}
