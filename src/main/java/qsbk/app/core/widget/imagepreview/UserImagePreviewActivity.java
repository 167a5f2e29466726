/*
 * Runs a full-screen pager that browses a list of gallery images, started through a chained
 * ParamsHolder that packs the list, user, feed item, start position, source tag and request code
 * into intent extras. initView binds the views and the page listener, and initData, which needs
 * mViewPager already bound, reads the extras back. initData closes at once when there are no
 * images; otherwise it sets up the adapter, jumps to the start position, and shows the uploader's
 * avatar and name when a user is given. Each selected page is marked viewed and its "n/total"
 * counter is updated, a tap closes the screen, and finish returns the list and the current page.
 * Subclasses change the layout and page fragment through getLayoutId and getImageFragment.
 */
package qsbk.app.core.widget.imagepreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.CollectionUtils;
import app.config.TextFormat;

import qsbk.app.core.R;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;

/**
 * [图片浏览器][浏览图片的Activity]
 *
 */
public class UserImagePreviewActivity extends BaseActivity implements BrowseBaseFragment.MediaClickListener,
        ViewPager.OnPageChangeListener {

    private static final String EXTRA_USER = "user";
    private static final String EXTRA_GALLERIES = "galleries";

    public SimpleDraweeView mAvatarSdv;
    public TextView mNameTv;
    public TextView mIndTv;
    public ViewPager mViewPager;
    public int mPosition = 0;

    public ArrayList<Gallery> mGalleries;
    public User mUser;
    public FeedItem mFeedItem;
    public PagerAdapter mPagerAdapter;
    public String mFrom;

    /**
     * Entry point for callers: returns a builder bound to the context, which later launches this
     * screen.
     */
    public static ParamsHolder buildParams(Context context) {
        return new ParamsHolder(context);
    }

    private static void launch(Context context, Class<? extends UserImagePreviewActivity> cls, ParamsHolder paramsHolder) {
        if (paramsHolder == null) return;
        Intent intent = new Intent(context, cls);
        // The holder's list must be an ArrayList here; the setGalleriesOf… setters always build
        // one, while setGalleries keeps whatever list it was given.
        intent.putExtra(EXTRA_GALLERIES, (ArrayList<Gallery>) paramsHolder.galleries);
        intent.putExtra(EXTRA_USER, paramsHolder.user);
        intent.putExtra("data", paramsHolder.feedItem);
        intent.putExtra("pos", paramsHolder.position);
        intent.putExtra("from", paramsHolder.from);

        // Only an Activity context gets the enter animation and a result for requestCode; any
        // other context starts the screen without a result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.core_anim_image_preview_in, 0);
            activity.startActivityForResult(intent, paramsHolder.requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private void onGalleryShow(int position) {
        // Guards the index before using the list, so position 0 in a list of four marks the first
        // gallery viewed and shows "1/4".
        if (CollectionUtils.isInRange(mGalleries, position)) {
            mGalleries.get(position).viewed = true;
            setText(mIndTv, TextFormat.format("%d/%d", position + 1, mGalleries.size()));
        }
    }

    @Override
    public void finish() {
        // Set on every close, including the early close from initData, and carries the list with
        // any viewed flags plus the current page index.
        Intent data = new Intent();
        data.putExtra("galleries", mGalleries);
        data.putExtra("pos", mViewPager.getCurrentItem());
        setResult(RESULT_OK, data);
        super.finish();
        // Applied right after super.finish so the preview's exit animation replaces the default
        // close transition.
        overridePendingTransition(0, R.anim.core_anim_image_preview_out);
    }

    /**
     * Hook the adapter calls for each page; subclasses override it to supply their own fragment
     * type.
     */
    public UserImageFragment getImageFragment(Gallery gallery){
        return UserImageFragment.newInstance(gallery.galleryUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_img_activity_user_image_preview;
    }

    @Override
    public void initData() {
        //get data
        Intent intent = getIntent();
        if (intent != null) {
            // These keys must match the ones written by launch.
            mFeedItem = (FeedItem) intent.getSerializableExtra("data");
            mGalleries = (ArrayList<Gallery>) intent.getSerializableExtra(EXTRA_GALLERIES);
            mUser = (User) intent.getSerializableExtra(EXTRA_USER);
            mPosition = intent.getIntExtra("pos", 0);
            mFrom = intent.getStringExtra("from");
        }

        // With nothing to show, the screen closes and skips adapter setup, so mPagerAdapter stays
        // null.
        if (CollectionUtils.isNullOrEmpty(mGalleries)) {
            finish();
            return;
        }

        this.mPagerAdapter = new ImagePreviewAdapter(getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mViewPager.setCurrentItem(mPosition);
        // setCurrentItem does not fire onPageSelected when the page is already current, as with
        // position 0, so the first page is marked and counted here directly.
        onGalleryShow(this.mPosition);

        if(mUser != null){
            // The avatar is set only if the layout provides that view.
            if(this.mAvatarSdv != null) {
                setVisible(this.mAvatarSdv);
                this.mAvatarSdv.setImageURI(mUser.headUrl);
            }
            setVisible(this.mNameTv);
            setText(this.mNameTv, mUser.name);
        } else {
            setInvisible(this.mAvatarSdv);
            setInvisible(this.mNameTv);
        }
     }

    @Override
    public void initView() {
        //view
        this.mViewPager = this.findViewById(R.id.preview_viewpager);
        // Registers this activity so that onPageSelected drives the counter and the viewed flags.
        this.mViewPager.addOnPageChangeListener(this);
        this.mAvatarSdv = this.findViewById(R.id.user_img_preview_aty_sdv_avatar);
        this.mNameTv = this.findViewById(R.id.user_img_preview_aty_tv_name);
        this.mIndTv = this.findViewById(R.id.user_img_preview_aty_tv_ind);

        AppServices.addSupportForTransparentStatusBarMargin(this.mAvatarSdv, this.mNameTv, this.mIndTv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.onGalleryShow(position);
    }

    @Override
    public void onMediaClick() {
        // A tap closes the preview; the publish subclass overrides this to toggle its header.
        this.finish();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }


    /**
     * Setters return this so calls can chain, and launch hands the collected values to the
     * activity as intent extras; the Context is kept only to start the activity.
     */
    public static class ParamsHolder implements Serializable{

        public FeedItem feedItem;
        public User user;
        public List<Gallery> galleries;
        public int position;
        public int requestCode;
        public String from;
        public Context context;

        public ParamsHolder(Context context) {
            this.context = context;
        }

        public void launch(){
            // Opens the base preview; the overload below accepts a subclass such as the publish
            // preview.
            launch(UserImagePreviewActivity.class);
        }

        public void launch(Class<? extends UserImagePreviewActivity> cls) {
            UserImagePreviewActivity.launch(this.context, cls, this);
        }

        public ParamsHolder setFeedItem(FeedItem feedItem) {
            this.feedItem = feedItem;
            return this;
        }

        public ParamsHolder setFrom(String from) {
            this.from = from;
            return this;
        }

        public ParamsHolder setGalleries(List<Gallery> galleries) {
            this.galleries = galleries;
            return this;
        }

        /**
         * Keeps only Gallery entries, so a list holding a Gallery, a String and a Gallery yields
         * two; a null or empty input leaves any earlier list unchanged.
         */
        public ParamsHolder setGalleriesOfObj(List<Object> galleries) {
            if (CollectionUtils.isNotNullAndEmpty(galleries)) {
                List<Gallery> items = new ArrayList<>();
                for (Object item : galleries) {
                    if (item instanceof Gallery) {
                        items.add((Gallery) item);
                    }
                }
                this.galleries = items;
            }
            return this;
        }

        /**
         * An empty URL leaves the previous list in place instead of setting an empty one.
         */
        public ParamsHolder setGalleriesOfUrl(String galleryUrl) {
            List<Gallery> galleries = new ArrayList<>();
            if (!TextUtils.isEmpty(galleryUrl)) {
                galleries.add(new Gallery(galleryUrl));
                this.galleries = galleries;
            }
            return this;
        }

        /**
         * Skips empty strings, so ["a", "", "b"] yields two galleries; a null or empty input
         * changes nothing.
         */
        public ParamsHolder setGalleriesOfUrl(List<String> galleries) {
            if (CollectionUtils.isNotNullAndEmpty(galleries)) {
                List<Gallery> items = new ArrayList<>();
                for (String gallery : galleries) {
                    if (!TextUtils.isEmpty(gallery)) {
                        items.add(new Gallery(gallery));
                    }
                }
                this.galleries = items;
            }
            return this;
        }

        /**
         * Used as given: ViewPager clamps an out-of-range value when jumping, while onGalleryShow
         * skips the counter for it.
         */
        public ParamsHolder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * Takes effect only when the context is an Activity.
         */
        public ParamsHolder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ParamsHolder setUser(User user) {
            this.user = user;
            return this;
        }

    }

    /**
     * As an inner class it reads the activity's current mGalleries on every call, so deletions
     * show up after notifyDataSetChanged.
     */
    public class ImagePreviewAdapter extends FragmentStatePagerAdapter {

        public ImagePreviewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return getImageFragment(mGalleries.get(position));
        }

        @Override
        public int getCount() {
            return mGalleries.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every item as gone makes notifyDataSetChanged rebuild all pages; otherwise
            // pages for removed images could stay on screen.
            return POSITION_NONE;
        }
    }
}
