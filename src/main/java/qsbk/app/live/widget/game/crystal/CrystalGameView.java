/*
 * Runs an in-room box betting game whose rounds cycle through status 0 (waiting), 1 (betting, with
 * a countdown bar) and 2 (opening). loadConfig fetches the round state from the server and
 * onUpdateUi draws it, then starts one reused ValueAnimator countdown. When that countdown ends,
 * handleStatus moves to the next status locally, and a return to status 0 loads the config again.
 * Live messages passed in through filterMessage update the per-box totals and reveal the gifts,
 * while a click on a box posts a bet and patches that box's counts. mCrystalConfig and
 * mCountDownAnimatorCanceled are the state shared by the network callbacks, the animator listeners
 * and the click handlers.
 */
package qsbk.app.live.widget.game.crystal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;
import net.DomainManager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.Random;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import org.json.JSONObject;

import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.SwitchButton;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalBetUpdateMessage;
import qsbk.app.live.model.LiveGameCrystalResultMessage;
import qsbk.app.live.model.LiveGameCrystalResultMessageContent;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.widget.game.GameView;
import qsbk.app.live.widget.game.GameWebHelpDialog;
import qsbk.app.live.widget.game.crystal.history.CrystalHistoryDialog;
import qsbk.app.live.widget.vap.SimpleVapAnimView;
import qsbk.app.stream.model.LiveMessage;

import app.core.ext.StringExtensionsKt;

/**
 *房间游戏：水晶盒
 */
public class CrystalGameView extends GameView {
    private static final String TAG = "CrystalGameView";
    /**
     * Set when the view is built and replaced as a whole by each successful loadConfig;
     * handleStatus, the bet callback and onUpdateUi also change its fields in place.
     */
    private CrystalConfig mCrystalConfig = new CrystalConfig();

    private LinearLayout mBoxItems;
    private ProgressBar mProgressBar;
    private CrystalBetOptionAdapter mBetOptionsAdapter;
    private ViewGroup mDoubleCardContainer;
    private ImageView mDoubleCardIv;
    private EmptyPlaceholderView mEmptyView;
    /**
     * Created lazily by onUpdateUi and reused for every status. It is set back to null on detach
     * so that the next onUpdateUi builds a new one with fresh listeners.
     */
    private ValueAnimator mCountDownAnimator;
    private SwitchButton mSwitchButton;

    /**
     * Set by cancelCountDownAnimator and by the cancel listener, and cleared in onAnimationStart.
     * It stops a cancelled countdown from updating the bar or moving to the next status, because
     * cancel() also delivers onAnimationEnd.
     */
    private boolean mCountDownAnimatorCanceled = false;

    public CrystalGameView(Context context) {
        super(context);
    }

    public CrystalGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The flag is set here as well as in the cancel listener, so it is also set after
     * onDetachedFromWindow has removed that listener.
     */
    private void cancelCountDownAnimator() {
        if (mCountDownAnimator != null) {
            mCountDownAnimator.cancel();
            mCountDownAnimatorCanceled = true;
        }
    }

    /**
     * Returns the full length in seconds of the current status, taken from processConfigs at the
     * status index. It returns 4 when the list is missing or the status is out of range. For
     * example, processConfigs [3, 20, 5] with status 1 gives 20, and status 5 gives 4.
     */
    private int getShowSeconds() {
        List<Integer> processConfigs = mCrystalConfig.processConfigs;
        int status = mCrystalConfig.status;
        return (processConfigs == null || status < 0 || status >= processConfigs.size())
                ? 4
                : mCrystalConfig.processConfigs.get(mCrystalConfig.status);
    }

