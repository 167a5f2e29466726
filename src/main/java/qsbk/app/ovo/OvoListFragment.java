/*
 * Shows a paged, pull-to-refresh list of one-on-one anchor cards, with an optional banner header
 * and pinned live-stream cards mixed into the first page. Responses from the list request set up
 * in initData pass through the onSuccess parser (addBanner, a duplicate check against loaded data,
 * then addLive) into the PageRefreshRecyclerView. Item and child clicks from initAdapter route to
 * image preview, live room, profile, show-video list, IM session or an accost request with an icon
 * animation. Visibility drives loading: forceRefreshIfNeed refreshes stale or empty data and
 * starts a repeating timer task, and forceRefresh stops when the login check fails. Live-card
 * exposure stats are de-duplicated through a remembered window of already reported positions.
 */
package qsbk.app.ovo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.BannerClickHelper;
import app.config.RemixLogger;
import app.config.CollectionUtils;
import app.config.AppSettingsUtils;
import app.config.PermissionUtils;

import analytics2.StatHelper;

import app.stream.stats.StreamStats;

import app.live.oneonone.FreeCardCache;
import app.live.oneonone.AccostTracker;
import app.live.oneonone.AuthorUpdater;
import app.live.oneonone.OvoEventStats;
import app.live.oneonone.AccostManager;

import com.alibaba.android.arouter.launcher.ARouter;

import guide.GuideManager;

import ovo.OvoUtils;
import ovo.OvoAnimHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import qsbk.app.core.model.Banner;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.BannerView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.PageRefreshRecyclerView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.imagepreview.UserImagePreviewActivity;
import qsbk.app.core.widget.RecyclerRequestBuilder;
import qsbk.app.ovo.OvoAdapter.OvoListItem;
import qsbk.app.ovo.voice.OvoVoiceController;
import qsbk.app.stream.widget.LiveStartUpDialog;

import page.PageFragmentContract;
import contract.TabContract;

public class OvoListFragment extends BaseFragment implements EmptyPlaceholderView.EmptyClickListener, PageFragmentContract, TabContract {
    private static final String TAG = "OvoListFragment";
    private static final String STAT_ORIGIN = "1V1交友页";

    /**
     * Milliseconds (60000 = one minute); used both as the staleness threshold in
     * forceRefreshIfNeed and as the delay and period of the timer task.
     */
    private static final long TIME_LIMIT_TO_REFRESH = 60000;//1分钟刷新一次
    /**
     * Request code passed to the accost request together with the host activity.
     */
    private static final int REQ_CODE_PAY = 853;

    /**
     * Assigned in onActivityCreated; onVisibilityChanged dereferences it without a null check, so
     * it must exist before any visibility callback arrives.
     */
    public OvoVoiceController voiceController;

    public PageRefreshRecyclerView<OvoListItem> mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BannerView mBannerView;
    /**
     * Cleared and refilled on every first-page response, then handed to the banner view as its
     * data.
     */
    private final List<Banner> mBanners = new ArrayList<>();

