/*
 * Shows a user's profile page as a one-column parallax list: a header row, then that user's
 * community feed items, with a top bar that fades in as the list scrolls. onCreate reads the user
 * and source from the arguments. initView binds the views, and initData sizes the header and calls
 * forceRefresh. forceRefresh loads the profile; on success it refreshes the living badge, the
 * cached account (own page only), the header and buttons, and then the feed page. The anchor
 * status lands later in mOvo and redraws the action buttons. Shared state here: mUser, mOvo,
 * mLive, mItems and the paging flags; a follow tapped while logged out is replayed after the login
 * result.
 */
package qsbk.app.remix.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import app.live.LiveActivityHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.RawImageLoader;
import account.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.PopupHelper;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ReviewChecker;
import app.config.LoginDataManager;

import app.live.oneonone.AccostManager;
import app.live.oneonone.AccostTracker;
import app.live.oneonone.FreeCardCache;

import ovo.AccostAnimHelper;
import ovo.OvoUtils;

import org.json.JSONObject;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.FamilyInfo;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.utils.LocalBroadcastManagerHelper;
import qsbk.app.core.widget.SafeGridLayoutManager;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.parallax.ParallaxRecyclerView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.feed.ui.FeedDetailActivity;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.UserPageRecyclerAdapter;
import qsbk.app.remix.ui.widget.overlay.LiveOverlayView;

import app.gamestat.LiveStats;

import app.core.ext.CommonExtKt;

import app.live.starter.AppNavigator;

import app.live.starter.AccountManager;

import app.remix2.ReportHelper;

import app.stream.stats.StreamStats;

import analytics.RemixStat;

import com.bytedance.applog.tracker.ClickTracker;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 个人主页
 */
public class UserPageFragment extends BaseFragment {
    /**
     * Request codes matched in onActivityResult; the login flow uses the literal 1001 instead of a
     * constant.
     */
    public static final int REQUEST_EDIT = 100;
    public static final int REQUEST_LIVE = 101;
    public static final int REQUEST_VIEW_GALLERY = 102;
    /**
     * Passed to the accost request as its request code.
     */
    private static final int REQ_CODE_PAY = 724;
    private static final String TAG = "UserPageFragment";
    /**
     * With one column, every branch of the span lookup in initRecyclerView yields a span of 1.
     */
    private static final int COLUMN_NUM = 1;
    /**
     * Values of mActionBeforeLogin: nothing pending, or a follow to replay once login succeeds.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_FOLLOW = 1;
    /**
     * Read in onResume: while true, and once the list view exists, each resume forces a full
     * reload.
     */
    public static boolean sNeedRefresh = false;
    /**
     * Feed items shown below the header; the adapter's position 0 is the header, so item i sits at
     * adapter position i + 1. Each loaded page replaces the contents rather than appending.
     */
    private final ArrayList<FeedItem> mItems = new ArrayList<>();
    public ParallaxRecyclerView mRecyclerView;
    //container视图
    private View mContainer;
    //状态栏
    private View mStatusBarBg;
    //标题背景
    private View mHeaderBg;
    //页面加载进度
    private ProgressBar mProgressBar;
    private TextView mHeaderTitle;
    private View mHeaderDivider;
    private ImageView mSettingImgView;
    //recyclerView刷新
    public SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    private GridLayoutManager mGridLayoutManager;
    private UserPageRecyclerAdapter mAdapter;
    private TextView mFollowTv;
    private LinearLayout mBottomLl;
    /**
     * Starts as the argument user and is replaced by the server copy when that copy is legal; most
     * methods dereference it unchecked, so it must be set in onCreate before initView runs.
     */
    private User mUser;
    private String mFrom;
    /**
     * Next feed page to request; forceRefresh resets it to 1.
     */
    private int mPage = 1;
    /**
     * True while a feed request is in flight, so scroll and pull events don't start a second one;
     * cleared in the request's onFinished.
     */
    private boolean mLoading = false;
    /**
     * Becomes false after a feed page comes back null or empty, which stops scroll-triggered
     * loading.
     */
    private boolean mHasMore = true;
    //用户主页头像图片的底端（高度）
    private int mHeaderAvatarBottom = 0;
    //用户主页的可视高度
    private int mHeaderViewVisibleHeight = 0;
    //用户主页头部的高度
    private int mHeaderHeight = 0;
    //列表当前滚动y值
    private int mTotalDy = 0;
    /**
     * First stream returned with the profile, or null when the user has none.
     */
    private Video mLive;
    private View mVideoContainer, mMessageContainer, mAccostContainer;
    private View mVideoLl, mMessageLl, mEditLl, mVoiceLl, mAccostLl;
    private TextView mVideoBtn, mVoiceTv, mEditTv, mAccostTv;
    private ImageView mEditIcon, mVoiceIcon;
    //私聊免费卡title
    private ImageView mVideoFreeLabelIv, mMessageFreeLabelIv, mAccostFreeLabelIv;
    //记录登录前操作,登录成功后方便继续操作
    private int mActionBeforeLogin = ACTION_NONE;
    /**
     * Set in onPause and never cleared, so restoreFollowStatus does nothing until the fragment has
     * been paused once.
     */
    private boolean mPaused;
    /**
     * Null until the anchor status callback runs; a response that parses to null becomes
     * Ovo.nullObject().
     */
    private Ovo mOvo;
    //预览直播
    private LiveOverlayView mOvoPreviewContainer;


