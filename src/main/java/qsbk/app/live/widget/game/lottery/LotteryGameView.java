/*
 * Runs a box-opening lottery panel inside a live room. It loads box configuration from the server,
 * lets the user pick a box type (tags "1" to "4") and an item (tags "1" to "6", or the ten-draw
 * tag), then posts a draw and plays an open-box frame animation followed by reward-card animations
 * in a shared overlay. mBoxConfig is the shared state: prices, luck progress, free counts,
 * countdown, banners and UI-config JSON are all read from it, and a successful draw writes its
 * luck and coin fields back into it. Control runs onClick → onDrawLottery → showOpenBox →
 * showRewards(0), which chains through showOneReward or showTenRewards to showRewards(key + 1)
 * until the results run out. Tapping the overlay then runs onCloseLottery → onCloseAnim, which
 * clears the overlay, releases the draw lock, and either repeats a ten-draw or briefly shows
 * per-item results.
 */
package qsbk.app.live.widget.game.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;
import net.RequestCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.UUID;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.BannerClickHelper;
import app.config.DurationFormatter;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.Banner;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.widget.BannerView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameBetMessage;
import qsbk.app.live.model.LiveGameDataMessage;
import qsbk.app.live.model.LiveGameMessage;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.widget.game.GameView;
import qsbk.app.live.widget.game.GameWebHelpDialog;
import qsbk.app.stream.model.LiveMessage;

import app.gamestat.GameStat;

import app.core.ext.CommonExtKt;
import app.core.ext.ImageLoaderKt;

public class LotteryGameView extends GameView implements EmptyPlaceholderView.EmptyClickListener {
    /**
     * Bits of the server "show" mask in onLoadConfig; a box type is visible only when its bit is
     * set, e.g. show = 5 (1 | 4) shows the gold and silver boxes and hides star and dream.
     */
    private static final int FLAG_SHOW_GOLD = 1;
    private static final int FLAG_SHOW_STAR = 2;
    private static final int FLAG_SHOW_SILVER = 4;
    private static final int FLAG_SHOW_DREAM = 8;
    /**
     * Key of the nested price object in the config; each box type has a sub-object under "boxconf"
     * + box id (e.g. "boxconf2" for the gold box), keyed by item tag, whose entries hold
     * "box_price".
     */
    private final String BOX_CONFIG_KEY = "boxconf";
    /**
     * Tag of the ten-draw item; it is also treated as role/id 7 in showOthersBetAnimation and
     * statLotteryDraw.
     */
    private final String BOX_ITEM_TEN_ID = "10001";
    private SimpleDraweeView mIV1;
    private SimpleDraweeView mIV2;
    private SimpleDraweeView mIV3;
    private SimpleDraweeView mIV4;
    private SimpleDraweeView mIV5;
    private SimpleDraweeView mIV6;
    /**
     * The six single-item background images; updateUIConfig gives every one of them the same
     * box_bg_pic.
     */
    private SimpleDraweeView[] mIVs;
    private View mItem1, mItem2, mItem3, mItem4, mItem5, mItem6, mItem10;
    private LinearLayout mTabContainer;
    private ProgressBar mProgressBar;
    private View progressContainer;
    private View countDownContainerDream;
    private TextView tvProgress;
    private TextView tvMax;
    private TextView tvProgressTips;
    private TextView tvFreeCount;
    private SimpleDraweeView btnExchange;
    private EmptyPlaceholderView mEmptyView;

    private TextView tvCountDownDream;
    private View mItemBoxSilver, mItemBoxGold, mItemBoxStar, mItemBoxDream;
    /**
     * Last successful draw response; showRewards reads its "result" and "tot_eq_value", and
     * onUpdateResultItems reads "box_result".
     */
    private JSONObject mReward;
    /**
     * Starts empty, so has(BOX_CONFIG_KEY) being false means "config not loaded yet"; onLoadConfig
     * replaces the whole object on each successful load.
     */
    private JSONObject mBoxConfig = new JSONObject();
    /**
     * Selected box type tag, default "1" (silver); it builds config keys, frame-animation asset
     * names and UI-config lookups, and filters incoming bet messages.
     */
    private String mBoxId = "1";
    private FrameLayout mAnimContainer;
    /**
     * True while a multi-card chain is running; an overlay tap then sets mJumpTenRewardsAnim
     * instead of closing.
     */
    private boolean mShowingTenRewardsAnim;
    /**
     * When set, each later showTenRewards set runs with zero duration so the chain reaches the end
     * at once; cleared when the total-value text has faded in.
     */
    private boolean mJumpTenRewardsAnim;
    /**
     * Set by the "again" button after a ten-draw; onCloseAnim consumes it and clicks mItem10 again
     * instead of showing per-item results.
     */
    private boolean mRepost;
    private SimpleDraweeView ivBg;
    private SimpleDraweeView ivRecordBg;
    private SimpleDraweeView ivLuckyPic;
    private SimpleDraweeView ivBox10Bg;
    private SimpleDraweeView ivDescIcon;
    private SimpleDraweeView ivRankIcon;
    /**
     * Makes item.loadProgressBar run once per showing; hide() resets it so the next updateUIConfig
     * applies it again.
     */
    private boolean mProgressBarLoad;

    private View[] mItems;//用来保存箱子

    private LotteryTextSwitcher mTextSwitcher;
    /**
     * Parsed from the config's "ui_conf_v1" JSON; while null, default drawables are used for the
     * backgrounds and cards.
     */
    private LotteryUIConfig mUIConfig;
    private BannerView bannerView;

    /**
     * Value is in seconds; it is multiplied by 1000 when the next poll is posted to mHandler.
     */
    private int mRefreshNoticeInterval = 60; // 获取公告的时间间隔
    /**
     * Posted to mHandler after each notice request; removed in hideContent, release and at the
     * start of onLoadNotices.
     */
    private final Runnable mRefreshNoticeRunnable = this::onLoadNotices;
    /**
     * False during the 1500 ms in which per-item results are shown; onClick ignores draw taps
     * while it is false.
     */
    private boolean mPostEnable = true;
    /**
     * Starts at Long.MIN_VALUE so the first real duration passed to updateCountdownDuration
     * differs from it and is applied.
     */
    private long countDownDurationSec = Long.MIN_VALUE;
    private CountDownTimer countDownTimerDream;

    /**
     * Blocks a second onCloseLottery until onCloseAnim's fade has finished.
     */
    private boolean mClosingLotteryAnim = false;
    /**
     * Screen x of the gift button plus 17dp, recorded in showContent; 0 or less means unknown, and
     * showCloseReward then falls back to screen width minus 72dp.
     */
    private int btnGiftX = 0;
    /**
     * Draw lock: set at the start of onDrawLottery and cleared on a zero price, on request
     * failure, or at the end of onCloseAnim, so after a success it stays set until the overlay
     * closes.
     */
    private boolean mDrawingLottery = false;

    public LotteryGameView(Context context) {
        this(context, null);
    }

    public LotteryGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The timer is nulled after cancel so repeated calls do nothing.
     */
    private void cancelCountDownDream() {
        if (countDownTimerDream != null) {
            countDownTimerDream.cancel();
            countDownTimerDream = null;
        }
    }

