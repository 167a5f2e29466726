/*
 * Shows a week-star badge that, on the first valid gift message, slides in and flips around its
 * horizontal axis to swap the star icon for the gift image and its rank. animateGiftCount resolves
 * the gift image URL, hides the view when there is no rank or image, and otherwise refreshes the
 * image, rank and click action. The isWeekStarShown flag shared across calls limits the
 * slide-and-flip sequence to a single run, so later messages only update content.
 * showGiftWeekStarRank runs its own animation on the rank text and a caller-supplied view. init,
 * run by every constructor, inflates the layout and caches the child views that the other methods
 * rely on.
 */
package qsbk.app.live.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.config.ConfigManager;
import app.config.ScreenUtils;

import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGiftZhouxingMessage;
import qsbk.app.stream.model.LiveMessage;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 周星Icon,周星收益榜
 */
public class WeekStarView extends FrameLayout {
    private SimpleDraweeView ivGiftWeekStar;
    private ImageView ivWeekStar; //周星icon
    private View llGiftWeekStar; //周星礼物及等级
    private TextView tvGiftWeekStarRank;

    /**
     * Becomes true on the first valid animateGiftCount call and is never reset here, so the flip
     * sequence plays at most once per view instance.
     */
    private volatile boolean isWeekStarShown = false;

    public WeekStarView(Context context) {
        super(context);
        init();
    }

    public WeekStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeekStarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public void animateGiftCount(final boolean isAnchor, LiveMessage message) {
        // The caller must pass a LiveGiftZhouxingMessage; any other LiveMessage subtype makes this
        // cast throw ClassCastException.
        final LiveGiftZhouxingMessage giftZhouxingMessage = (LiveGiftZhouxingMessage) message;
        final long giftId = giftZhouxingMessage.getGiftId();
        final long rank = giftZhouxingMessage.getRank();
        String giftUrl = giftZhouxingMessage.getGiftUrl();
        // When the message carries no image URL, the gift id is looked up in the config instead.
        if (TextUtils.isEmpty(giftUrl)) {
            giftUrl = ConfigManager.instance().getGiftUrlById(giftId);
        }
        // A rank of 0 or below, or an empty URL after the fallback, hides the whole view and
        // leaves the image, rank and click listener unchanged.
        if (rank <= 0 || TextUtils.isEmpty(giftUrl)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(VISIBLE);
        // The listener is replaced on each call; for the anchor a click is only tracked, while
        // other viewers open the message's web page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                if (!isAnchor) {
                    WebActivity.launch(getContext(), giftZhouxingMessage.getUrl());
                }
            }
        });
                ivGiftWeekStar.setImageURI(giftUrl);
                tvGiftWeekStarRank.setText(String.valueOf(rank));
                // Once the flag is set, later calls only refresh the image and rank set just
                // above.
                if (!isWeekStarShown) {
                    isWeekStarShown = true;
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    // The camera distance is scaled by screen density, which reduces perspective
                    // stretching during the rotationX flip.
                    setCameraDistance(15000 * scale);
                    // Slides in from 74 dp to the left over 280 ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(WeekStarView.this, View.TRANSLATION_X, -ScreenUtils.dp2Px(74), 0);
                    objectAnimator.setDuration(280);
                    objectAnimator.start();

                    // First half of the flip, from 1280 ms to 1655 ms: the view turns edge-on at
                    // 90 degrees, and at that moment the star icon is swapped for the gift image
                    // and rank.
                    ObjectAnimator showAnimator = ObjectAnimator.ofFloat(WeekStarView.this, View.ROTATION_X, 0, 90);
                    showAnimator.setDuration(375);
                    showAnimator.setStartDelay(1280);
                    showAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ivWeekStar.setVisibility(GONE);
                            ivGiftWeekStar.setVisibility(VISIBLE);
                            llGiftWeekStar.setVisibility(VISIBLE);
                        }
                    });
                    showAnimator.start();
                    // Starts at 1655 ms, just as the first half ends, and turns from 270 to 360
                    // degrees so the new content comes back face-on by 2030 ms.
                    ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(WeekStarView.this, View.ROTATION_X, 270, 360);
                    hideAnimation.setStartDelay(1655);
                    hideAnimation.setDuration(375);
                    hideAnimation.start();
                }
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.live_week_star_view, this);
        ivWeekStar = view.findViewById(R.id.iv_zhouxing);
        ivGiftWeekStar = view.findViewById(R.id.iv_gift_zhouxing);
        llGiftWeekStar = view.findViewById(R.id.ll_gift_zhouxing);
        tvGiftWeekStarRank = view.findViewById(R.id.tv_gift_zhouxing);
    }

    public void showGiftWeekStarRank(View view, String text, long rank) {
        tvGiftWeekStarRank.setText(Html.fromHtml(text));
        // Over 1040 ms the rank text moves from -20 dp to 208 dp and back, while the given view
        // fades out and back in.
        ObjectAnimator objectAnimatorRank = ObjectAnimator.ofFloat(tvGiftWeekStarRank, View.TRANSLATION_X,
                -ScreenUtils.dp2Px(20), ScreenUtils.dp2Px(208), -ScreenUtils.dp2Px(20));
        ObjectAnimator objectAnimatorGift = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorRank, objectAnimatorGift);
        animatorSet.setDuration(1040);
        animatorSet.start();
    }
}
