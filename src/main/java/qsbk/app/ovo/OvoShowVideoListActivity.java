/*
 * Shows Ovo videos full screen, one per page, in a vertically snapping list that plays each video
 * with sound as it comes into view. A caller must first call cacheOvoList, which stores a filtered
 * list and start index in static fields. onPreInitView copies that list into mOvoListOfPre and
 * clears it, initAdapter appends those items to the list the adapter is built on, and initData
 * scrolls to the start index and resets it. Further pages come through PageRefreshRecyclerView,
 * and onRequestSuccess merges repeats in place. A scroll listener tracks the shown item, sends a
 * visit stat and refreshes its entry config, while item taps route to follow, user page, IM,
 * detail page or accost.
 */
package qsbk.app.ovo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import app.config.AppServices;
import app.config.CollectionUtils;
import app.config.RemixLogger;
import app.config.TextFormat;
import app.config.ToastUtils2;

import app.live.oneonone.AccostManager;
import app.live.oneonone.AccostTracker;
import app.live.oneonone.FreeCardCache;
import app.live.oneonone.OvoEventStats;

import autoplay.VisibleAreaAutoPlayHelper;

import ovo.OvoAnimHelper;
import ovo.OvoUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import location.LocationInfo;
import location.LocationPermissionHelper;

import app.core.ext.CommonExtKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.PageRefreshRecyclerView;
import qsbk.app.core.widget.RecyclerRequestBuilder;
import qsbk.app.stream.widget.player.FeedAutoPlayVideoView;

@Route(path = "/ovo/showvideolist")
public class OvoShowVideoListActivity extends BaseActivity {

    /**
     * Used both as the page view's refresh tag and as the log tag.
     */
    private static final String TAG = "OvoShowVideoListActivity";
    /**
     * Passed to the accost request as its request code.
     */
    private static final int REQ_CODE_PAY = 934;
    /**
     * Only a RESULT_OK reply with this code is acted on: onActivityResult then opens the detail
     * page for mOvoOfStart.
     */
    private static final int REQ_CODE_PERMISSION = 12032;

    /**
     * Start position handed over by cacheOvoList through static state. initData reads it and sets
     * it back to 0, so each value serves one opening.
     */
    private static int sOvoListIndex;
    /**
     * Shared by every instance. It is filled by cacheOvoList and emptied by onPreInitView once its
     * items are copied.
     */
    private static List<Ovo> sOvoList;   // 交友视频列表

    /**
     * Read from the "page" intent extra in onPreInitView, before initView passes it to the page
     * view.
     */
    private int mPage;
    private Ovo mOvoOfStart;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private PageRefreshRecyclerView<Ovo> mPageRefreshView;
    private VisibleAreaAutoPlayHelper mAutoPlayVideoHelper;
    /**
     * The caller's items, copied from sOvoList. initAdapter appends them to the adapter's list.
     */
    private final List<Ovo> mOvoListOfPre = new ArrayList<>();
    /**
     * Turns true on the first successful page request and stays true. The end-of-list toast in the
     * scroll listener checks it.
     */
    private boolean mDataReqSucceed = false;
    /**
     * Position whose item onResume reports as visited. It starts at the cached start index and is
     * then updated whenever scrolling settles on an item.
     */
    private int mShownIndex;

    /**
     * Must run before this activity opens. Example: four items [Ovo with URL, non-Ovo, Ovo with
     * URL, Ovo without URL] with indexOfOvo = 2 store a two-element list, and the index becomes 1.
     */
    public static void cacheOvoList(List<OvoAdapter.OvoListItem> ovoItemList, int indexOfOvo) {
        List<Ovo> ovoList = new ArrayList<>();
        int index = indexOfOvo;
        for (int i = 0; i < ovoItemList.size(); i++) {
            OvoAdapter.OvoListItem item = ovoItemList.get(i);
            // Only Ovo items with a non-empty showVideoUrl are kept. The index is read before the
            // add, so it equals the item's position in the filtered list.
            if (item.isOvo() && !TextUtils.isEmpty(item.getOvo().showVideoUrl)) {
                if (i == indexOfOvo) {
                    index = ovoList.size();
                }
                ovoList.add(item.getOvo());
            }
        }
        // Replaces both static values, so a second call discards the first call's list.
        sOvoListIndex = index;
        sOvoList = ovoList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ovo_show_video_list;
    }

