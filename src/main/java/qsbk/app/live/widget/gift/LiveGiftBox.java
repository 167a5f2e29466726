/*
 * Drives a live-room gift panel: a ViewPager of gift categories (from mItems), each page a
 * RecyclerView with a GiftBoxAdapter, plus a tab indicator, a level/experience bar and a one-time
 * tip over the bag tab. Category pages are filled through getGiftList, which filters configured
 * gifts by free status and owned count and keeps mCurrentGift in step with fresh data.
 * notifyDataSetChanged either refreshes the attached pages at once or, while hidden, records the
 * request in flags inherited from GiftBox. Level state lives in three fields; requestBalance,
 * onUpdateLevel and onUpdateSendGiftExp read and write them together to draw progress and a
 * preview of the experience the selected gift would add.
 */
package qsbk.app.live.widget.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import qsbk.app.live.widget.gift.GiftViewPagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.ConfigManager;
import app.config.IndicatorFactory;
import app.config.NumberFormatUtil;
import app.config.RemixLogger;
import app.config.ScreenRatioScaleType;
import app.config.ScreenUtils;

import app.live.LevelTextHelper;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import net.RequestBuilder;

import indicator.IndicatorBinder;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.ExpProgressView;

public class LiveGiftBox extends GiftBox {

    public static final String TAG = "gift";

    public SimpleDraweeView bgGiftBox;
    private TextView tvUserLevel;
    private ExpProgressView expProgressView;
    private TextView tvLevelProgress;
    public TextView tvExp;
    private ImageView ivNoble;
    private MagicIndicator mTabs;
    private GiftViewPagerAdapter mGiftViewPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Id of the category on the selected page; it stays 0 until a page is selected, which
     * tryToGetCurrentCategoryId works around.
     */
    private long mCurrentCategoryId;
    private View mGiftBagTips;
    /**
     * Set by setRefreshWhenSelectBag and cleared the first time the bag page is selected, so the
     * bag page is rebuilt once instead of only having its check cleared.
     */
    private boolean mRefreshWhenSelectBag = false;

    /**
     * Level progress values: current experience, experience needed for the next level (default 100
     * until the server answers), and the preview gain of the selected gift shown as secondary
     * progress.
     */
    private int mLevelExpProgress = 0;
    private int mLevelExpMax = 100;
    private int mLevelExpAdd = 0;

    /**
     * Adapter position of the last clicked gift, set in onGiftItemClick.
     */
    private int mCurrentGiftPosition;

    @Override
    public int getLayoutId() {
        return R.layout.live_gift_box;
    }


    public LiveGiftBox(Context context) {
        super(context);
    }

