/*
 * Shows pictures full-size in a ViewPager and lets the user select or unselect the picture on
 * screen. initData reads the incoming selection and picks the picture list. Without a folder, the
 * list is the selection itself. With a folder, the folder's images are queried on a worker thread
 * and handed back to the main thread. show() installs that list in the pager, and refresh()
 * redraws the title, the selection mark and the send label after every page change or toggle.
 * Every way of leaving returns the current selection, but the send button and the finish override
 * use different result codes.
 */
package qsbk.app.core.widget.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.CollectionUtils;
import app.config.ToastUtils2;
import qsbk.app.core.R;
import qsbk.app.core.databinding.CoreFeedActivityImagePreviewBinding;
import qsbk.app.core.imagepicker.ImageFolderController;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.imagepicker.ImageFolderInfo;
import qsbk.app.core.widget.imagepicker.ImageInfo;
import qsbk.app.core.widget.imagepicker.ImagesPickerActivity;

/**
 * Large preview of the pictures of a folder (or of the selection), swiped one by one, where the
 * current picture can be (un)selected. Back returns the selection (result KEY_PREVIEW); send
 * returns it as the pick (result KEY_DIRECTOR_RETURN).
 */
public class ImagePreviewActivity extends BaseActivity {
    /**
     * Inflated in getLayoutId, before any other method reads it.
     */
    private CoreFeedActivityImagePreviewBinding mBinding;
    /**
     * Ordered by when each picture was selected; that order is the number shown on the mark.
     */
    private ArrayList<ImageInfo> mChecked = new ArrayList<>();
    /**
     * Backing list of the pager adapter, which reads it whenever pages are needed; show() refills
     * it in place.
     */
    private final List<ImageInfo> mImages = new ArrayList<>();

    public static void launchForResult(Activity activity, ArrayList<ImageInfo> checked, ImageFolderInfo folder, ImageInfo current, int requestCode) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(ImagesPickerActivity.CHECKED_ARRAY_KEY, checked);
        intent.putExtra("folder", folder);
        intent.putExtra("current", current);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        // The binding's root is installed as the content view here rather than through a layout
        // id.
        mBinding = CoreFeedActivityImagePreviewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        return 0;
    }

    @Override
    public void initView() {
        setUp();
        mBinding.previewViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        mBinding.selectNum.setOnClickListener(v -> toggleCurrent());
        // Send returns the selection as the final pick.
        mBinding.sentTextview.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(ImagesPickerActivity.PATH_KEY, mChecked);
            setResult(ImagesPickerActivity.KEY_DIRECTOR_RETURN, data);
            // super.finish() skips this class's finish override, which would replace this result
            // with KEY_PREVIEW.
            super.finish();
        });
    }

    @Override
    public void initData() {
        List<ImageInfo> checked = CollectionUtils.castList(getIntent().getSerializableExtra(ImagesPickerActivity.CHECKED_ARRAY_KEY), ImageInfo.class);
        // A missing or unreadable extra leaves the selection empty.
        if (checked != null) mChecked.addAll(checked);
        ImageFolderInfo folder = (ImageFolderInfo) getIntent().getSerializableExtra("folder");
        ImageInfo current = (ImageInfo) getIntent().getSerializableExtra("current");
        if (folder == null) {
            // A copy is shown, so unselecting a picture does not remove its page from the pager.
            show(new ArrayList<>(mChecked), current);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The folder query runs off the main thread; the results are posted back through the
        // main-looper Handler.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<ImageInfo> images = ImageFolderController.queryImages(getApplicationContext(), folder.bucketId);
            handler.post(() -> {
                // Results arriving after the activity began finishing are dropped, so the pager is
                // not set up on a closing screen.
                if (!isFinishing()) show(images, current);
            });
        });
        // shutdown still lets the task already submitted run to completion; it only releases the
        // executor afterwards.
        executor.shutdown();
    }

    private void show(List<ImageInfo> images, ImageInfo current) {
        mImages.clear();
        mImages.addAll(images);
        mBinding.previewViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return UserImageFragment.newInstance(mImages.get(position).url);
            }

            @Override
            public int getCount() {
                return mImages.size();
            }
        });
        // indexOf returns -1 when current is null or absent, and that is clamped to the first
        // page.
        mBinding.previewViewpager.setCurrentItem(Math.max(0, mImages.indexOf(current)), false);
        // Called directly because the page listener need not fire when the pager is already on the
        // requested page.
        refresh();
    }

    private ImageInfo current() {
        int position = mBinding.previewViewpager.getCurrentItem();
        // Returns null when the list is empty, for example before the folder query returns;
        // toggleCurrent then does nothing.
        return position < mImages.size() ? mImages.get(position) : null;
    }

    private void toggleCurrent() {
        ImageInfo info = current();
        if (info == null) return;
        // Removing a picture renumbers the ones after it: with A, B and C selected, removing A
        // makes B show 1 and C show 2.
        if (mChecked.contains(info)) {
            mChecked.remove(info);
        } else if (mChecked.size() >= ImagesPickerActivity.maxCount) {
            // With maxCount 9 and nine already selected, a tenth picture is refused with a toast.
            ToastUtils2.Short(getString(R.string.feed_image_select_limit, ImagesPickerActivity.maxCount));
        } else {
            mChecked.add(info);
        }
        refresh();
    }

    /** Title "n/total"; the mark shows the current picture's selection order; send shows the count. */
    private void refresh() {
        // Item index 2 of 10 pictures gives the title "3/10".
        setTitle((mBinding.previewViewpager.getCurrentItem() + 1) + "/" + mImages.size());
        int index = mChecked.indexOf(current());
        mBinding.selectNum.setSelected(index >= 0);
        mBinding.selectNum.setText(index >= 0 ? String.valueOf(index + 1) : "");
        // With two pictures selected, the label gets "(2)" appended; with none selected, the plain
        // label is shown.
        mBinding.sentTextview.setText(getString(R.string.live_start_complete) + (mChecked.isEmpty() ? "" : "(" + mChecked.size() + ")"));
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Every finish except send hands back the edited selection under CHECKED_ARRAY_KEY, with
        // KEY_PREVIEW as the result code.
        data.putExtra(ImagesPickerActivity.CHECKED_ARRAY_KEY, mChecked);
        setResult(ImagesPickerActivity.KEY_PREVIEW, data);
        super.finish();
    }
}