    @Override
    public void initData() {
        // Uses mRecyclerView, which is assigned in initView, so initView has to run before this.
        mRecyclerView.scrollToPosition(sOvoListIndex);
        // getItem is declared @Nullable, so the result is checked before use.
        Ovo ovo = getItem(sOvoListIndex);
        // ovo 和 ovo.author 均可能为 null
        if (ovo != null && ovo.author != null) {
            // 获取配置
            updateOvoInfo(sOvoListIndex, ovo);
        }
        // The start index is used only once. Keep it as the shown position for the visit stat in
        // onResume, then reset the static value.
        mShownIndex = sOvoListIndex;
        sOvoListIndex = 0;
    }

    @Override
    public void initView() {
        // Must come first. It fills mOvoListOfPre, which initAdapter reads, and sets mPage, which
        // is used just below. If it calls finish(), the rest of setup still runs.
        onPreInitView();
        mPageRefreshView = findViewById(R.id.ovo_show_video_list_aty_rrv);
        mRecyclerView = mPageRefreshView.getRecyclerView();
        mPageRefreshView.setRefreshTag(TAG);
        mPageRefreshView.updatePage(mPage);
        initRecyclerView();
        // The builder's lambdas run later. The adapter lambda runs when the page view builds its
        // adapter, and the params lambda runs for each request. Parsed pages come back through
        // onRequestSuccess.
        mPageRefreshView.buildRefreshLogic(new RecyclerRequestBuilder<Ovo>()
                .adapter((list) -> initAdapter(list))
                .requestUrl("https://api.app.example/v1/onematch/list_v2")
                .params(() -> {
                    // Built anew for each request, so the latest saved location is sent. The city
                    // is an empty string when no location was saved.
                    Map<String, String> params = new HashMap<>();
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    LocationInfo locationInfo = LocationPermissionHelper.getLastSavedLocation(false);
                    params.put("location", locationInfo != null ? locationInfo.city : "");
                    return params;
                })
                .onSuccess(this::onRequestSuccess)
                .tag("1v1")
                .build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent. This goes with the transparent status bar and
        // immersive navigation bar declared below.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the autoplay helper before the base class is torn down.
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PERMISSION && resultCode == RESULT_OK) {
            startOvo(mOvoOfStart);
        }
    }

    private void onPreInitView() {
        Intent intent = getIntent();
        // Nothing to show, so the activity closes with a toast. This also covers a missing intent.
        if (intent == null || CollectionUtils.isNullOrEmpty(sOvoList)) {
            ToastUtils2.Short("列表为空");
            finish();
            return;
        }
        mPage = intent.getIntExtra("page", 0);
        // Copies the static list first, then clears it. This lets a later opening start from an
        // empty static list without touching mOvoListOfPre.
        mOvoListOfPre.addAll(sOvoList);
        sOvoList.clear();
    }

    private void initRecyclerView() {
        // One span, so there is a single column of full-page items.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // 分页滑动效果
        final PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        // Snaps each swipe to a whole item, so exactly one video fills the screen after scrolling
        // settles.
        pageSnapHelper.attachToRecyclerView(mRecyclerView);
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);