    /**
     * Replays the action stored before login; onActivityResult calls it when the login request
     * 1001 returns OK for another user's page. The stored value is only reset when the follow
     * button is tapped while logged in.
     */
    public void doActionAfterLogin() {
        if (mActionBeforeLogin == ACTION_NONE) {
            return;
        }

        if (mActionBeforeLogin == ACTION_FOLLOW) {
            requestFollow();
        }
    }

    /**
     * Sends an accost tied to the view lifecycle. On success it marks mOvo as accosted from this
     * entry and plays the button animation. On failure the animation plays only in dev mode.
     */
    private void accost() {
        AccostManager.INSTANCE.generateAccostRequest(getViewLifecycleOwner(),
                        1,
                        mOvo,
                        "个人主页",
                        o -> {
                            mOvo.setAccostedOfEntry();
                            loadAccostAnim();
                        },
                        (code, msg) -> {
                            if (CommonExtKt.isDevMode()) {
                                loadAccostAnim();
                            }
                        },
                        getActivity(),
                        REQ_CODE_PAY)
                .request();
    }

    /**
     * Loads the next page when the last visible row is within one of the end. Example: 5 rows
     * visible, first visible at 8, 14 items in total; 5 + 8 = 13 ≥ 13, so it loads. Otherwise it
     * only stops the refresh indicator. mLoading is set before the request so that further scroll
     * events skip it.
     */
    private void doLoadMore() {
        int visibleItemCount = mGridLayoutManager.getChildCount();
        int totalItemCount = mGridLayoutManager.getItemCount();
        int firstVisibleItemIndex = mGridLayoutManager.findFirstVisibleItemPosition();
        if ((visibleItemCount + firstVisibleItemIndex) >= (totalItemCount - 1)) {
            mLoading = true;
            onLoadFeedList();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Posted to the refresh layout so it runs on the main thread after the current pass. It
     * restarts paging at 1 and reloads the profile, which then chains into the feed request.
     */
    private void forceRefresh() {
        mSwipeRefreshLayout.post(() -> {
            mPage = 1;
            loadUserData();
        });
    }


    /**
     * Wires item clicks: position -1 removes the item matching the view's tag, 0 is the header and
     * is ignored, and any other position is shifted by one into mItems. Example: position 3 opens
     * mItems.get(2).
     */
    private void initAdapter() {
        mAdapter = new UserPageRecyclerAdapter(this, mItems, mUser);
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            ClickTracker.onItemClick(parent, view, position, id);
            // A second tap in quick succession is dropped.
            if (AppNavigator.isFastDoubleClick()) {
                return;
            }

            if (position == -1) {
                mItems.remove(view.getTag());
                mAdapter.notifyDataSetChanged();
                return;
            }
            if (position == 0) {
                return;
            }
            position -= 1;
            // Bounds check, since the list may have been replaced since the row was bound.
            if (position < mItems.size()) {
                FeedDetailActivity.launch(getActivity(), mItems.get(position), 1000, false);
            }
        });
    }

