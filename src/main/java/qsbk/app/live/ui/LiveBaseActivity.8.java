package qsbk.app.live.ui;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.live.LiveRoomCallback;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import app.config.ScreenUtils;

import live.LiveUserInfo;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.live.R;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.presenter.RedEnvelopesPresenter;
import qsbk.app.live.presenter.IxlaVexPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.ui.bag.BagActivity;
import qsbk.app.live.ui.bag.MarketActivity;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.ui.noble.NobleListDialog;
import qsbk.app.live.ui.task.UserTaskActivity;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.barrage.BarrageLayout;
import qsbk.app.live.widget.barrage.GlobalBarrageLayout;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.gift.FavorLayout;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.live.widget.live.AdminListDialog;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveSystemColorMessage;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.LoadingBar;

import lifecycle.ResultKeyed;

import app.page.PageType;

import stream.AnchorLiveView;

import account.UserHelper;
import app.web.plugin.JsPlugin;
import app.config.AppServices;
import app.page.ChatRoomPage;
import app.page.OriginUrlKt;
import router.Router;

/**
 * 直播界面基类
 */
public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback,
        WebPluginHost, PhoneStateReceiver.PhoneStateListener,
        View.OnClickListener, View.OnTouchListener, UserCardDialog.UserCardBtnClickListener, ResultKeyed {

    public View mShadowView;

    public LoadingBar ivConnecting;
    public SimpleDraweeView ivBackground;
    public FrameLayout flLayoutContent;
    public RelativeLayout dynamicAdjustContain;
    public TextureView mCameraView;
    public LinearLayout llLiving;
    public TextView tvOnlineUserCount;
    public ViewFlipper vfGiftCount;
    public UserEnterAnimView mUserEnterAnimView;
    public LinearLayout llNickId;
    public FreeGiftView mFreeGiftView;
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;
    public BarrageLayout mBarrageAnimLayout;
    public GlobalGiftView mGlobalGiftView;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public LinearLayout mBottomBar;
    public LinearLayout llComment;
    public FavorLayout mFavorAnimLayout;
    public View mChatContainer;
    public GiftLayout mGiftAnimLayout;
    public GiftBox mGiftBox;
    public TextView tvHasNewMessage;
    public TextView tvDebugInfo;

    public boolean mLiving;

    public UserCardDialog mUserCardDialog;

    public PayPresenter mPayPresenter;
    public GamePresenter mGamePresenter;
    public GiftSendPresenter mGiftSendPresenter;
    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    public IxlaVexPresenter mIxlaVexPresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    public DecorPresenter mDecorPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public LiveActivityPresenter mLiveActivityPresenter;

    public int mGuardCount;

    @NonNull
    public CommonVideo mLive;
    public User mUser;

    private AdminListDialog mAdminListDialog;

    private JsPlugin mPlugin;

    public Runnable mForwardLoginRunnable = this::forwardIfNotLogin;

    /**
     * Tears the room UI down to the bare loading background. Returning when finishing avoids
     * touching dialogs and views of an activity that is going away.
     */
    public void showLiveEndLayout() {
        if (isFinishing())
            return;

        // Open dialogs are dismissed before their host views are hidden.
        if (isShowingUserCardDialog()) {
            mUserCardDialog.dismiss();
        }
        if (mAdminListDialog != null && mAdminListDialog.isShowing()) {
            mAdminListDialog.dismiss();
        }
        if (mRedEnvelopesPresenter.isShowingInputDialog()) {
            mRedEnvelopesPresenter.closeInputDialog();
        }
        if (mGamePresenter.isShowingInputDialog()) {
            mGamePresenter.closeInputDialog();
        }
        mIxlaVexPresenter.hide();
        // Drops any pending login redirect so it cannot fire after the live has ended.
        removeDelayed(mForwardLoginRunnable);
        mGamePresenter.hideGameView();
        mMicPresenter.hideMicConnectDialog();
        mDecorPresenter.setVisibility(View.GONE);
        mPayPresenter.dismissDialog();
        mLiveButtonPresenter.removeTaskMenuTips();
        ivConnecting.releaseResource();
        hideInputCommentView();
        hidePopupListView();
        // Views checked for null here may be absent from some layouts. The others are dereferenced
        // directly and must be bound before this runs.
        if (mCameraView != null) {
            mCameraView.setVisibility(View.GONE);
        }
        mBottomBar.setVisibility(View.GONE);
        llComment.setVisibility(View.INVISIBLE);
        mChatContainer.setVisibility(View.GONE);
        llLiving.setVisibility(View.GONE);
        flLayoutContent.setVisibility(View.GONE);
        if (vfGiftCount != null) vfGiftCount.setVisibility(View.GONE);
        mFavorAnimLayout.setVisibility(View.GONE);
        mGiftAnimLayout.setVisibility(View.GONE);
        mUserEnterAnimView.setVisibility(View.GONE);
        llNickId.setVisibility(View.GONE);
        mFreeGiftView.setVisibility(View.GONE);
        if (mGlobalBarrageAnimLayout != null) {
            mGlobalBarrageAnimLayout.setVisibility(View.GONE);
        }
        if (mBarrageAnimLayout != null) {
            mBarrageAnimLayout.setVisibility(View.GONE);
        }
        if (mGlobalGiftView != null) mGlobalGiftView.setVisibility(View.GONE);
        mLargeGiftAnimLayout.releaseResource();
        mLargeGiftAnimLayout.setVisibility(View.GONE);
        tvHasNewMessage.setVisibility(View.GONE);
        if(tvDebugInfo != null) {
            tvDebugInfo.setVisibility(View.GONE);
        }
        mLiveActivityPresenter.setActivityVisibility(View.GONE);
        dynamicAdjustContain.setVisibility(View.GONE);
        if (isInPkMode()) {
            mPkPresenter.doPkPunishEnd();
        }
        View pkSurfaceContainer = findViewById(R.ViewIds.pk_surface_container);
        if (pkSurfaceContainer != null) {
            pkSurfaceContainer.setVisibility(View.GONE);
        }
        // The background is picked while mLive.liveType still holds its current value. The PC type
        // is reset to 0 only afterwards.
        showLoadingBackground();
        if (isPCLive()) {
            mLive.liveType = 0;
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(View.GONE);
        }
        // Clears the keep-screen-on flag last, once the live UI is gone.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Restores only the live header views. The guard count is re-applied from the cached
     * mGuardCount.
     */
    public void showLiveStartLayout() {
        llLiving.setVisibility(View.VISIBLE);
        tvOnlineUserCount.setVisibility(View.VISIBLE);
        if (vfGiftCount != null) vfGiftCount.setVisibility(View.VISIBLE);
        refreshOnlineUserCount();
        onUpdateGuardCount(mGuardCount);
        marqueeGiftCount();
        addGameView();
        showBtnActions();
        KeyBoardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void showLoadingBackground() {
        // The PC gradient wins over the PK background, which wins over a blurred image of the
        // live's cover. With no mLive, the previous image is kept.
        if (isPCLive()) {
            ivBackground.setImageResource(R.drawable.live_pc_gradient_bg);
        } else if (isInPkMode()) {
            ivBackground.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_pk_bg));
        } else {
            if (mLive != null) {
                AppServices.getInstance().getImageProvider().loadBlurImage(ivBackground, mLive.getLiveBgUrl(), 5, 10);
            }
        }
        ivBackground.setVisibility(View.VISIBLE);
        // Resets alpha so any earlier fade of the background is undone.
        ivBackground.setAlpha(1f);
    }

    /**
     * 贵族
     */
    public void showNobleList() {
        Dialog dialog = new NobleListDialog(this, getAnchor(), getRoomId());
        dialog.setOnDismissListener((dialogInterface) -> onNobleListDismiss(dialogInterface));
        dialog.show();
        // Runs after show() so the navigation bar is opaque while the dialog is up.
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    public boolean isAnchor(User user) {
        return isAnchor(user.getOriginId(), user.getOrigin());
    }

    /**
     * A null user is never "me". Both the origin id and the origin must match.
     */
    public boolean isMe(LiveUserInfo userInfo) {
        return userInfo != null && userInfo.getOriginId() == mUser.getOriginId()
                && userInfo.getOrigin() == mUser.getOrigin();
    }

    private View mPopupListView;

    /**
     * 弹幕
     */
    public void showPopupListView(RecyclerView.Adapter<?> adapter, View target) {
        // Builds the popup only on the first call. While mPopupListView is non-null, later calls
        // change nothing, even with a different adapter or target.
        if (mPopupListView == null) {
            mPopupListView = LayoutInflater.from(this).inflate(R.layout.live_barrage_list, flLayoutContent, false);
            int count = adapter.getItemCount();
            // Each row gets 40dp plus one pixel. For example, 3 rows at density 3 give 360 + 3 =
            // 363 px.
            int height = ScreenUtils.dp2Px(count * 40) + count;

            RecyclerView recyclerView = mPopupListView.findViewById(R.ViewIds.barrage_list);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.getLayoutParams().height = height;

            int[] location = new int[2];
            target.getLocationOnScreen(location);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.leftMargin = location[0];
            int width = ScreenUtils.dp2Px(140);
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(16);
            // The popup is 140dp wide and must end 16dp before the screen edge. If it would
            // overflow, it is shifted left and the arrow is moved right by the same amount so it
            // still points at the target. For example, a 1080 px screen at density 3 with the
            // target at x=800 gives leftMargin 1032 - 420 = 612 and an arrow margin of 800 - 612 +
            // 48 = 236.
            if (lp.leftMargin + width > maxWidth) {
                lp.leftMargin = maxWidth - width;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPopupListView.findViewById(R.ViewIds.iv_barrage_arrow).getLayoutParams();
                layoutParams.leftMargin = location[0] - lp.leftMargin + ScreenUtils.dp2Px(16);
            }
            // Places the popup fully above the target with a 10dp gap. Screen coordinates are used
            // directly as margins inside flLayoutContent.
            lp.topMargin = location[1] - height - ScreenUtils.dp2Px(10);

            mPopupListView.setLayoutParams(lp);
            flLayoutContent.addView(mPopupListView);
        }
    }

    public void showSendContinueBtn() {
        if (mGiftSendPresenter != null) {
            mGiftSendPresenter.showSendContinueBtn();
        }
    }

    public void showSendRedEnvelopesDialog() {
        mRedEnvelopesPresenter.showSendRedEnvelopesDialog();
    }

    public void showToPayDialog() {
        mPayPresenter.showToPayDialog(provideFrom());
    }

    @Override
    public void startActivityForResult(JsPlugin plugin, Intent intent, int requestCode) {
        // Only the most recent plugin is kept. A second call before the first result arrives
        // replaces it.
        mPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    public void tryConnectWebSocket() {
        // Reconnects only while live. Otherwise the call does nothing.
        if (mLiving) {
            mWebSocketPresenter.tryReconnectWebSocket(false);
        }
    }

    /**
     * Stores the balance globally first, then pushes it to the game and the gift box if one
     * exists.
     */
    public void updateBalance(long balance, long freeBalance) {
        UserHelper.get().setBalance(balance, freeBalance);
        mGamePresenter.updateBalance(balance, freeBalance);
        if (mGiftBox != null) {
            mGiftBox.setBalanceView(balance, freeBalance);
        }
        // The first-recharge prompt is dismissed only when the paid balance is positive. A free
        // balance alone leaves it shown.
        if (balance > 0) {
            mLiveActivityPresenter.dismissFirstRecharge();
        }
    }

    private boolean isBarrageOn(String state) {
        // Any value other than exactly "off", including null, counts as on.
        return !"off".equals(state);
    }

    private void onChatMessageClick(LiveMessage msg, int opt, String jsonParams, String url, String stateSource) {
        // A non-empty url always wins and opt is ignored. The url is routed with state_source
        // appended as a query parameter.
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().build(Uri.parse(url).buildUpon().appendQueryParameter("state_source", stateSource).build()).navigation();
            return;
        }
        // opt values without a case, such as 16 and 17, do nothing.
        switch (opt) {
            case 1: {
                doGameOption(1024L, stateSource);
                break;
            }
            case 2: {
                // For options 2 and 3, jsonParams is treated as a URL and gets the chat room
                // origin appended.
                WebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(jsonParams, new ChatRoomPage()));
            }
            break;
            case 3: {
                FullScreenWebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(jsonParams, new ChatRoomPage()));
            }
            break;
            case 4: {
                NobleActivity.launch(getActivity(), getAnchor());
                break;
            }
            case 5: {
                UserTaskActivity.launch(getActivity(), 1, 1111);
                break;
            }
            case 6: {
                UserHelper.get().toLive(getActivity(), jsonParams, 2L);
                break;
            }
            case 7: {
                MarketActivity.launch(getActivity());
                break;
            }
            case 8: {
                navToPayActivity();
                break;
            }
            case 9: {
                UserHelper.get().toMain(getActivity(), jsonParams);
                break;
            }
            case 10: {
                BagActivity.launch(getActivity());
                break;
            }
            case 11: {
                showGiftId(jsonParams, false);
                break;
            }
            case 12: {
                doFollowAnchor();
                break;
            }
            case 13: {
                doShare();
                break;
            }
            case 14: {
                GuardActivity.launch(this, getAnchor(), 20001);
                break;
            }
            case 15: {
                doGameOption(1026L, stateSource);
                break;
            }
            case 18: {
                doGameOption(1027L, stateSource);
                break;
            }
            case 19: {
                // The wish-gift dialog opens only for colored system messages. Other message types
                // are ignored.
                if (msg instanceof LiveSystemColorMessage) {
                    LiveSystemColorMessage m = (LiveSystemColorMessage)msg;
                    mIxlaVexPresenter.doShowIxlaVexDialog(m.isExpire(), 2);
                }
                break;
            }
        }
    }

    /**
     * A successful add hides the PK first-gift view so the two do not overlap.
     */
    public boolean addGameView(long type) {
        boolean result = mGamePresenter.addGameView(type, false);
        if (result) {
            mPkPresenter.setPkFirstGiftVisible(false);
        }
        return result;
    }

    /**
     * Forwards the page type's name as the state source.
     */
    public void doGameOption(long type, @NonNull PageType pageType) {
        doGameOption(type, pageType.getName());
    }
}
