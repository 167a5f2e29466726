/*
 * Drives sending gifts in a live room. It also runs the panel's side views: the send-continue
 * (combo) and add-ten buttons, a doodle drawing layer, a banner above the gift box, and two newbie
 * guides for choosing and then sending a gift. Picking an item in the gift box sets the current
 * gift and its thumbnail. The buttons and the wave repeats then call `sendGift(long)`, which
 * builds a gift message from that gift and the remembered target user and hands it to the
 * activity. The guides chain from choose to send and share one "guiding gift" flag in
 * `GuideManager`.
 */
package qsbk.app.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.RequestBuilder;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import qsbk.app.live.widget.gift.GiftBoxListener;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ConfigManager;

import live.LiveMessageFactory;

import app.core.ext.CommonExtKt;

import app.page.GiftPanelPage;
import app.page.SendGiftCount;
import app.page.AttachUser;

import guide.GuideHighlightUtils;
import guide.GuideManager;

import com.app.hubert.guide.model.RelativeGuide;

import com.app.hubert.guide.NewbieGuide;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.model.GiftBanner;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftSendCountAdapter;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.doodle.GiftDoodleDrawView;
import qsbk.app.live.widget.game.mining.MiningGameView;
import qsbk.app.live.widget.gift.AudioRoomGiftBox;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.gift.SendContinueButton;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMsg;
import qsbk.app.stream.model.LiveMessage;

/**
 * Registers itself as the gift box's listener and as the click handler for both the send-continue
 * and add-ten buttons, so all send paths meet here.
 */
public class GiftSendPresenter extends LivePresenter implements GiftBoxListener, View.OnClickListener {

    private static final String TAG = "GiftSendPresenter";
    /**
     * May be a `LiveGiftBox` or an `AudioRoomGiftBox`. Sending with count -1 and choosing a
     * send-count option cast it to `LiveGiftBox`, so those paths need that subtype.
     */
    private final GiftBox mGiftBox;
    /**
     * Outer frame for the combo button. Ripple views are added to it, and its visibility is what
     * `isSendContinueVisible` reports.
     */
    private final FrameLayout mSendContinueFL;
    private final FrameLayout mSendContinueContainer;
    private final SendContinueButton mSendContinueBtn;
    private final ImageView mAddTenGift;
    private final SimpleDraweeView mSendContinueGift;
    private final ImageView mLongPressTips;
    private final GiftDoodleDrawView mGiftDoodleDrawView;
    private SimpleDraweeView mGiftBoxBanner;
    /**
     * The last target remembered by `sendGift(..., remenberUser=true)`. `sendGift(long)` reuses it
     * for repeat sends from the combo button.
     */
    private AttachUser mUser;
    /**
     * Timestamp used to throttle ripples to at most one per 100 ms.
     */
    private long mLastShowRippleTime = 0;
    /**
     * Each is non-null only while its guide is on screen. Both the guide's click listener and
     * `clearGuidingGiftOnCancel` null it.
     */
    private Controller mGuideChooseGiftController, mGuideSendGiftController;
    /**
     * Entry option passed to `showChooseGift`. `handleClickJumpGift` uses it once and then clears
     * it.
     */
    private String mGiftOption;

    /**
     * Looks up the views, publishes the gift box to the activity, and gives both buttons one
     * shared touch listener plus this presenter as click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GiftSendPresenter(FragmentActivity activity) {
        super(activity);

        mGiftBox = findViewById(R.id.gift_box);
        mActivity.mGiftBox = mGiftBox;
        mGiftBox.setGiftBoxListener(this);

        mGiftDoodleDrawView = findViewById(R.id.gift_doodle_draw);
        mLongPressTips = findViewById(R.id.iv_long_press_tips);
        // Returns false so the touch is not consumed and the normal click still fires. Press
        // tracking and the actual send therefore happen in separate callbacks.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed button fixes the batch size used by later wave repeats: 10
                        // for add-ten, 1 for the combo button.
                        mSendCount = view == mAddTenGift ? 10 : 1;
                        mSendContinueBtn.onPressDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release and cancel both end the press, so a drag off the button doesn't
                        // leave it pressed.
                        mSendContinueBtn.onPressUp();
                        break;
                }
                return false;
            }
        };
        mAddTenGift = findViewById(R.id.btn_add_ten);
        mAddTenGift.setOnTouchListener(listener);
        mAddTenGift.setOnClickListener(this);

        mSendContinueFL = findViewById(R.id.fl_send_continue);
        mSendContinueContainer = findViewById(R.id.send_continue_container);
        mSendContinueBtn = findViewById(R.id.btn_send_continue);
        mSendContinueBtn.setOnTouchListener(listener);
        mSendContinueBtn.setOnClickListener(this);
        // Each wave repeat sends another batch of `mSendCount`. When the wave finishes, the
        // buttons hide and `mSendContinue` is reset in `hideSendContinueBtn`.
        mSendContinueBtn.setOnWaveAnimListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideSendContinueBtn();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                sendGift((long) mSendCount);
            }
        });
        mSendContinueGift = findViewById(R.id.iv_send_continue_gift);
    }

    /**
     * Gift used by the combo button, the banner lookup and the count options. Item clicks,
     * `showSendContinueBtn(GiftData)` and `sendGift(GiftData, AttachUser)` set it; click-jump
     * gifts set it to null.
     */
    private GiftData mCurrentGift;
    /**
     * True from a combo or add-ten click until the hide animation finishes.
     */
    private boolean mSendContinue;
    private int mSendCount = 1;