    /**
     * 动态修改Padding，适配6个顶btn的大小值
     */
    private void fixedTabContainerPadding() {
        // Worked example: a 1080 px wide screen at density 3 is 360dp; 360 − 180 − 120 = 60dp of
        // free width, divided into 5 gaps gives 12dp, i.e. 36 px of padding on each side.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 实测按钮占用宽度:6*30；剥出(dp)Container可用空间
        float freeWidthDp = dm.widthPixels / dm.density - 180 - 120;
        // 计算Padding值
        int padding = Math.round(((freeWidthDp / 5) * dm.density));
        // Set Padding
        mTabContainer.setPadding(padding, mTabContainer.getPaddingTop(), padding, mTabContainer.getPaddingBottom());
    }

    @Override
    public int getBetOthersHeartEndX(View view) {
        // Negative dp offset chosen by item and box: ten-draw item gives 9dp for the gold box and
        // 17dp otherwise; single items give 18dp for gold and 21dp otherwise, e.g. gold box with
        // the ten item → −dp2Px(9).
        return -ScreenUtils.dp2Px(isBoxItemTenSelected(view)
                ? (isGoldBox(mBoxId) ? 9 : 17)
                : (isGoldBox(mBoxId) ? 18 : 21));
    }

    @Override
    public int getBetOthersOffsetY(@Nullable View view) {
        // A null view counts as "not the ten item", so it gets the 44dp offset.
        return ScreenUtils.dp2Px(isBoxItemTenSelected(view) ? 36 : 44);
    }

