/*
 * Drives the gift-sending UI of a one-to-one chat: the gift box panel, a banner above it, and a
 * combo "send continue" button with an add-ten button beside it. Gift box callbacks set
 * mCurrentGift, and every send reads it and passes it to the fragment's sendGift with a count.
 * initViews must run before anything else, because it looks up every view that the other methods
 * dereference. Pressing a combo button starts the button's wave animation; each wave repeat sends
 * another batch, and the end of the wave hides the combo buttons and resets the combo counter. The
 * banner is picked in order of priority each time the box is shown or a gift is clicked.
 */
package qsbk.app.message.chat.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.widget.gift.GiftBoxListener;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.BannerClickHelper;
import app.config.ScreenUtils;
import app.config.ConfigManager;

import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.Banner;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.gift.IMGiftBox;
import qsbk.app.live.widget.gift.SendContinueButton;
import qsbk.app.message.chat.ChatToPersonFragment;
import qsbk.app.message.model.IMContact;

import app.im.ui.IMUserKt;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Presenter attached to ChatToPersonFragment; it also listens for clicks on the combo and add-ten
 * buttons.
 */
public class IMGiftSendPresenter extends IMBaseSingleChatPresenter implements View.OnClickListener {
    /**
     * Hidden and shown together with mGiftBox by hiddenGiftBox and showGiftBox.
     */
    private View mGiftBoxContainer;
    private FrameLayout mSendContinueContainer;
    private IMGiftBox mGiftBox;
    private SendContinueButton mSendContinueBtn;
    private ImageView mAddTenGift;
    private ImageView mLongPressTips;
    /**
     * The gift every send uses; null until a gift is clicked or showSendContinueBtn(GiftData) is
     * called, and while null, sendGift and showSendContinueBtn do nothing.
     */
    private GiftData mCurrentGift;
    /**
     * Request code handed to the pay flow by goToPayActivity.
     */
    public static final int REQUEST_CODE_PAY_ACTIVITY = 30002;
    /**
     * Set true by a combo or add-ten click and set false only when the hide animation ends;
     * isContinueSend exposes it.
     */
    private boolean mSendContinue;
    private FrameLayout mSendContinueFL;
    private SimpleDraweeView mSendContinueGift;
    /**
     * Gifts sent per wave repeat: 10 after a press on the add-ten button, 1 after a press on the
     * combo button.
     */
    private int mSendContinueCount = 1;
    /**
     * Time in milliseconds of the last ripple; starting at 0 lets the first ripple always pass the
     * throttle.
     */
    private long mLastShowRippleTime = 0;
    /**
     * Counts combo sends; showSendContinueBtn and each wave repeat raise it, and the wave's end
     * resets it to 0.
     */
    private int mSendGiftComboCount = 0;
    private FrameLayout mGiftBannerContainer;
    /**
     * Banner view built lazily by showGiftBoxBanner and set back to null when no banner is
     * available, so it is rebuilt later.
     */
    private SimpleDraweeView mGiftBoxBannerView;

    public IMGiftSendPresenter(@Nullable ChatToPersonFragment chatToPersonFragment, @Nullable IMContact imUser) {
        super(chatToPersonFragment, imUser);
    }

    /**
     * Also called once the combo count reaches 10, which closes the panel in the middle of a
     * combo.
     */
    public void hiddenGiftBox() {
        ViewExt.extGone(mGiftBoxContainer);
        mGiftBox.hide();
    }

    @Override
    public void initViews(View rootView) {
        // Order matters: the listener set here uses mSendContinueFL and mSendContinueGift, which
        // initSendContinue assigns next.
        initGiftBox();
        initSendContinue();
    }

    private void initGiftBox() {
        ChatToPersonFragment fragment = getFragment();
        mGiftBoxContainer = fragment.findViewById(qsbk.app.message.R.id.im_gift_box_container);
        mGiftBannerContainer = fragment.findViewById(qsbk.app.message.R.id.im_gift_banner_container);
        mGiftBox = fragment.findViewById(qsbk.app.message.R.id.im_gift_box);
        mGiftBox.setGiftBoxListener(new GiftBoxListener() {
            @Override
            public void navToPayActivity() {
                goToPayActivity();
            }

            @Override
            public void onGiftItemClick(GiftData giftData) {
                ViewExt.extGone(mSendContinueFL);
                // A reference comparison, so any different GiftData instance counts as a change.
                boolean giftChanged = IMGiftSendPresenter.this.mCurrentGift != giftData;
                mCurrentGift = giftData;
                // A toast shows only for a gift that is selected, unlocked and has non-empty toast
                // text.
                if (mCurrentGift.selected && mCurrentGift.isUnlocked) {
                    if (!TextUtils.isEmpty(mCurrentGift.toast))
                        ToastUtils2.Short(mCurrentGift.toast);
                }
                // Switching to a different selected gift resets the count shown in the box to "1".
                if (giftChanged && giftData.selected) {
                    mGiftBox.onUpdateSendCount("1");
                }
                IMGiftSendPresenter.this.mCurrentGift = giftData;
                showGiftBoxBanner();
                mSendContinueGift.setImageURI(mCurrentGift.imageUrl);
                ConfigManager.instance().removeUnlockedIdAfterAnim(-1, giftData.giftId);
            }

            @Override
            public void sendGift(int count) {
                IMGiftSendPresenter.this.sendGift(count);
                // The combo button appears only after a single send of a continueAble gift that is
                // not a lucky gift; a send of 10, or luckyGift == 1, leaves it hidden.
                if (mCurrentGift != null && mCurrentGift.continueAble && mCurrentGift.luckyGift != 1 && count == 1)
                    showSendContinueBtn();
            }
        });
    }