    /**
     * One Timer for the fragment's whole life; onDestroy cancels it, after which schedule throws
     * and scheduleRefreshTask catches and logs that.
     */
    private final Timer mRefreshTimer = new Timer();
    /**
     * Non-null means a task is scheduled; scheduleRefreshTask uses this as its guard and
     * cancelRefreshTask resets it to null.
     */
    private TimerTask mRefreshTask;//定时刷新Task
    /**
     * Time the fragment last became invisible, not the time of the last load. It starts at 0, so
     * the first visible call sees a huge gap and refreshes even if data exists.
     */
    private long mLastTime;
    /**
     * Set once the popup request is sent, so later visible calls skip the request and go straight
     * to the location-permission check.
     */
    private boolean mStartUpWindowShowed = false;
    /**
     * Cleared by the first onScrolled event; until then stateListVisibleWhenReVisible does
     * nothing.
     */
    private boolean mRecyclerViewFirstVisible = true;//首次可见
    /**
     * Together with the next field, the range of layout positions (header included) already
     * reported by statLiveVisible; NO_POSITION for both gives a range of [-1, -1] that matches no
     * real row.
     */
    private int mFirstLiveVisiblePosition = RecyclerView.NO_POSITION;
    private int mLastLiveVisiblePosition = RecyclerView.NO_POSITION;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ovo_list;
    }

    @Override
    public String getTabIndex() {
        return "ovolist";
    }

    /**
     * 绑定定时器
     */
    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        // Visible: refresh if data is empty or was hidden for over a minute, then arm the timer,
        // record the visit and ask for the popup. Hidden: remember the time and stop the timer.
        if (isVisibleToUser()) {
            // Example: hidden at t=0 and shown at t=90 s gives 90000 > 60000, so it refreshes;
            // shown at t=30 s keeps the current data and relies on the timer.
            if (isDataEmpty() || (System.currentTimeMillis() - mLastTime) > TIME_LIMIT_TO_REFRESH) {
                RemixLogger.d(TAG, "forceRefreshIfNeed: %s", isDataEmpty() ? "empty" : "force");
                forceRefresh();
            }

            scheduleRefreshTask();
            statLivePagerVisit();
            requestStartUpWindow();
        } else {
            mLastTime = System.currentTimeMillis();
            cancelRefreshTask();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Voice playback does not continue while the list is hidden.
        if (!visible && voiceController.isCurrentPlaying()) {
            voiceController.stopVoicePlay();
        }
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.ovo_list_frag_prv);
    }

    @Override
    public void initData() {
        // Cached for the scroll listener, the delayed stat post and the banner view, which all use
        // this inner RecyclerView.
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);

        mRefreshRecyclerView.setRefreshTag(TAG);
        // The builder wires the adapter factory, request parameters and response parser; the
        // parser runs for every page, first and later ones.
        mRefreshRecyclerView.buildRefreshLogic(new RecyclerRequestBuilder<OvoListItem>()
                .adapter(this::initAdapter)
                .requestUrl("https://api.service.example/v1/onematch/list_v2")
                .params(() -> {
                    // Built fresh for each request; with_light is always sent as "1".
                    Map<String, String> params = new HashMap<>();
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    params.put("with_light", "1");
                    String city = "";
                    RemixLogger.d(TAG, "initData:::getRequestParams: city = %s", city);
                    params.put("location", city);
                    return params;
                })
                .onSuccess(bodyObject -> {
                    //处理banner
                    addBanner(bodyObject);
                    //处理正常的主播列表
                    List<OvoListItem> listItems = new ArrayList<>();
                    // Anchors already in the loaded data are skipped, so a later page that repeats
                    // an anchor adds no duplicate row; flatMapAnchorInfo runs only on the new
                    // ones.
                    List<Ovo> listResponse = BaseResponseExKt.getListResponse(bodyObject, "objects", new TypeToken<List<Ovo>>() {
                    });
                    int maxFreeCardCount = 0;
                    if (CollectionUtils.isNotNullAndEmpty(listResponse)) {
                        for (Ovo ovo : listResponse) {
                            if (!OvoAdapter.contains(getData(), ovo)) {
                                ovo.flatMapAnchorInfo();
                                listItems.add(OvoListItem.wrap(ovo));
                            }
                            // The maximum counts every anchor in the response, skipped duplicates
                            // included. Example: free card counts 0, 2, 1 cache 2.
                            maxFreeCardCount = Math.max(maxFreeCardCount, ovo.freeCardCount);
                        }
                        AuthorUpdater.INSTANCE.update(listResponse);

                        // Cached only when the response has anchors; an empty page leaves the
                        // previous value untouched.
                        FreeCardCache.INSTANCE.cache("free_card_video", maxFreeCardCount);
                    }
                    //处理置顶直播卡片
                    addLive(listItems, bodyObject);
                    //状态恢复
                    stateListVisibleWhenReVisible();
                    return listItems;
                })
                .tag("ovo")
                .build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeRecyclerViewScroll();
        voiceController = OvoVoiceController.of(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache emits a nested pair whose inner second value is a tag; only the accost and
        // message tags redraw the list, and only while it is visible, so the video count cached by
        // this fragment triggers nothing.
        FreeCardCache.INSTANCE.getCountCacheLiveData()
                .observe(getViewLifecycleOwner(), it -> {
                    String tag = it.getFirst().getSecond();
                    if ("free_card_accost".equals(tag) || "free_card_message".equals(tag)) {
                        RecyclerView.Adapter<?> adapter = getAdapter();
                        if (adapter != null && isVisibleToUser()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRefreshTask();
        // Cancelling the Timer drops all its tasks and makes it unusable, so this must come last.
        mRefreshTimer.cancel();
    }

    /**
     * 适配器设置listener
     */
    private RecyclerView.Adapter<?> initAdapter(List<OvoListItem> data) {
        // The fragment tag is captured once and shared by every click on this adapter.
        final String statOrigin = getTag();
        OvoAdapter adapter = new OvoAdapter(data, statOrigin);
        // Positions from these listeners are used directly as indexes into the data list;
        // findItemViewByPosition adds the header count when a view is needed.
        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            List<OvoListItem> ovoList = getData();
            OvoListItem item = CollectionUtils.get(ovoList, position);
            if (item == null) return;

            // Entry rows open the detail flow, live rows the live room, and anchor rows either the
            // show-video list or the profile, depending on jumpType.
            if (item.isOvoEntry()) {
                clickOvoEntry();
            } else if (item.isLive()) {
                navToLivePage(item.getLive(), position);
            } else if (item.isOvo()) {
                if (item.getOvo().jumpType == Ovo.JUMP_TYPE_SHOW_VIDEO) {
                    navToShowVideoListPage(ovoList, position);
                } else {
                    navToPersonPage(statOrigin, position, item.getOvo().author);
                }
            }
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, v, position) -> {
            // Child clicks are dropped during the fast double-click window, which also blocks
            // repeated accost requests from quick taps.
            if (AppServices.isFastDoubleClick()) {
                RemixLogger.d(TAG, "ovo item click canceled by fast double click");
                return;
            }
            List<OvoListItem> ovoList = getData();
            OvoListItem item = CollectionUtils.get(ovoList, position);
            if (v == null || item == null) return;

            int id = v.getId();
            // The three gallery thumbnails open the preview at image 0, 1 or 2.
            if (id == R.id.ovo_anchor_gallery_list_item_sdv1) {
                navToPreview(item, 0);
            } else if (id == R.id.ovo_anchor_gallery_list_item_sdv2) {
                navToPreview(item, 1);
            } else if (id == R.id.ovo_anchor_gallery_list_item_sdv3) {
                navToPreview(item, 2);
            } else if (id == R.id.ovo_list_item_sdv_start) {
                if (item.isLive()) {
                    navToLivePage(item.getLive(), position);
                } else if (item.isOvo()) {
                    Ovo ovo = item.getOvo();
                    // Anchors already accosted from this list open the IM session; others get an
                    // accost request with the fly animation.
                    if (AccostTracker.INSTANCE.isAccostedOfList(ovo)) {
                        navToImPage(ovo);
                    } else {
                        View itemView = findItemViewByPosition(position);
                        // The row may already be off screen, and without its like icon the
                        // animation cannot run, so the click is dropped.
                        if (itemView == null) return;

                        SimpleDraweeView startSdv = ((SimpleDraweeView) v);
                        SimpleDraweeView likeSdv = itemView.findViewById(R.id.ovo_list_item_sdv_like);

                        startSdv.setTag(null);
                        likeSdv.setTag(null);
                        startSdv.setTag(OvoAnimHelper.getViewLocations(startSdv));//设置动画起始坐标
                        likeSdv.setTag(OvoAnimHelper.getViewLocations(likeSdv));//设置动画终点坐标
                        accost(position, ovo, startSdv, likeSdv);
                    }
                }
            }
        });
        return adapter;
    }

    @Override
    public void onEmptyClick(View v) {
        forceRefresh();
    }

    /**
     * 添加banner
     *
     * @param bodyObject 返回参数
     */
    private void addBanner(BaseResponse bodyObject) {
        // Only the first page carries banners; later pages leave the existing header alone.
        if (!mRefreshRecyclerView.isFirstPage()) {
            return;
        }

        //移除旧的banner
        mBanners.clear();
        //解析banner
        List<Banner> banners = null;
        JSONObject dataObject = bodyObject.getData("extra");
        if (dataObject != null) {
            // A missing "banners" array throws, is swallowed, and counts as no banners, so the
            // header is removed.
            try {
                banners = AppServices.fromJson(dataObject.getJSONArray("banners").toString(), new TypeToken<List<Banner>>() {
                });
            } catch (Exception ignored) {
            }
        }
        if (CollectionUtils.isNotNullAndEmpty(banners)) {
            // Created lazily the first time banners arrive and reused afterwards.
            initBannerView();
            mBanners.addAll(banners);
            mBannerView.handleBanner(mBanners);
            getAdapter().setHeaderView(mBannerView);
        } else {
            getAdapter().removeAllHeaderView();
        }
    }

    @SuppressLint("InflateParams")
    private void initBannerView() {
        if (mBannerView != null) {
            RemixLogger.d(TAG, "initBannerView: mBannerView was initialized, return");
            return;
        }

        mBannerView = new OvoBannerView(requireContext());
        mBannerView.bindRefreshView(mRecyclerView);
        mBannerView.setOnBannerViewItemClickListener((v, banner) ->
                BannerClickHelper.handleBannerClickJump(getActivity(), banner));
    }

    /**
     * 添加置顶直播流
     *
     * @param data 页面的集合
     * @param json 服务器拿到的集合
     */
    private void addLive(@NonNull List<OvoListItem> data, BaseResponse json) {
        // Pinned lives come only with the first page.
        if (!mRefreshRecyclerView.isFirstPage()) {
            return;
        }
        try {
            JSONObject dataObject = json.getData("extra");
            if (dataObject != null) {
                final JSONArray array = dataObject.getJSONArray("stick_lives");
                // Items go in in array order, so an earlier insert shifts the slots of later ones.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // stick_rank is 1-based. Example: rank 3 with 10 items inserts at index 2;
                    // rank 20 with 10 items appends at the end; rank 0 or less is skipped.
                    int position = item.getInt("stick_rank") - 1;
                    String feed = item.getString("feed");
                    if (position < 0 || TextUtils.isEmpty(feed)) {
                        continue;
                    }
                    CommonVideo commonVideo = AppServices.fromJson(feed, CommonVideo.class);
                    if (commonVideo == null) {
                        continue;
                    }
                    if (position < data.size()) {
                        data.add(position, OvoListItem.wrap(commonVideo));
                    } else {
                        data.add(OvoListItem.wrap(commonVideo));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing stick_lives array or stick_rank, stops the loop;
            // lives inserted before it stay in the list.
            e.printStackTrace();
        }
    }

    /**
     * 检查网络和登录情况
     */
    private boolean checkNetworkAndLoginError() {
        // Returns true when the refresh must not go on, which here happens only for a logged-out
        // user; a network failure alone does not stop a logged-in refresh.
        mRefreshRecyclerView.getRecyclerView().setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setRefreshing(true);
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            mRefreshRecyclerView.getRecyclerView().setVisibility(View.GONE);
            // The network placeholder is tried first; only if it does not show is the login
            // placeholder tried.
            if (mRefreshRecyclerView.getEmptyView().showIfNetworkNotWell(getActivity(), this)
                    || mRefreshRecyclerView.getEmptyView().showIfUserNotLogin(R.string.live_ovo_not_login, getActivity())) {
                mRefreshRecyclerView.setRefreshing(false);
                if (!isDataEmpty()) {
                    // Stale rows from an earlier session are cleared so the placeholder is not
                    // hidden behind them.
                    mRefreshRecyclerView.clearData();
                }
            }
            // Disabling blocks pull-to-refresh until onResume turns it back on.
            mRefreshRecyclerView.setEnabled(false);
            return true;
        } else {//只在用户登录的情况下才刷新
            mRefreshRecyclerView.getRecyclerView().setVisibility(View.VISIBLE);
            if (!isDataEmpty()) {
                mRefreshRecyclerView.getEmptyView().hide();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disable set by the logged-out branch of checkNetworkAndLoginError.
        mRefreshRecyclerView.setEnabled(true);
    }

    /**
     * Only the task is cancelled; the Timer stays usable, and clearing the field lets
     * scheduleRefreshTask create a new one.
     */
    private void cancelRefreshTask() {
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
            RemixLogger.d(TAG, "cancelRefreshTask: cancel");
        }

        mRefreshTask = null;
    }

    private void navToPreview(OvoListItem item, int index) {
        User author = null;
        List<Gallery> galleries = null;
        // Only anchor items have galleries; live or entry items fall through to the warning.
        if (item.isOvo()) {
            author = item.getOvo().author;
            galleries = item.getOvo().galleries;
        }

        if (author != null && CollectionUtils.isNotNullAndEmpty(galleries)) {
            UserImagePreviewActivity.buildParams(getActivity())
                    .setUser(author)
                    .setGalleries(galleries)
                    .setPosition(index)
                    .launch();
        } else {
            RemixLogger.w(TAG, "navToPreview: author or galleries are null, return");
        }
    }

    private void navToLivePage(CommonVideo commonVideo, int position) {
        // Stats use the 1-based position from getStatPosition.
        StreamStats.statLiveClick(STAT_ORIGIN, commonVideo, false, getStatPosition(position));
        AppServices.resetFastDoubleClick();
        UserHelper.toLive(getActivity(), commonVideo, getTabIndex(), position, 1009,
                StreamStats.generateLiveClickExtraJson(STAT_ORIGIN, getStatPosition(position)));
    }

    private void navToShowVideoListPage(List<OvoListItem> ovoList, int position) {
        // The list and tapped position travel through a static cache; only the page number goes
        // through the route.
        OvoShowVideoListActivity.cacheOvoList(ovoList, position);
        ARouter.getInstance().build("/ovo/showvideolist")
                .withInt("page", mRefreshRecyclerView.getPage())
                .navigation(getContext());
    }

    private void navToPersonPage(String statOrigin, int position, User user) {
        if (user == null) {
            return;
        }

        // Opens the profile first, then records the click with the list position and the user's id
        // and name.
        UserHelper.get().toUserPage(getActivity(), user);
        OvoEventStats.statOvoListClick(position, user.getOriginId(), user.getName());
    }

    private void navToImPage(Ovo ovo) {
        ARouter.getInstance().build("/im/session")
                .withString("sessionId", ovo.author.getPlatformIdStr())
                .withString("from", STAT_ORIGIN)
                .navigation();
    }

    /**
     * On success the anchor is marked accosted and the animation starts; on failure every row is
     * redrawn so the list matches the current accost state.
     */
    private void accost(int position, Ovo ovo, SimpleDraweeView startSdv, SimpleDraweeView likeSdv) {
        int statPosition = getStatPosition(position);
        AccostManager.INSTANCE.generateAccostRequest(
                this,
                statPosition,
                ovo,
                STAT_ORIGIN,
                r -> {
                    ovo.setAccosted();
                    loadAccostStartAnim(position, startSdv, likeSdv);
                },
                (code, msg) -> {
                    RecyclerView.Adapter<?> adapter = getAdapter();
                    if (adapter != null && CollectionUtils.isNotNullAndEmpty(getData())) {
                        adapter.notifyDataSetChanged();
                    }
                },
                requireActivity(),
                REQ_CODE_PAY)
                .request();
    }

    private void loadAccostStartAnim(int position, SimpleDraweeView startSdv, SimpleDraweeView likeSdv) {
        // The row may have been recycled while the request was pending, so the start icon is
        // looked up again by position; if the row is off screen the view captured at click time is
        // kept.
        View itemView = findItemViewByPosition(position);
        if (itemView != null) {
            SimpleDraweeView targetStartSdv = itemView.findViewById(R.id.ovo_list_item_sdv_start);
            if (startSdv != targetStartSdv) {
                RemixLogger.d(TAG, "loadAccostStartAnim: reset startSdv");
                startSdv = targetStartSdv;
            }
        }
        SimpleDraweeView finalStartSdv = startSdv;
        // Plays the accost animation resource once in the start icon; when it stops, the icon
        // becomes the IM icon and all rows are redrawn.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("res://raw/" + OvoUtils.getOvoAccostAnimResId())
                .setOldController(startSdv.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<Object>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        if (animatable != null) {
                            ((AnimatedDrawable2) animatable).setAnimationListener(new BaseAnimationListener() {
                                @Override
                                public void onAnimationStart(AnimatedDrawable2 drawable) {
                                    RemixLogger.d(TAG, "loadAccostStartAnim: start");
                                }

                                @Override
                                public void onAnimationStop(AnimatedDrawable2 drawable) {
                                    RemixLogger.d(TAG, "loadAccostStartAnim: stop");

                                    finalStartSdv.setImageURI("res:///" + R.drawable.ic_ovo_list_item_start_im);

                                    getAdapter().notifyDataSetChanged();
                                }
                            });
                        }
                    }
                })
                .build();

        startSdv.setController(controller);

        // The like animation begins only when the helper calls back; the callback returns null to
        // satisfy its function type.
        OvoAnimHelper.playAccostAnimOfOvoList(requireActivity(), startSdv, likeSdv, () -> {
            loadLikeAnim(position, likeSdv);
            return null;
        });
    }

    private void loadLikeAnim(int position, SimpleDraweeView likeSdv) {
        // Same re-lookup as loadAccostStartAnim, for the like icon.
        View itemView = findItemViewByPosition(position);
        if (itemView != null) {
            SimpleDraweeView targetLikeSdv = itemView.findViewById(R.id.ovo_list_item_sdv_like);
            if (likeSdv != targetLikeSdv) {
                RemixLogger.d(TAG, "loadLikeAnim: reset likeSdv");
                likeSdv = targetLikeSdv;
            }
        }
        // The like icon is shown for its animation and set INVISIBLE again in onAnimationStop.
        likeSdv.setVisibility(View.VISIBLE);
        SimpleDraweeView finalLiveSdv = likeSdv;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(likeSdv.getController())
                .setUri("res://raw/" + R.raw.ic_ovo_list_item_like)
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<Object>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        if (animatable != null) {
                            ((AnimatedDrawable2) animatable).setAnimationListener(new BaseAnimationListener() {
                                @Override
                                public void onAnimationStop(AnimatedDrawable2 drawable) {
                                    finalLiveSdv.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                })
                .build();
        likeSdv.setController(controller);
    }

    public void forceRefresh() {
        // A logged-out user gets the placeholder and no request.
        if (checkNetworkAndLoginError()) {
            return;
        }

        //重置accost
        AccostTracker.INSTANCE.clear();

        // Per-list accost marks are cleared before the reload so rows start from the server's
        // state.
        mRefreshRecyclerView.forceRefresh();
    }

    /**
     * 每60秒定时刷新一次
     */
    private void scheduleRefreshTask() {
        if (mRefreshTask != null) {
            RemixLogger.d(TAG, "scheduleRefreshTask: task have scheduled, return");
            return;
        }

        mRefreshTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the work is handed off through
                // post instead of touching views there.
                post(() -> {
                    if (!isVisibleToUser()) {
                        RemixLogger.d(TAG, "scheduleRefreshTask: ignore case invisible");
                        return;
                    }

                    LinearLayoutManager layoutManager = mRefreshRecyclerView.getGridLayoutManager();
                    // Refreshes only on the first page or when the top item is fully visible, so a
                    // user reading further down is not jumped back. Example: first fully visible
                    // item 0 refreshes; item 7 on a later page is ignored.
                    if (mRefreshRecyclerView.isFirstPage()
                            || (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                        forceRefresh();
                        RemixLogger.d(TAG, "scheduleRefreshTask: refresh");
                    } else {
                        RemixLogger.d(TAG, "scheduleRefreshTask: ignore case not at top");
                    }
                });
            }
        };

        try {
            // First run one minute after scheduling, then once a minute until cancelled.
            mRefreshTimer.schedule(mRefreshTask, TIME_LIMIT_TO_REFRESH, TIME_LIMIT_TO_REFRESH);
            RemixLogger.d(TAG, "scheduleRefreshTask: schedule");
        } catch (Exception e) {
            RemixLogger.d(TAG, "scheduleRefreshTask: schedule error -> %s", e.getMessage());
        }
    }

    // 主播Tab页点击
    @Override
    public void onTabClick() {
        if (mRefreshRecyclerView != null) {
            LinearLayoutManager layoutManager = mRefreshRecyclerView.getGridLayoutManager();
            // At the top or with no data a tap reloads; otherwise it scrolls to the top.
            if ((layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) || isDataEmpty()) {
                forceRefresh();
            } else if (layoutManager != null && mRefreshRecyclerView.getRecyclerView() != null) {
                // For long distances it jumps to position 12 first so the smooth scroll stays
                // short. Example: first fully visible 40 jumps to 12, then glides to 0.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 12) {
                    mRefreshRecyclerView.getRecyclerView().scrollToPosition(12);
                }
                mRefreshRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 获取其中的数据源集合
     */
    private List<OvoListItem> getData() {
        return mRefreshRecyclerView.getData();
    }

    private boolean isDataEmpty() {
        return CollectionUtils.isNullOrEmpty(getData());
    }

    private OvoAdapter getAdapter() {
        // The cast holds because initAdapter always builds an OvoAdapter.
        return (OvoAdapter) mRefreshRecyclerView.getAdapter();
    }

    /**
     * 切换页面的时候需要重置首次信息
     */
    @Override
    public void reVisibleIfNeed() {
        super.reVisibleIfNeed();

        // Resets the exposure window so visible live cards are reported again on return.
        stateListVisibleWhenReVisible();
        //恢复accost正常
        RecyclerView.Adapter<?> adapter = getAdapter();
        // Redraws only when accost marks exist, so rows show the latest accost state.
        if (adapter != null && !AccostTracker.INSTANCE.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void statLiveVisible() {
        // Reports each newly visible live card once per window. Layout positions include the
        // header, so each is turned into a data index by subtracting the header count, and stats
        // use the 1-based index.
        LinearLayoutManager layoutManager = mRefreshRecyclerView.getGridLayoutManager();
        if (layoutManager == null) {
            StatHelper.d(TAG, "statLiveVisible: layoutManager is null, return");
            return;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            StatHelper.d(TAG, "statLiveVisible: first(%d) or last(%d) is RecyclerView.NO_POSITION, return", first, last);
            return;
        }

        // Example: previous window [0, 5] and current [3, 8] check only 6, 7 and 8.
        for (int i = first; i <= last; i++) {
            if (i >= mFirstLiveVisiblePosition && i <= mLastLiveVisiblePosition) {
                StatHelper.d(TAG, "statLiveVisible: i(%d) in [%d, %d], ignore", i, mFirstLiveVisiblePosition, mLastLiveVisiblePosition);
                continue;
            }

            // An exception while checking the view is ignored, and that row is treated as visible.
            try {
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView == null || itemView.getVisibility() != View.VISIBLE || !itemView.isShown() || !itemView.getGlobalVisibleRect(new Rect())) {
                    StatHelper.d(TAG, "statLiveVisible: view is not visible, continue");
                    continue;
                }
            } catch (Exception ignored) {

            }

            int adapterPosition = i - getAdapter().getHeaderLayoutCount();
            if (adapterPosition < 0 || adapterPosition >= getData().size()) {
                StatHelper.d(TAG, "statLiveVisible: header view or out of range, continue");
                continue;
            }

            OvoListItem item = getData().get(adapterPosition);
            if (item.isLive()) {
                CommonVideo video = item.getLive();
                if (video != null) {
                    StreamStats.statLiveVisible(STAT_ORIGIN, video, getStatPosition(adapterPosition));
                }
            }
        }

        // The window becomes the whole current range, including rows skipped as not visible, so
        // they are not reported until the window moves past them.
        mFirstLiveVisiblePosition = first;
        mLastLiveVisiblePosition = last;
    }

    private void stateListVisibleWhenReVisible() {
        if (!mRecyclerViewFirstVisible) {
            resetLiveVisiblePosition();
            // The window is reset first so every visible live card counts again; the check runs
            // 400 ms later through the RecyclerView.
            mRecyclerView.postDelayed(this::statLiveVisible, 400L);
        }
    }

    public void resetLiveVisiblePosition() {
        mFirstLiveVisiblePosition = RecyclerView.NO_POSITION;
        mLastLiveVisiblePosition = RecyclerView.NO_POSITION;
    }

    /**
     * 获取坐标位置获取view
     *
     * @param position 位置
     */
    private View findItemViewByPosition(int position) {
        // Turns a data position into a layout position by adding the header count; returns null
        // when that row is not laid out.
        return mRefreshRecyclerView.getGridLayoutManager().findViewByPosition(position + getAdapter().getHeaderLayoutCount());
    }

    private void clickOvoEntry() {
        User user = UserHelper.getUser(); // 用户自己的 User 对象
        if (user == null) {
            RemixLogger.d(TAG, "clickOvoEntry: user is null, return");
            return;
        }

        // Users without a gender pick one first, and the picker is told to continue to the detail
        // route.
        if (user.isUndefinedGender()) {
            //性别未定义
            ARouter.getInstance().build("/live/gender/picker")
                    .withString("next", "/ovo/detail")
                    .withString("next_from", "ovo_list_entry")
                    .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                    .navigation(getActivity());
        } else {
            //去往Ovo详情页
            ARouter.getInstance().build("/ovo/detail")
                    .withInt("type", 1)
                    .withString("from", "ovo_list_entry")
                    .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                    .navigation(getActivity());
        }
    }

    public void observeRecyclerViewScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Each time scrolling settles, the newly visible range is checked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    statLiveVisible();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll event reports the initial rows once and turns on the re-visible
                // stat path.
                if (mRecyclerViewFirstVisible) {
                    statLiveVisible();
                    mRecyclerViewFirstVisible = false;
                }
            }
        });
    }

    private void statLivePagerVisit() {
        if (UserHelper.get().isLogin()) {
            // Visits are counted only for logged-in users.
            StatHelper.onEvent("mobile_video_list_visit");
        }
    }

    private void requestStartUpWindow() {
        // The popup is requested at most once per fragment instance.
        if (mStartUpWindowShowed) {
            showLocationPermissionDialog();
            return;
        }

        RequestBuilder.url("https://live.service.example/v1/onematch/popup_window")
                .tag("start_up_window")
                .silent()
                .onSuccess(object -> {
                    JSONObject popupwindow = object.optJSONObject("popupwindow");
                    if (popupwindow != null) {
                        String imageUrl = popupwindow.optString("popup_url");
                        // A popup needs a URL and a still-visible fragment; closing it reloads the
                        // list, otherwise the location prompt is considered. With no popupwindow
                        // object, neither happens.
                        if (!TextUtils.isEmpty(imageUrl) && isVisibleToUser()) {
                            Dialog dialog = new OvoStartUpDialog(getActivity(), imageUrl);
                            dialog.setOnDismissListener(di -> forceRefresh());
                            dialog.show();

                            GuideManager.setOvoGuided(requireContext());
                        } else {
                            showLocationPermissionDialog();
                        }
                    }
                })
                .request();

        // Set right after the request is sent, not on success, so a failed request is not retried.
        mStartUpWindowShowed = true;
    }

    private void showLocationPermissionDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Either coarse or fine location permission is enough.
        boolean hasLocationPermission = PermissionUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PermissionUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // The prompt appears at most once, since the stored flag is set as soon as it is shown,
        // whichever button the user picks.
        if (!hasLocationPermission && !AccountStore.INSTANCE.getOvoLocationTipsShowed()) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    // The positive button opens the app's system settings page, not a runtime
                    // permission request.
                    AppSettingsUtils.jumpAppDetailSettings(activity);
                }
            };
            builder.title("为你匹配附近的朋友")
                    .message("请授权我们获取此设备的位置权限")
                    .positiveAction("确定")
                    .negativeAction("取消");

            AppServices.showDialogFragment(activity, builder, "ovo_location_permission");

            AccountStore.INSTANCE.setOvoLocationTipsShowed(true);
        }
    }

    /**
     * Start-up popup with its own layout; it cannot be cancelled by tapping outside and uses a
     * height factor of 1.
     */
    public static class OvoStartUpDialog extends LiveStartUpDialog {

        public OvoStartUpDialog(Activity context, String headUrl) {
            super(context, headUrl);
        }

        @Override
        public int getLayoutId() {
            return R.layout.ovo_start_up_dialog;
        }

        @Override
        public boolean cancelOutside() {
            return false;
        }

        @Override
        public float getHeightFactor() {
            return 1f;
        }

    }

    /**
     * Turns a 0-based position into the 1-based position used in stats. Example: data index 0
     * reports 1.
     */
    private int getStatPosition(int adapterPosition) {
        return adapterPosition + 1;
    }

}
