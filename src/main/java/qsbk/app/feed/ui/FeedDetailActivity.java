/*
 * Shows one feed post: its author header, text, pictures or video, like and comment counts, and a
 * paged comment list, with actions to like, follow, comment and delete. initData takes the item or
 * id from the intent, draws whatever it already has through onUpdate, then fetches the detail with
 * onLoadData. Comment paging starts once an item exists. mFeedItem is the shared state that click
 * handlers and network callbacks read, change and redraw from, and it is handed back to the caller
 * as the activity result on back or deletion. Likes are applied before the request and rolled back
 * in its failure callback.
 */
package qsbk.app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.DurationFormatter;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.ReviewChecker;
import app.config.NobleManager;
import app.config.MaxLengthFilter;

import org.json.JSONObject;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.feed.R;
import qsbk.app.feed.adapter.FeedCommentAdapter;
import qsbk.app.feed.model.Comment;
import qsbk.app.feed.ui.topic.TopicDetailActivity;
import qsbk.app.feed.widget.FeedMoreDialog;
import qsbk.app.feed.widget.FeedPictureView;
import qsbk.app.stream.widget.GenderAgeView;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

import app.gamestat.LiveStats;

import app.stat.FeedStats;

import com.bytedance.applog.tracker.ClickTracker;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Router target; the generated injector fills mFeedId from the "id" extra.
 */