    private void initRecyclerView() {
        // The list reloads from the top, so the running scroll offset starts again at 0.
        mRecyclerView.setOnRefreshListener(() -> {
            mTotalDy = 0;
            forceRefresh();
        });
        mGridLayoutManager = new SafeGridLayoutManager(getActivity(), COLUMN_NUM);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header row and the row just after the last item are given the full column
                // count.
                if (position == 0) {
                    return COLUMN_NUM;
                }
                if (position == mItems.size() + 1 && mItems.size() % 2 == 0) {
                    return COLUMN_NUM;
                }
                if (mItems.size() > 0 && position == mItems.size() + 1) {
                    return COLUMN_NUM;
                }
                return 1;
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Snapping only runs while the list carries a tag, and the tag is cleared after
                // one idle state, so it fires once per tag set.
                if (mRecyclerView.getTag() == null) {
                    return;
                }

                // Scrolls by the distance left to mHeaderHeight, so the header ends fully
                // scrolled; this is skipped at the bottom, where the list can't move further down.
                if (mTotalDy != mHeaderHeight && mRecyclerView.canScrollVertically(1)) {
                    mRecyclerView.smoothScrollBy(0, mHeaderHeight - mTotalDy);
                }
                mRecyclerView.setTag(null);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scroll-driven loading happens only on downward movement, with no request running
                // and more pages expected.
                if (!mLoading && mHasMore && dy > 0) {
                    doLoadMore();
                }
                // mTotalDy is the running vertical offset built from the deltas; the fade below
                // depends on it.
                mTotalDy += dy;
                if (mTotalDy > mHeaderAvatarBottom) {
                    float alpha = 1f;
                    if (mTotalDy < mHeaderViewVisibleHeight) {
                        // Linear fade between the avatar bottom and the visible header height.
                        // Example: avatar bottom 300, visible height 500, offset 400 gives (400 -
                        // 300) / (500 - 300) = 0.5. Past the visible height alpha stays 1.
                        alpha = (float) (mTotalDy - mHeaderAvatarBottom) / (mHeaderViewVisibleHeight - mHeaderAvatarBottom);
                    }
                    //刚开始alpha一直是0,所以滑动到1,setSelect(true)
                    if (mStatusBarBg.getAlpha() != alpha && alpha == 1) {
                        mSettingImgView.setSelected(true);
                        ((UserPageActivity) getActivity()).setBackBtnSelected(true);
                    }
                    mStatusBarBg.setAlpha(alpha);
                    // The bar turns white and is faded with alpha; resetHeader goes back to
                    // transparent with alpha 1.
                    mHeaderBg.setBackgroundColor(Color.WHITE);
                    mHeaderBg.setAlpha(alpha);
                    mHeaderDivider.setAlpha(alpha);
                    mHeaderTitle.setAlpha(alpha);
                } else {
                    // Above the avatar bottom the bar returns to its transparent, unselected
                    // state.
                    resetHeader();
                }
            }
        });

        //提升删除、插入、重新绑定等item动画顺滑度
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);
    }

    /**
     * 播放accost动画
     */
    private void loadAccostAnim() {
        // Needs the header image from the adapter; requireActivity throws if the fragment is
        // detached.
        AccostAnimHelper.playAccostAnimOfUserPage(
                requireActivity(),
                mBottomLl,
                mVideoContainer, mMessageContainer, mAccostContainer,
                mAdapter.getImageView());
    }

    /**
     * 获取用户基本数据
     */
    private void loadUserData() {
        // Profile request bound to the fragment lifecycle. The spinner shows before it and hides
        // after it whatever the outcome, and origin source and id are sent to identify the user.
        RequestBuilder.url(String.format("https://api.yuanbobo.com/v1/user/%1$s", mUser.getPlatformId()))
                .lifecycle(this)
                .param("query_source", mUser.getOriginStr())
                .param("query_source_id", mUser.getOriginIdStr())
                .param("without_banner", "1")
                .tag("user_info")
                .onPreExecute(this::showProgressBar)
                .onSuccessCallback(response -> {
                    loadUserDataSuccess(response);
                }).onFinished(this::hideProgressBar)
                .request();
    }

    private void loadUserDataSuccess(BaseResponse response) {
        // Parses the "user" object; when it isn't legal, the current mUser is kept and still
        // receives the extras and the rest of this method.
        User user = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
        });
        if (User.isLegal(user)) {
            mUser = user;
        }

        mUser.setExtrasAndMoreInfo(response);
        JSONObject object = response.getData("user");
        // Falls back to raw JSON for family info. A level defaults to -1 when absent, so info is
        // built only for a level of 0 or more with a non-empty badge. Example: level 2 with a
        // badge builds it; a missing level leaves it null.
        if (mUser.familyInfo == null && object != null) {
            int level = object.optInt("family_level", -1);
            String badge = object.optString("badge", "");
            long familyId = object.optLong("family_id");
            if (level >= 0 && !TextUtils.isEmpty(badge)) {
                mUser.familyInfo = new FamilyInfo();
                mUser.familyInfo.level = level;
                mUser.familyInfo.badge = badge;
                mUser.familyInfo.familyId = familyId;
            } else {
                mUser.familyInfo = null;
            }
        }

        // Gallery list is replaced by the one in this response.
        mUser.galleries = BaseResponseExKt.getListResponse(response, "gallery", new TypeToken<List<Gallery>>() {
        });


        //更新用户ovo信息,用来判断是否在线
        loadUserOvoData();


        List<Video> videos = BaseResponseExKt.getListResponse(response, "stream", new TypeToken<List<Video>>() {
        });
        // Only the first stream is kept.
        mLive = videos == null || videos.isEmpty() ? null : videos.get(0);
        // The user's own stream doesn't count as living here, since the author must not be the
        // viewer.
        mUser.isLiving = mLive != null && mLive.author != null && !mLive.author.isMe();

        // Order matters: the badge reads mLive, the account cache gets the fresh user, the UI
        // redraws, and only then is the feed requested with the server's origin ids.
        updateUserLivingStatus();
        updateCachedUser();
        updateUserContentUI();
        onLoadFeedList();
        RemixStat.statUserPage(user);
    }


    /**
     * 获取主播在线状态数据
     */
    private void loadUserOvoData() {
        // Fetches anchor status, parses it with Gson and falls back to the null object, so later
        // checks get a non-null mOvo. It then redraws the buttons, whose visibility depends on
        // mOvo.
        OvoHelper.checkOvoAnchorStatus(mUser, jsonObject -> {
            mOvo = AppServices.getGson().fromJson(jsonObject.toString(), Ovo.class);
            if (mOvo == null) {
                mOvo = Ovo.nullObject();
            } else {
                mOvo.updateEntryConfig(jsonObject);
            }
            updateActions();
        });
    }

    /**
     * 跳转ovo
     *
     * @param type 点击类型 1视频/2语音
     */
    private void navToOvo(int type) {
        // With no status loaded yet, it starts the fetch and does nothing else, so the tap must be
        // repeated.
        if (mOvo == null) {
            loadUserOvoData();
            return;
        }

        // Fills in the page's user as author when the status has none.
        if (mOvo.author == null) {
            mOvo.author = mUser;
        }

        String path;
        // The route is chosen by OvoHelper.isOnlineAnchor().
        if (OvoHelper.isOnlineAnchor()) {
            path = "/ovo/new";
        } else {
            path = "/ovo/detail";
        }

        // mOvo goes as a serializable; type is 1 for video and 2 for voice.
        ARouter.getInstance().build(path)
                .withSerializable("data", mOvo)
                .withInt("type", type)
                .withString("from", "个人主页")
                .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                .navigation(getActivity());
    }

    /**
     * 打开用户页
     *
     * @param user 用户
     * @param from 来源
     */
    public static UserPageFragment newInstance(User user, String from) {
        // Keys "user" and "from" are read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putString("from", from);

        UserPageFragment fragment = new UserPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取用户的qsbk动态
     */
    private void onLoadFeedList() {
        // Requests page mPage of the user's community feed, keyed by origin id and source.
        RequestBuilder.get("https://api.yuanbobo.com/v1/community/user")
                .param("uid", mUser.getOriginIdStr())
                .param("uid_source", mUser.getOriginStr())
                .param("page", mPage + "")
                .onSuccessCallback(response -> {
                    // Next page comes from the response, else mPage + 1. Example: page 1 with no
                    // "page" field becomes 2.
                    mPage = response.parent.optInt("page", mPage + 1);
                    List<FeedItem> items = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<FeedItem>>() {
                    });
                    // A null or empty page means there is nothing more; null is swapped for an
                    // empty list below.
                    mHasMore = items != null && !items.isEmpty();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // Replaces the shown items with this page and gives the adapter the same list.
                    mItems.clear();
                    mItems.addAll(items);
                    // The no-more toast appears only during a visible pull refresh.
                    if (!mHasMore && mSwipeRefreshLayout.isRefreshing()) {
                        ToastUtils2.Short(R.string.no_more_content);
                    }

                    mAdapter.updateItems(items);
                })
                .onFinished(() -> {
                    // Runs on success and failure alike, releasing the loading guard and both
                    // indicators.
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    hideProgressBar();
                }).request();
    }


    /**
     * Shows the preview only when mOvo has a live URL, and sets new data only if nothing is
     * playing, so a running stream isn't fed again. It does nothing while mOvo is null.
     */
    private void previewOvoLive() {
        if (mOvo != null) {
            String liveUrl = mOvo.getLiveUrl();
            if (!TextUtils.isEmpty(liveUrl)) {
                if (!mOvoPreviewContainer.isPlaying()) {
                    CommonVideo video = CommonVideo.generate(liveUrl);
                    video.thumbnailUrl = mUser.headUrl;
                    mOvoPreviewContainer.setLiveData(video);
                }
                mOvoPreviewContainer.setVisibility(View.VISIBLE);
            } else {
                mOvoPreviewContainer.setVisibility(View.GONE);
            }
        }
    }


    private void pullBlack() {
        // The direction is fixed from the state at call time: unblock when already blocked, block
        // otherwise.
        final boolean block = !mUser.isBlock;
        RequestBuilder.post(
                String.format(block ? "https://api.yuanbobo.com/v1/user/%s/block" :
                        "https://api.yuanbobo.com/v1/user/%s/unblock", mUser.id))
                .lifecycle(this.getViewLifecycleOwner())
                .param("f_source", mUser.getOriginStr())
                .param("f_uid", mUser.getOriginIdStr())
                .onPreExecute(() -> {
                    // The saving dialog opens only when the activity is still active.
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (AppServices.isActive(activity)) {
                        if (block) {
                            activity.showSavingDialog(R.string.blacklist_add_processing);
                        } else {
                            activity.showSavingDialog(R.string.blacklist_delete_processing);
                        }
                    }
                })
                .onSuccessCallback(response -> {
                    // Flips the block flag only after the server confirms.
                    mUser.isBlock = !mUser.isBlock;
                    if (block) {
                        ToastUtils2.Short(R.string.blacklist_add_success);
                        // Blocking also drops a follow, so when the viewer was following, the
                        // cached follow state and the viewer's own followCount are updated.
                        if (mUser.isFollow) {
                            mUser.isFollow = false;
                            AppController.getInstance().updateFollowCache(mUser);
                        }
                        // Buttons redraw only after a block, since it can clear the follow state.
                        updateActions();
                    } else {
                        ToastUtils2.Short(R.string.blacklist_delete_success);
                    }
                })
                .onFinished(() -> {
                    // The dialog is closed on success or failure.
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (AppServices.isActive(activity)) {
                        activity.hideSavingDialog();
                    }
                }).request();
    }

    /**
     * 进行关注操作
     */
    private void requestFollow() {
        // Does nothing when no follow service is registered.
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service == null) {
            return;
        }

        // The first lambda flips isFollow at once and redraws the buttons. The response lambda,
        // seeing the flipped value, moves this user's follower count, sets the activity result and
        // updates the shared cache. The (code, msg) lambda flips the flag back. The last one
        // redraws the buttons.
        service.followOrCancel(mUser, () -> {
            mUser.isFollow = !mUser.isFollow;
            updateActions();
        }, response -> {
            if (mUser.isFollow()) {
                mUser.followedCount++;

                LiveStats.statFollow(mUser, "个人主页");
            } else {
                mUser.followedCount--;
            }
            updateUserContentUI();

            // Hands the new follow state back to whatever started the activity.
            Intent intentCancel = new Intent();
            intentCancel.putExtra("is_follow", mUser.isFollow);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intentCancel);
            }
            AppController.getInstance().updateFollowCache(mUser);
        }, (code, msg) -> {
            mUser.isFollow = !mUser.isFollow;
        }, () -> updateActions());
    }

    /**
     * Inverse of the fully faded state: icons unselected, status bar hidden, bar transparent at
     * alpha 1, title and divider hidden.
     */
    private void resetHeader() {
        mSettingImgView.setSelected(false);
        ((UserPageActivity) getActivity()).setBackBtnSelected(false);
        mStatusBarBg.setAlpha(0);
        mHeaderBg.setBackgroundColor(Color.TRANSPARENT);
        mHeaderBg.setAlpha(1);
        mHeaderTitle.setAlpha(0);
        mHeaderDivider.setAlpha(0);
    }

    /**
     * Brings follow data up to date after another screen may have changed it. The own page copies
     * followCount from the account. Another user's page reads the shared cache by platform id and
     * moves followedCount by one when the state changed. Example: followed before, cache now
     * false, so the count drops by 1.
     */
    private void restoreFollowStatus() {
        if (!mPaused) {
            return;
        }

        if (mUser.isMe()) {
            final User user = AccountManager.getInstance().getUser();
            if (user != null) {
                mUser.followCount = user.followCount;
            }
        } else {
            Map<Long, Boolean> followCache = AppController.getInstance().getFollowCache();
            if (followCache.containsKey(mUser.getPlatformId())) {
                boolean old = mUser.isFollow;
                Boolean followed = followCache.get(mUser.getPlatformId());
                // A null cache value counts as not following.
                mUser.isFollow = (followed != null && followed);
                if (old != mUser.isFollow()) {
                    if (old) {
                        mUser.followedCount--;
                    } else {
                        mUser.followedCount++;
                    }
                }
            }
        }
    }

    /**
     * When far down, it first jumps to position 12 so the smooth scroll is short. Example: first
     * fully visible at 40 jumps to 12, then glides to 0.
     */
    private void scrollToTop() {
        resetHeader();
        if (mGridLayoutManager.findFirstCompletelyVisibleItemPosition() > 12) {
            mRecyclerView.scrollToPosition(12);
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Keeps the old title when the name is empty. The click listener here replaces the double-tap
     * handler set in initView with copy-to-clipboard.
     */
    private void setUserName() {
        mHeaderTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mUser.name)) {
            mHeaderTitle.setText(mUser.name);
        }
        mHeaderTitle.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AppServices.copyToClipboard(getActivity(), mUser.name + "", R.string.nick_id_copy_success);
        });
    }

    /**
     * 显示确认加入黑名单的对话框
     */
    private void showConfirmAddToBlacklistDialog() {
        // Confirming calls pullBlack to block.
        final DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                pullBlack();
            }
        };
        builder.message(getString(R.string.blacklist_delete_hint)).
                positiveAction(getString(R.string.blacklist_add)).
                negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(getActivity(), builder);
    }

    /**
     * 显示确认取关的对话框
     */
    private void showConfirmUnfollowUserDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                requestFollow();
            }
        };
        builder.message(getString(R.string.user_unfollow_hint)).
                positiveAction(getString(R.string.setting_confirm)).
                negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(getActivity(), builder);
    }

    private void showMoreView() {
        // The menu gets the current block and follow states. Unblock runs directly and block asks
        // first; unfollow asks first and follow runs directly.
        UserPageMoreDialog.newInstance(mUser.isBlock, mUser.isFollow())
                .setOnMoreClickListener(new UserPageMoreDialog.OnMoreClickListener() {
                    @Override
                    public boolean onBlacklistClick(boolean blacklist) {
                        if (!blacklist) {
                            showConfirmAddToBlacklistDialog();
                        } else {
                            pullBlack();
                        }
                        return false;
                    }

                    @Override
                    public boolean onFollowClick(boolean isFollow) {
                        if (isFollow) {
                            showConfirmUnfollowUserDialog();
                        } else {
                            requestFollow();
                        }
                        return false;
                    }

                    @Override
                    public boolean onReportClick() {
                        ReportHelper.report((BaseActivity) getActivity(), mUser);
                        return false;
                    }
                }).show(getActivity());
    }

    /**
     * Opens the editor for a result; onActivityResult reloads the user when it returns.
     */
    private void toEdit() {
        ARouter.getInstance().build("/user/edit")
                .withSerializable("data", mUser)
                .navigation(getActivity(), REQUEST_EDIT);
    }


    private void updateAccostBtn() {
        // Dev mode gets a null object so the accost check below has something to test.
        if (CommonExtKt.isDevMode() && mOvo == null) {
            mOvo = Ovo.nullObject();
        }
        if (AccostTracker.INSTANCE.isAccostVisibleOfEntry(mOvo)) {
            if (mOvo.author == null) {
                mOvo.author = mUser;
            }

            mAccostTv.setText(OvoUtils.getOvoAccostText());

            // The free-card label follows the accost free flag for this status.
            setGone(mAccostFreeLabelIv, FreeCardCache.INSTANCE.isAccostFree(mOvo));
            mAccostLl.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                accost();
            });
            setVisible(mAccostContainer);
        } else {
            setGone(mAccostContainer);
        }
    }

    /**
     * Skipped once the activity is gone or finishing, since this also runs from late network
     * callbacks. The own page shows only Edit. Another user's page refreshes follow, video,
     * message and accost, hides voice and edit, and copies the follow state onto each feed item
     * that has an author.
     */
    private void updateActions() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mUser.isMe()) {//自己
            setGone(mFollowTv, mVideoContainer, mMessageContainer, mAccostContainer, mVoiceLl);
            setVisible(mEditLl);

            mEditLl.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                toEdit();
            });
        } else {//他人
            updateFollowBtn();
            updateVideoBtn();
            updateMessageBtn();
            updateAccostBtn();
            setGone(mVoiceLl);
            setGone(mEditLl);

            for (int i = 0; i < mItems.size(); i++) {
                // The labelled block works like continue: break get skips to the next item.
                get:
                {
                    FeedItem feedItem = mItems.get(i);
                    if (feedItem == null) {
                        break get;
                    }

                    if (feedItem.author == null) {
                        break get;
                    }

                    feedItem.author.isFollow = mUser.isFollow;
                }
            }
        }
        // Review mode hides video and voice whatever was set above, so this must stay last.
        if (ReviewChecker.sInReview) {
            setGone(mVideoContainer, mVoiceLl);
        }
    }

    private void updateCachedUser() {
        // On the own page, the fresh profile is written into the account and login data.
        if (mUser.isMe()) {
            AccountManager.getInstance().setUser(mUser);
            LoginDataManager.getInstance().updateLoginData(mUser);
        }
    }

    private void updateFollowBtn() {
        // Hidden while following; unfollowing goes through the more menu instead.
        if (mUser.isFollow()) {
            mFollowTv.setVisibility(View.GONE);
        } else {
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowTv.setText(AppServices.getString(R.string.user_follow));
            mFollowTv.setBackgroundResource(R.drawable.live_at_btn_bg);
            mFollowTv.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // When logged out, it records the follow and opens login with request 1001, so
                // onActivityResult can replay it.
                if (!AppNavigator.isLogin()) {
                    mActionBeforeLogin = ACTION_FOLLOW;
                    AppNavigator.toLogin(getActivity(), 1001);
                } else {
                    mActionBeforeLogin = ACTION_NONE;
                    // Rechecks the state at tap time, since it may have flipped after the button
                    // was bound.
                    if (mUser.isFollow()) {
                        showConfirmUnfollowUserDialog();
                    } else {
                        requestFollow();
                    }
                }
            });
        }
    }

    private void updateMessageBtn() {
        // Container and free label are toggled via setGone from the status and the free-card
        // cache.
        setGone(mMessageContainer, mOvo == null || mOvo.isMessageVisible());
        setGone(mMessageFreeLabelIv, FreeCardCache.INSTANCE.isMessageFree(mOvo));

        mMessageLl.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // An intercept check runs first, then login, then the chat session opens keyed by
            // platform id.
            if (OvoHelper.onInterceptForward()) {
                return;
            }
            if (!AppNavigator.isLogin()) {
                AppNavigator.toLogin(getActivity(), 1001);
            } else {
                ARouter.getInstance().build("/im/session")
                        .withString("sessionId", mUser.getPlatformIdStr())
                        .withString("from", "个人主页")
                        .navigation(getActivity());
            }
        });
    }


    /**
     * Redraws the title and buttons, then fully rebinds the adapter with mUser; the adapter is
     * null until initRecyclerView.
     */
    private void updateUserContentUI() {
        setUserName();
        updateActions();

        if (mAdapter != null) {
            mAdapter.setUserData(mUser);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only ever makes the badge visible. On tap, if an open live room shows the same author (same
     * origin id and origin) and this page came from "live", it finishes to go back there;
     * otherwise it opens the stream for REQUEST_LIVE.
     */
    private void updateUserLivingStatus() {
        if (mUser != null && mUser.isLiving && mLive != null) {
            SimpleDraweeView ivLiveStatus = findViewById(R.id.iv_user_page_living_status);
            ivLiveStatus.setVisibility(View.VISIBLE);
            RawImageLoader.loadAnimOfRaw(ivLiveStatus, R.raw.core_user_ic_living_status_anim);
            ivLiveStatus.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (mLive != null && mLive.author != null && LiveActivityHelper.hasLivingActivity()) {
                    LiveBaseActivity activity = (LiveBaseActivity) LiveActivityHelper.getLivingActivity();
                    if (activity.mLive != null && activity.mLive.author != null) {
                        if (activity.mLive.author.getOriginId() == mLive.author.getOriginId()
                                && activity.mLive.author.getOrigin() == mLive.author.getOrigin()) {
                            if (TextUtils.equals(mFrom, "live")) {
                                getActivity().finish();
                                return;
                            }
                        }
                    }
                }

                if (mLive != null) {
                    String feat = StreamStats.generateLiveClickExtraJson("个人主页", 0);
                    UserHelper.toLive(getActivity(), mLive, REQUEST_LIVE, feat);
                    StreamStats.statLiveClick("个人主页", mLive, false, 1);
                }
            });

            // Logs that the live badge was shown each time this runs with a stream.
            StreamStats.statLiveVisible("个人主页", mLive, 1);
        }
    }

    private void updateVideoBtn() {
        boolean isVideoVisible = false;
        // && binds tighter than ||, so dev mode alone makes the button visible.
        if (mOvo != null && mOvo.isVideoVisible() || CommonExtKt.isDevMode()) {
            isVideoVisible = true;
        }
        setGone(mVideoContainer, isVideoVisible);

        mVideoBtn.setText(OvoUtils.getOvoCallBtnTextConfig());
        mVideoLl.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (OvoHelper.onInterceptForward()) {
                return;
            }
            if (!AppNavigator.isLogin()) {
                AppNavigator.toLogin(getActivity(), 1001);
            } else {
                navToOvo(1);
            }
        });
        // The free label needs both a visible button and a free video card.
        setGone(mVideoFreeLabelIv, isVideoVisible && FreeCardCache.INSTANCE.isVideoFree(mOvo));
    }

    private void updateVoiceBtn() {
        // Binds the voice click to navToOvo(2) behind a login check; the row ends GONE.
        mVoiceLl.setVisibility(View.VISIBLE);
        mVoiceLl.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (!AppNavigator.isLogin()) {
                AppNavigator.toLogin(getActivity(), 1001);
            } else {
                navToOvo(2);
            }
        });
        mVoiceLl.setVisibility(View.GONE);
    }


    public Video getLivingVideo() {
        // Null when the profile has no stream.
        return mLive;
    }

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        // Other users' pages get the more icon back once loading ends; showProgressBar hides it
        // during loads.
        if (!mUser.isMe()) {
            mSettingImgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // 设置statusBar的高度
        int statusBarHeight = 0;
        // Without a transparent status bar the strip is 0 high, so the container equals the header
        // bar height.
        if (AppServices.isSupportForTransparentStatusBar()) {
            statusBarHeight = ScreenUtils.getStatusBarHeight();
        }
        mStatusBarBg.getLayoutParams().height = statusBarHeight;

        mContainer.getLayoutParams().height = statusBarHeight + mHeaderBg.getLayoutParams().height;
        // Visible header height is 420dp less the top container. Example: a 74dp container leaves
        // 346dp, converted to px.
        mHeaderViewVisibleHeight = ScreenUtils.dp2Px(420) - mContainer.getLayoutParams().height;
        mHeaderAvatarBottom = ScreenUtils.dp2Px(375);

        mSwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2Px(128));
        //处理滑动冲突的问题
        mSwipeRefreshLayout.setOnChildScrollCallback(new SwipeRefreshLayoutBoth.ChildScrollCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child) {
                return true;
            }

            @Override
            public boolean canChildScrollDown(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child) {
                return parent.canScrollVertically(child, 1);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            // A bottom pull runs the load-more check unless a request is running.
            if (!mLoading) {
                doLoadMore();
            }
        });
        // The adapter must exist before forceRefresh, since its callbacks push data into it.
        initRecyclerView();
        forceRefresh();

        // A feed deletion broadcast reloads the whole page; the helper ties the receiver to this
        // fragment.
        LocalBroadcastManagerHelper.get(this)
                .setReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        RemixLogger.i(TAG, "用户删除了动态，重新拉取用户数据forceRefresh()");
                        forceRefresh();
                    }
                })
                .register("qsbk.app.live.FEED_VIDEO_DELETE");
    }

    @Override
    public void initView() {
        mContainer = findViewById(R.id.dynamic_adjust_position_contain);
        mStatusBarBg = findViewById(R.id.status_bar_bg);
        mHeaderBg = findViewById(R.id.header_bg);
        mProgressBar = findViewById(R.id.progress_bar);
        mHeaderTitle = findViewById(R.id.tv_title);
        // Double tap scrolls to top until setUserName replaces this listener.
        mHeaderTitle.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (AppNavigator.isFastDoubleClick()) {
                scrollToTop();
            }
        });
        // Long press copies the title text.
        mHeaderTitle.setOnLongClickListener(v -> {
            AppServices.copyToClipboard(getActivity(), mHeaderTitle.getText().toString());
            return true;
        });
        mHeaderDivider = findViewById(R.id.header_divider);
        mHeaderDivider.setVisibility(View.GONE);
        mSettingImgView = findViewById(R.id.ic_setting);
        // The own page hides the icon; only other users get the more menu.
        if (mUser.isMe()) {
            mSettingImgView.setVisibility(View.GONE);
            mSettingImgView.setImageResource(R.drawable.user_edit_btn);
        } else {
            mSettingImgView.setVisibility(View.VISIBLE);
            mSettingImgView.setImageResource(R.drawable.user_more_btn);
            mSettingImgView.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (!mUser.isMe()) {
                    showMoreView();
                } else {
                    toEdit();
                }
            });
        }
        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mFollowTv = findViewById(R.id.action_follow);
        mBottomLl = findViewById(R.id.ll_action);
        mVideoContainer = findViewById(R.id.video_container);
        mVideoLl = findViewById(R.id.video_shadow);
        mVideoBtn = findViewById(R.id.btn_video);
        mVideoFreeLabelIv = findViewById(R.id.iv_video_free_label);
        mAccostContainer = findViewById(R.id.accost_container);
        mAccostLl = findViewById(R.id.accost_shadow);
        mAccostTv = findViewById(R.id.btn_accost);
        mAccostFreeLabelIv = findViewById(R.id.iv_accost_free_label);
        mMessageContainer = findViewById(R.id.message_container);
        mMessageLl = findViewById(R.id.message_shadow);
        mMessageFreeLabelIv = findViewById(R.id.iv_message_free_label);
        mVoiceLl = findViewById(R.id.voice_shadow);
        mVoiceIcon = findViewById(R.id.icon_voice);
        mVoiceTv = findViewById(R.id.btn_voice);
        mEditLl = findViewById(R.id.edit_shadow);
        mEditIcon = findViewById(R.id.icon_edit);
        mEditTv = findViewById(R.id.btn_edit);
        mOvoPreviewContainer = findViewById(R.id.user_page_frag_fl_ovo_preview_container);
        // Closing hides the preview without clearing its data.
        mOvoPreviewContainer.setOnCloseClickListener(v -> {
            ClickTracker.onClick(v);
            mOvoPreviewContainer.setVisibility(View.GONE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After editing, the account's user replaces mUser but keeps the current family info, then
        // a reload follows.
        if (requestCode == REQUEST_EDIT && mUser.isMe()) {
            FamilyInfo info = mUser.familyInfo;
            mUser = AccountManager.getInstance().getUser();
            mUser.familyInfo = info;
            updateUserContentUI();
            forceRefresh();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (mUser.isMe()) {
                updateUserContentUI();
            } else {
                doActionAfterLogin();
            }

        } else if (requestCode == REQUEST_LIVE && resultCode == Activity.RESULT_OK && data != null) {
            String liveStreamId = data.getStringExtra("liveStreamId");
            long liveCurrentStatus = data.getIntExtra("liveStatus", -1);
            if (!TextUtils.isEmpty(liveStreamId)) {
                if (mLive != null) {
                    if (mLive.author != null) {
                        mLive.author.isFollow = data.getBooleanExtra("isFollowLiveUser", mLive.author.isFollow);
                    }
                }
                if (liveCurrentStatus == 0) {
                    mUser.isLiving = false;
                }
                updateUserContentUI();
            }
        } else if (requestCode == REQUEST_VIEW_GALLERY && data != null) {
            // Merges viewed flags by Gallery equality; flags only move to true.
            List<Gallery> galleries = (List<Gallery>) data.getSerializableExtra("infos");
            if (mUser != null && mUser.galleries != null && galleries != null) {
                for (Gallery gallery : mUser.galleries) {
                    int index = galleries.indexOf(gallery);
                    if (index != -1) {
                        if (galleries.get(index).viewed) {
                            gallery.viewed = true;
                        }
                    }
                }
            }

            // The gallery position is applied on a later pass, guarded against a missing adapter
            // or a closing activity.
            final int pos = data.getIntExtra("pos", 0);
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null && getActivity() != null && !getActivity().isFinishing()) {
                        mAdapter.setUserGalleryPos(pos);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mUser stays null.
        if (bundle != null) {
            mUser = (User) bundle.getSerializable("user");
            mFrom = bundle.getString("from");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any shared popup still open.
        PopupHelper.getInstance().dismiss();
        if (mUser != null && mUser.galleries != null) {
            for (Gallery gallery : mUser.galleries) {
                boolean viewed = gallery.viewed;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets restoreFollowStatus run from now on.
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, after any forced reload, restores follow data and redraws.
        if (sNeedRefresh && mRecyclerView != null) {
            forceRefresh();
        }
        restoreFollowStatus();
        updateUserContentUI();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Sets the parallax header once, when the header image exists, with 1.75 passed as the
        // bounds value.
        if (mAdapter.getImageView() != null && !mRecyclerView.hasSetParallaxImageView()) {
            mRecyclerView.setImageViewToParallax(mAdapter.getImageView());
            mRecyclerView.setViewsBounds(1.75);
        }
    }

    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Hides the more icon during loading; hideProgressBar restores it for other users.
        mSettingImgView.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_page;
    }
}
