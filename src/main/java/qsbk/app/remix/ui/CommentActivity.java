/*
 * Shows and manages the comment thread of a video passed in the launching intent: loading pages,
 * posting top-level comments and replies, deleting (for the video's author) and reporting.
 * initData reads the Video and wires the list and input box. loadComments is posted from onCreate
 * and fetches the first page, and scrolling or pulling calls loadMoreComment, which pages on by
 * sending the last loaded comment id. Unsent text is kept in a per-reply-target draft map that
 * hideInputBox saves and showInputBox restores. Leaving by back or a downward fling returns the
 * latest comment and vote counts as the activity result.
 */
package qsbk.app.remix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.CollectionUtils;
import app.config.MaxLengthFilter;
import app.config.ScreenUtils;
import app.config.SimpleTextWatcher;
import app.config.TextFormat;
import app.config.ToastUtils2;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Comment;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.CommentAdapter;
import qsbk.app.remix.ui.widget.CommentOperationDialog;

import com.bytedance.applog.tracker.ClickTracker;

public class CommentActivity extends BaseActivity implements CommentAdapter.OnItemClickListener, EmptyPlaceholderView.EmptyClickListener {
    /**
     * Draft key for a top-level comment with no reply target; showInputBox also falls back to it
     * when a reply name is empty.
     */
    private static final String DEFAULT_DRAFT_KEY = "draft";
    private EmptyPlaceholderView mEmptyView;
    private SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonEditText mCommentEt;
    private Button mSendBtn;
    private RelativeLayout mCommentLayout;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set in loadComments and cleared only in its onFinished, so the scroll listener and refresh
     * listener do not start a second list request while one is running.
     */
    private boolean mLoading = false;
    /**
     * Becomes false after an empty page or any failed request; it blocks scroll-triggered paging
     * but not the refresh listener, which checks only mLoading.
     */
    private boolean mHasMore = true;
    private CommentAdapter mCommentAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call on mCommentAdapter.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();

    private Video mVideo;
    //当前点击的comment
    private Comment mComment;
    /**
     * Author of the comment being replied to, or null for a top-level comment; it is sent as
     * reply_to and also picks the draft key.
     */
    private User mReplyUser;

    private GestureDetector mGestureDetector;

    /**
     * Chooses between the action sheet and a direct reply on item click, and the keyboard timing
     * in showInputBox.
     */
    private boolean mIsAuthor = false;
    /**
     * Draft text per reply target, keyed by the reply user's name or DEFAULT_DRAFT_KEY, so two
     * users with the same name share one draft.
     */
    private final Map<String, String> mDrafts = new HashMap<>();

