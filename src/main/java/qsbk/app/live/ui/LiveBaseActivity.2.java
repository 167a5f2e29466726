package qsbk.app.live.ui;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.live.LiveActivityHelper;
import app.live.LiveRoomCallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import app.config.AppPreferences;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.FontLoader;
import app.config.AppServices;
import app.config.ConfigManager;

import live.LiveUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveMessageAdapter;
import qsbk.app.live.adapter.LiveOnlineUserAdapter;
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.model.LiveBigGiftBoxGotMessage;
import qsbk.app.live.model.LiveLoveMessage;
import qsbk.app.live.model.LiveOnlineUser;
import qsbk.app.live.model.LivePicDialogMessage;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.LivePicDialog;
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
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.live.BigGiftBoxView;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.receiver.PhoneStateReceiver;

import app.gamestat.LiveStats;

import lifecycle.KeyedResultListener;

import span.FontSpan;

import stream.AnchorLiveView;

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost,
        PhoneStateReceiver.PhoneStateListener, View.OnClickListener, View.OnTouchListener, UserCardDialog.UserCardBtnClickListener,
        KeyedResultListener {
    public boolean mLiving;
    private String mLiveChatRoomConnectSuccess;
    private String mLiveChatRoomConnectFailed;
    private String mLiveChatRoomConnectionLost;
    private String mLiveChatRoomFetchIpAddressFailedAndRetrying;
    private String mLiveChatRoomConnecting;
    public GiftBox mGiftBox;
    public int mScreenHeight = ScreenUtils.getScreenExactHeight();
    public int mNormalChatHeight;
    private BigGiftBoxView mBigGiftBoxView;
    public SVGAImageView frameViewGuard;
    public User mAtUser;
    public String mAtUserName;
    public DecorPresenter mDecorPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public Map<String, String> mAvatarCacheMap = new HashMap<>();
    public Map<String, Pair<String, String>> mAvatarFrameCacheMap = new HashMap<>();
    private void doUserLevelUp(LiveUserInfo topUserInfo) {
        if (topUserInfo != null) {
            showLevelDialog(topUserInfo);
        }
    }
    /**
     * Computed only while the value is still 0. After the first call it is at least 120dp, so
     * later changes to the PK height or screen size are not picked up.
     */
    private void ensureNormalChatHeightInit() {
        if (mNormalChatHeight == 0) {
            // Example with density 3: screen 2000 - PK 400 - 504 (168dp) - status bar 72 - hidden
            // nav 0 = 1024px.
            mNormalChatHeight = mScreenHeight - mPkPresenter.getPkHeight() - ScreenUtils.dp2Px(168) - ScreenUtils.getStatusBarHeight() - getNavigationHideHeight();
            // A negative result falls back to 144dp, while a small positive one is raised to the
            // 120dp floor.
            if (mNormalChatHeight < 0) {
                mNormalChatHeight = ScreenUtils.dp2Px(144);
            } else if (mNormalChatHeight < ScreenUtils.dp2Px(120)) {
                mNormalChatHeight = ScreenUtils.dp2Px(120);
            }
        }
    }
    public List<LiveMessage> mLiveMessages = new LinkedList<LiveMessage>();
    /**
     * Returns the stored user only while the trimmed comment still contains the trimmed @ name.
     * There is no target when no name is set. The comment must not be null.
     */
    private User getAtUser(String comment) {
        return TextUtils.isEmpty(mAtUserName) ? null : (comment.trim().contains(mAtUserName.trim()) ? mAtUser : null);
    }
    /**
     * @return 获取当前设置的弹幕模式
     */
    private String getBarrageType() {
        return AppPreferences.INSTANCE.getLiveBarrageSwitch();
    }
    /**
     * 获取评论展示类型
     * 0:表示没有开启任何模式，
     * 1:表示普通弹幕（消息公屏）
     * 2:暂时没有该模式
     * 3:表示只展示礼物（消息公屏折叠）
     */
    private int getCommentShowTypeForStat() {
        int result = 0;
        if (isBarrageOn()) {
            String barrageType = getBarrageType();
            // A switch on a String throws NullPointerException when the value is null, so the
            // stored barrage type must be non-null here.
            switch (barrageType) {
                case "b1":
                    result = 1;
                    break;
                case "b3":
                    result = 3;
                    break;
                // Any type other than "b3" is counted the same as "b1".
                default:
                    result = 1;
                    break;
            }
        }
        return result;
    }
    public long mOnlineUserCount = 1L;
    public long mGiftCount;
    public int mGuardCount;
    /**
     * Only the newest message is examined. An empty string is returned instead of null so the
     * equals checks below never see null.
     */
    private String getLastConnectMessageContent() {
        if (mLiveMessages != null && mLiveMessages.size() > 0) {
            LiveMessage msg = mLiveMessages.get(mLiveMessages.size() - 1);
            if (msg != null && msg.isConnectMessage()) {
                return msg.getContent();
            }
        }
        return "";
    }
    /**
     * A ViewStub can be inflated only once and leaves the hierarchy afterwards. The null check on
     * the cached view keeps this from running again.
     */
    private void initBigGiftBox() {
        if (mBigGiftBoxView == null) {
            ViewStub viewStub = findViewById(R.id.view_stub_big_gift_box);
            if (viewStub != null) {
                viewStub.inflate();
            }
            mBigGiftBoxView = findViewById(R.id.big_gift_box);
        }
    }
    private boolean isBarrageOn() {
        return isBarrageOn(getBarrageType()) && isBarrageSwitchOpen();
    }
    private boolean isLastConnectFailedMessage() {
        String lastMessageContent = getLastConnectMessageContent();
        return lastMessageContent.equals(mLiveChatRoomConnectFailed) ||
                lastMessageContent.equals(mLiveChatRoomConnectionLost);
    }
    private boolean isLastConnectSuccessMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomConnectSuccess);
    }
    private boolean isLastConnectingMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomConnecting);
    }
    private boolean isLastFetchIpAddressFailedMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomFetchIpAddressFailedAndRetrying);
    }
    private void handleFollowAnchorSuccess(User anchor, BaseResponse rsp) {
        // The flag is set before the callback so the callback sees the anchor as followed.
        anchor.isFollow = true;
        onFollowAnchorSuccess(anchor);
        LiveStats.statFollow(anchor, "\u76f4\u64ad\u95f4");
    }
    private void handleFollowAnchorFailure(int code, String msg) {
        // The follow button is shown again so the user can retry.
        btnFollowAnchor.setVisibility(View.VISIBLE);
        if (frameViewGuard != null) {
            frameViewGuard.setVisibility(View.GONE);
        }
    }
    private void onLiveCloseMessage() {
        RemixLogger.d("LiveBaseActivity", "live close message");
        doLiveClose();
    }
    private void applyOnlineUserAvatars(
            List<LiveOnlineUser> onlineUsers, LiveOnlineUserAdapter onlineUserAdapter, JSONObject json) {
        // Nothing is cached or refreshed when the payload has no avatar array.
        JSONArray avatarsArray = json.optJSONArray("a");
        if (avatarsArray == null || avatarsArray.length() <= 0) {
            return;
        }
        Map<String, String> templateMap = mWebSocketPresenter.getImageTemplateMap();
        for (int i = 0; i < avatarsArray.length(); ++i) {
            JSONObject avatarObj = avatarsArray.optJSONObject(i);
            // With no image templates, the whole array is skipped and nothing is cached.
            if (avatarObj != null && !templateMap.isEmpty()) {
                // The key must be built as "id_source", the same way as the lookup further down.
                // Otherwise online users never match.
                String cacheKey = avatarObj.opt("i") + "_" + avatarObj.opt("s");
                String avatarUrl = avatarObj.optString("a");
                String template = templateMap.get(avatarObj.optString("t"));
                String imageUrl = "";
                if (!TextUtils.isEmpty(template)) {
                    // Every "$" in the template is replaced by the avatar value. For example
                    // "img/$/s" with "abc" gives "img/abc/s". Without a template an empty URL is
                    // still cached, and a matching user then gets an empty avatar.
                    imageUrl = template.replace("$", avatarUrl);
                }
                mAvatarCacheMap.put(cacheKey, imageUrl);
                String frame = avatarObj.optString("f");
                String framePt = avatarObj.optString("pt");
                mAvatarFrameCacheMap.put(cacheKey, new Pair<>(frame, framePt));
            }
        }
        // The caches are filled even while finishing; only the list and adapter update is skipped.
        if (!isFinishing()) {
            for (LiveOnlineUser onlineUser : onlineUsers) {
                String key = onlineUser.id + "_" + onlineUser.source;
                if (mAvatarCacheMap.containsKey(key)) {
                    onlineUser.avatar = mAvatarCacheMap.get(key);
                    Pair<String, String> framePair = mAvatarFrameCacheMap.get(key);
                    // A border is applied only when both path and template are present; otherwise
                    // the user keeps the old one.
                    if (framePair != null && !TextUtils.isEmpty(framePair.first) && !TextUtils.isEmpty(framePair.second)) {
                        onlineUser.avatarBorderPath = framePair.first;
                        onlineUser.avatarBorderTemplate = framePair.second;
                    }
                }
            }
            onlineUserAdapter.notifyDataSetChanged();
        }
    }
    private void onOnlineUserItemClicked(View view, int position) {
        // The list can shrink between layout and click, so stale positions are ignored.
        if (position < mOnlineUsers.size()) {
            LiveOnlineUser user = mOnlineUsers.get(position);
            onUserNameClicked(user.convertToUser());
        }
    }
    private boolean onCommentEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Every editor action sends, whatever the action id.
        doSendComment();
        return true;
    }
    private boolean onCommentKeyPressed(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // delete user if @ only
            if (mAtUserName != null && getInputComment().equals(mAtUserName.trim())) {
                mAtUserName = "";
                etComment.setText("");
            }
        }
        // Returning false lets the field handle the key as usual.
        return false;
    }
    private boolean onDebugInfoLongClick(View v) {
        AppServices.copyToClipboard(getActivity(), tvDebugInfo.getText().toString());
        return true;
    }
    private static void resetConfigCache() {
        ConfigManager.instance().deleteConfigAndUpdate();
    }
    private void onLiveAuthorContinue() {
        RemixLogger.d("LiveBaseActivity", "live author continue");
        toStartLive();
    }
    private void adjustDecorAnimation() {
        mDecorPresenter.adjustAnimation();
    }
    private void onUserCardDismissed(DialogInterface dialog) {
        setTransparentNavigationBarIfNeed();
    }
    private void onPicDialogClicked(LivePicDialogMessage picDialogMessage, LivePicDialog liveDialog, View v) {
        final String redirectType = picDialogMessage.getRedirectType();
        if ("noble".equals(redirectType)) {
            NobleActivity.launch(getActivity(), picDialogMessage.getNobleLv(), getAnchor(), -1);
        } else if ("charge".equals(redirectType)) {
            navToPayActivity();
        } else if ("web".equals(redirectType)) {
            WebActivity.launch(getActivity(), picDialogMessage.getRedirectUrl());
        }
        liveDialog.dismiss();
    }
    public List<LiveOnlineUser> mOnlineUsers = new ArrayList<LiveOnlineUser>();
    private void addBarrageMessage(LiveBarrageMessage message) {
        mBarrageAnimLayout.addBarrage(message);
    }
    private void onAdminListDismissed(DialogInterface dialog) {
        setTransparentNavigationBarIfNeed();
    }
    public UserEnterAnimView mUserEnterAnimView;
    public final LinkedBlockingDeque<LiveMessage> mShowQueue = new LinkedBlockingDeque<>();
    public final LinkedBlockingDeque<LiveLoveMessage> mShowLoveQueue = new LinkedBlockingDeque<>();
    public final LinkedBlockingDeque<LiveGiftMessage> mShowGiftQueue = new LinkedBlockingDeque<>();
    public LargeGiftLayout mLargeGiftAnimLayout;
    public Map<Long, Long> mEnterIntervalMap = new HashMap<>();
    public Map<Long, Boolean> mShareCountMap = new HashMap<>();
    public Map<Long, Boolean> mLoveCountMap = new HashMap<>();
    public Map<Long, Boolean> mFollowCountMap = new HashMap<>();
    private void onBarrageOptionSelected(List<BarrageData> barrages, AdapterView<?> parent, View view, int position, long id) {
        BarrageData data = barrages.get(position);
        final String newBarrageType = data.type;
        // The UI is switched before the choice is saved.
        showBarrageSwitch(newBarrageType);
        AppPreferences.INSTANCE.setLiveBarrageSwitch(newBarrageType);
        hidePopupListView();
    }
    private void onNobleListDismissed(DialogInterface dialog) {
        ScreenUtils.setTransparentNavigationBar(getActivity());
    }
    private void marqueeGiftCount() {
        if (tvGiftCountTotal == null || tvGiftCountWeek == null) return;
        // Negative counts are shown as 0 and stored back.
        if (mGiftCount < 0) {
            mGiftCount = 0;
        }
        if (mGiftWeekCount < 0) {
            mGiftWeekCount = 0;
        }
        final int weekTxtIndex = getString(R.string.live_week_gift).indexOf("%");
        String weekCount = getString(R.string.live_week_gift, String.valueOf(mGiftWeekCount));
        if (mGiftWeekRank > 0) {
            // Ranks above 100 show as "100+"; a rank of 0 or less hides the rank part.
            String rank = mGiftWeekRank <= 100 ? mGiftWeekRank + "" : "100+";
            weekCount += "  |  " + getString(R.string.live_gift_week_rank, rank);
        }
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.remix_color_yellow));
        SpannableStringBuilder weekBuilder = new SpannableStringBuilder(weekCount);
        // The span runs from the first "%" in the raw format to the end of the formatted week
        // text, so the rank suffix stays uncolored. Example: if the format were "week %1$s" and
        // the count 12, the span would cover 5..7, the "12".
        weekBuilder.setSpan(span1, weekTxtIndex, getString(R.string.live_week_gift, String.valueOf(mGiftWeekCount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int txtIndex = getString(R.string.live_gift_count).indexOf("%");
        // The trailing space is part of the colored, styled span.
        String countStr = getString(R.string.live_gift_count, mGiftCount + " ");
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        builder.setSpan(span1, txtIndex, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new FontSpan(FontLoader.getBloggerSansFontBoldItalic()), txtIndex, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGiftCountTotal.setText(builder);
        tvGiftCountWeek.setText(weekBuilder);
    }
    public int mGiftWeekRank;
    public long mGiftWeekCount;
    private void onChatMessageClick(LiveMessage liveMessage, int totalAdapterCount, String title, String stream) {
        onChatMessageClick(liveMessage, totalAdapterCount, title, stream, "\u804a\u5929\u5ba4");
    }
    public TextView tvOnlineUserCount;
    public TextView tvGiftCountTotal;
    public TextView tvGiftCountWeek;
    public TextView tvGuardCount1;
    public TextView tvGuardCount2;
    public CommonEditText etComment;
    public TextView btnFollowAnchor;
    public TextView tvDebugInfo;
    public FavorLayout mFavorAnimLayout;
    public GiftLayout mGiftAnimLayout;
    public GlobalGiftView mGlobalGiftView;
    public BarrageLayout mBarrageAnimLayout;
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;
    public ProTopRankView mTopThreeView;
    public FreeGiftView mFreeGiftView;
    public PkPresenter mPkPresenter;
    /**
     * Does nothing without a gift box or when the count is unchanged. The new count is stored
     * before any view refresh so the view reads it.
     */
    private void onUpdateFreeGiftCount(long gid, int num) {
        if (mGiftBox != null) {
            int count = ConfigManager.instance().getGiftCountById(gid);
            if (count == num) return;
            ConfigManager.instance().setGiftCountById(gid, num);
            // A gift going from 0 to some count changes which gifts are listed, so the whole view
            // is rebuilt.
            if (count == 0) {
                mGiftBox.initGiftView();
            } else {
                // A drop to 0 resets the position for free gifts. For a gift in the current bag
                // tab it resets too. If the bag tab is not shown, the refresh waits until the bag
                // tab is selected.
                boolean notifyResetPosition = num == 0;
                if (notifyResetPosition) {
                    GiftData giftData = ConfigManager.instance().getGiftDataById(gid);
                    boolean isFreeGift = giftData != null && giftData.isFreeGift();
                    notifyResetPosition = isFreeGift;
                    if (!isFreeGift) {
                        List<GiftCategory> categories = ConfigManager.instance().getGiftCategories();
                        if (categories != null) {
                            for (GiftCategory category : categories) {
                                // category 6 is the bag tab
                                if (category.id == 6L && category.giftIds.contains(gid)) {
                                    // This cast requires the gift box to be a LiveGiftBox.
                                    if (((LiveGiftBox)mGiftBox).getCurrentCategoryId() != 6L) {
                                        ((LiveGiftBox)mGiftBox).setRefreshWhenSelectBag();
                                    } else {
                                        notifyResetPosition = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                mGiftBox.notifyDataSetChanged(notifyResetPosition);
            }
        }
    }
    private void onUpdateGuardCount(int guardCount) {
        mGuardCount = guardCount;
        if (tvGuardCount1 != null) {
            // The second label is assumed to exist whenever the first does.
            if (guardCount <= 0) {
                String s = getString(R.string.live_guard_count_zero);
                tvGuardCount1.setText(s);
                tvGuardCount2.setText(s);
            } else {
                tvGuardCount1.setText(getString(R.string.live_guard_count, guardCount));
                tvGuardCount2.setText(getString(R.string.live_guard_count, guardCount));
            }
        }
    }
    public LiveOnlineUserAdapter mOnlineUserAdapter;
    public LiveMessageAdapter mAdapter;
    private void openBigGiftBox(LiveMessage liveMessage) {
        // The special app never shows the big gift box. The message must be a
        // LiveBigGiftBoxGotMessage for the cast below.
        if (AppServices.getInstance().isSpecialApp()) return;
        initBigGiftBox();
        mBigGiftBoxView.openBigGiftBox((LiveBigGiftBoxGotMessage)liveMessage);
    }
    private void refreshOnlineUserCount() {
        // The count shown is never below 1.
        if (mOnlineUserCount < 1) {
            mOnlineUserCount = 1;
        }
        tvOnlineUserCount.setText(String.valueOf(mOnlineUserCount));
    }
    private void releaseResource() {
        // Marked as not live and detached first, before anything is torn down.
        mLiving = false;
        LiveActivityHelper.setLivingActivity(null);
        hideConnecting();
        AppServices.getInstance().getImageProvider().clearMemoryCaches();

        // The list is emptied before the adapter is notified and released, so the adapter sees no
        // stale rows.
        mLiveMessages.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.release();
        }
        if (mOnlineUserAdapter != null) {
            mOnlineUsers.clear();
            mOnlineUserAdapter.notifyDataSetChanged();
        }
        mShowQueue.clear();
        mShowLoveQueue.clear();
        mShowGiftQueue.clear();
        mEnterIntervalMap.clear();
        mFollowCountMap.clear();
        mLoveCountMap.clear();
        mShareCountMap.clear();
        mAvatarCacheMap.clear();
        mAvatarFrameCacheMap.clear();
        // These views are used without null checks and must have been set before this runs.
        mFavorAnimLayout.releaseResource();
        mGiftAnimLayout.releaseResource();
        mLargeGiftAnimLayout.releaseResource();
        mUserEnterAnimView.releaseResource();
        mGlobalGiftView.releaseResource();
        mBarrageAnimLayout.releaseResource();
        mGlobalBarrageAnimLayout.releaseResource();
        mTopThreeView.releaseResource();
        if (mBigGiftBoxView != null) {
            mBigGiftBoxView.release();
        }
        if (mPhoneStateReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered. If it throws, onDestroy
            // and the reset to null are skipped.
            try {
                unregisterReceiver(mPhoneStateReceiver);
                mPhoneStateReceiver.onDestroy();
                mPhoneStateReceiver = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (frameViewGuard != null) {
            frameViewGuard.stopAnimation(true);
        }
    }
    private void relocateFreeGiftView(View view, int x) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mFreeGiftView.getLayoutParams();
            int width = view.getWidth();
            int width2 = ScreenUtils.dp2Px(79);
            // Centers the 79dp view on the entry button. Example at density 2: button 60px wide at
            // x=300 gives width 158, offset 49, leftMargin 251, which centers it at 330.
            int offset = (width2 - width) / 2;
            // Uses the button's screen x as a left margin, which assumes the parent starts at the
            // screen's left edge.
            layoutParams.leftMargin = x - offset;
            layoutParams.width = width2;
            mFreeGiftView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void locateGiftEntryAndRelocate(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int x = location[0];
        // Posting on the free gift view applies the new params after its own layout.
        mFreeGiftView.post(() -> relocateFreeGiftView(view, x));
    }
    private void relocationFreeGitView() {
        final View view = findViewById(R.id.live_gift_entry_btn);
        if (view == null) return;

        // Posting waits until the button is laid out so its screen position is valid.
        view.post(() -> locateGiftEntryAndRelocate(view));
    }
    /**
     * Removes every older message with the same replace type. A type of 0 is never replaced. The
     * iterator's remove avoids ConcurrentModificationException.
     */
    private void replaceOldMessageBySameType(LiveMessage newMessage) {
        Iterator<LiveMessage> iterator = mLiveMessages.iterator();
        while (iterator.hasNext()) {
            LiveMessage oldMessage = iterator.next();
            if (oldMessage.replaceType != 0
                    && newMessage.replaceType == oldMessage.replaceType) {
                iterator.remove();
                RemixLogger.e("LiveBaseActivity", "[replaceOldMessageBySameType] newMessage=" + newMessage +
                        "，oldMessage=" + oldMessage);
            }
        }
    }
    private void scrollToBottom() {
        postDelayed(mScrollToBottomRunnable);
    }
    private PhoneStateReceiver mPhoneStateReceiver;
}