        // 视频按条自动播放
        mAutoPlayVideoHelper = new VisibleAreaAutoPlayHelper(R.id.ovo_svl_item_vv);
        // The helper finds the video view in each item by the id given above.
        mAutoPlayVideoHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The previous scroll state. It tells whether idle followed a drag directly, with no
            // fling or settle in between.
            private int mPreStat;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mGridLayoutManager != null) {
                    // Shows the end-of-list toast only when the list is at the bottom, no further
                    // page can load (no more pages, or no request has succeeded yet) and the user
                    // released a drag without flinging. Any other idle counts as a new page being
                    // shown.
                    if (!mRecyclerView.canScrollVertically(1)
                            && !(mPageRefreshView.getHasMore() && mDataReqSucceed)
                            && mPreStat == RecyclerView.SCROLL_STATE_DRAGGING
                    ) {
                        ToastUtils2.Short("已经全部加载完毕");
                    } else {
                        // After snapping, the first attached child is taken as the page now on
                        // screen.
                        View child = mRecyclerView.getChildAt(0);
                        if (child != null) {
                            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                            int position = holder.getAdapterPosition();
                            Ovo ovo = getItem(position);
                            if (ovo != null) {
                                mShownIndex = position;
                                // Sent each time scrolling settles on an item, so returning to the
                                // same item counts again.
                                OvoEventStats.statOvoShowListVisit(false, ovo);
                                if (ovo.author != null) {
                                    // 获取配置
                                    updateOvoInfo(position, ovo);
                                }
                            }
                        }
                    }
                }
                // Stored on every state change, including non-idle ones, so the next idle can
                // check what came before it.
                mPreStat = newState;
            }
        });
    }

    /**
     * Click handlers look items up with getItem, which reads the page view's data rather than the
     * adapter argument. Null items are logged and ignored.
     */
    private RecyclerView.Adapter<BaseViewHolder> initAdapter(List<Ovo> ovoList) {
        if (CollectionUtils.isNotNullAndEmpty(mOvoListOfPre)) {
            ovoList.addAll(mOvoListOfPre);
        }
        OvoShowAdapter adapter = new OvoShowAdapter(ovoList);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Ovo ovo = getItem(position);
            if (ovo == null) {
                RemixLogger.d(TAG, "initAdapter:::OnItemChildClickListener: ovo is null, return");
                return;
            }
            int viewId = view.getId();
            // These ids match the ones registered with addOnClickListener in
            // OvoShowAdapter.convert. A new clickable view needs an entry in both places.
            if (viewId == R.id.ovo_svl_item_iv_close) {
                onBackPressed();
            } else if (viewId == R.id.ovo_svl_item_iv_anchor_follow) {
                follow(ovo, view);
            } else if (viewId == R.id.ovo_svl_item_tv_anchor_data
                    || viewId == R.id.ovo_svl_item_sdv_anchor_avatar
                    || viewId == R.id.ovo_svl_item_fl_anchor_info
            ) {
                navToUserPage(ovo);
            } else if (viewId == R.id.ovo_svl_item_ll_im) {
                navToImPage(ovo);
            } else if (viewId == R.id.ovo_svl_item_ll_video) {
                startOvo(ovo);
            } else if (viewId == R.id.ovo_svl_item_ll_accost) {
                accost(adapter, ovo, position);
            }
        });
        return adapter;
    }

    private void accost(BaseQuickAdapter<Ovo, BaseViewHolder> adapter, Ovo ovo, int position) {
        // position + 1 passes a 1-based position to the accost request. On success the item is
        // marked as accosted, and the animation plays only while the page view still has an
        // adapter.
        AccostManager.INSTANCE.generateAccostRequest(this, position + 1, ovo, "交友视频", response -> {
            ovo.setAccostedOfEntry();
            if (mPageRefreshView.getAdapter() != null) {
                loadAccostAnim(adapter, position);
            }
        }, (errorCode, errorMessage) -> {
            // On failure the animation still plays, but only in dev mode.
            if (CommonExtKt.isDevMode()) {
                loadAccostAnim(adapter, position);
            }
        }, getActivity(), REQ_CODE_PAY)
                .onPreExecute(() -> showSavingDialog(R.string.request_committing))
                .onFinished(this::hideSavingDialog)
                .request();
    }

    private void loadAccostAnim(BaseQuickAdapter<Ovo, BaseViewHolder> adapter, int position) {
        // Collects this item's action, video, IM and accost views by position and animates them.
        // When the animation ends, the item is rebound so convert picks up the accost state that
        // changed.
        OvoAnimHelper.playAccostAnimOfOvoShowVideoList(
                OvoShowVideoListActivity.this,
                (LinearLayout) adapter.getViewByPosition(position, R.id.ovo_svl_item_ll_actions),
                adapter.getViewByPosition(position, R.id.ovo_svl_item_container_video),
                adapter.getViewByPosition(position, R.id.ovo_svl_item_im_container),
                adapter.getViewByPosition(position, R.id.ovo_svl_item_accost_container),
                adapter.getViewByPosition(position, R.id.ovo_svl_item_vv),
                () -> {
                    RecyclerView.Adapter adapter1 = mPageRefreshView.getAdapter();
                    if (adapter1 != null)
                        adapter1.notifyItemChanged(position);
                    // Returns null to satisfy the callback's return type.
                    return null;
                }
        );
    }

    /**
     * 获取适配器添加事件的item
     */
    @Nullable
    private Ovo getItem(int position) {
        // Goes through getData, so lookups follow the page view's current data.
        return CollectionUtils.get(getData(), position);
    }

    private List<Ovo> getData() {
        // Null until initView assigns the page view.
        return mPageRefreshView != null ?
                mPageRefreshView.getData() : null;
    }

    private void follow(Ovo ovo, View view) {
        // The follow service is looked up through ARouter. If it is not available, the tap does
        // nothing.
        UserFollowService followService = ARouter.getInstance().navigation(UserFollowService.class);
        if (followService != null) {
            // Only a weak reference is held, so the pending callback does not keep the button
            // alive. The button is hidden only if it still exists when the response arrives.
            WeakReference<View> weakReference = new WeakReference<>(view);
            followService.followOrCancel(ovo.author, null,
                    response -> {
                        if (weakReference.get() != null) {
                            weakReference.get().setVisibility(View.GONE);
                        }
                    }, null, null);
        }
    }

    /**
     * 点击头像、昵称、简介打开个人主页
     */
    private void navToUserPage(Ovo ovo) {
        AppServices.getInstance().getUserInfoProvider()
                .toUserPage(getActivity(), ovo.author);
        // Counts the tap on the user detail after asking to open the author's page.
        OvoEventStats.statClickShowVideoUserDetail();
    }

    private void navToOvoPage(Ovo ovo) {
        // Passes the whole Ovo as a serializable extra, along with type 1 and a source label, and
        // uses a roll-up transition.
        ARouter.getInstance()
                .build("/ovo/detail")
                .withSerializable("data", ovo)
                .withInt("type", 1)
                .withString("from", "交友视频")
                .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                .navigation(getActivity());
    }

    private void navToImPage(Ovo ovo) {
        // The IM session id is the author's platform id string, so ovo.author is dereferenced
        // here.
        ARouter.getInstance()
                .build("/im/session")
                .withString("sessionId", ovo.author.getPlatformIdStr())
                .withString("from", "交友视频")
                .navigation();
    }

    /**
     * 打开视频详情页
     */
    private void startOvo(Ovo ovo) {
        // Video taps and the permission result both come here, and it opens the detail page.
        navToOvoPage(ovo);
    }

    private void updateOvoInfo(int position, @NonNull final Ovo ovo) {
        // The check replies asynchronously. The item at the position is read again and updated
        // only if it is still equal to the Ovo that was requested, because a page refresh may have
        // replaced it in the meantime.
        OvoHelper.checkOvoAnchorStatus(ovo.author, config -> {
            Ovo item = getItem(position);
            if (ovo.equals(item)) {
                item.updateEntryConfig(config);
                RecyclerView.Adapter adapter = mPageRefreshView.getAdapter();
                if (adapter != null) {
                    // Rebinds every item, not just the one at this position.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求成功
     */
    public List<Ovo> onRequestSuccess(BaseResponse response) {
        // Parses the "objects" array from the response and keeps only entries with a video URL. A
        // result already in the data (found by indexOf, which uses equals) is replaced in place.
        // Only new entries are returned. Example: if loaded data holds A and B and the response
        // holds B', C and D without a URL, B is replaced by B', and the method returns [C].
        mDataReqSucceed = true;
        List<Ovo> list = new ArrayList<>();

        List<Ovo> objects = BaseResponseExKt.getListResponse(response, "objects", new TypeToken<List<Ovo>>() {
        });
        if (CollectionUtils.isNotNullAndEmpty(objects)) {
            for (Ovo ovo : objects) {
                // Runs before the URL check and the duplicate check.
                ovo.flatMapAnchorInfo();

                if (!TextUtils.isEmpty(ovo.showVideoUrl)) {
                    int index = CollectionUtils.indexOf(getData(), ovo);
                    if (index != -1) {
                        getData().set(index, ovo);
                    } else {
                        list.add(ovo);
                    }
                }
            }
        }
        // Resumes autoplay only while the activity is in the foreground, so a video loaded by this
        // page can start.
        if (mAutoPlayVideoHelper != null && isOnResume) {
            mAutoPlayVideoHelper.onResume();
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onResume();
        }
        // getItem may return null here.
        OvoEventStats.statOvoShowListVisit(false, getItem(mShownIndex));
        RecyclerView.Adapter adapter = mPageRefreshView.getAdapter();
        // A full rebind happens only when cached free cards exist or accost tracking is non-empty.
        // convert reads both of these to set labels and entry visibility.
        if (adapter != null && (FreeCardCache.INSTANCE.isCached() || !AccostTracker.INSTANCE.isEmpty())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resumes autoplay when focus returns, for example after a dialog closes. This is skipped
        // while the activity is finishing.
        if (hasFocus && !isFinishing()) {
            if (mAutoPlayVideoHelper != null) {
                mAutoPlayVideoHelper.onResume();
            }
        }
    }

    /**
     * Binds each Ovo to a full-page item holding author info, entry buttons, labels and the video
     * view.
     */
    public static class OvoShowAdapter extends BaseQuickAdapter<Ovo, BaseViewHolder> {

        public OvoShowAdapter(List<Ovo> data) {
            super(R.layout.item_list_ovo_show_video, data);
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
            // Adjusts the anchor block for the transparent status bar once, when the holder is
            // created, rather than on every bind.
            AppServices.addSupportForTransparentStatusBarMargin(holder.getView(R.id.ovo_svl_item_ll_anchor));
            return holder;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Ovo ovo) {
            // On a null item or author, the bind returns early and the view keeps whatever it
            // showed before.
            if (ovo == null || ovo.author == null) {
                RemixLogger.d("ExAdapter", "OvoShowAdapter:::convert: ovo or ovo.author is null, return");
                return;
            }
            User user = ovo.author;
            // 播主id
            String userId = TextFormat.format("ID %s", user.nickId);
            // 状态文案
            String state = !TextUtils.isEmpty(ovo.state) ? ovo.state : user.state;
            // 播主简介
            String intro = user.getIntroOrDefault();
            // 是否有免费看视频卡
            boolean freeVideoLabel = FreeCardCache.INSTANCE.isVideoFree(ovo);
            // 是否有免费看消息卡
            boolean freeMessageLabel = FreeCardCache.INSTANCE.isMessageFree(ovo);
            // 是否有入口开关
            boolean accostVisible = AccostTracker.INSTANCE.isAccostVisibleOfEntry(ovo);
            // 是否有免费搭讪卡
            boolean freeAccostLabel = accostVisible && FreeCardCache.INSTANCE.isAccostFree(ovo);
            // Free-card labels depend on FreeCardCache, and the accost entry and its label depend
            // on AccostTracker. The accost free label also requires the accost entry to be
            // visible.
            helper.setImageURI(R.id.ovo_svl_item_sdv_anchor_avatar, user.headUrl)
                    .setText(R.id.ovo_svl_item_tv_anchor_name, user.getName())// 昵称
                    .setText(R.id.ovo_svl_item_tv_anchor_id, userId)// userId
                    .setGone(R.id.ovo_svl_item_iv_anchor_follow, !user.isFollow()) // 关注
                    .setText(R.id.ovo_svl_item_tv_intro_title, state)// 状态
                    .setText(R.id.ovo_svl_item_tv_intro_content, intro)// 简介
                    .setText(R.id.ovo_svl_item_btn_video, OvoUtils.getOvoCallBtnTextConfig())
                    .setGone(R.id.ovo_svl_item_container_video, ovo.isVideoVisible())
                    .setGone(R.id.ovo_svl_item_iv_video_free_label, freeVideoLabel)
                    .setGone(R.id.ovo_svl_item_im_container, ovo.isMessageVisible())
                    .setGone(R.id.ovo_svl_item_iv_im_free_label, freeMessageLabel)
                    .setText(R.id.ovo_svl_item_btn_accost, OvoUtils.getOvoAccostText())
                    .setGone(R.id.ovo_svl_item_accost_container, accostVisible)
                    .setGone(R.id.ovo_svl_item_iv_accost_free_label, freeAccostLabel)
                    // 关闭
                    .addOnClickListener(R.id.ovo_svl_item_iv_close)
                    // 点击关注
                    .addOnClickListener(R.id.ovo_svl_item_iv_anchor_follow)
                    // 点击主播数据
                    .addOnClickListener(R.id.ovo_svl_item_tv_anchor_data)
                    // 点击主播头像
                    .addOnClickListener(R.id.ovo_svl_item_sdv_anchor_avatar)
                    // 点击主播信息
                    .addOnClickListener(R.id.ovo_svl_item_fl_anchor_info)
                    // 点击消息
                    .addOnClickListener(R.id.ovo_svl_item_ll_im)
                    // 点击视频
                    .addOnClickListener(R.id.ovo_svl_item_ll_video)
                    // 点击搭讪
                    .addOnClickListener(R.id.ovo_svl_item_ll_accost);
            // The video view is set to autoplay with sound and no play icon. The autoplay helper
            // finds this view by the same id.
            setUpVideoInfo(helper.getView(R.id.ovo_svl_item_vv), ovo);
            setupLabels(helper.getView(R.id.ovo_svl_item_layout_label), ovo);
        }

        private void setUpVideoInfo(FeedAutoPlayVideoView itemVv, @NonNull Ovo ovo) {
            itemVv.loadCover(ovo.showVideoPreviewUrl);
            itemVv.setVideoPath(ovo.showVideoUrl);
            itemVv.setHidePlayIcon(true);
            itemVv.setAutoPlay(true);
            itemVv.setMute(false);
        }

        private void setupLabels(OvoUserHobbyLabelBreakLayout labelBreakLayout, @NonNull Ovo ovo) {
            List<UserExtraCategory> categories = ovo.getAuthorHobbies();
            // Visibility is set from whether hobbies exist. setColorLabels is still called with
            // the list even when it is empty or null.
            ViewExt.extInvisible(labelBreakLayout, CollectionUtils.isNotNullAndEmpty(categories));
            labelBreakLayout.setColorLabels(categories);
        }
    }
}
