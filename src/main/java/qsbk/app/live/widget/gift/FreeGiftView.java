/*
 * Shows a free-gift button: an icon with a count badge, a circular countdown ring and a label that
 * becomes a claim prompt once the countdown ends. startNewTask sets the icon and count, then
 * either makes the button claimable at once (duration 0) or starts a half-second CountDownTimer
 * that fills the ring and counts seconds down until onFinish makes it claimable. Each claimable
 * moment may open a newbie guide over the button, strong or weak depending on flags stored in
 * GuideManager. mGuidingGetGift and GuideManager's guiding-gift flag are set while a guide is up
 * and cleared on its click or removal. While a quick-chat guide runs, startNewTask caches its
 * arguments instead and setVisibility refuses VISIBLE.
 */
package qsbk.app.live.widget.gift;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.facebook.drawee.view.SimpleDraweeView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.RelativeGuide;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.live.R;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.stream.widget.CircleProgressView;

import guide.GuideHighlightUtils;
import guide.GuideManager;

public class FreeGiftView extends FrameLayout {
    private static final String TAG = "FreeGiftView";

    public SimpleDraweeView mSimpleDraweeView;
    public CircleProgressView mCircleProgressView;
    public TextView mTextView;
    /**
     * Only written by setVisible and read by isShouldShow; nothing in this class acts on it.
     */
    public boolean mShouldShow;
    public TextView mCountTextView;

    /**
     * The running countdown, if any; it is cancelled before a new one starts, when duration is 0,
     * and on detach.
     */
    private CountDownTimer mTimer;
    private LiveButtonPresenter mLiveButtonPresenter;
    /**
     * True from showing a guide until it is clicked or removed; guideGetGift refuses to open a
     * second guide while it is set.
     */
    private boolean mGuidingGetGift;
    /**
     * Controller of the guide now shown; cleared on click or removal so it is not removed twice.
     */
    private Controller mGuideGetGiftController;

    public FreeGiftView(Context context) {
        this(context, null);
    }

    public FreeGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FreeGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shows the strong guide when {@code weak} is false and it has not been done yet,
     * otherwise the weak guide. Returns true only when the strong guide was shown.
     */
    private boolean guideGetGift(Activity activity, boolean weak) {
        if (activity == null) {
            RemixLogger
                .e(TAG, "guideGetGift: activity is null, and return");
            return false;
        }

        // Returns false without showing anything while another guide is active, so the gift guide
        // never stacks on the quick-chat guide or on itself.
        if (GuideManager.getDefault(activity)
            .isGuidingQuickChat()) {
            RemixLogger
                .d(TAG, "guideGetGift: guiding quick chat, and return");
            return false;
        }

        if (GuideManager.getDefault(activity)
            .isGuidingGift()) {
            RemixLogger
                .d(TAG, "guideGetGift: guiding gift, and return");
            return false;
        }

        if (mGuidingGetGift) {
            RemixLogger
                .d(TAG, "guideGetGift: guiding, and return");
            return false;
        }

        // The strong guide comes first and opens only on a non-weak call; once the strong flag is
        // stored, the weak guide opens only on a weak call. A weak call made before the strong
        // guide is done shows nothing. So the call pair in startNewTask, false and then true only
        // if that returned false, shows the strong guide if it is pending, otherwise the weak one.
        if (!GuideManager.isGiftGuided(activity, true)) {
            if (!weak) {
                guideGetGiftImmediately(activity, true);
                return true;
            }
        } else if (!GuideManager.isGiftGuided(activity, false)) {
            if (weak) {
                guideGetGiftImmediately(activity, false);
            }
        } else {
            RemixLogger
                .d(TAG, "guideGetGift: actions have be all done, and return");
        }
        return false;
    }