    /**
     * Paging cursor sent as last_id; 0 means the first page, which also replaces the list and
     * reads the totals.
     */
    private long mLast = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        mEmptyView = findViewById(R.id.empty);
        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mCommentEt = findViewById(R.id.comment);
        mSendBtn = findViewById(R.id.send);
        mCommentLayout = findViewById(R.id.ll_comment);
        // Shows a count of 0 until initData knows the video's comment count.
        setCommentTitle(0);
        setUpClickListener(view -> {
            ClickTracker.onClick(view);
            onBackPressed();
        });
        // Caps input at 120 characters through MaxLengthFilter, passing the comment_too_long
        // string resource.
        mCommentEt.setFilters(new InputFilter[]{new MaxLengthFilter(120, R.string.comment_too_long)});
        mSendBtn.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            comment();
        });

        //开启沉浸式布局时, comment widget需要往下移动
        if (AppServices.isSupportForTransparentStatusBar()) {
            ((ViewGroup.MarginLayoutParams) mSendBtn.getLayoutParams()).topMargin += ScreenUtils.getStatusBarHeight();
        }

        KeyBoardUtils.build().setOnKeyboardHiddenChangedListener(this, new KeyBoardUtils.KeyboardVisibilityListener() {
            @Override
            public void onNavigationBarChanged(int barHeightInPx) {
                ViewGroup.MarginLayoutParams lParams = (LinearLayout.LayoutParams) mCommentLayout.getLayoutParams();
                // New margin = current margin + navigation-bar hide height - previous keyboard
                // height, so the comment bar moves by the change rather than being set outright.
                final int marginBottom = lParams.bottomMargin + getNavigationHideHeight() - getPreviousKeyboardHeight();
                lParams.bottomMargin = marginBottom;
                mCommentLayout.setLayoutParams(lParams);
            }

            @Override
            public void onSoftKeyboardHiddenChanged(int marginBottomInDiff, boolean isVisible) {
                // Navigation-bar transparency follows keyboard visibility, and the bottom margin
                // is set to the reported difference so the bar sits above the keyboard.
                ScreenUtils.setTransparentNavigationBar(CommentActivity.this.getActivity(), isVisible);
                ViewGroup.MarginLayoutParams lParams = (LinearLayout.LayoutParams) mCommentLayout.getLayoutParams();
                lParams.bottomMargin = marginBottomInDiff;
                mCommentLayout.setLayoutParams(lParams);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideo = (Video) intent.getSerializableExtra("article");
        }
        // Without a video and its author nothing else can run, so the activity closes before any
        // listener or adapter is set up.
        if (null == mVideo || null == mVideo.author) {
            finish();
            return;
        }
        mIsAuthor = mVideo.author.isMe();
        // Adds min(commentCount, 10) empty Comment objects so rows exist before data arrives, e.g.
        // 25 comments gives 10 rows and 3 gives 3; the first page clears them.
        int requestCount = mVideo.commentCount >= 10 ? 10 : mVideo.commentCount;
        for (int i = 0; i < requestCount; i++) {
            mComments.add(new Comment());
        }
        setCommentTitle(mVideo.commentCount);

        // Reports the child as always able to scroll up, so only the bottom edge, reached when
        // canScrollVertically(child, 1) is false, counts as the end of the list.
        mSwipeRefreshLayout.setOnChildScrollCallback(new SwipeRefreshLayoutBoth.ChildScrollCallback() {
            @Override
            public boolean canChildScrollDown(@NonNull SwipeRefreshLayoutBoth swipeRefreshLayout, @Nullable View child) {
                return swipeRefreshLayout.canScrollVertically(child, 1);
            }

            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayoutBoth swipeRefreshLayout, @Nullable View child) {
                return true;
            }
        });
        // A pull ignores mHasMore, so it can retry after an empty or failed page; loadMoreComment
        // still decides whether a request is made.
        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            if (!mLoading) {
                loadMoreComment();
            }
        });

        // Receives the author id and the shared mComments list.
        mCommentAdapter = new CommentAdapter(this, mVideo.author.id, mComments);
        mCommentAdapter.setOnItemClickLitener(this);
        mRecyclerView.setAdapter(mCommentAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling (dy > 0) can fetch the next page.
                if (!mLoading && mHasMore && dy > 0) {
                    loadMoreComment();
                }
            }
        });
        //监视评论框的内容
        mCommentEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the box has text.
                mSendBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mCommentEt.setOnFocusChangeListener((v, hasFocus) -> {
            ClickTracker.onFocusChange(v, hasFocus);
            if (hasFocus) {
                // Focusing the input hides the empty or error placeholder.
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the closing screen rolls down.
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen underneath show around the comment
        // panel.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // GestureDetector can deliver a null start event, so the fling is ignored in that
                // case.
                if (e1 == null || e2 == null) {
                    return false;
                }
                // A downward fling of more than 200 raw pixels closes the screen through
                // onBackPressed, so the counts are still returned.
                if (e2.getRawY() - e1.getRawY() > 200) {
                    CommentActivity.this.onBackPressed();
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // Posted rather than called directly; loadComments does nothing while mVideo is still
        // null.
        mHandler.post(this::loadComments);
    }

    private void comment() {
        // Posting requires a login; otherwise the user is sent to login and the input box is left
        // as is.
        if (!AccountManager.getInstance().isLogin()) {
            AppNavigator.toLogin(getActivity());
            return;
        }
        // Trimmed first, so whitespace-only text counts as empty.
        final String suggestionStr = getInputComment().trim();
        if (TextUtils.isEmpty(suggestionStr)) {
            showSnackbar(getString(R.string.comment_empty));
        } else {
            // Stays disabled until onFinished, which runs on success and failure, so a second tap
            // cannot send a duplicate.
            mSendBtn.setClickable(false);
            // ref_id and reply_to are "0" for a top-level comment; both reply paths set mComment
            // and mReplyUser together.
            RequestBuilder.post("https://api.app.example/v1/pic/%1$s/comment/add", mVideo.id)
                    .tag("comment")
                    .silent()
                    .params("content", suggestionStr)
                    .params("ref_id", mComment != null ? mComment.id + "" : "0")
                    .params(new String[]{"reply_to", mReplyUser != null ? mReplyUser.id + "" : "0"})
                    .lifecycle(this)
                    .onSuccessCallback(onSuccessCallback -> {
                        // The local copy takes the trimmed string that was sent, not the box's
                        // current text.
                        final String comment = suggestionStr;
                        // Clearing the box before hideInputBox makes its addDraft store empty text
                        // under the current key, which deleteDraft then removes.
                        mCommentEt.setText("");
                        hideInputBox();
                        Comment articleComment = new Comment();
                        // The new comment's id comes from the response's "id", so a later delete
                        // or report uses the server id.
                        articleComment.id = onSuccessCallback.parent.optLong("id");
                        articleComment.content = comment;
                        articleComment.createdAt = System.currentTimeMillis();
                        articleComment.author = AccountManager.getInstance().getUser();
                        // Read before deleteDraft nulls mReplyUser; reversing these steps would
                        // lose the reply target.
                        articleComment.replyTo = mReplyUser;
                        if (null == mComments) {
                            mComments = new ArrayList<>();
                        }
                        mComments.add(0, articleComment);
                        // Inserted at the top, then every row is rebound because all positions
                        // shifted by one.
                        mCommentAdapter.notifyItemInserted(0);
                        mCommentAdapter.notifyItemRangeChanged(0, mComments.size());
                        mRecyclerView.scrollToPosition(0);
                        // Both counts are taken from the response instead of incrementing the
                        // local values.
                        mVideo.voteCount = onSuccessCallback.getSimpleDataInt("vote_count");
                        mVideo.commentCount = onSuccessCallback.getSimpleDataInt("comment_count");
                        setCommentTitle(mVideo.commentCount);
                        deleteDraft();
                        // Back to the generic hint, since deleteDraft has just cleared the reply
                        // target.
                        mCommentEt.setHint(getString(R.string.comment_hint));
                    })
                    .onFailed((errCode, message) -> {
                        showSnackbar(getString(R.string.comment_fail) + ": " + message);
                        if(errCode == -1511){
                            //手机号没绑定
                            showBindMobileDialog(message);
                        }
                    })
                    .onFinished(() -> mSendBtn.setClickable(true))
                    .request();
        }
        // Runs for empty input and right after a request is queued, saving a draft and hiding the
        // keyboard.
        hideInputBox();
    }

    private void deleteComment(int position) {
        // Skips positions outside the list, such as one stored by a dialog after the list has
        // changed.
        if (CollectionUtils.isInRange(mComments, position)) {
            // take the id before the item is removed from the list
            long commentId = mComments.get(position).id;
            // The row is removed locally at once; the server reply only chooses which toast
            // appears and does not put the row back.
            removeComment(position);
            RequestBuilder.post(TextFormat.format("https://api.app.example/v1/pic/%1$s/comment/%2$s/delete", mVideo.id, commentId))
                    .lifecycle(this)
                    .onSuccessCallback(onSuccessCallback -> {
                        // err 0 means success; otherwise the toast shows the code directly
                        // followed by err_msg.
                        int err = onSuccessCallback.getSimpleDataInt("err");
                        if (err == 0) {
                            ToastUtils2.Short(getString(R.string.comment_delete_success));
                        } else {
                            ToastUtils2.Short(err + onSuccessCallback.getSimpleDataStr("err_msg"));
                        }
                    })
                    .request();
        }
    }

    private void deleteDraft() {
        // Uses the same key rule as addDraft, so the draft saved for this target is the one
        // dropped.
        final String replyName = mReplyUser == null ? DEFAULT_DRAFT_KEY : mReplyUser.name;
        mDrafts.remove(replyName);
        // Clearing both fields makes the next send a top-level comment.
        mReplyUser = null;
        mComment = null;
    }

    private String getInputComment() {
        CharSequence text = mCommentEt.getText();
        // Treats a null Editable as empty so trim() and the draft map never get null.
        if (null == text) {
            return "";
        }
        return text.toString();
    }

    private long getLastCommentId() {
        // Returns 0 for an empty list, which loadComments treats as a first-page request.
        long last = 0;
        if (mComments.size() > 0) {
            last = mComments.get(mComments.size() - 1).id;
        }
        return last;
    }

    private void hideInputBox() {
        // Saves the draft under the current reply target before the keyboard closes.
        addDraft();
        KeyBoardUtils.hideSoftInput(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadComments() {
        if (null == mVideo) {
            return;
        }
        mLoading = true;
        RequestBuilder.get(String.format("https://api.app.example/v1/pic/%1$s/comment/list", mVideo.id))
                .lifecycle(this)
                .params("last_id", mLast + "")
                .onSuccessCallback(onSuccessCallback -> {
                    // On the first page the placeholder rows are dropped, and total (parsed from a
                    // string) and vote_count replace the local counts.
                    if (0L == mLast) {
                        mComments.clear();
                        mVideo.commentCount = Integer.parseInt(onSuccessCallback.getSimpleDataStr("total"));
                        setCommentTitle(mVideo.commentCount);
                        mVideo.voteCount = onSuccessCallback.getSimpleDataInt("vote_count");
                    }
                    final List<Comment> list = BaseResponseExKt.getListResponse(onSuccessCallback, "comments", new TypeToken<List<Comment>>() {
                    });
                    // A null or empty page ends paging; the toast appears only when a pull refresh
                    // is showing.
                    mHasMore = list != null && list.size() > 0;
                    if (mHasMore) {
                        mComments.addAll(list);
                    } else {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            ToastUtils2.Short(getString(R.string.no_more_content));
                        }
                    }
                    if (null != mCommentAdapter) {
                        mCommentAdapter.notifyDataSetChanged();
                    }
                    // The empty placeholder appears only when nothing was loaded; otherwise the
                    // list shows and refreshing is enabled.
                    if (null != mComments && !mComments.isEmpty()) {
                        mEmptyView.hide();
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mEmptyView.setEmptyContent(R.drawable.core_empty_img_comment, R.string.no_comment);
                    }
                })
                .onFailed((errCode, message) -> {
                    // A failed first page also clears the placeholders, so the error view replaces
                    // them; a failed later page keeps the loaded rows.
                    if (0L == mLast) {
                        mComments.clear();
                        if (null != mCommentAdapter) {
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }
                    if (mComments.isEmpty()) {
                        mEmptyView.showError(CommentActivity.this, errCode, CommentActivity.this);
                        mSwipeRefreshLayout.setEnabled(false);
                    } else {
                        mEmptyView.hide();
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                    //不加载更多
                    mHasMore = false;
                })
                .onFinished(() -> {
                    // Runs after success or failure, releasing the loading flag and stopping the
                    // spinner.
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .request();
    }


    private void loadMoreComment() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Loads when the last visible row is within 3 of the end: 20 rows, 8 visible, first at 9
        // gives 17 >= 17 and loads; first at 8 gives 16 and only stops the spinner.
        if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 3)) {
            // The last loaded comment id becomes the cursor for the next page.
            mLast = getLastCommentId();
            loadComments();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void removeComment(int position) {
        mComments.remove(position);
        mCommentAdapter.notifyItemRemoved(position);
        // Rebinds rows after the removed one, then lowers the local count and title by one.
        mCommentAdapter.notifyItemRangeChanged(position, mComments.size() - position);
        mVideo.commentCount--;
        setCommentTitle(mVideo.commentCount);
    }

    private void reportComment(int position, int tagId) {
        // The report URL uses the comment's picId, while the tag and creator come from mVideo.
        Comment comment = mComments.get(position);
        RequestBuilder.post(TextFormat.format("https://api.app.example/v1/pic/%1$s/comment/%2$s/report", comment.picId, comment.id))
                .lifecycle(this)
                .param("tag_id", Long.toString(mVideo.tagId))
                .param("creator_id", Long.toString(mVideo.author.id))
                .param("informer_id", AccountManager.getInstance().getUserIdStr())
                .param("type", Integer.toString(tagId))
                .onSuccessCallback(response -> {
                    showSnackbar(getString(R.string.share_report_success));
                    // Removes by the position captured when the long-press dialog opened.
                    removeComment(position);
                }).request();
    }

    private void setCommentTitle(int commentCount) {
        // The count is passed as a string into the comment_title resource.
        setTitle(getString(R.string.comment_title, commentCount + ""));
    }

    private void showBindMobileDialog(String message) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // The positive button dismisses the dialog and opens mobile binding; the negative
                // one only dismisses.
                AppServices.getInstance().getUserInfoProvider().toMobileBind(CommentActivity.this);
            }
        };
        builder.message( message)
                .positiveAction(getString(R.string.bind_now))
                .negativeAction(getString(R.string.bind_later));
        AppServices.showDialogFragment(CommentActivity.this, builder);
    }

    private void showBottomSheet(int position) {
        final CommentOperationDialog dialog = new CommentOperationDialog(this);
        // Replying from the author's sheet sets the same fields as a non-author tap.
        dialog.setReplyListener(() -> {
            mComment = mComments.get(position);
            mReplyUser = mComment.author;
            showInputBox(mReplyUser.name);
        });
        dialog.setDeleteListener(() -> showDeleteCommentDialog(position));
        dialog.show();
    }

    private void showDeleteCommentDialog(final int position) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Deletion starts before the base class handles the click.
                deleteComment(position);
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.message(getString(R.string.comment_delete_warning))
                .positiveAction(getString(R.string.comment_confirm))
                .negativeAction(getString(R.string.comment_cancel));
        AppServices.showDialogFragment(CommentActivity.this, builder);
    }

    private void showInputBox(String replyName) {
        // An empty reply name falls back to the top-level draft key.
        if (TextUtils.isEmpty(replyName)) {
            replyName = DEFAULT_DRAFT_KEY;
        }
        // The box is cleared first, then: default key without a draft shows the generic hint; a
        // target with no stored entry shows "reply name: "; a stored entry is put back as text.
        mCommentEt.setText("");
        // Only the default key takes this branch, and only when no default draft is stored.
        if (replyName.equals(DEFAULT_DRAFT_KEY) && TextUtils.isEmpty(mDrafts.get(DEFAULT_DRAFT_KEY))) {
            //未获取到回复对象
            mCommentEt.setHint(getString(R.string.comment_hint));
        } else if (!mDrafts.containsKey(replyName)) {
            //回复对象发生改变
            mCommentEt.setHint(getString(R.string.comment_detail_reply) + " " + replyName + ": ");
        } else {
            // A stored empty string also lands here, setting empty text and leaving whatever hint
            // was last set.
            mCommentEt.setText(mDrafts.get(replyName));
        }
        mCommentEt.setFocusable(true);
        mCommentEt.setFocusableInTouchMode(true);
        // The author reaches this from the action sheet, so the keyboard opens after 500 ms;
        // others toggle it at once.
        if (mIsAuthor) {
            mHandler.postDelayed(() -> KeyBoardUtils.showSoftInput(CommentActivity.this), 500);
        } else {
            KeyBoardUtils.toggleSoftInput(CommentActivity.this);
        }
    }

    private void addDraft() {
        final String replyName = mReplyUser == null ? DEFAULT_DRAFT_KEY : mReplyUser.name;
        // Overwrites any earlier draft for the target, including with empty text.
        mDrafts.put(replyName, getInputComment());
    }

    @Override
    public void onBackPressed() {
        // The result carries the counts as updated by loading, posting and deleting.
        Intent intent = new Intent();
        intent.putExtra("commentCount", mVideo.commentCount);
        intent.putExtra("voteCount", mVideo.voteCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed to the fling detector, but the return value is still whatever the base class
        // decides.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onEmptyClick(View v) {
        // Retry from the empty or error view, reloading with the current cursor.
        mEmptyView.setVisibility(View.GONE);
        loadComments();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps on positions past the end of the list.
        if (position >= mComments.size()) {
            return;
        }
        // The video's author gets a reply/delete sheet; anyone else starts a reply directly.
        if (mIsAuthor) {
            showBottomSheet(position);
        } else { //回复逻辑
            mComment = mComments.get(position);
            mReplyUser = mComment.author;
            showInputBox(mReplyUser.name);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // Returns at once when there is no comment at the pressed position.
        if (null == mComments || mComments.size() == 0 || position >= mComments.size()) {
            return;
        }
        // Report reasons in the order whose index plus one is sent as the report type.
        String[] reportItems = new String[3];
        reportItems[0] = getString(R.string.comment_report_sex_violence);
        reportItems[1] = getString(R.string.comment_report_fake_ad);
        reportItems[2] = getString(R.string.comment_report_abuse);
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                if (!AccountManager.getInstance().isLogin()) {
                    //未登录用户
                    AppNavigator.toLogin(CommentActivity.this);
                } else {
                    // Selection starts at index 0, so types run from 1 to 3.
                    int idx = getSelectedIndex();
                    reportComment(position, idx + 1);
                }
                super.onPositiveActionClicked(fragment);
            }
        };
        // The title quotes the comment's text so the user sees what is being reported.
        builder.items(reportItems, 0)
                .title(getString(R.string.comment) + ": " + mComments.get(position).content)
                .positiveAction(getString(R.string.comment_report))
                .negativeAction(getString(R.string.comment_cancel));
        AppServices.showDialogFragment(CommentActivity.this, builder);
    }
}