    /**
     * Resets the hint to the doodle hint on every call, including when hiding, which overrides the
     * empty hint set by `hideChooseGift`.
     */
    public void setGiftDoodleDrawViewVisible(boolean visible) {
        if (mGiftDoodleDrawView != null) {
            mGiftDoodleDrawView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mGiftDoodleDrawView.setDrawHint(R.string.live_gift_doodle_hint);
        }
    }

    /**
     * Drawing counts as active exactly while the doodle view is visible.
     */
    public boolean isDoodleGiftDrawing() {
        return mGiftDoodleDrawView != null && mGiftDoodleDrawView.getVisibility() == View.VISIBLE;
    }

    public boolean isSendContinueVisible() {
        return mSendContinueFL != null && mSendContinueFL.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears only a visible doodle view; `clearDraw` decides whether the drawing itself is wiped.
     * The view is hidden in either case.
     */
    public void clearGiftDoodle(boolean clearDraw) {
        if (mGiftDoodleDrawView != null && mGiftDoodleDrawView.getVisibility() == View.VISIBLE) {
            mGiftDoodleDrawView.clear(clearDraw);
        }
        setGiftDoodleDrawViewVisible(false);
    }

    /**
     * Passes every live message through; this presenter filters none.
     */
    @Override
    public boolean filterMessage(LiveMessage message) {
        return false;
    }

    @Override
    public void detachActivity() {
        mGiftBox.releaseResource();
    }

    public boolean isContinueSend() {
        return mSendContinue;
    }

    @Override
    public void onClick(View view) {
        // The click is tracked before any send logic runs.
        ClickTracker.onClick(view);

        if (view.getId() == R.id.btn_send_continue || view.getId() == R.id.btn_add_ten) {
            showSendContinueBtn();
            boolean isAddTen = view.getId() == R.id.btn_add_ten;
            if (isAddTen) {
                // Add-ten starts the wave itself and sends 10 right away; the combo button sends
                // 1. The wave listener sends the repeats.
                mSendContinueBtn.startWave();
                sendGift(10L);
            } else {
                sendGift(1L);
            }
            // The ripple is cosmetic, so it is skipped when the activity reports message overload
            // or a low-end device.
            if (!mActivity.isMessageOverloadOrLowDevice()) {
                showRippleAnimation(isAddTen);
            }
            mSendContinue = true;
        }
    }

    public void hideSendContinue() {
        mSendContinueFL.setVisibility(View.GONE);
    }

    /**
     * Example: clicks at t=1000 ms and t=1050 ms give only one ripple, because 50 ≤ 100. A click
     * at t=1101 ms gives a second one.
     */
    private void showRippleAnimation(boolean isAddTen) {
        long time = System.currentTimeMillis();
        if (time - mLastShowRippleTime > 100) {
            mLastShowRippleTime = time;
            ImageView img = new ImageView(getActivity());
            img.setImageResource(R.drawable.live_ripple_circle);
            FrameLayout.LayoutParams params;
            // The add-ten ripple is a 50dp circle with its own margins; the combo one is 100dp,
            // nearer the corner. Both are anchored bottom-end in the frame.
            if (isAddTen) {
                params = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(50), ScreenUtils.dp2Px(50));
                params.rightMargin = ScreenUtils.dp2Px(45);
                params.bottomMargin = ScreenUtils.dp2Px(125);
            } else {
                params = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(100), ScreenUtils.dp2Px(100));
                params.rightMargin = ScreenUtils.dp2Px(20);
                params.bottomMargin = ScreenUtils.dp2Px(20);
            }
            params.gravity = Gravity.BOTTOM | Gravity.END;
            img.setLayoutParams(params);
            mSendContinueFL.addView(img);

            // Grows to 1.4× while fading to transparent over 800 ms.
            ObjectAnimator animX = ObjectAnimator.ofFloat(img, View.SCALE_X, 1f, 1.4f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(img, View.SCALE_Y, 1f, 1.4f);
            ObjectAnimator animA = ObjectAnimator.ofFloat(img, View.ALPHA, 1f, 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animX, animY, animA);
            set.setDuration(800);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each ripple view is removed after its animation ends, so repeated clicks
                    // don't pile views up in the frame.
                    postDelayed(() -> mSendContinueFL.removeView(img));
                }
            });
            set.start();
        }
    }

    /**
     * Gift-box callback. When the current gift is selected, it hands just that gift to the
     * activity's own `sendGift`. Magic and blind boxes also close the panel. The doodle view is
     * hidden without wiping its drawing (`clearDraw` false).
     */
    @Override
    public void sendGift(int count) {
        if (mCurrentGift != null && mCurrentGift.selected) {
            mActivity.sendGift(mCurrentGift);
            if (mCurrentGift.isMagicBox() || mCurrentGift.isBlindBox()) {
                hideChooseGift();
            }
            clearGiftDoodle(false);
        }
    }

    /**
     * Changes the margin on the frame's existing layout params; `showChooseGift` passes 0.
     */
    public void setSendContinueBottom(int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSendContinueFL.getLayoutParams();
        params.bottomMargin = bottom;
    }

    /**
     * Does nothing in audio-room send-all mode or with no current gift. It also turns off the
     * follow-tips dialog flag.
     */
    public void showSendContinueBtn() {
        if (mGiftBox instanceof AudioRoomGiftBox && ((AudioRoomGiftBox) mGiftBox).isGiftAllSelected()) {
            return;
        }
        if (mCurrentGift == null)
            return;

        if (mActivity != null && mActivity.mShowBottomFollowTipsDialog)
            mActivity.mShowBottomFollowTipsDialog = false;

        // Pops the button in only when hidden. The scale runs 0→1→1.1→0.9→1 in 200 ms, so repeat
        // calls while visible don't restart the bounce.
        if (mSendContinueFL.getVisibility() != View.VISIBLE) {
            mSendContinueFL.setVisibility(View.VISIBLE);
            mSendContinueContainer.setVisibility(View.VISIBLE);
            mLongPressTips.setVisibility(View.VISIBLE);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_X, 0f, 1f, 1.1f, 0.9f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_Y, 0f, 1f, 1.1f, 0.9f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY);
            set.setDuration(200);
            set.start();
        }
    }

    /**
     * Sets the gift and its thumbnail, shows the button, shows game content, and clears the check
     * mark in the gift box.
     */
    public void showSendContinueBtn(GiftData giftData) {
        mCurrentGift = giftData;
        mSendContinueGift.setImageURI(mCurrentGift.imageUrl);
        showSendContinueBtn();
        mActivity.mGamePresenter.showGameContent();
        mGiftBox.clearGiftCheck();
    }

    /**
     * Returns null for any other gift box type, for example the audio-room box.
     */
    public LiveGiftBox getLiveGiftBox() {
        if (!(mGiftBox instanceof LiveGiftBox)) {
            RemixLogger.d(TAG, "postGuideChooseGift: mGiftBox (!)instanceof LiveGiftBox, and return");
            return null;
        }
        return (LiveGiftBox) mGiftBox;
    }

    /**
     * Inverted flag passed to `createGiftMessage`: 0 when the box is using diamonds, 1 otherwise.
     */
    public int getUsingDiamond() {
        return mGiftBox.isUsingDiamond() ? 0 : 1;
    }

    /**
     * Count -1 means "take the count from the gift box", and the target is remembered for later
     * combo sends.
     */
    public void sendGift(GiftData giftData, AttachUser user) {
        mCurrentGift = giftData;
        mSendContinueGift.setImageURI(mCurrentGift.imageUrl);
        sendGift(giftData, user, -1);
    }

    /**
     * Two steps run in order. First add-ten shrinks and drops 64dp (160 ms), then the combo
     * container shrinks (160 ms). Only after both, 320 ms in total, are the views hidden and
     * `mSendContinue` cleared.
     */
    private void hideSendContinueBtn() {
        ObjectAnimator addTenAnimX = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_X, 1f, 0f);
        ObjectAnimator addTenAnimY = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_Y, 1f, 0f);
        ObjectAnimator addTenAnimTY = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, 0f, ScreenUtils.dp2Px(64));
        AnimatorSet addTenSet = new AnimatorSet();
        addTenSet.playTogether(addTenAnimX, addTenAnimY, addTenAnimTY);
        addTenSet.setDuration(160);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_X, 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mSendContinueContainer, View.SCALE_Y, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(160);

        AnimatorSet sequentialAnimatorSet = new AnimatorSet();
        sequentialAnimatorSet.playSequentially(addTenSet, set);
        sequentialAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSendContinueFL.setVisibility(View.GONE);
                mLongPressTips.setVisibility(View.GONE);
                mAddTenGift.setVisibility(View.GONE);
                mSendContinue = false;
            }
        });

        sequentialAnimatorSet.start();
    }

    public void showChooseGift(long selectedTabId, long selectedGiftId, boolean jumpTab) {
        showChooseGift(selectedTabId, selectedGiftId, jumpTab, null);
    }

    /**
     * Tab -1 means "no tab"; the box jumps straight to the gift.
     */
    public void showChooseGiftId(long selectedGiftId) {
        showChooseGift(-1, selectedGiftId, true);
    }

    /**
     * Negative ids mean "none". Example: (-1, 42, true) goes to `LiveGiftBox.show(-1, 42, true)`,
     * while (-1, -1, …) or a non-live box goes to a plain `show()`. The steps after opening are
     * the same in every case.
     */
    public void showChooseGift(long selectedTabId, long selectedGiftId, boolean jumpTab, String option) {
        mGiftOption = option;
        if (selectedTabId >= 0 || selectedGiftId >= 0) {
            if (mGiftBox instanceof LiveGiftBox) {
                ((LiveGiftBox) mGiftBox).show(selectedTabId, selectedGiftId, jumpTab);
            } else {
                mGiftBox.show();
            }
        } else {
            mGiftBox.show();
        }
        ScreenUtils.setNonTransparentNavigationBar(mActivity);
        setSendContinueBottom(0);
        mActivity.mShowBottomFollowTipsDialog = false;
        // The banner's top margin comes from the box's on-screen position, so it is computed in a
        // posted task rather than inline.
        postDelayed(() -> showGiftBoxBanner());
        postGuideChooseGift(selectedTabId);
    }

    /**
     * After 400 ms it walks pager → current page → recycler → item. If any step is missing, it
     * logs and abandons the guide.
     */
    private void postGuideChooseGift(long categoryId) {
        // the choose-gift guide only runs on the bag category (id 6)
        if (categoryId != 6) {
            RemixLogger.d(TAG, "postGuideChooseGift: categoryId is not CATEGORY_ID_BAG, and return");
            return;
        }
        if (!(mGiftBox instanceof LiveGiftBox)) {
            RemixLogger.d(TAG, "postGuideChooseGift: mGiftBox (!)instanceof LiveGiftBox, and return");
            return;
        }
        mGiftBox.postDelayed(() -> {
            ViewPager giftViewPager = ((LiveGiftBox) mGiftBox).getViewPager();
            if (giftViewPager == null) {
                RemixLogger.e(TAG, "postGuideChooseGift: giftViewPager is null, and return");
                return;
            }
            // Relies on the pager's pages being tagged with their position index.
            View giftContainer = giftViewPager.findViewWithTag(giftViewPager.getCurrentItem());
            if (giftContainer == null) {
                RemixLogger.e(TAG, "postGuideChooseGift: giftContainer is null, and return");
                return;
            }
            RecyclerView giftRecyclerView = giftContainer.findViewById(R.id.recycler_view);
            if (giftRecyclerView == null) {
                RemixLogger.e(TAG, "postGuideChooseGift: giftRecyclerView is null, and return");
                return;
            }
            int rvChildCount = giftRecyclerView.getChildCount();
            if (rvChildCount <= 0) {
                RemixLogger.e(TAG, "postGuideChooseGift: rvChildCount <= 0, and return");
                return;
            }
            // Prefers the second visible item. Example: 5 children gives index 1, and a single
            // child gives index 0.
            int index = rvChildCount == 1 ? 0 : 1;
            RemixLogger.d(TAG, "postGuideChooseGift: index = %d", index);
            View itemView = giftRecyclerView.getChildAt(index);
            if (itemView == null) {
                RemixLogger.e(TAG, "postGuideChooseGift: itemView is null, and return");
                return;
            }
            guideChooseGift(itemView);
        }, 400);
    }

    /**
     * Removing the banner and nulling it makes the next `showGiftBoxBanner` rebuild it at the
     * box's current position. Game content returns only when no doodle is being drawn.
     */
    public void hideChooseGift() {
        mGiftBox.hide();
        mActivity.setTransparentNavigationBarIfNeed();
        mActivity.mShowBottomFollowTipsDialog = true;
        if (mGiftBoxBanner != null) {
            mActivity.flLayoutContent.removeView(mGiftBoxBanner);
            mGiftBoxBanner = null;
        }
        if (mGiftDoodleDrawView != null) {
            mGiftDoodleDrawView.setDrawHint(R.string.live_gift_doodle_empty);
        }
        if (mGiftDoodleDrawView == null || mGiftDoodleDrawView.getVisibility() != View.VISIBLE) {
            mActivity.mGamePresenter.showGameContent();
        }
    }

    /**
     * Closes the panel after the current user's own combo reaches 10 or more. The box must be
     * showing and no game visible, and both user id and origin must match the logged-in user.
     */
    public void hideGiftBoxIfNeed(LiveGiftMessage message) {
        if (message.getComboCount() >= 10 && mGiftBox.isShowing() && !mActivity.isGameVisible()
                && message.getUserId() == UserHelper.getUserId() && message.getOrigin() == UserHelper.getUserOrigin()) {
            hideChooseGift();
        }
    }

    /**
     * Banners are tried in order: the per-gift banner for a selected current gift, then the
     * first-charge banner (redirect 4, pay page), then the generic live banner. A candidate
     * without a url falls through to the next. If none has one, an existing banner is hidden.
     */
    private void showGiftBoxBanner() {
        if (AppServices.getInstance().isSpecialApp()) {
            return;
        }
        GiftBanner banner = null;
        if (mCurrentGift != null && mCurrentGift.selected) {
            banner = ConfigManager.instance().getLiveGiftBannerByGiftId(mCurrentGift.getId());
        }
        if (banner == null || TextUtils.isEmpty(banner.url)) {
            String url = ConfigManager.instance().getFirstChargeBanner();
            if (!TextUtils.isEmpty(url)) {
                banner = new GiftBanner();
                banner.redirectType = 4;
                banner.url = url;
            }
        }
        if (banner == null || TextUtils.isEmpty(banner.url)) {
            banner = ConfigManager.instance().getLiveGiftBanner();
        }
        if (banner == null || TextUtils.isEmpty(banner.url)) {
            if (mGiftBoxBanner != null) {
                mGiftBoxBanner.setVisibility(View.GONE);
            }
            return;
        }
        // Created once, 100dp tall, with its top 90dp above the box. Example at density 3 with the
        // box at y=1200px: top=930px, bottom=1230px, so 30px overlaps. It is inserted at the box's
        // child index, which places it before the box in draw order.
        if (mGiftBoxBanner == null) {
            int[] location = new int[2];
            mGiftBox.getLocationOnScreen(location);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2Px(100));
            params.topMargin = location[1] - ScreenUtils.dp2Px(90);
            mGiftBoxBanner = new SimpleDraweeView(mActivity);
            mGiftBoxBanner.setLayoutParams(params);
            mActivity.flLayoutContent.addView(mGiftBoxBanner, mActivity.flLayoutContent.indexOfChild(mGiftBox));
        }
        mGiftBoxBanner.setVisibility(View.VISIBLE);
        mGiftBoxBanner.setImageURI(banner.url);
        // Effectively-final copy so the click lambda sees the banner chosen on this call.
        GiftBanner finalBanner = banner;
        mGiftBoxBanner.setOnClickListener(view -> {
            // 1: web page, 2: full-screen web page, 3: noble page, 4: charge page
            switch (finalBanner.redirectType) {
                case 1:
                    WebActivity.launch(mActivity, getWebUrl(finalBanner.redirectUrl));
                    break;
                case 2:
                    FullScreenWebActivity.launch(mActivity, getWebUrl(finalBanner.redirectUrl));
                    break;
                case 3:
                    NobleActivity.launch(getActivity(), mActivity.getAnchor());
                    break;
                case 4:
                    navToPayActivity();
                    break;
            }
        });
    }

    /**
     * Appends source parameters with "&" if a query already exists, else "?". Example: "page?a=1"
     * becomes "page?a=1&f=live&mc_source=<origin>&mc_uid=<originId>". An empty url or a missing
     * anchor returns the input unchanged.
     */
    public String getWebUrl(String url) {
        final User user = mActivity.getAnchor();
        if (!TextUtils.isEmpty(url) && user != null) {
            if (url.contains("?")) {
                url += "&";
            } else {

                url += "?";
            }
            url += "f=live" + "&mc_source=" + user.getOrigin() + "&mc_uid=" + user.getOriginId();
        }
        return url;
    }

    @Override
    public void navToPayActivity() {
        mActivity.navToPayActivity();
    }

    /**
     * Sends with the gift-box count but does not replace the remembered target, so later combo
     * sends keep their user.
     */
    public void sendGiftOutOfBox(GiftData giftData, AttachUser user) {
        sendGift(giftData, user, -1, false);
    }

    /**
     * Combo-path send that reuses `mCurrentGift` and `mUser`; nothing is sent if either is null.
     */
    public void sendGift(long sendCount) {
        sendGift(mCurrentGift, mUser, sendCount);
    }

    public void sendGift(GiftData data, AttachUser user, long sendCount) {
        sendGift(data, user, sendCount, true);
    }

    /**
     * The user is remembered before the null checks, so a null user also clears `mUser`. Missing
     * user or gift sends nothing.
     */
    public void sendGift(GiftData data, AttachUser user, long sendCount, boolean remenberUser) {
        if (remenberUser)
            mUser = user;
        if (user == null || data == null)
            return;

        long count = sendCount;
        // -1 means "use the box's count" and requires a `LiveGiftBox`.
        boolean resetCount = (count == -1);
        if (resetCount)
            count = ((LiveGiftBox) mGiftBox).getSendCount();
        long userId = UserHelper.getUserId();
        LiveGiftMsg message = null;

        // In audio rooms, send-all mode builds a send-all message and closes the panel. Otherwise
        // the target becomes the box's attached user, and if none is attached nothing is sent.
        if (mGiftBox instanceof AudioRoomGiftBox) {
            AudioRoomGiftBox giftBox = (AudioRoomGiftBox) mGiftBox;
            if (giftBox.isGiftAllSelected()) {
                message = LiveMessageFactory.createGiftSendAllMessage(userId, data.getId(), data.isSendInCrystal);
                hideChooseGift();
            } else {
                user = giftBox.getAttachUser();
                if (user == null)
                    return;
            }
        }

        if (message == null) {
            message = LiveMessageFactory.createGiftMessage(userId, data.getId(), user.getOrigin(), user.getOriginId(), count, getUsingDiamond(), data.isSendInCrystal);
        }
        // Set to 1 only for a box-count send of more than one. Example: box count 99 sent with -1
        // gives lot=1. An explicit count of 10 gives lot=0.
        message.content.lot = resetCount && count > 1 ? 1 : 0;

        mActivity.sendLiveMessageAndRefreshUI(message);
        // After a multi-count send from the box, the box's count resets to "1". Explicit counts
        // leave it as is.
        if (resetCount && count > 1) {
            ((LiveGiftBox) mGiftBox).onUpdateSendCount("1");
        }
    }

    /**
     * Hides the combo frame and any popup list first. A missing anchor gives id 0 for the
     * unlocked-id cleanup.
     */
    @Override
    public void onGiftItemClick(GiftData data) {
        mSendContinueFL.setVisibility(View.GONE);
        mActivity.hidePopupListView();
        User anchor = mActivity.getAnchor();
        long user = anchor == null ? 0 : anchor.getOriginId();
        // Click-jump gifts never become the current gift. A scroll-only selection
        // (`isOnlyChecked`) shows just a debug toast; a real click runs the jump. The flag is
        // reset in both cases.
        if (data.isClickJumpGift()) {
            mCurrentGift = null;
            if (data.isOnlyChecked) {
                CommonExtKt.toastShortDebug("滚动选中 " + data.giftId + ":" + data.giftName);
            } else {
                handleClickJumpGift(data);
                ConfigManager.instance().removeUnlockedIdAfterAnim(user, data.giftId);
            }
            data.isOnlyChecked = false;
        } else {
            if (data.selected && data.isUnlocked && !TextUtils.isEmpty(data.toast)) {
                ToastUtils2.Short(data.toast);
            }
            // Reference comparison: switching to a different selected gift resets the box count to
            // "1". Re-clicking the same object keeps it.
            if (mCurrentGift != data && data.selected) {
                ((LiveGiftBox) mGiftBox).onUpdateSendCount("1");
            }
            mCurrentGift = data;
            showGiftBoxBanner();
            // The doodle layer opens only for a selected doodle gift whose `getGiftCountById` is
            // 0. Otherwise any drawing is wiped and the combo thumbnail updates.
            if (mCurrentGift.isDoodleGift() && data.selected && mGiftDoodleDrawView != null
                    && ConfigManager.instance().getGiftCountById(data.giftId) == 0) {
                mGiftDoodleDrawView.setGift(data);
                setGiftDoodleDrawViewVisible(true);
            } else {
                clearGiftDoodle(true);
                mSendContinueGift.setImageURI(mCurrentGift.imageUrl);
            }
            ConfigManager.instance().removeUnlockedIdAfterAnim(user, data.giftId);
        }
    }

    /**
     * Uses the option stored by `showChooseGift` once, then clears it so later clicks fall back to
     * the default label.
     */
    public void handleClickJumpGift(GiftData gift) {
        if (TextUtils.isEmpty(mGiftOption)) {
            handleClickJumpGift(gift, "礼品触发");
        } else {
            handleClickJumpGift(gift, mGiftOption);
            mGiftOption = null;
        }
    }

    /**
     * A locked gift only shows its lock toast, if any, and returns without clearing the check or
     * closing the panel.
     */
    public void handleClickJumpGift(GiftData gift, String option) {
        if (!gift.isUnlocked) {
            if (!TextUtils.isEmpty(gift.lockToast)) {
                ToastUtils2.Short(gift.lockToast);

            }
            return;
        }
        if (gift.isRedEnvelope()) {
            mActivity.showSendRedEnvelopesDialog();
        } else if (gift.isWebTransparent()) {
            FullScreenWebActivity.launch(getActivity(), getWebUrl(gift.webUrlAppendOrigin(new GiftPanelPage())));
        } else if (gift.isWebNormal()) {
            WebActivity.launch(getActivity(), getWebUrl(gift.webUrlAppendOrigin(new GiftPanelPage())));
        } else if (gift.isLottery()) {
            // Lottery, mining, crystal and the last type each open a game through `doGameOption`
            // with their own fixed code and the option.
            mActivity.doGameOption(1024L, option);
        } else if (gift.isMiningGold() || gift.isMiningSilver()) {
            // The static box choice is set before the mining game opens, so the game sees gold or
            // silver.
            MiningGameView.mChangeBoxId = gift.isMiningGold() ? MiningGameView.CLICK_GOLD : MiningGameView.CLICK_SILVER;
            mActivity.doGameOption(1026L, option);
        } else if (gift.isCrystal()) {
            mActivity.doGameOption(1027L, option);
        } else if (gift.isMiaozai()) {
            mActivity.doGameOption(1028L, option);
        }
        // Runs for every unlocked gift, even when no type branch matched.
        mGiftBox.clearGiftCheck();
        hideChooseGift();
    }

    /**
     * Silent request keyed by room id. A non-empty "gift_list" replaces the special gifts and
     * rebuilds the gift views; an empty or unparsable list changes nothing.
     */
    public void loadSpecialGift() {
        RequestBuilder.get("https://live.example/gift/list/spec")
                .tag("live_spec_gift")
                .silent()
                .param("roomid", Long.toString(mActivity.getRoomId()))
                .onSuccess(object -> {
                    String giftListJson = object.optString("gift_list");
                    List<GiftData> giftList = AppServices.fromJson(giftListJson, new TypeToken<List<GiftData>>() {
                    });
                    if (giftList != null && !giftList.isEmpty()) {
                        mGiftBox.setSpecialGift(giftList);
                        mGiftBox.initGiftView();
                    }
                }).onFailed((code, msg) -> {
            // Each failure schedules another attempt 10 s later, so it retries until a request
            // succeeds.
            postDelayed(() -> loadSpecialGift(), 10 * 1000);
        }).request();
    }

    /**
     * No-op when already visible or in audio-room send-all mode.
     */
    public void showAddTenButton() {
        if (mAddTenGift.getVisibility() == View.VISIBLE)
            return;
        if (mGiftBox instanceof AudioRoomGiftBox && ((AudioRoomGiftBox) mGiftBox).isGiftAllSelected())
            return;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_X, 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mAddTenGift, View.SCALE_Y, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animatorX, animatorY);

        // Rises from 64dp below (the spot `hideSendContinueBtn` drops it to) to 5dp above, dips to
        // 5dp below, then settles at 0. That takes 300+30+20 = 350 ms, alongside a 300 ms
        // scale-in.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, ScreenUtils.dp2Px(64), -ScreenUtils.dp2Px(5));
        ObjectAnimator moveAnim1 = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, -ScreenUtils.dp2Px(5), ScreenUtils.dp2Px(5));
        ObjectAnimator moveAnim2 = ObjectAnimator.ofFloat(mAddTenGift, View.TRANSLATION_Y, ScreenUtils.dp2Px(5), 0f);
        moveAnim.setDuration(300);
        moveAnim1.setDuration(30);
        moveAnim2.setDuration(20);
        AnimatorSet bounceAnim = new AnimatorSet();
        bounceAnim.playSequentially(moveAnim, moveAnim1, moveAnim2);

        mAddTenGift.setVisibility(View.VISIBLE);
        mLongPressTips.setVisibility(View.GONE);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playTogether(set, bounceAnim);
        finalSet.start();
    }

    /**
     * Bails if the quick-chat guide or a gift guide is running. Strong progress flags are checked
     * before weak ones.
     */
    private void guideChooseGift(@NonNull View view) {
        final Context context = view.getContext();
        if (GuideManager.getDefault(context).isGuidingQuickChat()) {
            RemixLogger.d(TAG, "guideChooseGift: guiding quick chat, and return");
            return;
        }
        if (GuideManager.getDefault(context).isGuidingGift()) {
            RemixLogger.d(TAG, "guideChooseGift: guiding gift, and return");
            return;
        }

        // Example: strong flags get=true, choose=false shows the strong guide. If every strong
        // flag is true, the weak flags are checked; all true logs and shows nothing.
        boolean everGet = GuideManager.isGetGiftGuided(context, true);
        boolean everChoose = GuideManager.isChooseGiftGuided(context, true);
        boolean everSend = GuideManager.isSendGiftGuided(context, true);

        if ((everGet && !everChoose) || (everChoose && !everSend)) {
            // Posted to the item view so the guide is built from it in a later frame.
            view.post(() -> guideChooseGift(context, view, true));
        } else {

            everGet = GuideManager.isGetGiftGuided(context, false);
            everChoose = GuideManager.isChooseGiftGuided(context, false);
            everSend = GuideManager.isSendGiftGuided(context, false);

            if ((everGet && !everChoose) || (everChoose && !everSend)) {
                view.post(() -> guideChooseGift(context, view, false));
            } else {
                RemixLogger.d(TAG, "guideChooseGift: actions have be all done, and return");
            }
        }
    }

    /**
     * The send guide needs the send button and needs "get" and "choose" done with "send" not done.
     * Strong flags are checked before weak ones.
     */
    private void guideSendGift() {
        @Nullable View anchorView = mGiftBox.getGiftSendBtn();
        if (anchorView == null) {
            RemixLogger.d(TAG, "guideSendGift: anchorView is null, and return");
            return;
        }
        @NonNull Context context = anchorView.getContext();
        if (GuideManager.getDefault(context).isGuidingQuickChat()) {
            RemixLogger.d(TAG, "guideSendGift: guiding quick chat, and return");
            return;
        }
        if (GuideManager.getDefault(context).isGuidingGift()) {
            RemixLogger.d(TAG, "guideSendGift: guiding gift, and return");
            return;
        }

        boolean everGet = GuideManager.isGetGiftGuided(context, true);
        boolean everChoose = GuideManager.isChooseGiftGuided(context, true);
        boolean everSend = GuideManager.isSendGiftGuided(context, true);

        if (everGet && everChoose && !everSend) {
            guideSendGift(context, anchorView, true);
        } else {

            everGet = GuideManager.isGetGiftGuided(context, false);
            everChoose = GuideManager.isChooseGiftGuided(context, false);
            everSend = GuideManager.isSendGiftGuided(context, false);

            if (everGet && everChoose && !everSend) {
                guideSendGift(context, anchorView, false);
            } else {
                RemixLogger.d(TAG, "guideSendGift: actions have be all done, and return");
            }
        }
    }

    /**
     * Builds the choose guide around one gift item; strong and weak differ in layout, offset,
     * highlight and cancel behaviour.
     */
    private void guideChooseGift(final Context context, final @NonNull View view, boolean isStrongEvent) {
        final int anchorViewW = view.getWidth();
        final int anchorViewH = view.getHeight();

        int layoutId = isStrongEvent ? R.layout.guide_choose_gift : R.layout.guide_choose_gift_weak;
        ScreenUtils.dp2Px(151);
        int selectedGiftBgRadius = ScreenUtils.dp2Px(57);
        int totalDy;
        int offsetY;
        if (isStrongEvent) {
            totalDy = ScreenUtils.dp2Px(151);
            // Strong offset is -210dp + 57dp - 4dp = -157dp.
            offsetY = -ScreenUtils.dp2Px(210) + selectedGiftBgRadius - ScreenUtils.dp2Px(4);
        } else {
            totalDy = ScreenUtils.dp2Px(127);
            int guideH = ScreenUtils.dp2Px(127);
            // Centers the 127dp weak guide on the anchor. Example at density 3 with a 240px item:
            // -381 + (381-240)/2 = -311px.
            offsetY = -guideH + (guideH - anchorViewH) / 2;
        }
        final int w = totalDy;
        HighlightOptions chooseGift = new HighlightOptions.Builder().setRelativeGuide(
                new RelativeGuide(layoutId, Gravity.BOTTOM, offsetY) {
                    @Override
                    public void offsetMargin(RelativeGuide.MarginParams marginParams, ViewGroup container, View guideItem) {
                        if (!isStrongEvent) {
                            LottieAnimationView lavHand = guideItem.findViewById(R.id.choose_gift_guide_lav_hand);
                            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) lavHand.getLayoutParams();
                            // Centers the weak guide's hand horizontally: (anchorW - 127dp)/2.
                            // Example: a 300px item and 381px guide give -40px.
                            parms.leftMargin = (anchorViewW - w) / 2;
                            lavHand.setLayoutParams(parms);
                        }
                    }
                })
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    if (isStrongEvent)
                        GuideHighlightUtils.drawHighlight(canvas, rectF);
                })
                .setOnClickListener(v -> {
                    GuideManager.setChooseGiftGuided(context, isStrongEvent);
                    GuideManager.getDefault(context).setGuidingGift(false);
                    if (mGuideChooseGiftController != null) {
                        mGuideChooseGiftController.remove();
                        mGuideChooseGiftController = null;
                    }
                    // Selects the item only if it isn't already selected, so the guide doesn't
                    // toggle an existing choice.
                    if (!view.isSelected()) {
                        view.performClick();
                    }
                    GuideHighlightUtils.statGiftGuideOfChoose(context, isStrongEvent, "click");
                    guideSendGift();
                }).build();

        // Strong guides can't be dismissed by tapping elsewhere; weak ones can, which is why the
        // removal listener is attached.
        GuidePage guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(view, chooseGift)
                .setEverywhereCancelable(!isStrongEvent)
                .setBackgroundColor(isStrongEvent ? -1 : 0);
        mGuideChooseGiftController = NewbieGuide.with(getActivity())
                .setLabel("guide_choose_gift")
                .alwaysShow(true)
                .anchor(mActivity.getWindow().getDecorView())
                .setOnGuideChangedListener(clearGuidingGiftOnCancel(context))
                .addGuidePage(guidePage)
                .show();

        // Set after showing so other guide attempts bail out while this one is up.
        GuideManager.getDefault(context).setGuidingGift(true);
        GuideHighlightUtils.statGiftGuideOfChoose(context, isStrongEvent, "show");
    }

    /**
     * A weak guide cancelled by a tap elsewhere is removed without its click listener, which
     * would otherwise be the only place the gift guide flag is cleared.
     */
    private OnGuideChangedListener clearGuidingGiftOnCancel(final Context context) {
        // Both guides share this listener; it tells them apart by comparing the removed controller
        // with the stored ones.
        return new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                // Removals of other controllers are ignored and leave the flag alone.
                if (controller == mGuideChooseGiftController) {
                    mGuideChooseGiftController = null;
                } else if (controller == mGuideSendGiftController) {
                    mGuideSendGiftController = null;
                } else {
                    return;
                }
                GuideManager.getDefault(context).setGuidingGift(false);
            }
        };
    }

    /**
     * Places the guide at the end side of the send button and shifts it up by 133-28-38 = 67dp and
     * left by 190-17 = 173dp. The 5dp value goes to the strong highlight.
     */
    private void guideSendGift(final Context context, View view, boolean isStrongEvent) {
        int layoutId = R.layout.guide_send_gift;
        int totalDy = ScreenUtils.dp2Px(133) - ScreenUtils.dp2Px(28) - ScreenUtils.dp2Px(38);
        int totalDx = ScreenUtils.dp2Px(190) - ScreenUtils.dp2Px(17);
        int highlightRectH = ScreenUtils.dp2Px(5);

        HighlightOptions nextSend = new HighlightOptions.Builder().setRelativeGuide(
                new RelativeGuide(layoutId, Gravity.END, 0) {
                    @Override
                    public void offsetMargin(RelativeGuide.MarginParams marginParams, ViewGroup container, View guideItem) {
                        marginParams.topMargin -= totalDy;
                        marginParams.leftMargin -= totalDx;
                    }
                })
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    if (isStrongEvent)
                        GuideHighlightUtils.drawHighlight(canvas, rectF, highlightRectH);
                })
                .setOnClickListener(v -> {
                    // The controller is removed before progress is saved and the real send button
                    // is clicked on the user's behalf.
                    if (mGuideSendGiftController != null) {
                        mGuideSendGiftController.remove();
                        mGuideSendGiftController = null;
                    }
                    GuideManager.setSendGiftGuided(context, isStrongEvent);
                    GuideManager.getDefault(context).setGuidingGift(false);
                    view.performClick();
                    GuideHighlightUtils.statGiftGuideOfSend(context, isStrongEvent, "click");
                }).build();

        GuidePage guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(mGiftBox.getGiftSendBtn(), nextSend)
                .setEverywhereCancelable(!isStrongEvent)
                .setBackgroundColor(isStrongEvent ? -1 : 0);
        mGuideSendGiftController = NewbieGuide.with(getActivity())
                .setLabel("guide_send_gift")
                .alwaysShow(true)
                .anchor(mActivity.getWindow().getDecorView())
                .setOnGuideChangedListener(clearGuidingGiftOnCancel(context))
                .addGuidePage(guidePage)
                .show();

        GuideManager.getDefault(context).setGuidingGift(true);
        GuideHighlightUtils.statGiftGuideOfSend(context, isStrongEvent, "show");
    }

    /**
     * The list starts with the custom option (type 1, empty count). Configured counts follow, then
     * an "all" option (type 2) holding the configured count for the current gift, added only when
     * that count is above 0.
     */
    public void showSendCountOptionList(View view) {
        List<SendGiftCount> list = new ArrayList<>();
        list.add(new SendGiftCount(1, "", AppServices.getString(R.string.live_gift_send_count_custom)));
        List<SendGiftCount> counts = ConfigManager.instance().getSendGiftCount();
        if (counts != null) {
            list.addAll(counts);
        }
        if (mCurrentGift != null) {
            int count = ConfigManager.instance().getGiftCountById(mCurrentGift.getId());
            if (count > 0) {
                list.add(new SendGiftCount(2, String.valueOf(count), AppServices.getString(R.string.live_gift_send_count_all)));
            }
        }
        GiftSendCountAdapter adapter = new GiftSendCountAdapter(mActivity, list);
        adapter.setOnItemClickListener((parent, v, position, id) -> {
            SendGiftCount option = list.get(position);
            // Custom closes the panel and doodle layer, then opens the input view. Any other
            // option writes its count into the `LiveGiftBox` and clears the custom-count flag.
            if (option.type == 1) {
                hideChooseGift();
                setGiftDoodleDrawViewVisible(false);
                mActivity.showInputCommentView(2);
            } else {
                ((LiveGiftBox) mGiftBox).onUpdateSendCount(option.count);
                mActivity.setSendGiftCountCustom(false);
            }
            // The popup closes after either choice.
            mActivity.hidePopupListView();
        });
        mActivity.showPopupListView(adapter, view);
    }
}