    private void guideGetGiftImmediately(final Activity activity, boolean strong) {
        if (mLiveButtonPresenter != null) {
            mLiveButtonPresenter
                .dismissMenu();
        }
        final Context context = getContext();

        int layoutId = R.layout.guide_get_gift;
        // Sizes in pixels from dp: the guide layout is 163dp wide and 197dp tall plus a top offset
        // of 23dp (strong) or 4dp (weak).
        final int width = ScreenUtils.dp2Px(163);
        final int topOffset = ScreenUtils.dp2Px(strong ? 23 : 4);
        final int height = ScreenUtils.dp2Px(197) + topOffset;
        // For strong: height 220dp, marginTop = -220 + 70 - 23 = -173dp; for weak: height 201dp,
        // marginTop = -201 + 70 - 28 = -159dp.
        int marginTop = -height + ScreenUtils.dp2Px(70) - ScreenUtils.dp2Px(strong ? 23 : 28);
        final int itemOffsetWidth = ScreenUtils.dp2Px(64);

        HighlightOptions options = new HighlightOptions.Builder()
            .setRelativeGuide(new RelativeGuide(layoutId, Gravity.BOTTOM, marginTop) {
                @Override
                public void offsetMargin(MarginParams params, ViewGroup container, View guideLayout) {
                    ViewGroup.LayoutParams layoutParams = guideLayout.getLayoutParams();
                    layoutParams.height = height;
                    guideLayout.setLayoutParams(layoutParams);
                    // Moves the layout left by (163dp - 64dp) / 2, about 49.5dp, so the 163dp
                    // layout is centred on a 64dp-wide item; the pixel result is truncated by
                    // integer division.
                    params.leftMargin -= (width - itemOffsetWidth) / 2;
                }
            })
            .setOnHighlightDrewListener((canvas, rectF) -> {
                // Only the strong guide draws the extra highlight on top of the cut-out.
                if (strong) {
                    GuideHighlightUtils.drawHighlight(canvas, rectF);
                }
            })
            .setOnClickListener(v -> {
                // Stores the flag for the level just shown, tears the guide down, clears both
                // guiding flags, and then performClick passes the tap on to this view's own click
                // listener, so tapping the guide claims the gift.
                GuideManager.setGetGiftGuided(getContext(), strong);
                if (mGuideGetGiftController != null) {
                    mGuideGetGiftController.remove();
                    mGuideGetGiftController = null;
                }
                mGuidingGetGift = false;
                GuideManager.getDefault(context)
                    .setGuidingGift(false);
                performClick();

                GuideHighlightUtils.statGiftGuideOfGet(context, strong, "click");
            })
            .build();

        int radius = ScreenUtils.dp2Px(10);
        // Strong guide: opaque white background and no cancel on outside taps; weak guide:
        // transparent and cancellable anywhere.
        GuidePage page = GuidePage.newInstance()
            .addHighLightWithOptions(this, HighLight.Shape.ROUND_RECTANGLE, radius, options)
            .setEverywhereCancelable(!strong)
            .setBackgroundColor(strong ? Color.WHITE : Color.TRANSPARENT);

        // Anchors the guide to the presenter's activity decor view when a presenter was set,
        // otherwise passes null.
        BasePresenter presenter = mLiveButtonPresenter;
        View anchor = presenter == null ? null : presenter.getActivity()
            .getWindow()
            .getDecorView();
        mGuideGetGiftController = NewbieGuide.with(activity)
            .setLabel("guide_get_gift")
            .alwaysShow(true)
            .anchor(anchor)
            .setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {
                }

                @Override
                public void onRemoved(Controller controller) {
                    // Clears the field only when it still refers to the removed controller.
                    if (mGuideGetGiftController == controller) {
                        mGuideGetGiftController = null;
                    }
                    mGuidingGetGift = false;
                    GuideManager.getDefault(context)
                        .setGuidingGift(false);
                }
            })
            .addGuidePage(page)
            .show();
        // Both flags are raised right after show(), so later calls to guideGetGift return early
        // until the guide is clicked or removed.
        mGuidingGetGift = true;
        GuideManager.getDefault(context)
            .setGuidingGift(true);

        GuideHighlightUtils.statGiftGuideOfGet(context, strong, "show");
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.live_free_gift_view, this, true);
        mCountTextView = findViewById(R.id.free_gift_view_tv_count);
        mCircleProgressView = findViewById(R.id.free_gift_view_cp);
        mSimpleDraweeView = findViewById(R.id.free_gift_view_sdv);
        mTextView = findViewById(R.id.free_gift_view_tv);
    }

    private void setViewsIfObtainable() {
        // Claimable state: hides and resets the ring, shows the prompt text on its background, and
        // re-enables clicks disabled during the countdown.
        mCircleProgressView.setVisibility(INVISIBLE);
        mCircleProgressView.setProgress(0);
        mTextView.setText(R.string.live_red_envelopes_single_fold);
        mTextView.setTextColor(0xff3f3639);
        mTextView.setBackgroundResource(R.drawable.bg_free_gift_text);
        setEnabled(true);
    }

    public boolean isShouldShow() {
        return mShouldShow;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops onTick and onFinish from updating views and opening guides after the
        // view leaves the window.
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setLiveButtonPresenter(LiveButtonPresenter liveButtonPresenter) {
        mLiveButtonPresenter = liveButtonPresenter;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a VISIBLE request is blocked during the quick-chat guide; GONE and INVISIBLE always
        // pass.
        if (visibility == VISIBLE && GuideManager.getDefault(getContext())
            .isGuidingQuickChat()) {
            RemixLogger
                .d(TAG, "setVisibility: guiding quick chat, and return");
            return;
        }

        super.setVisibility(visibility);
    }

    public void setVisible(boolean visible, boolean shouldShow) {
        // mShouldShow is stored even when setVisibility ignored a VISIBLE request.
        setVisibility(visible ? VISIBLE : GONE);
        mShouldShow = shouldShow;
    }

    @SuppressLint("SetTextI18n")
    public void startNewTask(Activity activity, String iconUri, final long duration, long giftCount) {
        // During the quick-chat guide nothing is drawn; the arguments go to GuideManager's cache
        // instead.
        if (GuideManager.getDefault(activity)
            .isGuidingQuickChat()) {
            RemixLogger
                .d(TAG, "startNewTask: guiding quick chat, and return");
            GuideManager.cacheGiftHolder(iconUri, duration, giftCount);
            return;
        }

        mSimpleDraweeView.setImageURI(iconUri);

        // A count of zero or less hides the badge; anything greater is shown as plain digits.
        if (giftCount <= 0) {
            mCountTextView.setVisibility(INVISIBLE);
            mCountTextView.setText("");
        } else {
            mCountTextView.setVisibility(VISIBLE);
            mCountTextView.setText(giftCount + "");
        }

        // duration is in seconds (the timer runs for duration * 1000 ms), and 0 means claimable at
        // once.
        if (duration == 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            setViewsIfObtainable();
            boolean strongGuiding = guideGetGift(activity, false);
            if (!strongGuiding) {
                guideGetGift(activity, true);
            }
        } else {
            mCircleProgressView.setVisibility(VISIBLE);
            mCircleProgressView.setProgress(0);
            mCircleProgressView.setMaxProgress((int) duration);
            mTextView.setText("");
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setEnabled(false);
            if (mTimer != null) {
                mTimer.cancel();
            }
            // The strong guide is tried when the countdown starts; the weak guide waits for
            // onFinish and is skipped if the strong one opened here.
            final boolean isStrongGuiding = guideGetGift(activity, false);
            // Ticks every 500 ms so the whole-second label changes at least once per second.
            mTimer = new CountDownTimer(duration * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example with duration 10: at 7400 ms left the label reads "7s" and progress
                    // is 10 - 7 = 3 of a maximum of 10.
                    mTextView.setText(millisUntilFinished / 1000 + "s");
                    int progress = (int) (duration - millisUntilFinished / 1000);
                    mCircleProgressView.setProgress(progress);
                }

                @Override
                public void onFinish() {
                    // On finish the button becomes claimable again and may show the weak guide.
                    setViewsIfObtainable();
                    if (!isStrongGuiding) {
                        guideGetGift(activity, true);
                    }
                }
            };
            mTimer.start();
        }
    }

}