    /**
     * Called only from the countdown's onAnimationEnd when the countdown was not cancelled. It
     * moves the status on, wrapping 2 back to 0, and gives the new status its full length as the
     * remaining seconds.
     */
    private void handleStatus() {
        mCrystalConfig.status = (mCrystalConfig.status + 1) % 3;
        mCrystalConfig.process = getShowSeconds();
        // Forced so that any leftover countdown is cancelled before the next one starts. The start
        // listener clears the cancel flag again.
        onUpdateUi(true);
        if (mCrystalConfig.status == 0) {
            // The client runs the status cycle by itself, so each new round takes its round id,
            // boxes and other settings from the server here.
            loadConfig();
        } else if (mCrystalConfig.status == 1 && mCrystalConfig.boxes != null) {
            // Clears this client's copy of the counts for the new betting status. onUpdateUi has
            // already drawn the boxes above using the previous values.
            for (int i = 0; i < mCrystalConfig.boxes.size(); i++) {
                CrystalConfig.BoxInfo box = mCrystalConfig.boxes.get(i);
                box.selfCnt = 0;
                box.totalCnt = 0;
            }
        }
    }

    @Override
    public void hideContent() {
        super.hideContent();
        // Cancelling here keeps the countdown from reaching handleStatus while the content is
        // hidden. onAnimationEnd also checks isContentVisible.
        cancelCountDownAnimator();
        RequestBuilder.post("https://live.example/crystal/page/exit")
                .request();
    }

