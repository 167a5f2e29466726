/*
 * Shows a side panel that recommends other live anchors when the viewer leaves a stream. The
 * constructor inflates the panel and wires its buttons; loadData fetches the list and drops the
 * anchor currently being watched. show and hide slide the content panel horizontally and disable
 * the container while animating. doClose gives a two-step exit: the first call opens the panel and
 * a later one closes the live room. onTouch shows the panel without animation when a touch starts
 * and hides it when the touch ends.
 */
package qsbk.app.live.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.adapter.RecommendAnchorAdapter;
import qsbk.app.live.ui.LivePullActivity;

import com.bytedance.applog.tracker.ClickTracker;

public class RecommendAnchorPresenter extends LivePresenter {
    public FrameLayout mContainer;
    public LinearLayout mContentView;
    public RecyclerView mRecyclerView;
    public List<CommonVideo> mItems = new ArrayList<>();
    public EmptyPlaceholderView mEmptyView;
    public RecommendAnchorAdapter mAdapter;
    /**
     * Hidden offset of the content: translationX is -150dp when hidden and 0 when shown.
     */
    private int mShowWidth = ScreenUtils.dp2Px(150);
    public TextView btnMore; // 去找更爱你的人
    public TextView btnExit; // 下次在见
    /**
     * Only ever set to true, at the end of a show animation.
     */
    private boolean isShowingFirst;
    /**
     * Raw x of the previous touch event, used for the logged drag delta.
     */
    private int lastX;

    public RecommendAnchorPresenter(FragmentActivity activity) {
        super(activity);
        // After its first inflation the stub is no longer in the hierarchy, so the lookup can
        // return null and inflation is skipped.
        ViewStub stub = findViewById(R.id.view_stub_recommend_anchor);
        if(stub != null)
            stub.inflate();
        mContainer = activity.findViewById(R.id.recommend_header_rel);
        // Tapping the container while it is visible slides the panel out.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (isShow())
                    hide();
            }
        });
        mContentView = mContainer.findViewById(R.id.recommend_anchor_rel);
        // Touches on the content panel are forwarded to the activity as their listener.
        mContentView.setOnTouchListener(mActivity);
        mAdapter = new RecommendAnchorAdapter(mActivity, mItems);
        mRecyclerView = mContainer.findViewById(R.id.recommend_anchor_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = mContainer.findViewById(R.id.recommend_anchor_empty);
        btnMore = mContainer.findViewById(R.id.recommend_anchor_hi);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                toLiveList();
            }
        });
        btnExit = mContainer.findViewById(R.id.recommend_anchor_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                toClose();
            }
        });
    }

    public void toLiveList() {
        AppServices.getInstance().getUserInfoProvider().toMain(mActivity, "tab_live");
        toClose();
    }

    private void toClose() {
        ((LivePullActivity) mActivity).toCloseLive();
    }

    /**
     * Bottom margin is the navigation bar height, with negatives clamped to 0, plus 20dp; e.g.
     * 48px gives 48px + 20dp and -5 gives 20dp.
     */
    public void onNavigationBarStatusChanged(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnExit.getLayoutParams();
        if (height <= 0) {
            height = 0;
        }
        layoutParams.bottomMargin = height + ScreenUtils.dp2Px(20);
        btnExit.setLayoutParams(layoutParams);
    }

    public void loadData() {
        RequestBuilder.get("https://api.example/v1/live/stream/ad/list")
                .onPreExecute(() -> {
                    // The spinner appears only when nothing is listed yet, so a reload keeps the
                    // old items visible.
                    if (mItems.isEmpty()) {
                        mEmptyView.showProgressBar();
                    }
                })
                .onSuccessCallback((BaseResponse response) -> {
                    List<CommonVideo> items = BaseResponseExKt.getListResponse(response, "feeds",
                            new TypeToken<List<CommonVideo>>() {
                            });
                    // Previous results are replaced, not appended.
                    mItems.clear();
                    if (items != null && items.size() > 0) {
                        // skip the anchor currently being watched
                        for (CommonVideo item : items) {
                            // An item is kept unless both origin and originId match the current
                            // anchor.
                            if (item.author.getOrigin() != mActivity.getAnchor().getOrigin() || item.author.getOriginId() != mActivity.getAnchor().getOriginId()) {
                                mItems.add(item);
                            }
                        }
                        mEmptyView.hide();
                    } else {
                        mEmptyView.setTextOnly(R.string.live_recommend_empty);
                    }
                    mAdapter.notifyDataSetChanged();
                })
                .onFailed((code, errorMessage) -> {
                    // Errors are shown only when the list is empty; the retry action calls
                    // loadData again.
                    if (mItems.isEmpty())
                        mEmptyView.setEmptyTextAndAction(errorMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                }).request();
    }

    public void show() {
        // Slides the content from -150dp to 0 over 500ms; the container stays disabled until the
        // end, which blocks doClose and taps mid-slide.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, View.TRANSLATION_X, -mShowWidth, 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowingFirst = true;
                mContainer.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void hide() {
        // Reverse slide; the container is hidden only when the animation ends.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, View.TRANSLATION_X, 0, -mShowWidth);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mContainer.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mContainer.setVisibility(View.GONE);
                mContainer.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * First call while hidden loads data and slides the panel in; a later call closes the live
     * room only if the panel is visible and not animating, so a call during a slide does nothing.
     */
    public void doClose() {
        if (mContainer.getVisibility() != View.VISIBLE) {
            loadData();
            show();
        } else if (isShow() && mContainer.isEnabled()) {
            toClose();
        }
    }

    public boolean isShow() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingFirst() {
        return isShowingFirst;
    }

    public void showOrHideWithNoAnim(boolean show) {
        // Showing reloads the data; hiding does not touch it.
        if (show)
            loadData();
        mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * On down the panel is made visible with the content at its hidden offset; moves only log the
     * delta; on up the container is hidden. Returns false so the event is never consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        final int rawx = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawx;
                if (mContainer.getVisibility() != View.VISIBLE) {
                    showOrHideWithNoAnim(true);
                    mContentView.setTranslationX(-mShowWidth);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RemixLogger.d("Scroll", "offsetX:" + (rawx - lastX) + ", rawX:" + rawx + ", lastX:" + lastX);
                lastX = rawx;
                break;
            case MotionEvent.ACTION_UP:
                showOrHideWithNoAnim(false);
                lastX = 0;
                break;
        }
        return false;
    }
}
