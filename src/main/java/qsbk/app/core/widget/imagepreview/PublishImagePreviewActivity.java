/*
 * Turns the user image preview into an editable one, where the image on screen can be deleted and
 * the title shows "n/total" in place of the index text. The delete action removes the current
 * gallery, refreshes the pager, and then either closes the screen once the list is empty or
 * updates the title. finish puts the list in an "infos" extra only after a delete, and then runs
 * the parent's finish. Tapping an image slides the header in or out instead of closing, and each
 * page is built as a PublishImageFragment.
 */
package qsbk.app.core.widget.imagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.config.SimpleAnimationListener;

import qsbk.app.core.R;
import qsbk.app.core.model.Gallery;

/**
 * [图片浏览器][浏览发布图片的Activity]
 * 
 */

public class PublishImagePreviewActivity extends UserImagePreviewActivity {

    /**
     * Set on any delete tap, even when the position check below skips the removal, and read by
     * finish to decide whether to attach the list.
     */
    private boolean mHadDeleted = false;

    private void onUpdateTitle(int position) {
        // Shows the 1-based position over the current count, so position 2 with five images gives
        // "3/5".
        setTitle(String.format("%s/%s", position + 1, mGalleries.size()));
    }

    @Override
    public void finish() {
        if (mHadDeleted) {
            Intent intent = new Intent();
            intent.putExtra("infos", mGalleries);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_img_activity_publish_image_preview;
    }

    @Override
    public void initData() {
        // The parent may call finish and return early when the list is null or empty, so the title
        // update is guarded against a null list.
        super.initData();
        if (mGalleries != null) {
            onUpdateTitle(mPosition);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setUp();
        setHeaderIconAction(R.drawable.core_feed_publish_ic_delete, view -> {
            mHadDeleted = true;
            int position = mViewPager.getCurrentItem();
            // The bounds check keeps the remove safe if the pager reports an index outside the
            // list.
            if (position >= 0 && position < mGalleries.size()) {
                mGalleries.remove(position);
                // The adapter reports POSITION_NONE for every item, so this call makes the pager
                // rebuild its pages against the shortened list.
                mPagerAdapter.notifyDataSetChanged();
            }
            if (mGalleries.isEmpty()) {
                finish();
            } else {
                // Reads the current item again because the pager clamps it to the new last index,
                // so deleting page 3 of 3 leaves index 1 and shows "2/2".
                onUpdateTitle(mViewPager.getCurrentItem());
            }
        });
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public PublishImageFragment getImageFragment(Gallery gallery) {
        return PublishImageFragment.newInstance(gallery.galleryUrl);
    }

    @Override
    public void onMediaClick() {
        final View header = findViewById(R.id.header);
        boolean isVisible = header.getVisibility() == View.VISIBLE;

        // When the header is visible it slides up by its own height (0 to -1); when hidden it
        // slides down from above into place (-1 to 0).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, isVisible ? 0.0f : -1.0f, Animation.RELATIVE_TO_SELF, isVisible ? -1.0f : 0.0f);
        animation.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so that a hidden header is drawn while it slides in.
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the hide case changes visibility at the end, and isVisible was captured
                // before the animation began.
                if (isVisible) {
                    header.setVisibility(View.GONE);
                }
            }
        });

        animation.setDuration(500);
        header.startAnimation(animation);
    }

    @Override
    public void onPageSelected(int position) {
        // Replaces the parent's handler, so a page change updates only the title and not the
        // viewed flag or the index text.
        onUpdateTitle(position);
    }
}
