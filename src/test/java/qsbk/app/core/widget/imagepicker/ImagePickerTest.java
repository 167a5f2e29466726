/*
 * Checks the image picker route against a picture library registered in place of the media
 * provider. Photos returns its fixed rows for every query, and the test registers two pictures in
 * one folder, newest first. The test opens /web/picker/image with a count of 1 and waits for the
 * grid to show the camera cell and both pictures. It then checks the newest picture through check
 * and taps done. check taps near a cell's top-right corner and waits for the done button's text to
 * change, which shows the tap was taken as a selection.
 */
package qsbk.app.core.widget.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import qsbk.app.core.R;
import qsbk.app.remix.AppStartTest;
import testing.TestEnv;

/** /web/picker/image lists the device's pictures; checking one and tapping done hands it back to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** The device's picture library: its rows (id, folder id and name, width, height, file), newest first. */
    public static class Photos extends ContentProvider {
        /**
         * Each row must have as many values as the projection the caller asks for, in its order:
         * MatrixCursor.addRow throws IllegalArgumentException on a length mismatch.
         */
        private final Object[][] rows;
        public Photos(Object[]... rows) { this.rows = rows; }
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, selection, arguments and sort order are all ignored, so the picker sees the
         * rows exactly as given. The first row is therefore the newest.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void checkedPictureIsHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both pictures sit in folder b1, named Camera. Picture 2 (b.jpg, 200 by 100) comes before
        // picture 1 (a.jpg, 100 by 100).
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos(
                new Object[]{2L, "b1", "Camera", 200, 100, "/sdcard/DCIM/b.jpg"}, new Object[]{1L, "b1", "Camera", 100, 100, "/sdcard/DCIM/a.jpg"}));
        // A count of 1 lets the caller take a single picture.
        ARouter.getInstance().build("/web/picker/image").withInt("count", 1).navigation();
        TestEnv.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ImagesPickerActivity picker = (ImagesPickerActivity) AppStartTest.start(shadowOf(app).getNextStartedActivity());

        RecyclerView[] grid = new RecyclerView[1];
        // The grid is searched for on each poll because the fragment's view may not exist yet.
        // Child 0 is the camera cell and children 1 and 2 are the pictures, so 3 children means
        // both rows were bound.
        assertTrue("the camera cell and the two pictures show", TestEnv.await(() -> {
            for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
                if (f instanceof ImagePickFragment && f.getView() != null) grid[0] = f.getView().findViewById(R.id.recyclerview);
            }
            return grid[0] != null && grid[0].getChildCount() == 3;
        }));
        // Child 1 is the first picture row, b.jpg.
        check(picker, grid[0].getChildAt(1)); // the newest picture
        picker.findViewById(R.id.tv_action).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra(ImagesPickerActivity.PATH_KEY);
        assertEquals(1, picked.size());
        assertEquals("file:///sdcard/DCIM/b.jpg", ((ImageInfo) picked.get(0)).url);
    }

    /** Taps a picture cell's check mark. */
    public static void check(ImagesPickerActivity picker, View cell) {
        String before = ((android.widget.TextView) picker.findViewById(R.id.tv_action)).getText().toString();
        // The tap lands three quarters across and a quarter down the cell. For a 200 by 100 cell
        // that is (150, 25).
        float x = cell.getWidth() * 0.75f, y = cell.getHeight() * 0.25f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The wait's result is not asserted, so check returns even when the text never changes.
        TestEnv.await(() -> !before.equals(((android.widget.TextView) picker.findViewById(R.id.tv_action)).getText().toString()));
    }
}
