/*
 * Drives the main live-stream list tab. For the first page of each response it fills a banner
 * header, then inserts a one-on-one entry card and a horizontal recommend section into the shared
 * mData list. Item clicks record stats, open the live room and cache the current lives so the room
 * can switch between them. When the tab is visible, a refresh records a page visit and sends a
 * start-up popup request once. The guide methods chain a scroll to the top, a delayed lookup of
 * the first ovo or live card and a highlight overlay, and they keep that overlay's Controller so
 * it can be removed later.
 */
package qsbk.app.remix.ui.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import app.live.LiveActivityHelper;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.config.BannerClickHelper;
import app.config.CollectionUtils;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import app.live.oneonone.OvoEventStats;

import app.stream.stats.StreamStats;

import app.live.model.VideoSection;

import com.app.hubert.guide.NewbieGuide;

import guide.GuideHighlightUtils;
import guide.GuideManager;

import com.app.hubert.guide.model.RelativeGuide;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

import org.json.JSONObject;

import qsbk.app.core.model.Banner;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.OvoEntry;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.BannerView;
import qsbk.app.live.utils.RecyclerViewScrollHelper;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.stream.widget.LiveStartUpDialog;

public class LiveListFragment extends BaseLiveListFragment {

    private static final String TAG = "LiveListFragment";

    /**
     * Inflated once in initBannerView(). It becomes the adapter header only when a response brings
     * banners.
     */
    public View mHeaderView;
    public BannerView mBannerView;
    /**
     * Final and reused across refreshes. Its emptiness also decides the header offset in the guide
     * lookup and in getStatLivePosition().
     */
    public final List<Banner> mBanners = new ArrayList<>();
    /**
     * Non-null while a guide overlay is on screen. guideLiveOrOvo() starts nothing while either
     * controller is set, so the reset methods must null them.
     */
    @Deprecated
    private Controller mGuideLiveController;
    @Deprecated
    private Controller mGuideOvoController;
    /**
     * Set by each first-page addOvoEntry(). guideLiveOrOvo() reads it to skip the guide when only
     * the ovo guide is left but no entry card exists.
     */
    private boolean mHasOvoEntry;
    /**
     * Position of the recommend section inside mData, or -1 when none was inserted. It shifts stat
     * positions and places a clicked recommend into the cached switch list.
     */
    private int mRcmdListIndex = -1;
    /**
     * Allows at most one start-up popup request per fragment instance.
     */
    private boolean mStartUpWindowShowed = false;

    private void addBanner(@Nullable BaseResponse response) {
        if (response == null) {
            RemixLogger.d(TAG, "addBanner: data is null, return");
            return;
        }
        // Cleared before parsing, so an empty banner list leaves mBanners empty rather than
        // holding the previous page's banners.
        mBanners.clear();
        List<Banner> banners = BaseResponseExKt.getListResponse(response, "banners", new TypeToken<List<Banner>>() {
        });
        if (banners == null || banners.isEmpty()) {
            RemixLogger.d(TAG, "addBanner: banners is null or empty, return");
            return;
        }
        mBanners.addAll(banners);
        mBannerView.handleBanner(mBanners);

        // The header is attached only after the banner view has its data.
        mAdapter.setHeaderView(mHeaderView);
    }

    /**
     * Inserts the entry at its own "index", or at the end of the list when that index is past
     * mData.size().
     */
    private void addOvoEntry(@Nullable BaseResponse response) {
        if (response == null) {
            RemixLogger.d(TAG, "addOvoEntry: data is null, return");
            return;
        }
        OvoEntry ovoEntry = BaseResponseExKt.getResponse(response, "ovo_enter", new TypeToken<OvoEntry>() {
        });
        // Reflects only the latest first-page response.
        mHasOvoEntry = (ovoEntry != null);
        if (!mHasOvoEntry) {
            RemixLogger.d(TAG, "addOvoEntry: OvoEntry is null");
            return;
        }
        mData.add(Math.min(ovoEntry.index, mData.size()), NewestAdapter.wrapOvoEntry(ovoEntry));
    }

