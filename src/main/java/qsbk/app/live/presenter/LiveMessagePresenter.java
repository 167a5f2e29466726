/*
 * Runs the strip of quick-chat phrase labels in a live room for viewers. showChatHotWordsLabel
 * schedules a fetch on the first call or when more phrases are asked for, and only reveals the
 * strip on later calls. The fetch fills mItems and refreshes the adapter, then may launch a
 * one-time highlight guide over the strip. Tapping a label sends it as a comment. Show, hide and
 * load work through posted runnables, and detachActivity cancels the pending ones.
 * mGuidingQuickChat keeps the strip from being hidden while the guide covers it.
 */
package qsbk.app.live.presenter;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.google.gson.reflect.TypeToken;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveChatLabelAdapter;
import qsbk.app.stream.model.LiveMessage;

import guide.GuideHighlightUtils;
import guide.GuideManager;

public class LiveMessagePresenter extends LivePresenter {
    private static final String TAG = "LiveMessagePresenter";
    /**
     * Starts true and is cleared when the first fetch is scheduled, so later calls without
     * needShowMore only reveal the existing labels.
     */
    private boolean mLoadChatHotWordsLabelRequired = true;
    private RecyclerView mRecyclerView;
    private LiveChatLabelAdapter mAdapter;
    private List<String> mItems = new ArrayList<>();
    /**
     * True from when the guide is shown until it is touched; while set, the hide runnable does
     * nothing.
     */
    private boolean mGuidingQuickChat;

    public LiveMessagePresenter(FragmentActivity activity) {
        super(activity);
        mRecyclerView = findViewById(R.id.chat_label_container);
        initRecyclerView();
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        return false;
    }