@Route(path = "/feed/detail")
public class FeedDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedDetailActivity";

    /**
     * Default value of mFrom and the request code used for the video player; launch(Activity, ...)
     * also uses its from argument as the request code.
     */
    public static final int REQUEST_CODE_FEED = 1000;
    /**
     * Request code for the author's page, whose result carries the updated follow flag back.
     */
    public static final int REQUEST_CODE_USER_PAGE = 1001;
    private FrameAnimationView mAuthAnchorIv;
    private SimpleDraweeView mAvatar;
    private TextView mUserName;
    private TextView mAnchorLevel;
    private GenderAgeView mGenderAge;
    private TextView mLocation;
    private ImageView mOfficialIv;
    private TextView mFollow;
    private TextView mTime;
    private ImageView mOnlineIv;
    private ImageView mVipIv;
    private SimpleDraweeView mNobleIv;
    private TextView mContent;

    private FrameAnimationView mLikeIv;
    private TextView mLikeTv;
    private ImageView mCommentIv;
    private TextView mCommentTv;
    private FeedPictureView mFeedPictureView;
    private AutoPlayVideoView mVideoView;

    private TextView mCommentCount;
    private RefreshRecyclerView<Comment> mRefreshRecyclerView;

    private CommonEditText mCommentET;
    private TextView mSendTv;
    private TextView mTopicTv;
    private ImageView mTalkIv;

    /**
     * Feed id; 0 when no "id" extra is present, in which case initData copies it from the passed
     * item.
     */
    @Autowired(name = "id")
    public long mFeedId;
    /**
     * Current post; null until it arrives from the intent or the detail request, and replaced
     * wholesale by later results.
     */
    private FeedItem mFeedItem;
    private boolean mShowKeyboard;// 是否弹出键盘
    /**
     * Defaults to REQUEST_CODE_FEED; any other value switches the follow statistic to its second
     * source label.
     */
    private int mFrom;// 从哪个 Activity 进来的

    /**
     * Starts the screen with only an id: the item carries an empty author so onUpdate can read
     * author fields, and since no "id" extra is set, initData takes mFeedId from the item.
     */
    public static void launch(Context context, long id) {
        FeedItem item = FeedItem.newInstance(id);
        item.author = new User();
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with a full item; from is both the "from" extra and the request code,
     * and showKeyboard opens the comment input on entry.
     */
    public static void launch(Activity activity, FeedItem item, int from, boolean showKeyboard) {
        Intent intent = new Intent(activity, FeedDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("next", showKeyboard);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, from);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is made transparent so only the layout's own colors show.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_detail_activity;
    }

    /**
     * Unfollowing asks for confirmation first; following sends at once. Both paths end in
     * requestFollow, which flips the flag only after the server replies.
     */
    private void changeFollowState() {
        if (mFeedItem.author.isFollow()) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    requestFollow();
                }
            };
            builder
                .message(getString(R.string.user_unfollow_hint))
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
            AppServices.showDialogFragment(getActivity(), builder);
        } else {
            requestFollow();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mShowKeyboard = intent.getBooleanExtra("next", false);
            mFeedItem = (FeedItem) intent.getSerializableExtra("data");
            // Overwrites any injected id; a missing extra yields 0.
            mFeedId = intent.getLongExtra("id", 0);
            // Falls back to REQUEST_CODE_FEED when the caller gave no source.
            mFrom = intent.getIntExtra("from", REQUEST_CODE_FEED);
        }

        // Without an item or an id there is nothing to load, so the screen closes at once.
        if (mFeedItem == null && mFeedId == 0) {
            finish();
            return;
        }

        // Example: launch(context, 42) sends no id extra, so mFeedId becomes the item's 42.
        if (mFeedItem != null && mFeedId == 0)
            mFeedId = mFeedItem.id;

        // Draws the passed item right away (a no-op when it is null), then refreshes it from the
        // server.
        onUpdate(false);
        onLoadData();

        // Comment paging: each request sends the last loaded comment's id as its position cursor.
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<Comment>() {
            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                List<Comment> commentList = mRefreshRecyclerView.getData();
                // 0 on an empty or null list, otherwise the commentId of the last row, e.g. rows
                // ending in id 875 send position 875.
                long last = 0;
                if (commentList != null && !commentList.isEmpty())
                    last = commentList.get(commentList.size() - 1).commentId;// 获取最后一条数据
                params.put("position", String.valueOf(last));
                // Target id and community type are only sent once an item exists; before that the
                // request carries just the cursor.
                if (mFeedItem != null) {
                    params.put("target_id", String.valueOf(mFeedItem.id));
                    params.put("community_type", mFeedItem.communityType);
                }
                return params;
            }

            @Override
            public void onFinished() {
                // Hides the empty view whenever a load finishes.
                mRefreshRecyclerView.getEmptyView().setVisibility(View.GONE);
            }

            @Override
            public List<Comment> onSuccess(BaseResponse data) {
                // Parses the "data" array of the response into comments.
                return BaseResponseExKt.getListResponse(data, "data", new TypeToken<List<Comment>>() {
                });
            }

            @Override
            public FeedCommentAdapter getAdapter(List<Comment> dataList) {
                return new FeedCommentAdapter(getActivity(), dataList);
            }

            @Override
            public String getRequestUrl() {
                return "https://api.feedservice.example/v1/community/comment/list";
            }
        });
        // With no item yet, the first refresh waits for onLoadData's success callback.
        if (mFeedItem != null)
            mRefreshRecyclerView.forceRefresh();// 有作品才进行评论请求

        // Input is capped at 120 characters through the filter, which is given the too-long
        // message resource.
        InputFilter[] filters = {new MaxLengthFilter(120, R.string.comment_too_long)};
        mCommentET.setFilters(filters);
        mCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button appears only while the field holds text.
                mSendTv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // The keyboard opens only when the launcher asked for it; otherwise it stays hidden while
        // the layout still resizes for it.
        if (mShowKeyboard) {
            toggleInputMethod();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Sets the window to show the keyboard, then 500 ms later explicitly shows it on the comment
     * field.
     */
    private void toggleInputMethod() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showSoftInput(FeedDetailActivity.this, mCommentET);
            }
        }, 500);
    }

    /**
     * 加载详情信息
     */
    private void onLoadData() {
        // Silent when an item with an author is already on screen; with no item the request runs
        // with the flag off.
        final boolean isSilent = mFeedItem != null && mFeedItem.author != null;
        RequestBuilder.get("https://api.feedservice.example/v1/community/%s/detail", mFeedId)
                .tag("feed_detail")
                .isSilent(isSilent)
                .onSuccessCallback(data -> {
                    // Responses without an item, or with an id of 0 or less, are ignored and leave
                    // the screen unchanged.
                    FeedItem feed = BaseResponseExKt.getResponse(data, "data", new TypeToken<FeedItem>() {
                    });
                    if (feed != null && feed.id > 0) {
                        // Captured before the assignment: true only when initData had no item,
                        // which is the case where comments were not yet requested.
                        boolean firstLoad = mFeedItem == null;
                        mFeedItem = feed;
                        onUpdate(isSilent);

                        if (firstLoad) {// 第一次拿到 FeedItem
                            mRefreshRecyclerView.forceRefresh();// 有作品在拿回来后才拉评论
                        }
                    }
                }).request();
    }

    /**
     * 更新UI
     */
    private void onUpdate(boolean isSilent) {
        // Returns early on a null item; past this point author is read without a null check.
        if (mFeedItem == null) {
            return;
        }

        mAvatar.setImageURI(mFeedItem.author.headUrl);
        mUserName.setText(mFeedItem.author.name);
        mGenderAge.setGenderAge(mFeedItem.author);

        // While the review flag is set, the VIP, official and certified badges stay hidden
        // whatever the author's status.
        if (ReviewChecker.sInReview) {
            mVipIv.setVisibility(View.GONE);
            mOfficialIv.setVisibility(View.GONE);
            mAuthAnchorIv.setVisibility(View.GONE);
        } else {
            mVipIv.setVisibility(mFeedItem.author.isVip() ? View.VISIBLE : View.GONE);
            mOfficialIv.setVisibility(mFeedItem.author.isOfficial() ? View.VISIBLE : View.GONE);
            if (mFeedItem.author.isAuthAnchor()) {
                mAuthAnchorIv.setVisibility(View.VISIBLE);
                mAuthAnchorIv.setFramesInAssets("feed_auth_user");
                mAuthAnchorIv.loopDelay(480);
                mAuthAnchorIv.setFillAfter(true);
                // Play runs from the view's queue, after the frame, loop and fill settings above
                // are set.
                mAuthAnchorIv.post(new Runnable() {
                    @Override
                    public void run() {
                        mAuthAnchorIv.play();
                    }
                });
            }else{
                mAuthAnchorIv.setVisibility(View.GONE);
            }
        }
        // The author's noble level is looked up for a medal; when no data comes back the medal
        // view is hidden.
        NobleData data = NobleManager.instance().getNobleData(mFeedItem.author.nobelLevel);
        if (data != null) {
            mNobleIv.setImageURI(data.medal);
            mNobleIv.setVisibility(View.VISIBLE);
        } else {
            mNobleIv.setVisibility(View.GONE);
        }

        User author = mFeedItem.author;
        // Anchor level takes precedence; the user level is shown only when the anchor level is 0
        // or less.
        if (author.levelAnchor > 0) {
            LevelTextHelper.setAnchorLevelText(mAnchorLevel, author.levelAnchor, true);
        } else {
            LevelTextHelper.setLevelText(mAnchorLevel, author.level, true);
        }

        // Header line is the formatted time, then area and view count, each joined by a dot
        // separator. Example: an area set and views "15" gives time · area · views text; views "0"
        // drops the last part.
        mTime.setVisibility(!TextUtils.isEmpty(mFeedItem.createdAt) ? View.VISIBLE : View.GONE);
        StringBuilder stringBuilder = new StringBuilder(DurationFormatter.getTimeFormatString(mFeedItem.createdAt));
        if (!TextUtils.isEmpty(mFeedItem.area)) {
            stringBuilder.append(" · ");
            stringBuilder.append(mFeedItem.area);
        }
        if (!TextUtils.equals(mFeedItem.getViewsCount(), "0")) {
            String viewCount = String.format("浏览了%s次", mFeedItem.getViewsCount());
            stringBuilder.append(" · ");
            stringBuilder.append(viewCount);
        }
        mTime.setText(stringBuilder);

        mLocation.setVisibility(View.GONE);// 去掉地址展示
        mLocation.setText(mFeedItem.getLocation());

        mContent.setText(mFeedItem.getContent());
        mContent.setVisibility(TextUtils.isEmpty(mFeedItem.getContent()) ? View.GONE : View.VISIBLE);

        mLikeTv.setText(mFeedItem.getLikeCount());
        setCommentCount();

        // The follow button is visible only while the author is not followed.
        mFollow.setVisibility(!mFeedItem.author.isFollow() ? View.VISIBLE : View.GONE);

        mLikeTv.setSelected(mFeedItem.isVoted());
        mLikeIv.setImageResource(mFeedItem.isVoted() ? R.drawable.feed_list_item_liked : R.drawable.feed_list_item_like);

        mTalkIv.setVisibility(View.GONE);// 对话按钮默认不显示
        mTopicTv.setVisibility(View.GONE);
        mOnlineIv.setVisibility(mFeedItem.author.isOnline() ? View.VISIBLE : View.GONE);
        updateFollowView();

        // Video posts hide the picture grid and start the autoplay player, sized from the item's
        // width and height; tapping the player opens the full video screen.
        if (mFeedItem.isVideo()) {
            mFeedPictureView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);

            mVideoView.setAutoPlay(true);
            mVideoView.calculateSpace(mFeedItem.width, mFeedItem.height);
            mVideoView.loadCover(mFeedItem.getVideoThumbnail());
            mVideoView.setVideoPath(mFeedItem.getVideoUrl());
            mVideoView.setOnClickListener(this);
            mVideoView.start();
        } else {
            // Other posts hide the player and bind the item's pictures.
            mVideoView.setVisibility(View.GONE);
            mFeedPictureView.setVisibility(View.VISIBLE);
            mFeedPictureView.setImageUrls(mFeedItem, "FeedDetailActivity");
        }
    }

    @Override
    public void initView() {
        // The back control goes through onBackPressed, so the current item is still returned as
        // the result.
        setUpClickListener(v -> {
            onBackPressed();
        });

        mOnlineIv = findViewById(R.id.iv_online);
        mAvatar = findViewById(R.id.iv_avatar);
        mUserName = findViewById(R.id.user_name);
        mGenderAge = findViewById(R.id.gender_age);
        mVipIv = findViewById(R.id.iv_vip);
        mOfficialIv = findViewById(R.id.iv_official);
        mNobleIv = findViewById(R.id.iv_noble);
        mAuthAnchorIv = findViewById(R.id.iv_auth_user);
        mTime = findViewById(R.id.tv_time);
        mLocation = findViewById(R.id.tv_location);
        mFollow = findViewById(R.id.tv_follow);
        mContent = findViewById(R.id.tv_content);

        mLikeTv = findViewById(R.id.tv_like);
        mCommentTv = findViewById(R.id.tv_comment);
        mLikeIv = findViewById(R.id.iv_like);
        mCommentIv = findViewById(R.id.iv_comment);
        mTalkIv = findViewById(R.id.iv_talk);
        mTopicTv = findViewById(R.id.tv_topic);
        mFeedPictureView = findViewById(R.id.view_picture);
        mVideoView = findViewById(R.id.view_video);

        mCommentCount = findViewById(R.id.comment_count);
        mRefreshRecyclerView = findViewById(R.id.recyclerview);
        // Pull-up refresh is turned off for the comment list.
        mRefreshRecyclerView.setPullUpToRefresh(false);

        mCommentET = findViewById(R.id.et_comment);
        mSendTv = findViewById(R.id.tv_send);
        mAnchorLevel = findViewById(R.id.anchor_level);

        mAvatar.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mLikeTv.setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
        mLikeIv.setOnClickListener(this);
        mCommentIv.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        mTalkIv.setOnClickListener(this);
        mTopicTv.setOnClickListener(this);
        mCommentET.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_USER_PAGE && data != null) {// 用户主页返回  处理关注
            User newUser = (User) data.getSerializableExtra("user");
            if (newUser != null && mFeedItem != null) {
                // Only the follow flag is copied from the returned user; the rest of the author
                // stays as loaded.
                mFeedItem.author.isFollow = newUser.isFollow;
                updateFollowView();
            }
        } else if (requestCode == REQUEST_CODE_FEED && data != null) {// 视频播放页面返回
            FeedItem newFeed = (FeedItem) data.getSerializableExtra("data");
            if (newFeed != null) {
                // The player returns the whole item, which replaces the current one and redraws
                // everything.
                mFeedItem = newFeed;
                onUpdate(false);// 视频数据从视频页面返回
            }
        }
    }

    /**
     * 评论
     */
    private void doComment() {
        // Trimmed text is checked: empty shows one error, more than 200 characters another; only
        // then is the keyboard hidden and the comment posted.
        String text = mCommentET.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.Short(R.string.comment_error_empty);
        } else if (text.length() > 200) {
            ToastUtils2.Short(R.string.comment_error_length_limit);
        } else {
            KeyBoardUtils.hideSoftInput(this);
            RequestBuilder.post("https://api.feedservice.example/v1/community/comment")
                    .param("community_type", mFeedItem.communityType)
                    .param("target_id", String.valueOf(mFeedItem.id))
                    .param("article_source", String.valueOf(mFeedItem.articleSource))
                    .param("content", text)
                    .onSuccess((JSONObject data) -> {
                        ToastUtils2.Short(R.string.comment_success);
                        mCommentET.setText("");

                        // On success the new comment is built locally and put at the top of the
                        // list without a reload; its time is the current epoch milliseconds and
                        // its area comes from the response.
                        Comment comment = new Comment();
                        comment.author = AppServices.getInstance().getUserInfoProvider().getUser();
                        comment.content = text;
                        comment.targetId = mFeedItem.id;
                        comment.createdAt = String.valueOf(System.currentTimeMillis());
                        comment.area = data.optString("area");
                        mRefreshRecyclerView.addItem(0, comment);
                        // Keeps both comment counters in step with the inserted row.
                        mFeedItem.commentCount++;
                        setCommentCount();

                        FeedStats.statFeedComment(mFeedItem, text);
                    })
                    .request();
        }
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return R.color.feed_detail_header;
    }

    @Override
    public void onClick(View v) {
        // Every tap is reported to click tracking before the null check, so taps before the item
        // loads are counted but do nothing else.
        ClickTracker.onClick(v);
        if (mFeedItem == null)    return;
        int id = v.getId();
        if (id == R.id.iv_avatar || id == R.id.user_name) {
            // Author taps do nothing when the screen was not started for a result or when the
            // caller's short class name contains "UserPageActivity"; otherwise the user page opens
            // with REQUEST_CODE_USER_PAGE.
            if (getCallingActivity() == null || getCallingActivity().getShortClassName().contains("UserPageActivity"))
                return;
            UserHelper.get().toUserPage(getActivity(), mFeedItem.author,"短视频", REQUEST_CODE_USER_PAGE);
        } else if (id == R.id.view_video) {// 播放视频
            FeedVideoPlayActivity.launch(getActivity(), mFeedItem, "FeedDetailActivity", REQUEST_CODE_FEED);
        } else if (id == R.id.tv_like || id == R.id.iv_like) {
            // The vote flips and the count changes before the request, and each failure callback
            // undoes both. Example: 10 likes and not voted becomes voted with 11; a failed post
            // returns it to 10 and unvoted.
            mFeedItem.reverseVote();
            if (mFeedItem.isVoted()) {
                mLikeIv.setFramesInAssets("feed_item_like");
                mLikeIv.setFillAfter(true);
                mLikeIv.setAnimationListener(new FrameAnimationView.AnimationListener() {
                    @Override
                    public void onStart() {
                        mLikeIv.setClickable(false);// 动画播放过程中不能重复点赞
                    }

                    @Override
                    public void onEnd() {
                        mLikeIv.setClickable(true);
                        // The final icon follows the vote state when the animation ends, which a
                        // failed request may already have reverted.
                        mLikeIv.setImageResource(mFeedItem.isVoted() ? R.drawable.feed_list_item_liked : R.drawable.feed_list_item_like);
                    }
                });
                mLikeIv.play();
                mFeedItem.addLikeCount(1);
                RequestBuilder.post("https://api.feedservice.example/v1/community/like")
                        .param("target_id", String.valueOf(mFeedItem.id))
                        .param("article_source", String.valueOf(mFeedItem.articleSource))
                        .onSuccessCallback(data -> FeedStats.statFeedLike(mFeedItem))
                        .onFailed((code, error_desc) -> {
                            mFeedItem.reverseVote();
                            mFeedItem.addLikeCount(-1);
                            mLikeTv.setText(mFeedItem.getLikeCount());
                            mLikeTv.setSelected(false);
                            mLikeIv.setImageResource(R.drawable.feed_list_item_like);
                        })
                        .request();
            } else {
                // Unliking sends DELETE to the like endpoint; success has no handler because the
                // state was already changed.
                mLikeIv.setImageResource(R.drawable.feed_list_item_like);
                mFeedItem.addLikeCount(-1);
                RequestBuilder.url("https://api.feedservice.example/v1/community/like")
                        .delete()
                        .param("target_id", String.valueOf(mFeedItem.id))
                        .param("article_source", String.valueOf(mFeedItem.articleSource))
                        .onFailed((code, error_desc) -> {
                            mFeedItem.reverseVote();
                            mFeedItem.addLikeCount(1);
                            mLikeTv.setText(mFeedItem.getLikeCount());
                            mLikeTv.setSelected(true);
                            mLikeIv.setImageResource(R.drawable.feed_list_item_liked);
                        })
                        .request();
            }

            // Applies the new vote state and count to the label right away, for both branches.
            mLikeTv.setSelected(mFeedItem.isVoted());
            mLikeTv.setText(mFeedItem.getLikeCount());
        } else if (id == R.id.tv_comment || id == R.id.iv_comment || id == R.id.et_comment) {
            // Comment taps make the field focusable again before focusing it and showing the
            // keyboard.
            mCommentET.setFocusable(true);
            mCommentET.setFocusableInTouchMode(true);
            mCommentET.requestFocus();
            KeyBoardUtils.showSoftInput(getActivity());
        } else if (id == R.id.iv_talk) {
            AppServices.getInstance().getUserInfoProvider().toChat(getActivity(), mFeedItem.author,"短视频");
        } else if (id == R.id.tv_send) {
            doComment();
        } else if (id == R.id.tv_follow) {
            changeFollowState();
        } else if (id == R.id.tv_topic) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", mFeedItem.topic);
            startActivity(intent);
        } else if (id == R.id.iv_more) {
            new FeedMoreDialog(this, mFeedItem, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClickTracker.onItemClick(parent, view, position, id);
                    // Position -1 is the delete signal from the dialog; other positions are not
                    // handled here.
                    if (position == -1) {// 删除Feed
                        // Deletion is reported twice: as a local broadcast carrying the item, and
                        // as an OK result with status "deleted" for the caller.
                        Intent intent = new Intent("qsbk.app.live.FEED_VIDEO_DELETE");
                        intent.putExtra("data", mFeedItem);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        Intent data = new Intent();
                        data.putExtra("data", mFeedItem);
                        data.putExtra("status", "deleted");
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns OK with the current item, so the caller receives likes, comments and
        // follow changes made here; the item is still null if the detail never loaded.
        Intent intent = new Intent();
        intent.putExtra("data", mFeedItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setCommentCount() {
        mCommentTv.setText(mFeedItem.getCommentCount());
        // Example: a commentCount of 0 or -2 shows "0" in the title; a positive count uses the
        // item's formatted count in both views.
        mCommentCount.setText(getString(R.string.feed_detail_comment_title, mFeedItem.commentCount <= 0 ? "0" : mFeedItem.getCommentCount()));
    }

    @Override
    public void finish() {
        // Video playback stops after finishing; the null check lets this run even when the view is
        // not set.
        super.finish();
        if (mVideoView != null)
            mVideoView.stop();
    }

    private void updateFollowView() {
        // Both the selected state and the label follow the author's follow flag.
        mFollow.setSelected(mFeedItem.author.isFollow());
        mFollow.setText(mFeedItem.author.isFollow() ? R.string.user_has_followed : R.string.user_follow);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关注、取消关注
     */
    private void requestFollow() {
        // The follow service comes from the router; with no service or no item the action does
        // nothing.
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null && mFeedItem != null) {
            service.followOrCancel(mFeedItem.author, null, (BaseResponse response) -> {
                // The local flag flips only in the success callback, and the follower count moves
                // with it: following adds one, unfollowing subtracts one.
                mFeedItem.author.isFollow = !mFeedItem.author.isFollow;
                if (mFeedItem.author.isFollow()) {
                    mFeedItem.author.followedCount++;
                } else {
                    mFeedItem.author.followedCount--;
                }

                updateFollowView();
                statFollowEvent(mFeedItem.author);//统计关注事件
            }, null, null);
        }
    }

    private void statFollowEvent(User user) {
        // The source label depends on mFrom: REQUEST_CODE_FEED keeps the first label, any other
        // value gives the second.
        String from = "动态页";
        if (mFrom != REQUEST_CODE_FEED)
            from = "个人主页";
        LiveStats.statFollow(user, from);
    }
}
