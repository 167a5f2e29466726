package qsbk.app.live.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.live.LiveRoomCallback;
import java.util.Map;
import config.ToastUtils;
import config.LogUtils;
import app.config.ScreenUtils;
import app.config.NetworkMonitor;
import app.config.MaxLengthFilter;
import app.config.ConfigManager;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.live.R;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.LiveMessagePresenter;
import qsbk.app.live.presenter.RedEnvelopesPresenter;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.receiver.PhoneStateReceiver;

import app.gamestat.GameStat;

import lifecycle.ResultKeyed;
import lifecycle.ResultKeyHelper;

import stream.AnchorLiveView;

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback,
        WebPluginHost, PhoneStateReceiver.PhoneStateListener, View.OnClickListener, View.OnTouchListener,
        UserCardDialog.UserCardBtnClickListener, ResultKeyed {

    public String mAtUserName;
    public LinearLayout llComment; // 输入评论区域
    public LinearLayout mBottomBar; // 底部按钮
    public CommonEditText etComment; // 输入评论
    public Button btnSendComment; // 发送评论
    public GiftBox mGiftBox; // 礼物盒

    @NonNull
    public CommonVideo mLive;

    public User mUser; // 当前用户

    /**
     * Default source passed to game stats for scheduled game targets.
     */
    public String mScheduleNextFrom = "web";
    public String mScheduleNextRenderTarget; //对应js跳转原生界面对应的功能入口
    public String mScheduleNextWebUrl;       //对应js跳转原生界面的web URL（如果有）

    public void showGiftId(long giftId, boolean checkOnly) {
        // -1 for giftCountId.
        showGiftWall(-1, giftId, checkOnly);
    }

    /**
     * Does nothing but log when mGiftBox is null; mGiftSendPresenter and mGamePresenter must be
     * set whenever it is not.
     */
    public void showGiftWall(long giftCountId, long giftId, boolean checkOnly) {
        if (mGiftBox != null) {
            mGiftSendPresenter.showChooseGift(giftCountId, giftId, checkOnly);
            mGamePresenter.hideGameContent();
        } else {
            LogUtils.w("LiveBaseActivity", "showGiftWall: mGiftBox is null");
        }
    }

    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveMessagePresenter mLiveMessagePresenter;
    public TextView tvBarrageSwitch;
    public LiveActivityPresenter mLiveActivityPresenter;
    public GiftSendPresenter mGiftSendPresenter;
    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    public GamePresenter mGamePresenter;
    /**
     * Two modes share one input box: TYPE_CLASS_TEXT writes a comment, any other type edits the
     * gift send count.
     */
    public void showInputCommentView(int inputType) {
        ScreenUtils.setNonTransparentNavigationBar(this);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the input row is
        // shown.
        mBottomBar.setVisibility(View.INVISIBLE);
        llComment.setVisibility(View.VISIBLE);
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            showBarrageSwitch();

            // Text that does not already start with the @-name is replaced by the name alone,
            // dropping what was typed.
            if (!TextUtils.isEmpty(mAtUserName) && !getInputComment().startsWith(mAtUserName)) {
                etComment.setText(mAtUserName);
            }

            // Comments are capped at 60 characters.
            InputFilter[] filters = {new MaxLengthFilter(60, R.string.comment_too_long)};
            etComment.setFilters(filters);
            etComment.setImeOptions(EditorInfo.IME_ACTION_SEND);

            btnSendComment.setText(R.string.comment_send);
        } else {
            tvBarrageSwitch.setVisibility(View.GONE);

            etComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etComment.setHint(R.string.live_gift_send_count_hint);
            // Needs mGiftBox to be a LiveGiftBox; any other GiftBox throws ClassCastException
            // here.
            etComment.setText(String.valueOf(((LiveGiftBox)mGiftBox).getSendCount()));

            // Four characters caps the count field at 9999.
            InputFilter[] filters = {new MaxLengthFilter(4, R.string.comment_too_long)};
            etComment.setFilters(filters);

            btnSendComment.setText(R.string.setting_confirm);
        }

        etComment.setInputType(inputType);
        // Runs after setText and setInputType so the cursor sits after any prefilled text.
        etComment.setSelection(getInputComment().length());
        etComment.requestFocus();

        mLiveActivityPresenter.setActivityVisibility(View.GONE);
        mGamePresenter.hideGameContent();
        mRedEnvelopesPresenter.hideOnShowInputContentView();
        mLiveMessagePresenter.showChatHotWordsLabel(true);

        KeyBoardUtils.showSoftInput(this);
    }

    //游戏调用
    public void doGameOption(long gameId, String from) {
        mLiveButtonPresenter.mGameOptionsContainer.setVisibility(View.GONE);
        // Same game already live: only show or keep its view; otherwise the current game view is
        // removed before the new one is added, so one game view exists at a time.
        boolean gameSame = isGameLive() && mGamePresenter.getGameId() == gameId;
        if (gameSame) {
            if (!mGamePresenter.isGameContentVisible()) {
                showGameView();
            } else {
                ScreenUtils.setNonTransparentNavigationBar(this);
                if (gameId == 1024L) {
                    ToastUtils.Short(R.string.game_lottery_opened);
                }
            }
        } else {
            if (mGamePresenter.isGameLive()){
                mGamePresenter.removeGameView();
            }
            addGameView(gameId);
        }
        // Recorded on every path, including when the game was already open.
        GameStat.statGameIconClick(gameId, from);
    }

    public boolean isAnchor(LiveMessage msg) {
        return isAnchor(msg.getUserId(), msg.getOrigin());
    }

    /**
     * 判断是否为当前用户
     */
    public boolean isMe(User user){
        // A user is identified by the originId and origin pair; both users must be non-null.
        return mUser.getOriginId() == user.getOriginId() && mUser.getOrigin() == user.getOrigin();
    }

    public void sendGift(GiftData contribution, int num) {
        // Silently skips the send when the presenter, the live or its author is missing, despite
        // the @NonNull on mLive.
        if (mGiftSendPresenter == null || mLive == null || mLive.author == null) {
            return;
        }
        mGiftSendPresenter.sendGift(contribution, mLive.author, num);
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    public abstract void passiveCloseLive();

    private void showBarrageSwitch(String giftId) {
        boolean on = isBarrageOn(giftId);

        tvBarrageSwitch.setVisibility(View.VISIBLE);
        tvBarrageSwitch.setTag("barrage");
        tvBarrageSwitch.setSelected(on);

        if (on) {
            // Gravity follows the switch state: END when on, START when off.
            tvBarrageSwitch.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            BarrageData barrageData;
            Map<String, BarrageData> map = ConfigManager.instance().getBarrageMap();
            // A key mapped to null leaves the current hint unchanged; only a missing key falls
            // back to the default barrage hint.
            if (map != null && map.containsKey(giftId)) {
                barrageData = map.get(giftId);
                if (barrageData != null) {
                    etComment.setHint(barrageData.hint);
                }
            } else {
                etComment.setHint(R.string.live_barrage_hint);
            }
        } else {
            tvBarrageSwitch.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            etComment.setHint(R.string.comment_hint);
        }
    }

    /**
     * False when there is no anchor; otherwise both originId and origin must match.
     */
    public boolean isAnchor(long originId, long origin) {
        User anchorUser = getAnchor();
        return anchorUser != null && anchorUser.getOriginId() == originId && anchorUser.getOrigin() == origin;
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    @Override
    public int getResultKey() {
        return ResultKeyHelper.getResultKey(this);
    }

    public abstract long getAnchorId();

    /**
     * Returns -1 for every user here.
     */
    public int getUserPosition(long userId) {
        return -1;
    }

    private void scheduleNextRenderTarget() {
        if (!TextUtils.isEmpty(mScheduleNextRenderTarget)) {
            if (TextUtils.equals(mScheduleNextRenderTarget, "giftlist")) {
                showGiftId(mScheduleNextWebUrl, false);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "giftlist_only_checked")) {
                showGiftId(mScheduleNextWebUrl, true);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "share")) {
                doShare();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "follow")) {
                doFollowAnchor();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "noble")) {
                showNobleList();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "guard")) {
                showGuardUI();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "web")) {
                WebActivity.launch(getActivity(), mGiftSendPresenter.getWebUrl(mScheduleNextWebUrl));
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "trans_web")) {
                FullScreenWebActivity.launch(getActivity(), mGiftSendPresenter.getWebUrl(mScheduleNextWebUrl));
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "drawBox")) {
                // Each game target maps to a fixed game id and passes mScheduleNextFrom as the
                // stat source.
                doGameOptionAfterCheck(1024L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "mining")) {
                doGameOptionAfterCheck(1026L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "crystal")) {
                doGameOptionAfterCheck(1027L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "miaozai")) {
                doGameOptionAfterCheck(1028L, mScheduleNextFrom);
            }
            // Cleared after dispatch, unknown targets included, so a scheduled target runs at most
            // once.
            mScheduleNextRenderTarget = null;
        }
    }

    public abstract void doClose(Boolean b);

    public void showBtnActions() {
    }

    public void doConfirm(boolean finish) {
    }

    public void refreshLiveData() {
    }

    @Override
    public abstract void onCallOffHook();

    @Override
    public abstract void onCallIdle();

    @Override
    public void doMicConnect(User mic) {
    }

    public void anchorSendExitMsgWhenPull() {
    }

    @Override
    public abstract User getAnchor();

    public abstract void toStartLive();

    public String provideFrom() {
        return "";
    }

    public class LiveReceiver extends BroadcastReceiver {
        /**
         * Starts from the state at construction, so a broadcast that repeats it triggers nothing.
         */
        private boolean mLastNetworkAvailable = NetworkMonitor.getInstance().isNetworkAvailable();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            LogUtils.e("LiveBaseActivity", "live receiver " + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean netAvailable = NetworkMonitor.getInstance().isNetworkAvailable();
                if (netAvailable != mLastNetworkAvailable) {
                    // Only a change from the last seen state fires a callback, so repeated
                    // broadcasts with the same state are ignored; the connected path also requires
                    // the activity to be resumed.
                    if (netAvailable && isOnResume) {
                        onNetworkConnected();
                    } else {
                        onNetworkDisconnected();
                    }
                }
                // Updated on every connectivity broadcast so the next comparison is against the
                // latest state.
                mLastNetworkAvailable = netAvailable;
            }
        }
    }

}