    /**
     * Shows the banner above the gift box: the selected gift's banner, else the first-charge banner,
     * else the default IM gift banner.
     */
    private void showGiftBoxBanner() {
        // In the special app no banner logic runs at all, and the container keeps whatever it
        // already shows.
        if (AppServices.getInstance().isSpecialApp()) {
            return;
        }
        Banner giftBanner = null;
        // A gift-specific banner is looked up only for a selected gift.
        if (mCurrentGift != null && mCurrentGift.selected) {
            giftBanner = Banner.convert(ConfigManager.instance().getLiveGiftBannerByGiftId(mCurrentGift.getId()));
        }
        // A missing banner or one with an empty URL falls through to the first-charge banner.
        if (giftBanner == null || TextUtils.isEmpty(giftBanner.url)) {
            String firstChargeUrl = ConfigManager.instance().getFirstChargeBanner();
            if (!TextUtils.isEmpty(firstChargeUrl)) {
                giftBanner = new Banner();
                giftBanner.redirectType = "charge";
                giftBanner.url = firstChargeUrl;
            }
        }
        // Last fallback is the default IM gift banner.
        if (giftBanner == null || TextUtils.isEmpty(giftBanner.url)) {
            giftBanner = ConfigManager.instance().getIMGiftBanner();
        }
        // With nothing to show, the view is removed and set to null so the next banner builds a
        // fresh one.
        if (giftBanner == null || TextUtils.isEmpty(giftBanner.url)) {
            mGiftBannerContainer.removeAllViews();
            mGiftBoxBannerView = null;
            return;
        }
        // Built once and reused: 100 dp tall, pinned to the bottom, cropped to fill, with only the
        // top two corners rounded by 12 dp.
        if (mGiftBoxBannerView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2Px(100));
            layoutParams.gravity = Gravity.BOTTOM;
            mGiftBoxBannerView = new SimpleDraweeView(mParentActivity);
            mGiftBoxBannerView.setLayoutParams(layoutParams);
            ViewExt.extVisible(mGiftBannerContainer);
            float cornerRadius = ScreenUtils.dp2Px(12);
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, 0, 0);
            mGiftBoxBannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mGiftBoxBannerView.getHierarchy().setRoundingParams(roundingParams);
            mGiftBannerContainer.addView(mGiftBoxBannerView);
        }
        ViewExt.extVisible(mGiftBoxBannerView);
        mGiftBoxBannerView.setImageURI(giftBanner.url);
        // Copied into a final local so the click lambda can capture the banner picked by this
        // call.
        final Banner bannerData = giftBanner;
        // BannerClickHelper performs the jump; this callback additionally opens a full-screen web
        // page for "isFullWeb" or the noble page for "noble", and does nothing for other types.
        mGiftBoxBannerView.setOnClickListener(view -> BannerClickHelper.handleBannerClickJump(getActivity(), bannerData, data -> {
            if (data == null)
                return;
            if (data.redirectType.equalsIgnoreCase("isFullWeb")) {
                FullScreenWebActivity.launch(mParentActivity, getWebUrl(data.redirectUrl));
            } else if (data.redirectType.equalsIgnoreCase("noble")) {
                NobleActivity.launch(getActivity(), IMUserKt.toUser(getIMUser()));
            }
        }));
    }

    /**
     * Appends f=live, mc_source and mc_uid from the chat user: a URL with no "?" gets
     * "?f=live&mc_source=<origin>&mc_uid=<originId>", one that has a "?" gets the same after "&".
     * An empty URL or no user returns the input unchanged.
     */
    private String getWebUrl(String originalUrl) {
        if (!TextUtils.isEmpty(originalUrl) && getIMUser() != null) {
            StringBuilder sb = new StringBuilder(originalUrl);
            if (sb.toString().contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            String adsParam = "f=live&" + "mc_source=" + getIMUser().getOrigin() + "&" + "mc_uid=" + getIMUser().getOriginId();
            sb.append(adsParam);
            return sb.toString();
        }
        return originalUrl;
    }

    private void goToPayActivity() {
        // Opens payment through the user info provider, passing REQUEST_CODE_PAY_ACTIVITY so the
        // result can be matched.
        AppServices.getInstance().getUserInfoProvider().toPay(getActivity(), "\u79c1\u804a", REQUEST_CODE_PAY_ACTIVITY);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSendContinue() {
        // Both combo buttons share onTouchListener, which sets the batch size and press state, and
        // this click listener, which does the first send.
        mLongPressTips = findViewById(qsbk.app.message.R.id.iv_long_press_tips);
        mAddTenGift = findViewById(qsbk.app.message.R.id.btn_add_ten);
        mAddTenGift.setOnTouchListener(onTouchListener);
        mAddTenGift.setOnClickListener(this);
        mSendContinueFL = findViewById(qsbk.app.message.R.id.fl_send_continue);
        mSendContinueContainer = findViewById(qsbk.app.message.R.id.send_continue_container);
        mSendContinueBtn = findViewById(qsbk.app.message.R.id.btn_send_continue);
        mSendContinueBtn.setOnTouchListener(onTouchListener);
        mSendContinueBtn.setOnClickListener(this);
        // The wave animation runs while the combo button is held, and its callbacks drive repeated
        // sending.
        mSendContinueBtn.setOnWaveAnimListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The combo is over: buttons animate away, and the counter restarts for the next
                // combo.
                hideSendContinueBtn();
                mSendGiftComboCount = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each wave repeat sends another batch while the button is held
                sendGift(mSendContinueCount);
                ++mSendGiftComboCount;
                // After ten repeats the gift box closes, but repeats keep sending while the wave
                // runs.
                if (mSendGiftComboCount >= 10) {
                    hiddenGiftBox();
                }
            }
        });
        mSendContinueGift = findViewById(qsbk.app.message.R.id.iv_send_continue_gift);
    }

    public boolean isContinueSend() {
        return mSendContinue;
    }

    public boolean isShowing() {
        return mGiftBox.isShowing();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // A tap on either button ensures both buttons are showing before it sends.
        if (v.getId() == qsbk.app.message.R.id.btn_send_continue || v.getId() == qsbk.app.message.R.id.btn_add_ten) {
            showSendContinueBtn();
            showAddTenButton();
            boolean sendTen = v.getId() == qsbk.app.live.R.id.btn_add_ten;
            // An add-ten tap also starts the wave and sends a batch of 10; a combo tap sends one.
            if (sendTen) {
                mSendContinueBtn.startWave();
                sendGift(10);
            } else {
                sendGift(1);
            }
            // Ripples are skipped on low-specification devices.
            if (!AppServices.getInstance().isLowSpecificationDevice()) {
                showRippleAnimation(sendTen);
            }
            mSendContinue = true;
        }
    }

    public void showGiftBox() {
        showGiftBox(null);
    }

    /**
     * Lets callers preset the gift, then clears the box's own selection mark.
     */
    public void showSendContinueBtn(GiftData giftData) {
        mCurrentGift = giftData;
        mSendContinueGift.setImageURI(mCurrentGift.imageUrl);
        showSendContinueBtn();
        mGiftBox.clearGiftCheck();
    }

    /**
     * A null or empty giftId opens the box with no preselection; the banner is refreshed after any
     * selection so it can match the chosen gift.
     */
    public void showGiftBox(String giftId) {
        ViewExt.extVisible(mGiftBoxContainer);
        mGiftBox.show();
        if (!TextUtils.isEmpty(giftId))
            mGiftBox.selectGift(giftId);
        showGiftBoxBanner();
    }

    public void showSendContinueBtn() {
        if (mCurrentGift == null)
            return;
        // The pop-in runs only when the frame was hidden: scale goes 0, 1, 1.1, 0.9, 1 over 200 ms
        // on both axes.
        if (mSendContinueFL.getVisibility() != View.VISIBLE) {
            ViewExt.extVisible(mSendContinueFL);
            ViewExt.extVisible(mSendContinueContainer);
            ViewExt.extVisible(mLongPressTips);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_X, 0, 1f, 1.1f, 0.9f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_Y, 0, 1f, 1.1f, 0.9f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.setDuration(200);
            animatorSet.start();
        }

        // Close the gift box after ten combo sends
        mSendGiftComboCount++;
        if (mSendGiftComboCount >= 10) {
            hiddenGiftBox();
        }
    }

    /**
     * Two stages played in sequence: the add-ten button shrinks while dropping 64 dp (160 ms),
     * then the container shrinks (160 ms). Views are made gone only when both stages end, about
     * 320 ms later.
     */
    private void hideSendContinueBtn() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_X, 1, 0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_Y, 1, 0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, 0, ScreenUtils.dp2Px(64));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, translationY);
        animatorSet.setDuration(160);
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_X, 1f, 0f);
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_Y, 1f, 0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(objectAnimatorX2, objectAnimatorY2);
        animatorSet2.setDuration(160);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playSequentially(animatorSet, animatorSet2);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewExt.extGone(mSendContinueFL);
                ViewExt.extGone(mLongPressTips);
                ViewExt.extGone(mAddTenGift);
                mSendContinue = false;
            }
        });
        animatorSet3.start();
    }

    /**
     * Runs only when the button is hidden. Scaling from 0 to 1 over 300 ms plays together with a
     * translation: from 64 dp below to 5 dp above (300 ms), to 5 dp below (30 ms), then to 0 (20
     * ms), about 350 ms in total.
     */
    private void showAddTenButton() {
        if (mAddTenGift.getVisibility() != View.VISIBLE) {
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_X, 0f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_Y, 0f, 1f);
            AnimatorSet scaleSet = new AnimatorSet();
            scaleSet.setDuration(300);
            scaleSet.playTogether(objectAnimatorX, objectAnimatorY);
            // Rise up, overshoot, then settle back into place
            ObjectAnimator riseUp = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, ScreenUtils.dp2Px(64), -ScreenUtils.dp2Px(5));
            ObjectAnimator bounceDown = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, -ScreenUtils.dp2Px(5), ScreenUtils.dp2Px(5));
            ObjectAnimator settle = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, ScreenUtils.dp2Px(5), 0f);
            riseUp.setDuration(300);
            bounceDown.setDuration(30);
            settle.setDuration(20);
            AnimatorSet translateSet = new AnimatorSet();
            translateSet.playSequentially(riseUp, bounceDown, settle);
            mAddTenGift.setVisibility(View.VISIBLE);
            // The long-press hint gives way to the add-ten button once it appears.
            mLongPressTips.setVisibility(View.GONE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleSet, translateSet);
            animatorSet.start();
        }
    }

    /**
     * Does nothing without a fragment or a current gift.
     */
    private void sendGift(int giftCount) {
        ChatToPersonFragment fragment = getFragment();
        if (fragment != null && mCurrentGift != null) {
            fragment.sendGift(mCurrentGift, giftCount, null);
            mGiftBox.compatMeituNotDisplay();
        }
    }

    /**
     * Pressing the continue or add-ten button starts continuous sending; releasing stops it.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The batch size is fixed at press time, so repeats from this press keep it
                    // until the next press.
                    mSendContinueCount = v == mAddTenGift ? 10 : 1;
                    mSendContinueBtn.onPressDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mSendContinueBtn.onPressUp();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener still fires on
            // release.
            return false;
        }
    };

    private void showRippleAnimation(boolean sendTen) {
        // Throttle example: clicks at 0 ms and 80 ms give one ripple, and a third at 150 ms gives
        // another, since only the passing click updates the timestamp.
        long nowTime = System.currentTimeMillis();
        // Show at most one ripple per 100 ms
        if (nowTime - mLastShowRippleTime > 100) {
            mLastShowRippleTime = nowTime;
            ImageView ripple = new ImageView(getActivity());
            ripple.setImageResource(qsbk.app.live.R.drawable.live_ripple_circle);
            FrameLayout.LayoutParams layoutParams;
            // The add-ten ripple is 50 dp, placed 45 dp from the right and 125 dp from the bottom;
            // the combo ripple is 100 dp, inset 20 dp from both.
            if (sendTen) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(50), ScreenUtils.dp2Px(50));
                layoutParams.rightMargin = ScreenUtils.dp2Px(45);
                layoutParams.bottomMargin = ScreenUtils.dp2Px(125);
            } else {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(100), ScreenUtils.dp2Px(100));
                layoutParams.rightMargin = ScreenUtils.dp2Px(20);
                layoutParams.bottomMargin = ScreenUtils.dp2Px(20);
            }
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            ripple.setLayoutParams(layoutParams);
            mSendContinueFL.addView(ripple);

            // Grows from 1 to 1.4 times while fading from opaque to clear over 800 ms.
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(ripple, View.SCALE_X, 1f, 1.4f);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(ripple, View.SCALE_Y, 1f, 1.4f);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(ripple, View.ALPHA, 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimation, scaleYAnimation, alphaAnimation);
            animatorSet.setDuration(800);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Remove the ripple view outside of the animation callback
                    postDelayed(() -> mSendContinueFL.removeView(ripple));
                }
            });
            animatorSet.start();
        }
    }

}