    public LiveGiftBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGiftBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initGiftBox() {
        bgGiftBox = findViewById(R.id.bg_gift_box);
        expProgressView = findViewById(R.id.exp_user_exp);
        tvLevelProgress = findViewById(R.id.tv_level_progress);
        tvExp = findViewById(R.id.tv_exp);

        tvUserLevel = findViewById(R.id.tv_user_lv);
        ivNoble = findViewById(R.id.iv_noble);
        // The noble icon opens the noble screen for the current anchor; the cast means this view
        // must be hosted by a LiveBaseActivity.
        ivNoble.setVisibility(VISIBLE);
        ivNoble.setOnClickListener((v) ->
                NobleActivity.launch(getContext(), ((LiveBaseActivity) getContext()).getAnchor())
        );
        mGiftBagTips = findViewById(R.id.gift_bag_tips);

        mGiftViewPagerAdapter = new GiftViewPagerAdapter(this, getGiftType());

        mViewPager = findViewById(R.id.gift_pager);
        // Only neighbouring pages stay attached, so the child loops below reach at most the
        // current page and one page on each side.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mGiftViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page position maps straight to mItems, so mItems must hold one entry per pager
                // page.
                mCurrentCategoryId = mItems.get(position).id;
                // 6 为背包分类
                if (mCurrentCategoryId == GiftCategory.CATEGORY_ID_BAG) {
                    // Selecting the bag tab the first time hides the tip and stores the flag that
                    // keeps show() from showing it again.
                    if (mGiftBagTips.getVisibility() == VISIBLE) {
                        mGiftBagTips.setVisibility(GONE);
                        AccountStore.INSTANCE.setLiveGiftBagTipsShowed(true);
                    }
                }

                if (mRefreshWhenSelectBag && mCurrentCategoryId == GiftCategory.CATEGORY_ID_BAG) {
                    mRefreshWhenSelectBag = false;
                    mGiftViewPagerAdapter.notifyDataSetChanged();
                } else {
                    // Pages that are not rebuilt only drop their check mark for mCurrentGift, in
                    // every attached page, so no stale selection stays visible after switching
                    // tabs.
                    for (int i = 0; i < mViewPager.getChildCount(); i++) {
                        View root = mViewPager.getChildAt(i);
                        if (root == null) {
                            continue;
                        }
                        View view = root.findViewById(R.id.recycler_view);
                        if (!(view instanceof RecyclerView)) {
                            continue;
                        }
                        RecyclerView recyclerView = (RecyclerView) view;
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter instanceof GiftBoxAdapter) {
                            ((GiftBoxAdapter) adapter).clearGiftCheck(mCurrentGift);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabs = findViewById(R.id.tab_layout);

        // The package balance switch is on only when the stored config value is exactly 1.
        mBalanceSwitchOn = AccountStore.INSTANCE.getConfigGiftPackageOn() == 1;

        // The send-count label toggles the activity's popup list: it opens the count options when
        // closed and closes the popup when it is open.
        mSendCountTv.setOnClickListener(view -> {
            LiveBaseActivity activity = ((LiveBaseActivity) getContext());
            if (!activity.isPopupListViewShowing()) {
                activity.mGiftSendPresenter.showSendCountOptionList(view);
            } else {
                activity.hidePopupListView();
            }
        });

        // The configured background is loaded one second after setup; with an empty URL the
        // layout's own background stays.
        postDelayed(() -> {
            String url = ConfigManager.instance().getGiftBoxBackground();
            if (!TextUtils.isEmpty(url)) {
                bgGiftBox.getHierarchy().setActualImageScaleType(ScreenRatioScaleType.INSTANCE);
                bgGiftBox.setImageURI(url);
            }
        }, 1000);
    }

    @Override
    public void notifyDataSetChanged(boolean force) {
        RemixLogger.d(TAG, "notifyDataSetChanged force " + force + ", showing " + isShowing());
        if (mGiftViewPagerAdapter != null && isShowing()) {
            mForceRefresh = force;
            mGiftResSyncCompleted = false;
            // With no attached pages the pager adapter itself is notified and the tab indicator is
            // built, as nothing yet exists to update one page at a time.
            if (mViewPager.getChildCount() <= 0) {
                RemixLogger.e(TAG, "notifyDataSetChanged pager is empty");
                mGiftViewPagerAdapter.notifyDataSetChanged();
                initIndicator();
                return;
            }
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View root = mViewPager.getChildAt(i);
                if (root == null || root.getTag() == null) {
                    RemixLogger.e(TAG, "notifyDataSetChanged pager " + i + " view root is null");
                    continue;
                }
                // Page roots are tagged with their page position, which getGiftList uses as its
                // index into mItems.
                int pager = (int) root.getTag();
                RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " found");
                RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
                if (recyclerView == null) {
                    RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " recyclerView is null");
                    continue;
                }
                GiftBoxAdapter adapter = (GiftBoxAdapter) recyclerView.getAdapter();
                if (adapter == null) {
                    RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " adapter is null");
                    continue;
                }
                if (force) {
                    List<Object> items = adapter.getItems();
                    if (items != null) {
                        // The adapter's own list is cleared and refilled, not replaced, so the
                        // adapter keeps the same list instance.
                        items.clear();
                        items.addAll(getGiftList(pager));
                        RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " adapter refresh items");
                    } else {
                        RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " adapter items is null");
                    }
                }
                adapter.notifyDataSetChanged();
                RemixLogger.e(TAG, "notifyDataSetChanged pager " + pager + " adapter notify data set changed");
            }
        } else {
            // While hidden the request is only recorded; |= keeps an earlier forced refresh from
            // being lost when a later unforced one arrives.
            mForceRefresh |= force;
            mGiftResSyncCompleted = true;
        }
    }

    /**
     * Builds the tab strip from the pager adapter's count and titles and binds it to the pager, so
     * swipes move the indicator and tapping a title selects its page.
     */
    private void initIndicator() {
        NavigatorAdapter adapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mGiftViewPagerAdapter.getCount();
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                return IndicatorFactory.generate(
                        context,
                        Color.WHITE,
                        ScreenUtils.dp2Px(6),
                        ScreenUtils.dp2Px(3)
                );
            }

            public CharSequence getPageTitle(int index) {
                return mGiftViewPagerAdapter.getPageTitle(index);
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(getContext());
                titleView.setId(index);
                titleView.setTextSize(14);
                titleView.setNormalColor(context.getResources().getColor(R.color.transparent_50_percent_white));
                titleView.setSelectedColor(context.getResources().getColor(R.color.white));
                titleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                titleView.setText(getPageTitle(index));
                return titleView;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(adapter);
        // Adjust mode spreads the tabs over the full width of the strip.
        commonNavigator.setAdjustMode(true);
        mTabs.setNavigator(commonNavigator);
        IndicatorBinder.bind(mTabs, mViewPager);
    }

    @Override
    public void onGiftItemClick(int position, GiftData data) {
        super.onGiftItemClick(position, data);
        // The experience preview shows only while the clicked gift is selected; deselecting passes
        // 0, which clears the preview.
        onUpdateSendGiftExp(data.selected ? (int) data.getExpr() : 0);
        mCurrentGiftPosition = position;
    }

    @Override
    public void switchBgCorner(boolean haveCorner) {
        bgGiftBox.setBackgroundResource(haveCorner ? R.drawable.live_gift_box_bg : R.color.live_gift_box_bg);
    }

    public void setRefreshWhenSelectBag() {
        this.mRefreshWhenSelectBag = true;
    }

    /**
     * Opens the box on a category and a gift. id 0 means the configured first gift; a negative id
     * opens the box with no gift checked. onlyChecked is copied onto the gift so the adapter can
     * check it without further action.
     */
    public void show(long categoryId, long id, boolean onlyChecked) {
        super.show();
        // A negative categoryId, or one equal to the current one, leaves the page as it is before
        // the gift lookup below.
        if (mCurrentCategoryId != categoryId) {
            if (categoryId >= 0) {
                for (int i = 0; i < mItems.size(); i++) {
                    if (categoryId == mItems.get(i).id) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
        if (id == 0) id = getConfigInstance().getFirstGiftId();
        if (id < 0) return;

        // The pair holds the gift id and its page index; a negative index means the gift is in no
        // category, so the first gift is looked up instead.
        Pair<Long, Integer> pagerParams = getConfigInstance().getGiftCategoryIndex(id);
        if (pagerParams.second < 0) {
            id = getConfigInstance().getFirstGiftId();
            pagerParams = getConfigInstance().getGiftCategoryIndex(id);
        }
        mViewPager.setCurrentItem(pagerParams.second);

        final long giftId = pagerParams.first;
        final int pager = pagerParams.second;
        // Waits 100 ms so the page just selected has its view attached before it is looked up by
        // its position tag; any failure in that lookup is caught and printed.
        ViewExt.postDelayedSafely(this, this, 100, () -> {
                    try {
                        View root = mViewPager.findViewWithTag(pager);
                        if (root == null) {
                            return null;
                        }
                        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
                        GiftBoxAdapter adapter = (GiftBoxAdapter) recyclerView.getAdapter();
                        if (adapter != null) {
                            GiftData giftData = getConfigInstance().getGiftDataById(giftId);
                            if (giftData != null) {
                                giftData.isOnlyChecked = onlyChecked;
                            }
                            adapter.giftCheckAndScrollTo(giftData);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
        );
    }

    /**
     * Stores progress from the caller and redraws; 'exp' is current experience and
     * 'levelUpRequired' the total needed for the next level.
     */
    public void onUpdateLevel(int exp, int levelUpRequired) {
        this.mLevelExpProgress = exp;
        this.mLevelExpMax = levelUpRequired;

        onUpdateLevel();
    }

    public void onUpdateLevel() {
        int level = AppServices.getInstance().getUserInfoProvider().getLevel();
        LevelTextHelper.setLevelText(tvUserLevel, level, true);
        expProgressView.setMax(mLevelExpMax);
        expProgressView.setProgress(mLevelExpProgress);
        // Secondary progress sits above the main bar by the preview gain; with progress 40 and a
        // gain of 15 it reaches 55.
        expProgressView.setSecondaryProgress(mLevelExpProgress + mLevelExpAdd);
        // Remaining experience picks the unit: 250,000,000 gives 2.5 with the yi string, 35,000
        // gives 3.5 with the wan string, and 9,999 is shown as is.
        long remainingExp = mLevelExpMax - mLevelExpProgress;
        if (remainingExp >= 100000000) {
            tvLevelProgress.setText(
                    AppServices.getString(
                            R.string.live_gift_upgrade_yi,
                            NumberFormatUtil.formatDecimal(remainingExp / 100000000f)
                    )
            );
        } else if (remainingExp >= 10000) {
            tvLevelProgress.setText(
                    AppServices.getString(
                            R.string.live_gift_upgrade_wan,
                            NumberFormatUtil.formatDecimal(1f * remainingExp / 10000)
                    )
            );
        } else {
            tvLevelProgress.setText(
                    AppServices.getString(
                            R.string.live_gift_upgrade,
                            remainingExp
                    )
            );
        }
    }

    /**
     * A positive exp shows "+exp" and extends the secondary bar; 0 or less clears the text and
     * pulls the secondary bar back to current progress.
     */
    public void onUpdateSendGiftExp(int exp) {
        this.mLevelExpAdd = exp;
        if (exp > 0) {
            tvExp.setText(String.format("+%s", exp));
            expProgressView.setSecondaryProgress(mLevelExpProgress + mLevelExpAdd);
        } else {
            tvExp.setText("");
            expProgressView.setSecondaryProgress(mLevelExpProgress);
        }
    }

    @Override
    public void requestBalance() {
        super.requestBalance();
        // After the base balance request, a silent call reads level "l", level-up total "a" and
        // current experience "e", stores the level on the user info provider and redraws the bar.
        RequestBuilder.get("https://live.example/user/expr")
                .tag("my_level")
                .silent()
                .param("user_id", UserHelper.getUserIdStr())
                .onSuccessCallback((BaseResponse response) -> {
                    int level = response.getSimpleDataInt("l");
                    AppServices.getInstance().getUserInfoProvider().setLevel(level);
                    mLevelExpMax = response.getSimpleDataInt("a");
                    mLevelExpProgress = response.getSimpleDataInt("e");
                    onUpdateLevel();
                })
                .request();
    }

    @Override
    public void setBalanceView(long diamond, long gold) {
        super.setBalanceView(diamond, gold);
        // Every balance redraw also redraws the level bar, so both stay in step.
        onUpdateLevel();
    }

    public GiftViewPagerAdapter getAdapter() {
        return mGiftViewPagerAdapter;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public long getCurrentCategoryId() {
        return mCurrentCategoryId;
    }

    public int getCurrentGiftPosition() {
        return mCurrentGiftPosition;
    }

    @Override
    public int getGiftCategory() {
        return tryToGetCurrentCategoryId();
    }

    /**
     * Falls back to the category of the pager's current item while mCurrentCategoryId is still 0;
     * an index error leaves 0. The long id is narrowed to int.
     */
    public int tryToGetCurrentCategoryId() {
        long categoryId = mCurrentCategoryId;
        if (categoryId == 0) {
            try {
                int position = mViewPager.getCurrentItem();
                categoryId = mItems.get(position).id;
            } catch (Exception ignored) {
            }
        }
        return (int) categoryId;
    }

    @Override
    public void setGiftSendBtnBg() {
        super.setGiftSendBtnBg();
        // The send-count label is visible only when a gift is selected and it allows group
        // sending.
        mSendCountTv.setVisibility(mCurrentGift != null && mCurrentGift.canGroupSend() ? VISIBLE : GONE);
    }

    @Override
    public void setGiftType(int giftType) {
        super.setGiftType(giftType);
        mGiftViewPagerAdapter.setGiftType(getGiftType());
    }

    /**
     * Builds the list for one page. An out-of-range position or null category yields an empty
     * list.
     */
    public List<Object> getGiftList(int position) {
        List<Object> list = new ArrayList<>();
        if (position < 0 || mItems.size() <= position) {
            return list;
        }
        GiftCategory group = mItems.get(position);
        if (group == null) {
            return list;
        }
        ConfigManager config = getConfigInstance();

        if (group.giftIds != null) {
            // 0 stands for no selection when comparing ids below.
            long currentGiftId = mCurrentGift != null ? mCurrentGift.getId() : 0;
            for (Long id : group.giftIds) {
                GiftData data;
                if ((data = config.getGiftDataById(id)) == null) {
                    continue;
                }

                // Paid gifts outside the bag always pass; free gifts, and every gift in the bag,
                // pass only when the owned count is not 0.
                if (!data.isFreeGift() && group.id != GiftCategory.CATEGORY_ID_BAG) {
                    // 非免费礼物且不在背包分类中，直接显示
                } else if (config.getGiftCountById(data.getId()) == 0) {
                    // A selected gift whose count reached 0 is dropped from the list, and the
                    // selection and send button are reset.
                    if (data.getId() == currentGiftId) {
                        // 当前选中礼物数量为0，取消选中
                        mCurrentGift = null;
                        setGiftSendBtnBg();
                    }
                    continue;
                }

                if (group.lockedGiftIds != null && group.lockedGiftIds.contains(id)) {
                    // This runs only when the id is in lockedGiftIds, so isUnlocked is set to
                    // false here; gifts not in the set keep their previous value.
                    data.isUnlocked = !group.lockedGiftIds.contains(id);
                }

                // The selection is re-pointed to the freshly loaded GiftData so it carries current
                // data, not the old object.
                if (id == currentGiftId) {
                    RemixLogger.i(TAG, "getGiftList 更新礼物数据后，选中的礼物数据更新 giftId=" + id);
                    mCurrentGift = data;
                }

                data.selected = data.getId() == currentGiftId;
                list.add(data);
            }
        }

        // Special gifts for this category that are configured and not already listed are inserted
        // at the front; each one goes to index 0, so for specials A then B the list begins B, A.
        if (mSpecialGifts != null) {
            for (GiftData gift : mSpecialGifts) {
                if (gift.classifyId != group.id) {
                    continue;
                }
                GiftData configGift = config.getGiftDataById(gift.giftId);
                if (configGift != null && !list.contains(configGift)) {
                    list.add(0, configGift);
                }
            }
        }
        return list;
    }

    @Override
    public void show() {
        super.show();

        if (!AccountStore.INSTANCE.getLiveGiftBagTipsShowed()) {
            for (int i = 0; i < mItems.size(); i++) {
                GiftCategory category = mItems.get(i);
                if (category.id == GiftCategory.CATEGORY_ID_BAG) {
                    if (category.giftIds != null && !category.giftIds.isEmpty()) {
                        // The tab strip's first child is taken as the container of the title
                        // views, in the same order as mItems.
                        View view = ((ViewGroup) mTabs.getChildAt(0)).getChildAt(i);
                        // The 100 ms delay lets the tab get its on-screen position. The tip's left
                        // edge sits 8 dp left of the tab, and its bottom margin is the screen
                        // height minus the tab's top minus 10 dp, which places it 10 dp below the
                        // tab's top.
                        postDelayed(() -> {
                            if (view != null) {
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGiftBagTips.getLayoutParams();
                                layoutParams.leftMargin = location[0] - ScreenUtils.dp2Px(8);
                                layoutParams.bottomMargin = ScreenUtils.getScreenExactHeight() - location[1] - ScreenUtils.dp2Px(10);
                                mGiftBagTips.setLayoutParams(layoutParams);
                                mGiftBagTips.setVisibility(VISIBLE);
                            }
                        }, 100);
                        break;
                    }
                }
            }
        }
    }
}