    @Override
    public void initBaseView() {
        super.initBaseView();
        clearBalanceSwitchBg();
        mShowOthersBetHeartAnim = false;
        // The result label and the notification switch are shown only when the host is a
        // LivePushActivity. For any other host they are INVISIBLE, so they still take up layout
        // space.
        findViewById(R.id.tv_result).setVisibility(mLiveActivity instanceof LivePushActivity ? View.VISIBLE : View.INVISIBLE);
        mSwitchButton = findViewById(R.id.sb_result_notification);
        mSwitchButton.setVisibility(mLiveActivity instanceof LivePushActivity ? View.VISIBLE : View.INVISIBLE);
        // Turning the switch off posts the new state at once. Turning it on first shows
        // CrystalConfirmDialog and posts only when the confirm button is pressed.
        mSwitchButton.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void off() {
                postResultNotificationSwitchRequest();
            }

            @Override
            public void on() {
                new CrystalConfirmDialog(mLiveActivity).setOnConfirmBtnClickListener(v -> postResultNotificationSwitchRequest()).show();
            }
        });
        mProgressBar = findViewById(R.id.progress_view);
        mBoxItems = findViewById(R.id.ll_box_items);
        RecyclerView betOptions = findViewById(R.id.bet_options);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mLiveActivity, RecyclerView.HORIZONTAL, false);
        // With stack-from-end, a short option list sits at the end of the horizontal row instead
        // of the start.
        linearLayoutManager.setStackFromEnd(true);
        betOptions.setLayoutManager(linearLayoutManager);
        betOptions.setHasFixedSize(true);
        mBetOptionsAdapter = new CrystalBetOptionAdapter(mLiveActivity);
        betOptions.setAdapter(mBetOptionsAdapter);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.btn_mvp).setOnClickListener(this);
        mDoubleCardIv = findViewById(R.id.iv_double_card);
        mDoubleCardIv.setOnClickListener(this);
        findViewById(R.id.iv_store_entrance).setOnClickListener(this);
        mEmptyView = findViewById(R.id.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_game_crystal;
    }

    private void loadConfig() {
        // Skipped while the activity is inactive, or when called again within 1000 ms under the
        // same key. This absorbs repeated triggers from showContent, handleStatus, the retry
        // action and the -501 bet failure.
        if (AppServices.isUnActive(mLiveActivity) || AppServices.isFastCall("CGV_loadConfig", 1000)) {
            return;
        }
        RequestBuilder.get("https://live.example/crystal/page/info")
                .param("room_id", String.valueOf(mLiveActivity.getRoomId()))
                .tag("game_crystal_config")
                .onPreExecute(() -> {
                    // The loading spinner appears only before any boxes have been loaded; later
                    // refreshes keep the old UI on screen.
                    if (mCrystalConfig.boxes == null) {
                        mEmptyView.showProgressBar();
                    }
                })
                .onSuccessCallback(response -> {
                    CrystalConfig crystalConfig = BaseResponseExKt.getResponse(response, new TypeToken<CrystalConfig>() {
                    });
                    if (crystalConfig != null) {
                        // A refresh is forced only when the server's status differs from the local
                        // one. If the status is the same and a countdown is running, onUpdateUi
                        // returns early and the running countdown continues.
                        boolean forceRefresh = mCrystalConfig == null || mCrystalConfig.status != crystalConfig.status;
                        mCrystalConfig = crystalConfig;
                        onUpdateUi(forceRefresh);
                        mEmptyView.hide();
                    }
                }).onFailed((code, message) -> {
                    // On failure the empty view offers a retry action that calls loadConfig again,
                    // which is subject to the same throttle.
                    mEmptyView.setEmptyTextAndAction(R.string.live_load_fail, v -> loadConfig());
                }).request();
    }

    @Override
    public void showContent() {
        super.showContent();
        loadConfig();
    }

    /**
     * Pairs the gifts with the box views by position, and boxes beyond the end of the gift list
     * are left as they are. Each matched box sets its gift image, plays the open effect video, and
     * then scales the gift in after the 1480 ms delay inside showGiftAnim.
     */
    private void onBetResultUpdate(LiveGameCrystalResultMessage message) {
        List<LiveGameCrystalResultMessageContent.LiveGameCrystalGift> giftList = message.getGiftList();
        if (giftList != null) {
            for (int i = 0; i < mBoxItems.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) mBoxItems.getChildAt(i);
                if (i < giftList.size()) {
                    SimpleDraweeView giftIv = child.findViewById(R.id.iv_gift);
                    giftIv.setImageURI(giftList.get(i).getGiftImageUrl());
                    SimpleVapAnimView fxView = child.findViewById(R.id.anim_view);
                    fxView.startPlayInnerAnim("game/live_game_crystal_box_open.mp4");
                    showGiftAnim(giftIv);
                }
            }
        }
    }

    private void onBetUpdate(LiveGameCrystalBetUpdateMessage message) {
        // getChildAt returns null for an index outside the box row, so a message with such an
        // index changes nothing.
        int boxItemIndex = message.getBoxItemIndex();
        ViewGroup child = ((ViewGroup) mBoxItems.getChildAt(boxItemIndex));
        if (child != null) {
            View giftIv = child.findViewById(R.id.iv_gift);
            if (giftIv != null) {
                showOthersBetAnimation(message.getAvatar(), giftIv, boxItemIndex, ScreenUtils.dp2Px(196));
            }
            // The message count replaces the shown total rather than being added to it.
            onUpdateBetTotalCount(child, message.getCount());
        }
    }

    private void onUpdateBetTotalCount(View child, int value) {
        TextView betTotalTv = child.findViewById(R.id.tv_bet);
        betTotalTv.setText(String.valueOf(value));
    }

    private void onUpdateBoxItem(int index, CrystalConfig.BoxInfo box) {
        onUpdateBoxItem(mBoxItems.getChildAt(index), box);
    }

    /**
     * @param force 是否先取消正在进行的倒计时再刷新ui
     */
    private void onUpdateUi(boolean force) {
        int showSeconds = getShowSeconds();
        RemixLogger.d(TAG, "onUpdateUi: force[" + force + "] refresh status " + mCrystalConfig.status + " will show seconds " + mCrystalConfig.process + "/" + showSeconds);
        if (mCountDownAnimator == null) {
            mCountDownAnimator = new ValueAnimator();
            mCountDownAnimator.setInterpolator(new LinearInterpolator());
            mCountDownAnimator.addUpdateListener(animation -> {
                // 仅当 status == 1 时，才更新进度提示
                if (mCrystalConfig.status == 1 && !mCountDownAnimatorCanceled) {
                    mProgressBar.setProgress((int) animation.getAnimatedValue());
                }
            });
            mCountDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mCountDownAnimatorCanceled = true;
                    RemixLogger.d(TAG, "onUpdateUi: mCountDownAnimator cancel");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    RemixLogger.d(TAG, "onUpdateUi: mCountDownAnimator end");
                    // Moves to the next status only after a natural finish while the content is
                    // visible. A cancel or a hidden view stops the cycle until the next loadConfig
                    // or forced update.
                    if (isContentVisible() && !mCountDownAnimatorCanceled) {
                        handleStatus();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mCountDownAnimatorCanceled = false;
                    RemixLogger.d(TAG, "onUpdateUi: mCountDownAnimator start");
                }
            });
        } else {
            if (force) {
                cancelCountDownAnimator();
            }
        }
        // An unforced call during a running countdown exits here, so the switch state, the box
        // counts and the bet options are not redrawn.
        if (mCountDownAnimator.isRunning()) {
            RemixLogger.d(TAG, "onUpdateUi: return when count down animation is running");
            return;
        }
        // 通知开关
        boolean isOn = mCrystalConfig.notice == 1;
        if (isOn != mSwitchButton.isOn()) {
            // Brings the switch in line with the server's notice value (1 means on) only when the
            // two differ.
            mSwitchButton.trigger(isOn);
        }
        // 进度
        int begin = (showSeconds - mCrystalConfig.process) * 10;
        int end = showSeconds * 10;
        mCountDownAnimator.setIntValues(begin, end);
        mCountDownAnimator.setDuration(mCrystalConfig.process * 1000L);
        mCountDownAnimator.start(); // start 后会触发 onAnimationStart

        // Only status 1 sets the bar's max and its starting point. The other statuses reset the
        // bar to zero and show a timed tip, and the update listener leaves the bar alone for them.
        switch (mCrystalConfig.status) {
            case 0:
                showTipsAnim("即将开始，请稍后", showSeconds * 1000L);
                mProgressBar.setProgress(0);
                break;
            case 1:
                mProgressBar.setMax(end);
                mProgressBar.setProgress(begin);
                // Runs after setProgress(begin), so showDoubleCardAnim can tell a round that is
                // just starting (begin 0) from one joined partway through.
                showDoubleCardAnim();
                break;
            case 2:
                showTipsAnim("水晶盒开启中", showSeconds * 1000L);
                mProgressBar.setProgress(0);
                break;
            default:
                break;
        }
        if (mCrystalConfig.boxes != null) {
            for (int i = 0; i < mBoxItems.getChildCount(); i++) {
                View boxView = mBoxItems.getChildAt(i);
                if (i < mCrystalConfig.boxes.size()) {
                    CrystalConfig.BoxInfo box = mCrystalConfig.boxes.get(i);
                    // The box's idx is stored as the tag once, the first time the view is bound.
                    // The click handler sends this tag as the bet target, so later configs do not
                    // rebind it.
                    if (boxView.getTag() == null) {
                        boxView.setTag(box.idx);
                        boxView.setOnClickListener(this);
                    }
                    onUpdateBoxItem(boxView, box);
                }
            }
        }
        List<Integer> buttons = mCrystalConfig.buttons;
        if (buttons != null && !buttons.isEmpty()) {
            mBetOptionsAdapter.replaceData(mCrystalConfig.buttons);
            // The options are replaced only when the current config carries a non-empty list.
            // Clearing it means later updates from the same config object keep the user's adapter
            // state.
            mCrystalConfig.buttons = null; // 更新后置空
        }
    }

    @Override
    public boolean filterMessage(LiveMessage liveMessage) {
        // Returning true marks the message as handled here; all other types return false.
        switch (liveMessage.getMessageType()) {
            case 155:
                onBetUpdate((LiveGameCrystalBetUpdateMessage) liveMessage);
                return true;
            case 158:
                onBetResultUpdate((LiveGameCrystalResultMessage) liveMessage);
                return true;
        }
        return false;
    }

    @Override
    public int getBetOthersOffsetX(View targetView) {
        // Returns the same fixed offset of -55 dp whatever the target view is.
        return - ScreenUtils.dp2Px(55);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_help) {
            new GameWebHelpDialog(mLiveActivity, "https://static.example/appWebPage/crystal/rule.html").show();
        } else if (v.getId() == R.id.btn_mvp) {
            new CrystalHistoryDialog(mLiveActivity).show();
        } else if (v.getId() == R.id.iv_double_card) {
            ToastUtils2.Short("本次获得双倍奖励");
        } else if (v.getId() == R.id.iv_store_entrance) {
            // Opens the store only when the config has a giftsComposeMain link. The link gets
            // from=game appended, then opens in a full-screen web page when DomainManager accepts
            // it as a URL, and through ARouter otherwise.
            if (mCrystalConfig == null || TextUtils.isEmpty(mCrystalConfig.giftsComposeMain)) {
                return;
            }
            String url = StringExtensionsKt.uri(mCrystalConfig.giftsComposeMain).buildUpon().appendQueryParameter("from", "game").build().toString();
            if (DomainManager.isValidUrl(url)) {
                FullScreenWebActivity.launch(getContext(), url);
            } else {
                ARouter.getInstance().build(StringExtensionsKt.uri(url)).navigation(getContext());
            }
        } else if (mBoxItems.findViewById(v.getId()) != null) {
            if (mCrystalConfig == null || mLiveActivity == null) {
                return;
            }
            Integer betOption = mBetOptionsAdapter.getSelectedBetOption();
            // A zero option is treated as a sign that the config has not loaded, and no request is
            // sent.
            if (betOption == 0) {
                ToastUtils2.Short("配置未成功加载，不能参与游戏");
                return;
            }
            RequestBuilder.post("https://live.example/crystal/draw")
                    .silent()
                    .param("round_id", "" + mCrystalConfig.roundId)
                    .param("room_id", "" + mLiveActivity.getRoomId())
                    .param("idx", v.getTag().toString())
                    .param("count", betOption.toString())
                    .onSuccess((JSONObject response) -> {
                        // On success the balance is set from the response's coin value, and the
                        // box whose idx matches the response has its own and total counts
                        // replaced, then is redrawn by position.
                        updateBalance(response.optLong("coin"));
                        int itemIdx = response.optInt("idx");
                        if (mCrystalConfig.boxes != null) {
                            for (int i = 0; i < mCrystalConfig.boxes.size(); i++) {
                                CrystalConfig.BoxInfo box = mCrystalConfig.boxes.get(i);
                                if (box.idx == itemIdx) {
                                    box.selfCnt = response.optInt("self_cnt");
                                    box.totalCnt = response.optInt("total_cnt");
                                    // 更新ui
                                    onUpdateBoxItem(i, box);
                                    break;
                                }
                            }
                        }
                    })
                    .onFailed((code, message) -> {
                        // -501 reloads the round config and -275 opens the pay dialog. Any other
                        // failure shows the server message.
                        if (code == -501) {
                            loadConfig();
                        } else if (code == -275) {
                            mLiveActivity.showToPayDialog();
                        } else {
                            ToastUtils2.Short(message);
                        }
                    })
                    .request();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownAnimator != null) {
            // Listeners are removed before cancel so that no cancel or end callback runs on a
            // detached view. Setting the field to null makes onUpdateUi build a new animator
            // later.
            mCountDownAnimator.removeAllListeners();
            mCountDownAnimator.removeAllUpdateListeners();
            mCountDownAnimator.cancel();
            mCountDownAnimatorCanceled = true;
            mCountDownAnimator = null;
        }
    }

    private void onUpdateBoxItem(View child, CrystalConfig.BoxInfo box) {
        // During betting the gift image goes back to the closed box drawable, which covers any
        // gift revealed in the previous round.
        if (mCrystalConfig.status == 1) {
            SimpleDraweeView giftIv = child.findViewById(R.id.iv_gift);
            giftIv.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_game_crystal_box_item));
        }
        onUpdateBetTotalCount(child, box.totalCnt);
        TextView myBetTv = child.findViewById(R.id.tv_my_bet);
        // Hidden while this user has no bets on the box, but kept INVISIBLE, so it still holds its
        // space.
        myBetTv.setVisibility(box.selfCnt > 0 ? View.VISIBLE : View.INVISIBLE);
        myBetTv.setText(String.format("赠送:%s", box.selfCnt));
    }

    private void postResultNotificationSwitchRequest() {
        RequestBuilder.post("https://live.example/crystal/notice/switch")
                .param("status", mSwitchButton.isOn() ? "1" : "0")
                .onFailed((code, message) -> {
                    mSwitchButton.trigger(!mSwitchButton.isOn());
                })
                .request();
    }

    /**
     * Flips the card in for 240 ms after a 120 ms delay, then hands it to showCardMoveAnim to fly
     * to the badge.
     */
    private void showCardAnim(final ViewGroup parent, View container) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, 0, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, 0, 1);
        ObjectAnimator rotationYAnimator = ObjectAnimator.ofFloat(container, View.ROTATION_Y, -180, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationYAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(240);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showCardMoveAnim(parent, container);
            }
        });
        animatorSet.setStartDelay(120);
        animatorSet.start();
    }

    private void showCardMoveAnim(ViewGroup parent, View child) {
        final int startWidth = child.getWidth();
        final int startHeight = child.getHeight();
        // The copy is centred in the parent at the card's size and stays invisible until the
        // flight starts. The real card stays in place until then.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(startWidth, startHeight);
        params.gravity = Gravity.CENTER;
        final ImageView view = new ImageView(mLiveActivity);
        view.setImageResource(R.drawable.live_game_crystal_double_card);
        view.setLayoutParams(params);
        view.setVisibility(View.INVISIBLE);
        parent.addView(view);
        // The 2120 ms delay matches the time when showCommonAnim shrinks the other parts. By then
        // the copy has been laid out, so its screen position can be read.
        postDelayed(() -> {
            int[] startLocation = new int[2];
            view.getLocationOnScreen(startLocation);

            int[] endLocation = new int[2];
            mDoubleCardIv.getLocationOnScreen(endLocation);
            final int endWidth = mDoubleCardIv.getWidth();
            final int endHeight = mDoubleCardIv.getHeight();
            // Scaling pivots on the centre, so half of the size difference is removed to line the
            // centres up. For example, start x 100 and width 200 with end x 500 and width 40 gives
            // 500 - 100 - 80 = 320.
            int translationX = endLocation[0] - startLocation[0] - (startWidth - endWidth) / 2;
            int translationY = endLocation[1] - startLocation[1] - (startHeight - endHeight) / 2;
            RemixLogger.d(TAG, "showCardMoveAnim translation [" + startLocation[0] + "," + startLocation[1] + "] to [" + endLocation[0] + "," + endLocation[1] + "]");

            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, translationX);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, translationY);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, (float) endWidth / startWidth);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, (float) endHeight / startHeight);
            ObjectAnimator rotationYAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0, 360);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator, rotationYAnimator);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(640);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The real card is hidden and its transforms reset as the copy starts moving,
                    // so only one card is seen. The next showCardAnim then starts again from scale
                    // 0.
                    child.setVisibility(View.INVISIBLE);
                    child.setScaleX(0);
                    child.setScaleY(0);
                    child.setRotationY(0);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The copy is removed and the overlay hidden when the flight ends, leaving
                    // only the badge, which also lets showDoubleCardAnim run again.
                    parent.removeView(view);
                    mDoubleCardContainer.setVisibility(View.INVISIBLE);
                    mDoubleCardIv.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        }, 2120);
    }

    /**
     * Two animations are started at once. The first pops the view in over 600 ms after the given
     * delay, overshooting to 1.1 before it settles. The second shrinks it away over 280 ms
     * starting 2120 ms from now, whatever the delay was.
     */
    private void showCommonAnim(View container, long delay) {
        float[] fs = {0, 0.2f, 0.4f, 0.6f, 0.8f, 1, 1.1f, 1, 0.9f, 1};
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, fs);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, fs);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.setDuration(600);
        animatorSet.setStartDelay(delay);
        animatorSet.start();

        scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, 1, 0);
        scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1, 0);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(280);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.setStartDelay(2120);
        animatorSet.start();
    }

    private void showDoubleCardAnim() {
        // The badge is hidden first, so it appears only when the round is marked double.
        mDoubleCardIv.setVisibility(View.GONE);
        if (mCrystalConfig.isDouble == 0) {
            return;
        }
        // 首次进入房间不需要播放动画，但需要将双倍角标显示
        if (mProgressBar.getProgress() > 1) {
            mDoubleCardIv.setVisibility(View.VISIBLE);
            return;
        }

        if (AppServices.isUnActive(mLiveActivity)) {
            return;
        }
        final ViewGroup parent = ((ViewGroup) getParent());
        if (mDoubleCardContainer == null) {
            // Inflated into the parent once and kept. With attachToRoot set, inflate returns the
            // parent, so the container is then looked up inside it.
            ViewGroup group = (ViewGroup) LayoutInflater.from(mLiveActivity).inflate(R.layout.live_game_crystal_double_card, parent, true);
            mDoubleCardContainer = group.findViewById(R.id.container_double_card);
        }
        // A container that is still visible means a previous intro has not finished, so a second
        // one is not started on top of it.
        if (mDoubleCardContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        mDoubleCardContainer.setVisibility(View.VISIBLE);

        View bg = mDoubleCardContainer.findViewById(R.id.iv_bg);
        showCommonAnim(bg, 0);

        View title = mDoubleCardContainer.findViewById(R.id.iv_title);
        showCommonAnim(title, 400);

        showCardAnim(parent, mDoubleCardContainer.findViewById(R.id.iv_card));

        View tips = mDoubleCardContainer.findViewById(R.id.tv_tips);
        showCommonAnim(tips, 200);

        Random random = new Random();
        String packageName = mLiveActivity.getPackageName();
        long delay = 0L;
        // Finds iv_star_1 to iv_star_5 by resource name. The delay is reset to a random 0–199 ms
        // after each star, so every star after the first starts 800–999 ms from now, not one after
        // another.
        for (int i = 1; i <= 5; i++) {
            View starView = mDoubleCardContainer.findViewById(getResources().getIdentifier("iv_star_" + i, "id", packageName));
            delay = delay + 800;
            showStarAnim(starView, delay);
            delay = random.nextInt(200);
        }
    }

    /**
     * The gift fades in and scales up to 1.2 before settling at 1, starting 1480 ms after the open
     * effect begins.
     */
    private void showGiftAnim(View giftIv) {
        float[] fs = {0, 0.25f, 0.5f, 0.75f, 1, 1.2f, 1.15f, 1.1f, 1 };
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftIv, View.SCALE_X, fs);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftIv, View.SCALE_Y, fs);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(giftIv, View.ALPHA, new float[]{0, 0.2f, 0.4f, 0.6f, 0.8f, 1, 1, 1, 1});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 0 when the set starts, after its start delay.
                giftIv.setAlpha(0);
            }
        });
        animatorSet.setDuration(320);
        animatorSet.setStartDelay(1480);
        animatorSet.start();
    }

    /**
     * Each star grows for 280 ms, then shrinks while spinning a full turn back over 320 ms.
     */
    private void showStarAnim(View view, long delay) {
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 0.5f, 1);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0, 1);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(scaleXAnimator1, scaleYAnimator1);
        animatorSet1.setInterpolator(new LinearInterpolator());
        animatorSet1.setDuration(280);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, View.ROTATION, 0, -360);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleXAnimator2, scaleYAnimator2, anim3);
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.setDuration(320);

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playSequentially(animatorSet1, animatorSet2);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rotation is reset and the star hidden at the end, so the next run starts from a
                // clean state.
                view.setRotation(0);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet3.setStartDelay(delay);
        animatorSet3.start();
    }
}