    @Override
    public int getBetOthersOffsetX(@Nullable View starterView) {
        // With a starter view, shifts left by the view's measured width minus half the avatar
        // size; without one, the base class decides.
        return starterView != null ? -starterView.getMeasuredWidth() + getBetAvatarSize() / 2 : super.getBetOthersOffsetX(starterView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_lottery;
    }

    @Override
    public void hide() {
        // Reset before hiding so the progress bar style is loaded again on the next show.
        mProgressBarLoad = false;
        super.hide();
    }

    @Override
    public void hideContent() {
        super.hideContent();
        // The banner and notice polling are stopped here and restarted by showContent through
        // onLoad.
        bannerView.setVisibility(INVISIBLE);
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        // The balance switch is on only when the stored config value is exactly 1.
        mBalanceSwitchOn = AccountStore.INSTANCE.getConfigDrawPackageOn() == 1;
        initBaseView();

        /* 初始化用户余额信息 */
        onUpdateBalance(AppServices.getInstance().getUserInfoProvider().getBalance(), AppServices.getInstance().getUserInfoProvider().getPackageCoin());

        /* 滚动提示 */
        mTextSwitcher = findViewById(R.id.text_switcher);
        mTextSwitcher.overrideText(getResources().getString(R.string.game_lottery_welcome));
        /* tab */
        mTabContainer = findViewById(R.id.tabContainer);
        fixedTabContainerPadding();
        /* 动画 */
        mAnimContainer = mLiveActivity.findViewById(R.id.fl_my_anim);
        mAnimContainer.setOnClickListener(this);
        /* 宝箱 */
        mItemBoxSilver = findViewById(R.id.item_box_1);
        // Box-type tags: silver "1", gold "2", star "3", dream "4". View ids and tags do not line
        // up: item_box_3 carries gold and item_box_2 carries star. The tag becomes mBoxId when
        // tapped.
        mItemBoxSilver.setTag("1");
        mItemBoxSilver.setOnClickListener(this);

        mItemBoxGold = findViewById(R.id.item_box_3);
        mItemBoxGold.setTag("2");
        mItemBoxGold.setOnClickListener(this);

        mItemBoxStar = findViewById(R.id.item_box_2);
        mItemBoxStar.setTag("3");
        mItemBoxStar.setOnClickListener(this);

        mItemBoxDream = findViewById(R.id.item_box_4);
        mItemBoxDream.setTag("4");
        mItemBoxDream.setOnClickListener(this);
        /* item */
        mItem1 = findViewById(R.id.item_1);
        // Item tags "1" to "6" are sent as box_idx and used as keys into the per-box price object;
        // onClick sends any tagged view not caught earlier to onDrawLottery.
        mItem1.setTag("1");
        mItem1.setOnClickListener(this);

        mItem2 = findViewById(R.id.item_2);
        mItem2.setTag("2");
        mItem2.setOnClickListener(this);

        mItem3 = findViewById(R.id.item_3);
        mItem3.setTag("3");
        mItem3.setOnClickListener(this);

        mItem4 = findViewById(R.id.item_4);
        mItem4.setTag("4");
        mItem4.setOnClickListener(this);

        mItem5 = findViewById(R.id.item_5);
        mItem5.setTag("5");
        mItem5.setOnClickListener(this);

        mItem6 = findViewById(R.id.item_6);
        mItem6.setTag("6");
        mItem6.setOnClickListener(this);

        mItem10 = findViewById(R.id.item_10);
        // The ten-draw item uses the special tag so its price entry and box_idx are "10001".
        mItem10.setTag(BOX_ITEM_TEN_ID);
        mItem10.setOnClickListener(this);
        /*mItems*/
        mItems = new View[]{mItem1, mItem2, mItem3, mItem4, mItem5, mItem6, mItem10};

        tvProgress = findViewById(R.id.tv_progress);
        tvMax = findViewById(R.id.tv_max);
        mProgressBar = findViewById(R.id.progress_bar);
        tvProgressTips = findViewById(R.id.tv_progress_tips);
        btnExchange = findViewById(R.id.btn_exchange);
        tvFreeCount = findViewById(R.id.tv_free_count);
        progressContainer = findViewById(R.id.container_progress);

        countDownContainerDream = findViewById(R.id.container_count_down);
        tvCountDownDream = findViewById(R.id.tv_count_down_dream);

        mEmptyView = findViewById(R.id.empty);

        ivBg = findViewById(R.id.bg);
        ivRecordBg = findViewById(R.id.record_bg);
        ivLuckyPic = findViewById(R.id.lucky_bg);
        ivBox10Bg = findViewById(R.id.item_10_bg);
        ivDescIcon = findViewById(R.id.btn_help);
        ivRankIcon = findViewById(R.id.btn_mvp);

        bannerView = findViewById(R.id.banner);

        mIV1 = findViewById(R.id.iv_item_1_bg);
        mIV2 = findViewById(R.id.iv_item_2_bg);
        mIV3 = findViewById(R.id.iv_item_3_bg);
        mIV4 = findViewById(R.id.iv_item_4_bg);
        mIV5 = findViewById(R.id.iv_item_5_bg);
        mIV6 = findViewById(R.id.iv_item_6_bg);
        mIVs = new SimpleDraweeView[]{mIV1, mIV2, mIV3, mIV4, mIV5, mIV6};

        // A banner click does nothing when no FragmentActivity hosts this view.
        bannerView.setOnBannerViewItemClickListener((view, banner) -> {
            FragmentActivity activity = ViewExt.extGetActivity(LotteryGameView.this);
            if (activity != null) {
                BannerClickHelper.handleBannerClickJump(activity, banner);
            }
        });
    }

    /*
     * 判断是否是十连开的宝箱项
     */
    private boolean isBoxItemTenId(@NonNull String boxItemId) {
        return TextUtils.equals(boxItemId, BOX_ITEM_TEN_ID);
    }

    private boolean isBoxItemTenSelected(@Nullable View view) {
        // A null view or a null tag counts as not the ten-draw item.
        return view != null && view.getTag() != null && isBoxItemTenId(view.getTag().toString());
    }

    /*
     * 判断是否是梦幻禮盒
     */
    private boolean isDreamBox(String boxId) {
        // Tag "4" switches the bottom area from the luck progress bar to the countdown in
        // updateCountdownDuration.
        return TextUtils.equals(boxId, "4");
    }

    /**
     * 判断是否是金宝箱
     */
    private boolean isGoldBox(String boxId) {
        return TextUtils.equals(boxId, "2");
    }

    /*
     * 容器渐隐动画，结束后重置抽奖状态
     * @param  delay  延迟毫秒
     */
    private void onCloseAnim(int delay) {
        // Disabled first so overlay taps during the fade cannot start another close.
        mAnimContainer.setEnabled(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimContainer, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 1.释放抽奖锁
                mDrawingLottery = false;
                // Both flags are released before the repeat click below, so the new draw is not
                // rejected by onDrawLottery's lock or by onCloseLottery's guard.
                mClosingLotteryAnim = false;
                // 2.销毁抽奖动画相关的元素
                mAnimContainer.removeAllViews();
                mAnimContainer.setVisibility(View.GONE);
                // 3.再来一次或展示宝箱结果
                if (mRepost) {
                    // Cleared before performClick so the repeated draw's own close does not repeat
                    // again unless the button is pressed again.
                    mRepost = false;
                    mItem10.performClick();
                } else {
                    // Per-item results are shown only when the last draw returned exactly one
                    // result; see onUpdateResultItems.
                    onUpdateResultItems();
                }
                // 4.刷新用户余额
                requestBalance();
            }
        });
        // From onCloseLottery this is card count × 40 + 760 ms; each card's close takes 400 + 360
        // = 760 ms after its own 40 ms step, so with 10 cards the last card ends at 360 + 760 =
        // 1120 ms and the fade starts at 1160 ms.
        animator.setStartDelay(delay);
        animator.start();
    }

    private void onCloseLottery() {
        // Only the first call per overlay showing does any work; onCloseAnim clears the flag.
        if (!mClosingLotteryAnim) {
            mClosingLotteryAnim = true;
            int i, delay = 0;
            // Only children tagged with an Integer are animated; showRewards tags reward cards
            // with their rwd_tp, so the frame view, total text and button are skipped.
            for (i = 0; i < mAnimContainer.getChildCount(); i++) {
                View view = mAnimContainer.getChildAt(i);
                if (view.getTag() instanceof Integer) {
                    // Cards are staggered by 40 ms each, in child order.
                    showCloseReward(view, (Integer) view.getTag(), delay * 40);
                    delay++;
                }
            }
            onCloseAnim(delay * 40 + 760);
        }
    }

    /**
     * Looks up the price at mBoxConfig["boxconf"]["boxconf" + mBoxId][id]["box_price"]; for
     * example gold box item "3" reads boxconf → boxconf2 → "3". A missing or zero price aborts
     * without a request.
     */
    private void onDrawLottery(String id) {
        // The lock drops any tap while a draw request or its overlay is still in progress.
        if (mDrawingLottery) {
            return;
        }
        mDrawingLottery = true;

        int price = 0;
        if (mBoxConfig.has(BOX_CONFIG_KEY)) {
            JSONObject config = mBoxConfig.optJSONObject(BOX_CONFIG_KEY);
            if (config != null && config.has(BOX_CONFIG_KEY + mBoxId)) {
                JSONObject item = config.optJSONObject(BOX_CONFIG_KEY + mBoxId);
                if (item != null && item.has(id)) {
                    JSONObject priceObject = item.optJSONObject(id);
                    if (priceObject != null) {
                        price = priceObject.optInt("box_price");
                    }
                }
            }
        }
        // 未取得价格时不请求
        if (price == 0) {
            // The lock must be released here, otherwise no later draw could start.
            mDrawingLottery = false;
            return;
        }

        // Copied into an effectively final local so the lambdas below can use it.
        int finalPrice = price;

        // coin_type is "0" when paying with diamonds and "1" otherwise; the request is tagged and
        // silent, and a saving dialog is shown before it starts and hidden in onFinished whatever
        // the outcome.
        RequestBuilder.post("https://live.streamapp.example/drawreward/draw")
                .tag("lottery_draw")
                .silent()
                .param("room_id", String.valueOf(mLiveActivity.getRoomId()))
                .param("box_tp", mBoxId)
                .param("box_idx", id)
                .param("box_price", String.valueOf(finalPrice))
                .param("coin_type", isUsingDiamond() ? "0" : "1")
                .onPreExecute(() -> mLiveActivity.showSavingDialog(R.string.game_lottery_opening))
                .onSuccess(object -> {
                    // Luck, balance and progress are refreshed only when the response carries
                    // "luck1"; storing mReward and opening the box happen on every success.
                    if (object.has("luck1")) {
                        //更新luck
                        try {
                            // Only luck1 and luck2 are copied; onUpdateLuckProgress reads "luck" +
                            // mBoxId, so other box ids keep the value from the last config load.
                            mBoxConfig.put("luck1", object.optInt("luck1"));
                            mBoxConfig.put("luck2", object.optInt("luck2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //更新余额
                        if (object.has("coin")) {
                            long coin = object.optLong("coin");
                            // package_coin defaults to −1 when absent; onUpdateBalance leaves the
                            // text unchanged for a negative coin value when not paying with
                            // diamonds.
                            long packageCoin = object.optLong("package_coin", -1);
                            try {
                                mBoxConfig.put("coin", coin);
                                mBoxConfig.put("package_coin", packageCoin);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            AppServices.getInstance().getUserInfoProvider().setBalance(coin, packageCoin);
                            onUpdateBalance(coin, packageCoin);
                        }

                        //更新抽奖进度
                        onUpdateLuckProgress();
                    }
                    // Stored before showOpenBox because its animation end calls showRewards, which
                    // reads mReward.
                    mReward = object;
                    // 打开宝盒
                    showOpenBox();

                    // 初始化UI配置表
                    String uiConf = mBoxConfig.optString("ui_conf_v1");
                    // An empty ui_conf_v1 keeps the previously parsed mUIConfig.
                    if (!uiConf.isEmpty()) {
                        mUIConfig = AppServices.fromJson(uiConf, new TypeToken<LotteryUIConfig>() {
                        });
                        mUIConfig.preFetch();
                    }
                    updateUIConfig();

                    // Stats are sent last, after the UI has been started.
                    statLotteryDraw(id, finalPrice, object);
                })
                .onFailed2(new RequestCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Both failure callbacks share one handler; plain onFailed passes null
                        // data, so the deeplink branch cannot run for it.
                        onDrawLotteryFailed(code, msg, null);
                    }

                    @Override
                    public void onFailed2(int code, String msg, JSONObject data) {
                        onDrawLotteryFailed(code, msg, data);
                    }
                })
                .onFinished(() -> {
                    // Copied to a local and null-checked before hiding the saving dialog.
                    BaseActivity activity = mLiveActivity;
                    if (null != activity) {
                        activity.hideSavingDialog();
                    }
                })
                .request();
    }

    /**
     * Branches on the server code: −271 forces a config reload (spinner shown, items hidden) and
     * then still toasts msg through the last branch; −275 opens the pay dialog when paying with
     * diamonds, otherwise shows a fixed string; −286 with data toasts msg and opens a non-empty
     * "deeplink" through the router; any other code toasts msg.
     */
    private void onDrawLotteryFailed(int code, String msg, JSONObject data) {
        // 重新加载配置
        if (code == -271) {
            onLoadConfig(true);
        }
        // 余额不足
        if (code == -275 && mLiveActivity != null) {
            if (isUsingDiamond()) {
                mLiveActivity.showToPayDialog();
            } else {
                ToastUtils2.Short(R.string.game_without_like);
            }
        } else if (code == -286 && data != null) {
            ToastUtils2.Short(msg);
            // 跳转服务端下发的deeplink
            String deeplink = data.optString("deeplink");
            if (!TextUtils.isEmpty(deeplink)) {
                ARouter.getInstance().build(Uri.parse(deeplink)).navigation(getContext());
            }
        } else {
            // 其他
            ToastUtils2.Short(msg);
        }

        // Released in every branch so the user can try again.
        mDrawingLottery = false;
    }

    private void onLoad() {
        // Config and notices load independently; their order does not matter here.
        onLoadConfig(false);
        onLoadNotices();
    }

    /**
     * force shows the loading spinner and hides the item panel even when a config is already
     * loaded; without force this happens only before the first successful load.
     */
    private void onLoadConfig(boolean force) {
        RequestBuilder.get("https://live.streamapp.example/drawreward/boxconf")
                .onPreExecute(() -> {
                    if (!mBoxConfig.has(BOX_CONFIG_KEY) || force) {
                        mEmptyView.showProgressBar();
                        findViewById(R.id.ll_box_items).setVisibility(GONE);
                    }
                })
                .onSuccess(object -> {
                    if (object.has(BOX_CONFIG_KEY)) {
                        // Computed before mBoxConfig is overwritten, otherwise it would always be
                        // false.
                        boolean first = !mBoxConfig.has(BOX_CONFIG_KEY);
                        // The whole object is replaced, so luck and coin values written by draws
                        // are overwritten by the server's.
                        mBoxConfig = object;

                        // 更新各宝匣的显示状态
                        int show = object.optInt("show", 0);
                        mItemBoxSilver.setVisibility((show & FLAG_SHOW_SILVER) == FLAG_SHOW_SILVER ? VISIBLE : GONE);
                        mItemBoxStar.setVisibility((show & FLAG_SHOW_STAR) == FLAG_SHOW_STAR ? VISIBLE : GONE);
                        mItemBoxGold.setVisibility((show & FLAG_SHOW_GOLD) == FLAG_SHOW_GOLD ? VISIBLE : GONE);
                        mItemBoxDream.setVisibility((show & FLAG_SHOW_DREAM) == FLAG_SHOW_DREAM ? VISIBLE : GONE);

                        // On first load the stored box is reselected only if it is gold and the
                        // gold box is visible; otherwise silver is clicked, even if hidden.
                        // performClick goes through onClick, which sets mBoxId, stores it and
                        // calls onUpdateGameItems.
                        if (first) {
                            String local = AccountStore.INSTANCE.getLotteryBoxItem();
                            if (isGoldBox(local) && mItemBoxGold.getVisibility() == VISIBLE) {
                                mItemBoxGold.performClick();
                            } else {
                                mItemBoxSilver.performClick();
                            }
                        } else {
                            // Later loads keep the current selection and only refresh prices and
                            // progress.
                            onUpdateGameItems();
                        }

                        //更新余额
                        if (mBoxConfig.has("coin")) {
                            long coin = mBoxConfig.optLong("coin");
                            long packageCoin = mBoxConfig.optLong("package_coin", -1);
                            AppServices.getInstance().getUserInfoProvider().setBalance(coin, packageCoin);
                            onUpdateBalance(coin, packageCoin);
                        }
                    }
                    // The spinner or error view is hidden on any success.
                    mEmptyView.hide();
                })
                .onFailed((code, msg) -> {
                    // The retry text is shown only when nothing has loaded yet; a failed refresh
                    // keeps the old config on screen. onEmptyClick retries.
                    if (!mBoxConfig.has(BOX_CONFIG_KEY)) {
                        mEmptyView.setEmptyTextAndAction(R.string.live_load_fail, LotteryGameView.this);
                    }
                })
                .request();
    }

    private void onLoadNotices() {
        // Any pending refresh is removed first so that only one is ever queued.
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
        // The next poll is posted in onFinished, so polling continues after failures too; e.g.
        // notice_itv_ts 30 queues the next request after 30000 ms.
        RequestBuilder.get("https://live.streamapp.example/drawreward/getnotices")
                .tag("notices")
                .silent()
                .param("", "")
                .onSuccess(object -> {
                    // A missing notice_itv_ts keeps the previous interval.
                    mRefreshNoticeInterval = object.optInt("notice_itv_ts", mRefreshNoticeInterval);
                    mTextSwitcher.setTexts(object.optJSONArray("notices"));
                })
                .onFinished(() -> mHandler.postDelayed(mRefreshNoticeRunnable, mRefreshNoticeInterval * 1000L))
                .request();
    }

    /**
     * In diamond mode negative values show as 0; in coin mode a negative coin (−1 marks a missing
     * package_coin) leaves the text unchanged.
     */
    private void onUpdateBalance(long diamond, long coin) {
        if (isUsingDiamond()) {
            mBalanceTv.setText(String.valueOf(diamond > 0 ? diamond : 0));
        } else if (coin >= 0) {
            mBalanceTv.setText(String.valueOf(coin));
        }
    }

    private void onUpdateGameItems() {
        View layout = findViewById(R.id.ll_box_items);
        // Returns without refreshing luck progress when the panel view is not found.
        if (layout == null) return;
        layout.setVisibility(VISIBLE);

        JSONObject boxConfig = mBoxConfig.optJSONObject(BOX_CONFIG_KEY);
        // Only items whose tag exists in the selected box's price object are updated; others keep
        // their current text.
        if (boxConfig != null && boxConfig.has(BOX_CONFIG_KEY + mBoxId)) {
            JSONObject items = boxConfig.optJSONObject(BOX_CONFIG_KEY + mBoxId);
            if (items != null && mItems != null) {
                for (View item : mItems) {
                    String key = (String) item.getTag();
                    if (items.has(key)) {
                        ViewGroup group = (ViewGroup) item;
                        // More than two children means a reward image sits at index 1; clearing it
                        // removes the prize shown by onUpdateResultItems.
                        if (group.getChildCount() > 2) {
                            SimpleDraweeView iv = (SimpleDraweeView) group.getChildAt(1);
                            // 清除中奖商品图标
                            iv.setImageURI("");
                        }
                        // The price text is taken as the last child of the item group.
                        TextView tv = (TextView) group.getChildAt(group.getChildCount() - 1);
                        JSONObject data = items.optJSONObject(key);
                        if (data != null) {
                            tv.setText(String.valueOf(data.optInt("box_price")));
                        }
                        // Restores the heart icon that onUpdateResultItems removed.
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_game_bet_love, 0);
                    }
                }
            }

        }

        // 更新抽奖进度
        onUpdateLuckProgress();
    }

    private void onUpdateLuckProgress() {
        // Skipped while detached, so nothing is bound to a view that is not on screen.
        if (!isAttachedToWindow()) {
            return;
        }
        boolean gold = isGoldBox(mBoxId);

        // The UI config is parsed again from mBoxConfig on every call; an empty string keeps the
        // old one.
        String uiConf = mBoxConfig.optString("ui_conf_v1");
        if (!uiConf.isEmpty()) {
            mUIConfig = AppServices.fromJson(uiConf, new TypeToken<LotteryUIConfig>() {
            });
            mUIConfig.preFetch();
        }
        updateUIConfig();
        // 抽奖进度
        int max = mBoxConfig.optInt(String.format("luck%s_len", mBoxId), 200);
        mProgressBar.setMax(max);
        tvMax.setText(String.valueOf(max));

        int progress = mBoxConfig.optInt(String.format("luck%s", mBoxId), 0);
        mProgressBar.setProgress(progress);
        tvProgress.setText(String.valueOf(progress));

        // 进度条下的文字
        String exchangeDesc = mBoxConfig.optString("exchange_desc");
        // Non-gold boxes show a formatted string with the max; the gold box shows the server's
        // exchange_desc.
        tvProgressTips.setText(!gold ? getResources().getString(R.string.game_lottery_lucky_progress, max) : exchangeDesc);

        // 设置免费抽奖次数
        int freeCount = mBoxConfig.optInt(String.format("free_cnt%s", mBoxId), 0);
        // INVISIBLE rather than GONE keeps the layout space when there are no free draws.
        tvFreeCount.setText(getResources().getString(R.string.game_lottery_free_count, freeCount));
        tvFreeCount.setVisibility(freeCount > 0 ? VISIBLE : INVISIBLE);

        // 兑换按钮只在金宝箱显示
        btnExchange.setVisibility(gold ? VISIBLE : GONE);
        // The listener reads exchange_url at click time, so a later config load changes the
        // target; an empty value does nothing, and a non-empty one is appended to a fixed API
        // host.
        btnExchange.setOnClickListener(view -> {
            String url = mBoxConfig.optString("exchange_url");
            if (!TextUtils.isEmpty(url)) {
                FullScreenWebActivity.launch(mLiveActivity, "https://api.streamapp.example" + url);
            }
        });

        // 梦幻禮盒倒计时
        long countDownDurationSec = mBoxConfig.optLong(String.format("box%sdur", "4"), 0);
        updateCountdownDuration(countDownDurationSec);

        // 轮播横幅
        List<Banner> banners = AppServices.fromJson(mBoxConfig.optString("banners"), new TypeToken<List<Banner>>() {
        });
        if (banners != null && banners.size() > 0 && mContainer.getVisibility() == VISIBLE) {
            bannerView.setVisibility(VISIBLE);
            bannerView.handleBanner(banners);
        } else {
            bannerView.setVisibility(GONE);
        }
    }

    private void onUpdateResultItems() {
        // Returns early before any draw or before the views are set up.
        if (mReward == null || mItems == null) return;

        JSONArray rewards = mReward.optJSONArray("result");
        JSONArray boxes = mReward.optJSONArray("box_result");
        // Per-item results appear only for draws with exactly one "result" entry and a
        // "box_result" array; a ten-draw skips this.
        if (rewards != null && rewards.length() == 1) {
            if (boxes != null) {
                // Blocks draw taps until the delayed reset below restores the normal items 1500 ms
                // later.
                mPostEnable = false;

                // 开启面板
                View layout = findViewById(R.id.ll_box_items);
                if (layout != null) {
                    layout.setVisibility(VISIBLE);
                }

                for (int i = 0; i < boxes.length(); i++) {
                    JSONObject reward = boxes.optJSONObject(i);
                    if (reward == null) continue;

                    // Each box_result entry is matched to the item whose tag equals its "idx".
                    String boxIdx = reward.optString("idx");
                    for (View item : mItems) {
                        String key = (String) item.getTag();
                        // 设置阶段结果
                        if (TextUtils.equals(boxIdx, key)) {
                            String text = reward.optString("rwd_desc");
                            // With no rwd_desc the text is built from rwd_cnt: rwd_tp 7 uses the
                            // day format string, anything else becomes e.g. "x 3" for a count of
                            // 3.
                            if (TextUtils.isEmpty(text)) {
                                String count = reward.optString("rwd_cnt");
                                if (reward.optInt("rwd_tp") == 7) {
                                    text = getResources().getString(R.string.game_lottery_multiply_day, count);
                                } else {
                                    text = String.format("x %s", count);
                                }
                            }
                            ViewGroup group = (ViewGroup) item;
                            // 开启宝盒
                            SimpleDraweeView boxIv = (SimpleDraweeView) group.getChildAt(0);
                            boxIv.setActualImageResource(R.drawable.live_game_lottery_box_open);
                            // 设置奖品图片
                            SimpleDraweeView rewardIv = (SimpleDraweeView) group.getChildAt(1);
                            rewardIv.setImageURI(reward.optString("rwd_ig"));
                            TextView tv = (TextView) group.getChildAt(2);
                            tv.setText(text);
                            // Removes the heart icon; onUpdateGameItems puts it back when the
                            // delayed reset runs.
                            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }

                // 1500ms 后恢复宝箱状态
                mHandler.postDelayed(() -> {
                    // 重置为未选状态
                    onUpdateGameItems();
                    // 重置状态
                    mPostEnable = true;
                }, 1500L);
            }
        }
    }

    /*
     * 奖励卡片的收起动画
     * @param type   奖励类型
     * @param delay  延迟毫秒
     */
    private void showCloseReward(View card, int type, int delay) {
        // Reward types 3, 5 and 6 fly to a point 30dp from the left edge and 18dp above the
        // bottom; all others fly to the gift button x (or width − 72dp) at 245dp above the bottom.
        Point point = new Point();
        if (type == 3 || type == 5 || type == 6) {
            point.x = ScreenUtils.dp2Px(30);
            point.y = ScreenUtils.getScreenHeight() - ScreenUtils.dp2Px(18);
        } else {
            point.x = btnGiftX <= 0 ? ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(72) : btnGiftX;
            point.y = ScreenUtils.getScreenHeight() - ScreenUtils.dp2Px(245);
        }
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(card, "scaleX", 1f, 0.2f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(card, "scaleY", 1f, 0.2f);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(card, "rotationY", 0f, 360f, 0f, 360f, 0f);
        ObjectAnimator animation4 = ObjectAnimator.ofFloat(card, "alpha", 1f, 0.2f);
        // Half the card size is subtracted so the card's centre, not its corner, lands on the
        // target point.
        ObjectAnimator animation5 = ObjectAnimator.ofFloat(card, "x", card.getX(), point.x - card.getWidth() / 2f);
        ObjectAnimator animation6 = ObjectAnimator.ofFloat(card, "y", card.getY(), point.y - card.getHeight() / 2f);
        AnimatorSet set1 = new AnimatorSet();
        // Shrink, spin, fade and move together for 400 ms, then fade to 0 over 360 ms, 760 ms in
        // total after the start delay.
        set1.playTogether(animation1, animation2, animation3, animation4, animation5, animation6);
        set1.setDuration(400);
        ObjectAnimator animation7 = ObjectAnimator.ofFloat(card, "alpha", 0.2f, 0f);
        animation7.setDuration(360);
        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(set1, animation7);
        set2.setStartDelay(delay);
        set2.start();
    }

    /*
     * 单抽时奖励卡片的出现动画
     */
    private void showOneReward(View card) {
        // Rise, grow to 1.2 and flip in for 520 ms, then settle to 1.0 for 240 ms; at the end
        // showRewards(1) adds only the total value, since index 1 is past the single result.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(card, "translationY", ScreenUtils.dp2Px(100), 0f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(card, "scaleX", 0f, 1.2f);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(card, "scaleY", 0f, 1.2f);
        ObjectAnimator animation4 = ObjectAnimator.ofFloat(card, "rotationY", 180f, 0f);
        ObjectAnimator animation5 = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animation1, animation2, animation3, animation4, animation5);
        set1.setDuration(520);

        ObjectAnimator animation6 = ObjectAnimator.ofFloat(card, "scaleX", 1.2f, 1f);
        ObjectAnimator animation7 = ObjectAnimator.ofFloat(card, "scaleY", 1.2f, 1f);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(animation6, animation7);
        set2.setDuration(240);

        AnimatorSet set3 = new AnimatorSet();
        set3.playSequentially(set1, set2);
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showRewards(1); // 单抽结束，展示总价值
            }
        });
        set3.start();
    }

    private void showOthersBetAnimation(String userAvatar, View starterView) {
        // Returns when there is no view, no tag or a non-digit tag.
        if (starterView == null)
            return;
        String boxTag = (String) starterView.getTag();
        if (boxTag == null)
            return;
        if (!TextUtils.isDigitsOnly(boxTag))
            return;
        boolean isBoxItemTen = isBoxItemTenSelected(starterView);
        // Tags "1" to "6" map to roles 0 to 5 and the ten-draw tag to role 6; roles below 3 use a
        // 92dp vertical value, others 162dp, e.g. tag "4" → role 3 → 162dp.
        int role = Integer.parseInt(isBoxItemTen ? "7" : boxTag) - 1;
        showOthersBetAnimation(userAvatar, starterView, role, role < 3 ? ScreenUtils.dp2Px(92) : ScreenUtils.dp2Px(162));
    }

    private void showRewards(int key) {
        // mReward must be set before this runs; showOpenBox is only called after it has been
        // assigned.
        JSONArray rewards = mReward.optJSONArray("result");
        // A card is built only while key is inside the result array; key == length falls through
        // to the total and button steps below.
        if (rewards != null && key < rewards.length()) {
            JSONObject reward = rewards.optJSONObject(key);
            int type = reward.optInt("rwd_tp");
            boolean rare = reward.optInt("rare") == 1;

            View card = View.inflate(getContext(), R.layout.live_game_lottery_item, null);
            ShadowContainer cardContainer = card.findViewById(R.id.lottery_container);
            // The reward type stored as the tag is what onCloseLottery uses to find cards and pick
            // their fly-out target.
            cardContainer.setTag(type);
            // rare == 1 marks the card selected and picks the other shadow colour.
            cardContainer.setSelected(rare);
            cardContainer.setShadowColor(Color.parseColor(rare ? "#F8E71C" : "#D600FF"));

            TextView nameTv = card.findViewById(R.id.tv_card_name);
            nameTv.setText(reward.optString("rwd_nm"));

            SimpleDraweeView bg = card.findViewById(R.id.lottery_bg);

            // With a UI config, a card background is loaded only if the box's item is valid; with
            // no UI config at all the default card drawable is used.
            if (mUIConfig != null) {
                LotteryUIItem item = mUIConfig.getItem(mBoxId);
                // 当前禮盒类型没有对应的效果图时，不设置背景
                if (item != null && item.isValid()) {
                    if (rare) {
                        ImageLoaderKt.load(bg, item.getCard_jingyanzhi_gold_pic());
                    } else {
                        ImageLoaderKt.load(bg, item.getCard_jingyanzhi_normal_pic());
                    }
                }
            } else {
                bg.setImageResource(R.drawable.live_game_lottery_card);
            }

            SimpleDraweeView iv = card.findViewById(R.id.iv_card_image);
            iv.setImageURI(reward.optString("rwd_ig"));

            TextView countTv = card.findViewById(R.id.tv_card_desc);
            String desc = reward.optString("rwd_desc");
            if (!TextUtils.isEmpty(desc)) {
                countTv.setText(desc);
            } else {
                String num = reward.optString("rwd_cnt");
                if (type == 7) {
                    countTv.setText(getResources().getString(R.string.game_lottery_multiply_day, num));
                } else {
                    countTv.setText(String.format("x %s", num));
                }
            }

            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layout.topMargin = ScreenUtils.dp2Px(150);
            mAnimContainer.addView(card, layout);

            // The camera distance scales with density so the rotationY flip does not look
            // distorted on dense screens.
            cardContainer.setCameraDistance(cardContainer.getContext().getResources().getDisplayMetrics().density * 15000);
            // A single result plays the one-card animation with the overlay disabled; several
            // results play the grid animation with the overlay enabled so a tap can skip ahead.
            if (rewards.length() <= 1) {
                mShowingTenRewardsAnim = false;
                mAnimContainer.setEnabled(false);
                showOneReward(cardContainer);
            } else {
                mShowingTenRewardsAnim = true;
                mAnimContainer.setEnabled(true);
                showTenRewards(cardContainer, key);
            }
        }


        // 只有十連開或者單抽一次
        if (rewards != null && (key == 10 || (key == 1 && rewards.length() == 1))) {
            TextView sumTv = new TextView(getContext());
            sumTv.setText(getResources().getString(R.string.game_lottery_value, mReward.optInt("tot_eq_value")));
            sumTv.setTextColor(Color.parseColor("#FFF464"));
            sumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            sumTv.setGravity(Gravity.CENTER);
            sumTv.setTypeface(Typeface.DEFAULT_BOLD);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.CENTER;
            layout.topMargin = ScreenUtils.dp2Px(10);
            mAnimContainer.addView(sumTv, layout);
            /*
            展示值动画
             */
            ObjectAnimator animation = ObjectAnimator.ofFloat(sumTv, "alpha", 0, 1);
            animation.setDuration(200);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The overlay becomes tappable only once the total is shown, and both ten-draw
                    // flags are reset so the next tap closes.
                    mAnimContainer.setEnabled(true);
                    mShowingTenRewardsAnim = false;
                    mJumpTenRewardsAnim = false;
                }
            });
            animation.start();
        }

        // The again button is added only after a ten-draw.
        if (rewards != null && key == 10) {
            SimpleDraweeView btn = new SimpleDraweeView(getContext());
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(CommonExtKt.getDp(140), CommonExtKt.getDp(40));
            layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layout.bottomMargin = ScreenUtils.dp2Px(90);
            mAnimContainer.addView(btn, layout);

            String iconUrl = null;
            if (mUIConfig != null) {
                LotteryUIItem item = mUIConfig.getItem(mBoxId);
                if (item != null) {
                    iconUrl = item.getBtn_liankai10_pic();
                }
            }
            // A URL from the UI config replaces the default button drawable.
            if (iconUrl == null) {
                btn.setActualImageResource(R.drawable.live_game_lottery_btn_10);
            } else {
                btn.setImageURI(iconUrl);
            }
            // onCloseLottery starts an asynchronous close, so mRepost is already set when
            // onCloseAnim's fade ends and repeats the draw.
            btn.setOnClickListener(v -> {
                if (AppServices.isFastDoubleClick()) return;
                onCloseLottery();
                mRepost = true; // 再来一次
            });

            ObjectAnimator animation = ObjectAnimator.ofFloat(btn, "alpha", 0, 1);
            animation.setDuration(200);
            animation.start();
        }
    }

    private void showTenRewards(View card, final int key) {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(card, "translationY", ScreenUtils.dp2Px(100), 0f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(card, "scaleX", 0f, 1.2f);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(card, "scaleY", 0f, 1.2f);
        ObjectAnimator animation4 = ObjectAnimator.ofFloat(card, "rotationY", 180f, 0f);
        ObjectAnimator animation5 = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animation1, animation2, animation3, animation4, animation5);
        set1.setDuration(520);

        ObjectAnimator animation6 = ObjectAnimator.ofFloat(card, "scaleX", 1.2f, 1f);
        ObjectAnimator animation7 = ObjectAnimator.ofFloat(card, "scaleY", 1.2f, 1f);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(animation6, animation7);
        set2.setDuration(240);

        // Cards shrink to 0.6 and sit in a 4-column grid; padding splits the leftover width into 5
        // equal gaps.
        int w = (int) (ScreenUtils.dp2Px(86) * 0.6);
        int h = (int) (ScreenUtils.dp2Px(106) * 0.6);
        int padding = (ScreenUtils.getScreenWidth() - w * 4) / 5;
        int x = 0;
        int y = 0;
        // Keys 0 to 7 fill two rows of four; keys 8 and 9 go to columns 1 and 2 of the third row.
        if (key < 8) {
            x = key % 4;
        } else {
            x = key % 4 + 1;
        }
        y = key / 4;

        // Worked example, taking dp2Px(86) as 258, dp2Px(106) as 318, dp2Px(116) as 348,
        // dp2Px(150) as 450 and width 1080: w = 154, h = 190, padding = 92; key 5 → column 1, row
        // 1 → x = 92 + 154 − 366 = −120, y = 92 + 190 − 450 = −168.
        x = padding * x + w * x - (ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(116)) / 2;
        y = padding * y + h * y - ScreenUtils.dp2Px(150);
        ObjectAnimator animation8 = ObjectAnimator.ofFloat(card, "translationX", 0f, x);
        ObjectAnimator animation9 = ObjectAnimator.ofFloat(card, "translationY", 0f, y);
        ObjectAnimator animation10 = ObjectAnimator.ofFloat(card, "scaleX", 1f, 0.6f);
        ObjectAnimator animation11 = ObjectAnimator.ofFloat(card, "scaleY", 1f, 0.6f);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(animation8, animation9, animation10, animation11);
        set3.setDuration(200);
        // The move into the grid starts 120 ms after the settle step.
        set3.setStartDelay(120);

        AnimatorSet set4 = new AnimatorSet();
        set4.playSequentially(set1, set2, set3);
        set4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showRewards(key + 1);
            }
        });
        // setDuration(0) on the set applies to all child animations, so a skip tap makes this and
        // each later card jump straight to its place.
        if (mJumpTenRewardsAnim) {
            set4.setDuration(0);
        }
        set4.start();
    }

    private void startCountDownDream(long seconds) {
        // Any running timer is cancelled first so only one timer updates the text.
        cancelCountDownDream();

        countDownTimerDream = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks every second with the remaining time formatted as mm:ss; onFinish sets
                // "00:00".
                tvCountDownDream.setText(DurationFormatter.formatMMSS(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvCountDownDream.setText("00:00");
            }
        };
        countDownTimerDream.start();
    }

    /**
     * 抽奖结果统计
     */
    private void statLotteryDraw(@NonNull String boxItemId, int price, JSONObject data) {
        try {
            // The ten-draw item is reported as id 7; other item tags are parsed as numbers.
            int id = BOX_ITEM_TEN_ID.equals(boxItemId) ? 7 : Integer.parseInt(boxItemId);
            JSONArray result = data.optJSONArray("result");
            if (result != null && result.length() > 0) {
                int length = result.length();
                // One random id groups all rewards of the same draw.
                String lid = UUID.randomUUID().toString();
                for (int i = 0; i < length; i++) {
                    JSONObject o = result.optJSONObject(i);
                    GiftData g = new GiftData();
                    g.setId(o.optInt("rwd_gid"));
                    g.setName(o.optString("rwd_nm"));
                    int equal = o.optInt("eq_value");
                    int count = o.optInt("rwd_cnt");
                    int pid = data.optInt("poolId");
                    // The price value is price / count / 10 for each reward, e.g. price 100 over
                    // 10 results gives 1.0; the result count is passed along as well.
                    GameStat.statBox(mLiveActivity.getAnchor(), mBoxId, id, price * 1.0f / length / 10.0f, g, equal, lid, length, count, pid);
                }
            }
        } catch (Exception ignored) {
        }

    }

    // 游戏的图片，使用UI配置表
    private void updateUIConfig() {
        if (mUIConfig != null) {
            LotteryUIItem item = mUIConfig.getItem(mBoxId);
            // A box without a UI item leaves all current images as they are.
            if (item == null) return;

            ImageLoaderKt.load(ivDescIcon, item.getDesc_icon(), R.drawable.live_game_lottery_help);
            ImageLoaderKt.load(ivRankIcon, item.getRank_icon(), R.drawable.live_game_lottery_mvp);
            ImageLoaderKt.load(btnExchange, item.getBtn_quduihuan_pic(), R.drawable.live_game_lottery_exchange_btn);

            // The progress bar style is loaded only once until hide() resets the flag; it is
            // skipped when no FragmentActivity is found.
            if (!mProgressBarLoad) {
                final FragmentActivity activity = ViewExt.extGetActivity(this);
                if (activity != null) {
                    item.loadProgressBar(activity, mProgressBar);
                }
                mProgressBarLoad = true;
            }

            // Clears the background set by the fallback branch so it does not show behind the
            // loaded image.
            ivBg.setBackground(null);
            ImageLoaderKt.load(ivBg, item.getBg_pic(), R.drawable.live_game_lottery_bg);
            ImageLoaderKt.load(ivRecordBg, item.getRecord_bg_pic(), R.drawable.live_game_lottery_marquee_bg);
            ImageLoaderKt.load(ivLuckyPic, item.getLucky_zone_bg_pic());
            ImageLoaderKt.load(ivBox10Bg, item.getBox_10_bg_pic(), R.drawable.live_game_lottery_box_1_10);

            for (SimpleDraweeView iv : mIVs) {
                ImageLoaderKt.load(iv, item.getBox_bg_pic(), R.drawable.live_game_lottery_box_1);
            }
        } else {
            ivBg.setBackgroundResource(R.drawable.live_game_lottery_bg);
        }

    }

    @Override
    public void cancelCountDownTimer() {
        // The dream-box countdown is stopped together with the base timer.
        super.cancelCountDownTimer();
        cancelCountDownDream();
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        // Type 162 carries a new dream-box duration and is consumed (returns true); every other
        // type is left for other handlers.
        switch (message.getMessageType()) {
            case 162:
                LiveGameDataMessage liveGameDataMessage = (LiveGameDataMessage) message;
                updateCountdownDuration(liveGameDataMessage.getCountDownDuration());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadGameData(@NonNull LiveGameMessage msg) {
        // Bet animations play only while the content is visible and only for bets on the currently
        // selected box type.
        if (!isContentVisible() || !(msg instanceof LiveGameBetMessage)) {
            return;
        }
        if (!TextUtils.equals(String.valueOf(msg.getGameId()), mBoxId)) {
            return;
        }
        LiveGameBetMessage liveGameBetMessage = (LiveGameBetMessage) msg;
        String role = String.valueOf(liveGameBetMessage.getRoleId());
        View boxView = null;
        // The message role id is matched to an item tag; with no match boxView stays null and no
        // animation plays.
        for (View box : mItems) {
            if (TextUtils.equals(role, (String) box.getTag())) {
                boxView = box;
                break;
            }
        }
        showOthersBetAnimation(liveGameBetMessage.getUserAvatar(), boxView);
    }

    @Override
    public void onBalanceSwitchClick() {
        super.onBalanceSwitchClick();
        // Redraws the balance after the switch so it shows the value for the currently selected
        // currency.
        onUpdateBalance(AppServices.getInstance().getUserInfoProvider().getBalance(), AppServices.getInstance().getUserInfoProvider().getPackageCoin());
    }

    @Override
    public void onClick(View view) {
        // Box-type selection is checked before the generic tag branch because these views also
        // carry tags.
        if (view.getId() == R.id.item_box_1 ||
                view.getId() == R.id.item_box_2 ||
                view.getId() == R.id.item_box_3 ||
                view.getId() == R.id.item_box_4) {
            mItemBoxSilver.setSelected(false);
            mItemBoxStar.setSelected(false);
            mItemBoxGold.setSelected(false);
            mItemBoxDream.setSelected(false);
            view.setSelected(true);
            mBoxId = view.getTag().toString();

            String local = AccountStore.INSTANCE.getLotteryBoxItem();
            // The choice is stored only when it changes; onLoadConfig uses it on first load to
            // restore the gold box.
            if (!TextUtils.equals(mBoxId, local)) { // 记录所选宝箱
                AccountStore.INSTANCE.setLotteryBoxItem(mBoxId);
            }

            onUpdateGameItems();
        } else if (view.getId() == R.id.fl_my_anim) {
            // During a multi-card chain a tap skips the remaining animations instead of closing.
            if (!mShowingTenRewardsAnim) {
                onCloseLottery();
            } else {
                mJumpTenRewardsAnim = true;
            }
        } else if (view.getTag() != null) {
            // Draw taps are dropped on a fast double click and while per-item results are on
            // screen.
            if (AppServices.isFastDoubleClick()) return;
            if (!mPostEnable) return; // 正在执行动画
            onDrawLottery((String) view.getTag());
        } else if (view.getId() == R.id.btn_help) {
            // 游戏相关的规则展示页
            new GameWebHelpDialog(mLiveActivity, "https://static.streamapp.example/activityWeb/game/rule.html").show();
        } else if (view.getId() == R.id.btn_mvp) {
            // 排行规则展示界面
            new GameWebHelpDialog(mLiveActivity, "https://api.streamapp.example/v1/drawreward/rank/week").show();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onEmptyClick(View view) {
        // Retry after a failed first load, without forcing the spinner.
        onLoadConfig(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Config, prices and balance are refreshed each time the window regains focus.
        if (hasWindowFocus) {
            onLoadConfig(false);
        }
    }

    @Override
    public void release() {
        super.release();
        // Stops notice polling and clears any open overlay so no animation views remain after
        // release.
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
        mAnimContainer.removeAllViews();
        mAnimContainer.setVisibility(View.GONE);
    }

    public void requestBalance() {
        RequestBuilder.get("https://live.streamapp.example/user/balance")
                .tag("request_balance")
                .silent()
                .onSuccess(object -> {
                    // Unlike the draw and config responses, a missing package_coin defaults to 0
                    // here.
                    long coin = object.optLong("coin");
                    long packageCoin = object.optLong("package_coin");
                    AppServices.getInstance().getUserInfoProvider().setBalance(coin, packageCoin);
                    onUpdateBalance(coin, packageCoin);
                }).request();
    }

    @Override
    public void showContent() {
        super.showContent();
        bannerView.setVisibility(VISIBLE);
        // Starts config loading and notice polling each time the content is shown.
        onLoad();
        // 记录礼物按钮位置，作为奖励卡片收起的目标点
        LiveBaseActivity liveActivity = mLiveActivity;
        if (liveActivity != null) {
            View giftBtn = liveActivity.getGiftBtn();
            if (giftBtn != null) {
                // The gift button's screen x plus 17dp becomes the fly-out target for reward cards
                // in showCloseReward.
                int[] tabLocalSize = new int[2];
                giftBtn.getLocationOnScreen(tabLocalSize);
                btnGiftX = tabLocalSize[0] + ScreenUtils.dp2Px(17);
            }
        }

    }

    public void showOpenBox() {
        // 准备宝匣打开动画
        mAnimContainer.setVisibility(VISIBLE);
        // The overlay stays disabled during the open animation; showRewards enables it again
        // depending on the number of results.
        mAnimContainer.setEnabled(false);
        ObjectAnimator animation = ObjectAnimator.ofFloat(mAnimContainer, "alpha", 0, 1);
        animation.setDuration(200);
        animation.start();

        // 打开宝匣动画位置大小
        int videoSize = ScreenUtils.getScreenWidth();
        int videoMargin = ScreenUtils.dp2Px(20);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(videoSize, videoSize);
        layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layout.leftMargin = layout.rightMargin = layout.bottomMargin = videoMargin;

        // 开始播放
        final FrameAnimationView frameAnimView = new FrameAnimationView(getContext());
        mAnimContainer.addView(frameAnimView, layout);
        frameAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Asset frame folders are named per box id, e.g. "game_lottery_open_box_2" for the gold
        // box.
        frameAnimView.setFramesInAssets("game_lottery_open_box_" + mBoxId); //根据对应禮盒展示动画
        frameAnimView.setFillAfter(true);
        frameAnimView.setAnimationListener(new FrameAnimationView.AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // The first reward is started before switching frames; the view then loops the
                // waiting frames with no listener, so showRewards(0) runs only once.
                showRewards(0); // 开宝匣结束，展示第一个奖励
                frameAnimView.setFramesInAssets("game_lottery_wait_box_" + mBoxId);
                frameAnimView.setAnimationListener(null);
                frameAnimView.loop(true);
                frameAnimView.play();
            }
        });
        frameAnimView.play();
    }

    public void updateCountdownDuration(long countDownDurationSec) {
        // Visibility is switched on every call, even when the duration has not changed, so
        // changing the box updates the bottom area.
        if (isDreamBox(mBoxId)) {
            progressContainer.setVisibility(View.INVISIBLE);
            countDownContainerDream.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            countDownContainerDream.setVisibility(View.INVISIBLE);
        }

        // An unchanged duration keeps the running timer instead of restarting it.
        if (countDownDurationSec == this.countDownDurationSec) {
            return;
        }
        this.countDownDurationSec = countDownDurationSec;
        // Zero or more starts a timer (0 finishes at once); a negative value cancels it and shows
        // "00:00".
        if (countDownDurationSec >= 0) {
            startCountDownDream(countDownDurationSec);
        } else {
            cancelCountDownDream();
            tvCountDownDream.setText("00:00");
        }

    }

    /**
     * The body is empty, so base-class balance updates do not change this view's text; balance is
     * shown through onUpdateBalance instead.
     */
    @Override
    public void updateBalance(long diamond, long coin) {

    }
}
