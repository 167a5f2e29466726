/*
 * Shows one topic passed in the launching Intent as a collapsing header with its blurred picture,
 * name and intro, above two tabbed feeds of that topic ("hotest" and "newest"). Once the title bar
 * has been measured, the header is laid out so the tab strip pins just below the title bar. As the
 * app bar scrolls, one listener turns pull-to-refresh on or off in every page fragment and
 * switches the title bar between a transparent style and an opaque white one. A floating button
 * opens the publish screen with the topic attached.
 */
package qsbk.app.feed.ui.topic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;

import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.model.Topic;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.PagerSlidingTabStrip;
import qsbk.app.feed.R;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bytedance.applog.tracker.ClickTracker;

public class TopicDetailActivity extends BaseActivity {

    private FrameLayout mTitleLayout;
    private ImageView mBackIv;
    private TextView mTitleTv;

    private Topic mTopic;
    private TextView mTopicName;
    private TextView mTopicIntro;
    private SimpleDraweeView mTopicPic;
    // 标签组件
    private PagerSlidingTabStrip mTabs;
    private ViewPager mPager;
    private TopicPagerAdapter mAdapter;

    private AppBarLayout mAppBarLayout;

    private FrameLayout mTopicLayout;

    /**
     * Measured height of the title bar in pixels; stays 0 until the delayed layout pass finds it
     * measured, and the offset listener ignores title styling while it is 0.
     */
    private int mTitleHeight;
    /**
     * Measured height of the topic header, read at the same time as the title height.
     */
    private int mTopicHeight;

    /**
     * Last refresh state pushed to the page fragments, so the offset listener only calls them when
     * the state actually flips.
     */
    private boolean mEnableRefresh = true;
    /**
     * True while the title bar shows its collapsed style: visible title, dark back icon and white
     * background.
     */
    private boolean mChangeTitle = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            mTopic = (Topic) getIntent().getSerializableExtra("topic");
        }
        // Without a topic nothing can be shown or requested, so the screen closes at once.
        if (mTopic == null) {
            finish();
            return;
        }
        setTitle("# " + mTopic.title);
        mTopicName.setText("# " + mTopic.title);
        mTopicIntro.setText(mTopic.introduce);
        AppServices.getInstance().getImageProvider().loadBlurImage(mTopicPic, mTopic.pic, 1, 1);

        JSONObject params = new JSONObject();
        try {
            params.put("topicId", mTopic.id);
            params.put("topicTitle", mTopic.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // With two pages and a limit of 1, the page that is not shown stays alive, so both feeds
        // keep their loaded items and scroll position.
        mPager.setOffscreenPageLimit(1);
        mTabs.setViewPager(mPager, null);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                RemixLogger.d("chenming", "offset: " + verticalOffset);
                // The offset is 0 when the header is fully expanded and grows more negative as it
                // collapses, so refresh is only allowed within 4dp of the fully expanded state.
                if (verticalOffset > -ScreenUtils.dp2Px(4)) {
                    if (!mEnableRefresh) {
                        enableRefresh(true);
                    }
                } else if (mEnableRefresh) {
                    enableRefresh(false);
                }
                if (mTitleHeight > 0) {
                    // The title style flips at two different thresholds, 10dp apart, so small
                    // scrolls near the boundary don't make it flicker. Example: title 200px,
                    // header 600px, 3x density: it turns opaque once the offset reaches -370 and
                    // turns transparent again only above -340.
                    if (!mChangeTitle && verticalOffset <= mTitleHeight - mTopicHeight + ScreenUtils.dp2Px(10)) {
                        mChangeTitle = true;
                        mTitleTv.setVisibility(View.VISIBLE);
                        mBackIv.setImageResource(R.drawable.core_ic_back_black_normal);
                        mTitleLayout.setBackgroundResource(R.color.white);
                    } else if (mChangeTitle && verticalOffset > mTitleHeight - mTopicHeight + ScreenUtils.dp2Px(20)) {
                        mChangeTitle = false;
                        mTitleTv.setVisibility(View.GONE);
                        mBackIv.setImageResource(R.drawable.core_ic_back_white_normal);
                        mTitleLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        setUp();
        mTopicName = findViewById(R.id.topic_name);
        mTopicIntro = findViewById(R.id.topic_intro);
        mTopicPic = findViewById(R.id.topic_pic);
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mTopicLayout = findViewById(R.id.topic_layout);

        mTitleLayout = findViewById(R.id.layout_title);
        mTitleTv = findViewById(R.id.tv_title);
        mBackIv = findViewById(R.id.iv_up);

        mTabs = findViewById(R.id.tab);
        mPager = findViewById(R.id.pager);

        mTabs.setDividerColorResource(R.color.transparent);
        mTabs.setIndicatorColorResource(R.color.main_color);
        mTabs.setIndicatorHeight(ScreenUtils.dp2Px(4));
        mTabs.setIndicatorWidthPadding(ScreenUtils.dp2Px(36));
        mTabs.setSelectedTabTextColor(Color.parseColor("#353535"));
        mTabs.setTabPaddingLeftRight(ScreenUtils.dp2Px(10));
        mTabs.setTextColor(Color.parseColor("#909090"));
        mTabs.setTextSize(ScreenUtils.dp2Px(14));
        mTabs.setSelectedTextSize(ScreenUtils.dp2Px(18));
        mTabs.setUnderlineColorResource(R.color.transparent);
        mTabs.setTypeface(null, Typeface.BOLD);
        // Wait until the title bar has been measured, then lay out the header around it
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleHeight = mTitleLayout.getHeight();
                if (mTitleHeight > 0) {
                    mTopicHeight = mTopicLayout.getHeight();
                    mTopicPic.getLayoutParams().height = mTopicHeight;
                    ((AppBarLayout.LayoutParams) mTabs.getLayoutParams()).topMargin = mTitleHeight;
                    ((AppBarLayout.LayoutParams) mTopicLayout.getLayoutParams()).bottomMargin = -mTitleHeight;
                    mAppBarLayout.requestLayout();
                } else {
                    postDelayed(this, 100);
                }
            }
        }, 100);
        AppServices.addSupportForTransparentStatusBar(mTitleLayout);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        findViewById(R.id.iv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Hands the current topic to the publish route so the new post is tied to this
                // topic.
                ARouter.getInstance().build("/feed/publish").withSerializable("topic", mTopic).withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down).navigation(getActivity());
            }
        });
    }

    /**
     * instantiateItem returns the fragment the FragmentManager already holds for each page, or
     * creates it. The stored flag changes only if at least one page is a TopicFeedFragment.
     */
    private void enableRefresh(boolean refresh) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Object item = mAdapter.instantiateItem(mPager, i);
            if (item instanceof TopicFeedFragment) {
                mEnableRefresh = refresh;
                ((TopicFeedFragment) item).enableRefresh(refresh);
            }
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Page 0 is the "hotest" feed and page 1 the "newest" feed of the same topic; getPageTitle
     * uses the same position split.
     */
    public class TopicPagerAdapter extends FragmentPagerAdapter {

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TopicFeedFragment.newInstance(mTopic, "hotest");
            } else {
                return TopicFeedFragment.newInstance(mTopic, "newest");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.feed_hot);
            } else {
                return getString(R.string.feed_new);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