    /**
     * Hides the strip unless the quick-chat guide is on screen, because the guide highlights this
     * view.
     */
    private Runnable mHideChatHotWordsLabelRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGuidingQuickChat) {
                RemixLogger.d(TAG, "mHideChatHotWordsLabelRunnable:::run: guiding and return");
                return;
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    };
    private Runnable mLoadChatHotWordsLabelRunnable = new Runnable() {
        @Override
        public void run() {
            onLoadChatHotWordsLabel();
        }
    };

    @Override
    public void detachActivity() {
        super.detachActivity();
        // Drops any queued load or hide so neither runs against a detached activity.
        removeDelayed(mLoadChatHotWordsLabelRunnable);
        removeDelayed(mHideChatHotWordsLabelRunnable);
    }

    public void hideChatHotWordsLabel() {
        hideChatHotWordsLabel(0);
    }

    /**
     * Even a zero delay goes through postDelayed, so the hide happens later and can still be
     * cancelled with removeDelayed, as the fetch's finish handler does.
     */
    public void hideChatHotWordsLabel(long delayMillis) {
        postDelayed(mHideChatHotWordsLabelRunnable, delayMillis);
    }

    private void doSendLabelComment(String comment) {
        mActivity.sendComment(comment, "快捷输入");
        // The strip stays visible after a send while the keyboard is up, so the user can pick
        // another phrase.
        if (mActivity.isKeyboardHide()) {
            hideChatHotWordsLabel();
        }
    }

    /**
     * With no chat_label_container in the layout, no adapter is created, and every later path
     * checks mRecyclerView before using it.
     */
    private void initRecyclerView() {
        if (mRecyclerView == null) {
            RemixLogger.d(TAG, "initRecyclerView: mRecyclerView is null, and return");
            return;
        }

        mAdapter = new LiveChatLabelAdapter(mActivity, mItems);
        mAdapter.setOnItemClickListener(new LiveChatLabelAdapter.ChatLabelClickListener() {

            @Override
            public void onChatLabelClick(String chatLabel) {
                doSendLabelComment(chatLabel);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A single horizontal row; findChildViewUnder depends on this and matches children by x
        // only.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Anchors never fetch labels; they only reach the reveal step, which needs items that only a
     * fetch supplies.
     */
    public void showChatHotWordsLabel(boolean needShowMore) {
        if (!isAnchor()) {
            if ((mLoadChatHotWordsLabelRequired || needShowMore) && mRecyclerView != null) { //首次拉取或需要更多时，载入参数
                mLoadChatHotWordsLabelRequired = false;
                long delayMillis = 0;
                if (needShowMore) {
                    // The tag marks a request for more; the fetch reads it to send ignore_chated=1
                    // and to cancel a pending hide once labels arrive.
                    mRecyclerView.setTag("showMore");
                } else if (GuideManager.isQuickChatGuided(getActivity())) {
                    // If the user has already seen the guide, the first fetch waits one second;
                    // otherwise it starts at once so the guide can follow quickly.
                    delayMillis = 1000;
                }
                postDelayed(mLoadChatHotWordsLabelRunnable, delayMillis);
                return;
            }
        }
        // Reached for anchors and for repeat calls; it only reveals the strip if a previous fetch
        // left labels.
        if (mItems != null && !mItems.isEmpty() && mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans children from last to first, so the topmost drawn child wins, and matches x against
     * the left and right edges shifted by translationX. For example, a child with left 100, right
     * 200 and translationX 10 matches any x from 110 to 210.
     */
    private View findChildViewUnder(RecyclerView rv, final float x) {
        final int count = rv.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = rv.getChildAt(i);
            final float translationX = child.getTranslationX();
            if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX) {
                return child;
            }
        }
        return null;
    }

    private Controller mGuideQuickChatController;

    /**
     * Shows the guide at most once per user, and not while the gift guide is running, so the two
     * overlays never stack.
     */
    private void guideQuickChat() {
        if (GuideManager.isQuickChatGuided(getActivity())) {
            RemixLogger.w(TAG, "guideQuickChat: actions have be all done, and return");
            return;
        }
        if (GuideManager.getDefault(getActivity()).isGuidingGift()) {
            RemixLogger.w(TAG, "guideQuickChat: guiding gift, and return");
            return;
        }

        final int resId = R.layout.guide_quick_chat;
        final int topOfTips = ScreenUtils.dp2Px(49);
        final int topOfError = ScreenUtils.dp2Px(148);
        // The tips layout sits 49dp minus 148dp, that is 99dp, upward from the bottom-relative
        // position.
        int offsetTips = -topOfError + topOfTips;

        final int radius = ScreenUtils.dp2Px(10);
        final int leftOffset = ScreenUtils.dp2Px(10);
        final int rightMargin = ScreenUtils.dp2Px(-4);
        final int paddingTop = ScreenUtils.dp2Px(6);
        final int paddingLeft = ScreenUtils.dp2Px(9);
        final int paddingRight = ScreenUtils.dp2Px(6);

        RelativeGuide relativeGuide = new RelativeGuide(resId, Gravity.BOTTOM, offsetTips);

        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(relativeGuide)
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        GuideHighlightUtils.drawHighlight(canvas, rectF);
                    }
                })
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //取消，跳转到快捷聊天
                        GuideManager.setQuickChatGuided(getActivity());
                        if (mGuideQuickChatController != null) {
                            mGuideQuickChatController.remove();
                            mGuideQuickChatController = null;
                        }

                        mGuidingQuickChat = false;
                        GuideManager.getDefault(getActivity()).setGuidingQuickChat(false);

                        // The touch x is shifted left by 10dp before hit-testing, and the y
                        // position is ignored.
                        final float x = event.getX() - leftOffset;
                        View view = findChildViewUnder(mRecyclerView, x);
                        if (view != null) {
                            view.performClick();
                            GuideHighlightUtils.stateQuickChatGuide("click");
                        }

                        GuideManager.GiftHolder giftHolder = GuideManager.getGiftHolder();
                        if (giftHolder != null && mActivity != null) {
                            RemixLogger.d(TAG, "guideQuickChat: trigger guide of gift");
                            mActivity.getFreeGift(giftHolder.giftUrl, giftHolder.duration, giftHolder.count);
                            GuideManager.resetGiftHolder();
                        }
                        return false;
                    }
                })
                .isFetchLocationEveryTime(true)
                .build();

        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(mRecyclerView, HighLight.Shape.ROUND_RECTANGLE, radius, 0,
                        options, paddingTop, rightMargin, paddingLeft, paddingRight)
                .setEverywhereCancelable(false);
        mGuideQuickChatController = NewbieGuide.with(getActivity())
                .setLabel("guide_quick_chat")
                .alwaysShow(true)
                .anchor(mActivity.getWindow().getDecorView())
                .addGuidePage(page)
                .show();
        // Set only after show() so the hide runnable leaves the highlighted strip in place.
        mGuidingQuickChat = true;
        GuideManager.getDefault(getActivity()).setGuidingQuickChat(true);

        GuideHighlightUtils.stateQuickChatGuide("show");
    }

    private void onLoadChatHotWordsLabel() {
        RequestBuilder.<BaseResponse>get("https://api.example/liveroom/utility/hotwords")
                .tag("hot_words_label")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (mActivity != null) {
                        params.put("room_id", String.valueOf(mActivity.getRoomId()));
                        CommonVideo liveInfo = mActivity.mLive;
                        if (liveInfo != null && liveInfo.author != null) {
                            params.put("mc_uid", String.valueOf(liveInfo.author.getOriginId()));
                            params.put("mc_source", String.valueOf(mActivity.mLive.author.getOrigin()));
                        }
                    }
                    // ignore_chated is "1" once a show-more request has tagged the list, otherwise
                    // "0".
                    params.put("ignore_chated", mRecyclerView.getTag() == null ? "0" : "1");
                    return params;
                })
                .onSuccessCallback(response -> {
                    boolean loaded = false;
                    // Labels under "data" replace the list only when non-empty; an empty or
                    // missing "data" keeps the old labels, and any "more" labels are appended to
                    // them.
                    List<String> chatLabels = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<String>>() {
                    });
                    if (chatLabels != null && !chatLabels.isEmpty()) {
                        loaded = true;
                        mItems.clear();
                        mItems.addAll(chatLabels);
                    }
                    chatLabels = BaseResponseExKt.getListResponse(response, "more", new TypeToken<List<String>>() {
                    });
                    if (chatLabels != null && !chatLabels.isEmpty()) {
                        loaded = true;
                        mItems.addAll(chatLabels);
                    }

                    // The adapter is refreshed only when something was added, yet the guide is
                    // attempted after every successful response.
                    if (loaded) {
                        mAdapter.notifyDataSetChanged();
                    }
                    postGuideQuickChat();
                })
                .onFinished(() -> {
                    // Runs after each request; with no labels the strip is hidden, otherwise it is
                    // shown and, on a show-more request, a queued hide is cancelled so it cannot
                    // undo this reveal.
                    if (mItems == null || mItems.isEmpty()) {
                        hideChatHotWordsLabel();
                    } else {
                        if (mRecyclerView.getTag() != null) {
                            removeDelayed(mHideChatHotWordsLabelRunnable);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                }).request();
    }

    /**
     * Skips the guide when there is nothing to highlight. Otherwise it posts to the list's queue
     * so the guide is built after the adapter update is handled.
     */
    private void postGuideQuickChat() {
        if (mItems == null || mItems.isEmpty()) {
            RemixLogger.w(TAG, "postGuideQuickChat: mItems is null or empty, and return");
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                guideQuickChat();
            }
        });
    }
}