    private void addRecommends(@Nullable BaseResponse response) {
        if (response == null) {
            RemixLogger.d(TAG, "addRecommends: data is null, return");
            return;
        }
        final List<Video> recommends = BaseResponseExKt.getListResponse(response, "hot_newanchor", new TypeToken<List<Video>>() {
        });
        if (recommends == null || recommends.isEmpty()) {
            RemixLogger.d(TAG, "addRecommends: recommends is null or empty, and return");
            return;
        }
        // The section goes at position 4 only when mData already holds at least five items. With 5
        // items it lands before the fifth and mRcmdListIndex becomes 4. With 4 or fewer items
        // nothing is inserted and the index becomes -1. Because addExtraData() inserts the ovo
        // card first, that card counts toward position 4.
        if (4 < mData.size()) {
            mRcmdListIndex = 4;
            mData.add(4, NewestAdapter.wrapListItem(new VideoSection(6, recommends)));
        } else {
            mRcmdListIndex = -1;
        }
    }

    /**
     * Only a MainActivity host can start the gender step. The click stat is recorded only after
     * that call.
     */
    private void clickOvoEntry() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).startOvoDistinguishGender();
            OvoEventStats.statOvoRoomClick();
        } else {
            RemixLogger.d(TAG, "clickOvoEntry: activity is not instance of MainActivity");
        }
    }

    @Deprecated
    private void dismissOvoGuide() {
        // Exceptions from remove() are swallowed, and the field is left set. resetOvoGuide()
        // clears it.
        try {
            if (mGuideOvoController != null) {
                mGuideOvoController.remove();
            }
        } catch (Exception ignored) {
            //no-op
        }
    }

    @Nullable
    @Deprecated
    private Pair<Boolean, View> findGuideAnchorView(Context context, int offset, int count) {
        View anchorView = null;
        boolean isOvo = false;
        if (!GuideManager.isOvoGuided(context)) {
            // 在这里找ovo guide
            for (int i = 0; i < Math.min(2, count); i++) {
                NewestAdapter.AdapterItem item = CollectionUtils.get(mData, i);
                if (item != null && item.isOvoEntryType()) {
                    isOvo = true;
                    anchorView = mRecyclerView.getChildAt(i + offset);
                    break;
                }
            }
        }
        if (anchorView == null && !GuideManager.isLiveGuided(context)) {
            //没有ovo可以找live
            for (int i = 0; i < Math.min(2, count); i++) {
                NewestAdapter.AdapterItem item = CollectionUtils.get(mData, i);
                if (item != null && item.isLiveTypeUncertainly()) {
                    isOvo = false;
                    anchorView = mRecyclerView.getChildAt(i + offset);
                    break;
                }
            }
        }
        if (anchorView == null) {
            return null;
        }
        anchorView.setFocusable(true);
        anchorView.setFocusableInTouchMode(true);
        anchorView.requestFocus();
        return new Pair<>(isOvo, anchorView);
    }

    @Deprecated
    private void guideLiveOrOvo(final boolean isOvo, final View anchorView) {
        int padding = ScreenUtils.dp2Px(2);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        //guide live
        final int ovoTipWidth = anchorWidth + ScreenUtils.dp2Px(34);
        final int liveTipWidth = ScreenUtils.dp2Px(180);
        final int imageWidth = ScreenUtils.dp2Px(142);
        int offsetY = ScreenUtils.dp2Px(52);
        final int tipPaddingLeft = (anchorWidth - imageWidth) / 2;
        final int radius = ScreenUtils.dp2Px(10);
        HighlightOptions liveGuide = new HighlightOptions.Builder()
                //设置要展示的布局，并且可以设置布局的对齐方式
                .setRelativeGuide(new RelativeGuide(R.layout.guide_live, Gravity.BOTTOM, -(anchorHeight + offsetY + padding)) {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = ovoTipWidth;
                        view.setLayoutParams(params);
                        ImageView liveGuideView = view.findViewById(R.id.live_guide_iv_bubble);
                        liveGuideView.setImageResource(isOvo ? R.drawable.ic_guide_ovo : R.drawable.ic_guide_live);
                        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) liveGuideView.getLayoutParams();
                        imageParams.leftMargin = tipPaddingLeft;
                        liveGuideView.setLayoutParams(imageParams);
                    }
                })
                .setOnHighlightDrewListener((canvas, rectF) -> GuideHighlightUtils.drawHighlight(canvas, rectF, radius, padding))
                .setOnClickListener(view -> {
                    // Marks that guide as done and removes the overlay. It then forwards the tap
                    // to the anchor, so the same tap also opens the item.
                    ClickTracker.onClick(view);
                    if (isOvo) {
                        GuideManager.setOvoGuided(getContext());
                        resetOvoGuide();
                        GuideHighlightUtils.stateOvoGuide("enter");
                    } else {
                        GuideManager.setLiveGuided(getContext());
                        resetLiveGuide();
                        GuideHighlightUtils.stateLiveRoomGuide("enter");
                    }
                    anchorView.performClick();
                })
                .isFetchLocationEveryTime(true).build();
        GuidePage liveGuidePage = GuidePage
                .newInstance()
                .addHighLightWithOptions(anchorView, HighLight.Shape.ROUND_RECTANGLE, radius, liveGuide)
                .setEverywhereCancelable(false);
        Activity activity = getActivity();
        // alwaysShow(true) skips the library's own show-once record. The GuideManager flags decide
        // instead whether the guide is shown.
        Controller guideController = NewbieGuide.with(this).setLabel(isOvo ? "guide_ovo" : "guide_live")
                .alwaysShow(true)
                .anchor(activity.getWindow().getDecorView()).addGuidePage(liveGuidePage).show();
        // Keeping the controller blocks further guides until the matching reset runs.
        if (isOvo) {
            mGuideOvoController = guideController;
            GuideHighlightUtils.stateOvoGuide("show");
        } else {
            mGuideLiveController = guideController;
            GuideHighlightUtils.stateLiveRoomGuide("show");
        }
    }


    /**
     * Created in initRecyclerView(). It scrolls the list to the top before the anchor lookup.
     */
    private RecyclerViewScrollHelper mGuideScrollHelper;

    private Runnable mGuideScrollToTopRunnable;

    /**
     * Its checks run in order. If both guides are done, it clears any overlays and stops. If the
     * live guide is done, the ovo guide is pending and there is no ovo card, there is nothing to
     * show. It also stops while an overlay is already up, or when there is no view or no data.
     * Otherwise it posts the scroll-to-top after 100ms, and that step posts the anchor lookup
     * 400ms later.
     */
    private void guideLiveOrOvo() {
        final Context context = getContext();
        if (GuideManager.isLiveAndOvoGuided(context)) {
            resetOvoGuide();
            resetLiveGuide();
            RemixLogger.d(TAG, "guideLiveOrOvo: Ovo and List had guided, return");
            return;
        }
        if (GuideManager.isLiveGuided(context) && !GuideManager.isOvoGuided(context) && !mHasOvoEntry) {
            RemixLogger.e(TAG, "guideLiveOrOvo: Ovo is not guide, and has not OvoEntry, return");
            return;
        }
        if (mGuideOvoController != null || mGuideLiveController != null) {
            RemixLogger.d(TAG, "guideLiveOrOvo: Controllers is not null, return");
            return;
        }
        if (mRecyclerView == null || CollectionUtils.isNullOrEmpty(mData)) {
            RemixLogger.d(TAG, "guideLiveOrOvo: mRecyclerView is null or mData is empty, return");
            return;
        }
        // Built only once. The inner mGuideRunnable is rebuilt on every run, so it uses the
        // current context, offset and count.
        if (mGuideScrollToTopRunnable == null) {
            mGuideScrollToTopRunnable = () -> {
                // The header takes child 0 whenever banners exist, so data items start at child 1.
                final int offset = CollectionUtils.isNotNullAndEmpty(mBanners) ? 1 : 0;
                final int count = mRecyclerView.getChildCount();
                // At least offset + 1 children must exist. With offset 1 and count 1 only the
                // header is laid out, so the guide is skipped.
                if (offset > count - 1) {
                    RemixLogger.e(TAG, "guildScrollToTop: offset(%d) > count(%d) - 1, and return", offset, count);
                    return;
                }
                mGuideScrollHelper.scrollToPosition(0);
                // Removing before rebuilding keeps at most one pending run when this is called
                // repeatedly.
                mRecyclerView.removeCallbacks(mGuideRunnable);
                mGuideRunnable = () -> {
                    // Skips the guide if the tab was hidden during the delay.
                    if (!isVisibleToUser()) {
                        return;
                    }
                    Pair<Boolean, View> anchorViewPair = findGuideAnchorView(getContext(), offset, count);
                    if (anchorViewPair != null) {
                        guideLiveOrOvo(anchorViewPair.first, anchorViewPair.second);
                    } else {
                        RemixLogger.e(TAG, "guildScrollToTop: anchorViewPair is null, and return");
                    }
                };
                mRecyclerView.postDelayed(mGuideRunnable, 400);
            };
        }
        // Removing before posting makes a repeated call restart the 100ms delay instead of queuing
        // a second scroll.
        mRecyclerView.removeCallbacks(mGuideScrollToTopRunnable);
        mRecyclerView.postDelayed(mGuideScrollToTopRunnable, 100);
    }

    /**
     * The pending anchor lookup, kept so it can be removed before a new one is posted.
     */
    private Runnable mGuideRunnable;

    @SuppressLint("InflateParams")
    private void initBannerView() {
        // Inflated without a parent, because the adapter attaches it later as its header.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.live_header_view, null);
        mHeaderView.findViewById(R.id.search_lin).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AppNavigator.toSearchUser(getActivity());
        });
        mBannerView = mHeaderView.findViewById(R.id.banner_view);
        mBannerView.bindRefreshView(mRecyclerView);
        mBannerView.setOnBannerViewItemClickListener((view, banner) -> BannerClickHelper.handleBannerClickJump(getActivity(), banner));
    }

    private void initRecyclerView() {
        // initView() runs this after super.initView() and initBannerView().
        mGuideScrollHelper = new RecyclerViewScrollHelper(mRecyclerView);
    }

    @Deprecated
    private void resetLiveGuide() {
        if (mGuideLiveController != null) {
            try {
                // The field is nulled only when remove() returns normally.
                mGuideLiveController.remove();
                mGuideLiveController = null;
                RemixLogger.d(TAG, "resetLiveGuide() called");
            } catch (Exception ignored) {
                //no-op
            }
        }
    }

    @Deprecated
    private void resetOvoGuide() {
        if (mGuideOvoController != null) {
            // dismissOvoGuide() swallows errors, so the field is always cleared here.
            dismissOvoGuide();
            mGuideOvoController = null;
            RemixLogger.d(TAG, "resetOvoGuide() called");
        }
    }

    /**
     * Records the click with the list origin and the adjusted position. It returns the extra JSON
     * that clickItem() passes to toLive().
     */
    private String statLiveClick(final Video video, final View itemView, final int viewType) {
        final String liveOrigin = getStatLiveOrigin(viewType);
        final int statIndex = getStatLivePosition(viewType);
        StreamStats.statLiveClick(liveOrigin, video, isVideoPlaying(itemView), statIndex);
        return StreamStats.generateLiveClickExtraJson(getStatLiveOrigin(statIndex), statIndex);
    }

    private void statLivePagerVisit() {
        // The visit event fires only for logged-in users while the rcmd-follow flag is off.
        final boolean isRcmdFollow = AccountStore.INSTANCE.getRcmdFollow();
        if (!isRcmdFollow) {
            if (UserHelper.get().isLogin()) {
                StatHelper.onEvent("mobile_home_page_visit");
            }
        }
    }

    @Override
    public void addExtraData(BaseResponse response) {
        // Extra data is merged only on the first page. Banners never touch mData. The ovo card is
        // inserted before the recommend section, so the fixed recommend index counts the card.
        if (mPage == 1) {
            addBanner(response);
            addOvoEntry(response);
            addRecommends(response);
        }
    }

    @Override
    public void buildAdapter() {
        super.buildAdapter();
        // position is 0-based, and statIndex turns it into the 1-based index used for stats. The
        // clicked recommend is added to the cached switch list at the section's index, if that
        // index is in range and the video is not already there. For example, with the section at 4
        // and 10 cached lives, it becomes the fifth entry.
        mAdapter.setOnRcmdItemClickListener((Video data, int position) -> {
            int statIndex = position + 1;
            UserHelper.toLive(getActivity(), data, "recommendlist", position, 1009,
                    StreamStats.generateLiveClickExtraJson("直播最新推荐", statIndex));
            StreamStats.statLiveClick("直播最新推荐", data, false, statIndex);
            List<CommonVideo> cachedVideos = NewestAdapter.filterLives(mData);
            if (mRcmdListIndex >= 0 && mRcmdListIndex <= cachedVideos.size() && !cachedVideos.contains(data)) {
                cachedVideos.add(mRcmdListIndex, data);
            }
            LiveActivityHelper.cacheLoadSwitchLives(cachedVideos, data, getRequestUrl());
        });
    }

    @Override
    public void clickItem(Video data, View itemView, int viewType) {
        final String extra = statLiveClick(data, itemView, viewType);
        UserHelper.toLive(getActivity(), data, getTabIndex(), viewType, 1009, extra);
        // Removes any ovo overlay before the live room takes over.
        resetOvoGuide();
        List<CommonVideo> cachedVideos = NewestAdapter.filterLives(mData);
        LiveActivityHelper.cacheLoadSwitchLives(cachedVideos, data, getRequestUrl());
    }

    @Override
    public void forceRefreshIfNeed() {
        // The base refresh always runs. The visit stat and the popup request happen only while the
        // tab is visible.
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            statLivePagerVisit();
            requestStartUpWindow();
        }
    }

    @Override
    public String getRequestUrl() {
        return "https://api.liveapp.example/v1/live/stream/list";
    }

    @Override
    public String getStatLiveOrigin(int viewType) {
        return "直播列表";
    }

    @Override
    public int getStatLivePosition(int viewType) {
        // Maps a list position to a stat index. The index is raised by one when there is no header
        // view and no banners. It is lowered by one when it lies past the recommend section, so
        // the section itself is not counted. For example, with a header and the section at 4,
        // position 6 gives 5 and position 3 stays 3.
        int index = viewType;
        if (mHeaderView == null && mBanners.isEmpty()) {
            index++;
        }
        if (mRcmdListIndex != -1 && index > mRcmdListIndex) {
            index--;
        }
        return index;
    }

    @Override
    public String getTabIndex() {
        return "livelist";
    }

    @Override
    public String getTitle() {
        return getString(R.string.grid_pager_live);
    }

    @Override
    public void initView() {
        super.initView();
        initBannerView();
        initRecyclerView();
    }

    @Override
    public void onStop() {
        super.onStop();
        RemixLogger.d(TAG, "onStop() called");
        resetOvoGuide();
    }

    @Override
    public void statHorizontalListVisit(NewestAdapter.AdapterItem item, RecyclerView rv) {
        // Only the recommend section is handled. Its visit state is reset before its visible items
        // are recorded.
        if (item.isRcmdLiveType()) {
            mAdapter.resetRcmdList(false);
            mAdapter.statRcmdLiveVisible(rv, item.getListItem());
        }
    }

    /**
     * Runs the base refresh without the visit stat and without the popup request.
     */
    public void superForceRefreshIfNeed() {
        super.forceRefreshIfNeed();
    }

    @Override
    public void clickItem(NewestAdapter.AdapterItem item, View itemView, int position) {
        // Only ovo entry cards are handled here. Other item types are ignored.
        if (item.isOvoEntryType()) {
            clickOvoEntry();
        }
    }

    private void requestStartUpWindow() {
        // The flag is set as soon as the request is sent, so a failed request is not retried on
        // this instance.
        if (mStartUpWindowShowed) {
            return;
        }
        RequestBuilder.url("https://live.liveapp.example/v1/startup/popupWindow")
                .tag("start_up_window")
                .silent()
                .onSuccess(json -> {
                    JSONObject popupWindow = json.optJSONObject("popupwindow");
                    if (popupWindow != null) {
                        String image = popupWindow.optString("popup_url");
                        // The popup is shown only if there is an image, the tab is still visible
                        // when the reply arrives, and both guides are marked done.
                        if (!TextUtils.isEmpty(image) && isVisibleToUser()&& GuideManager.isLiveAndOvoGuided(getContext())) {
                            new LiveStartUpDialog(getActivity(), image).show();
                        }
                    }
                    // The open-screen value is stored whether or not a popup was shown.
                    String openScreenPics = json.optString("openScreenPics");
                    if (!TextUtils.isEmpty(openScreenPics)) {
                        AccountStore.INSTANCE.setOpenScreen(openScreenPics);
                    }
                }).request();
        mStartUpWindowShowed = true;
    }
}
