/*
 * Runs the mining mini-game panel inside a live room, where the user picks a silver or gold mine,
 * picks an area of that mine from a horizontal tab strip, and taps grid cells to dig. A successful
 * config load is the single source of state: it fills mConfig, rebuilds both area tab lists,
 * restyles the view and fills the 5-column item grid for the selected mine and area. Digging posts
 * a draw request, merges the returned item back into the cached area items and refreshes balance,
 * free counts and statistics. Pushed room messages patch cached items and may pop a big-reward
 * dialog, while a self-rescheduling runnable keeps the record ticker fresh until the content is
 * hidden or released.
 */
package qsbk.app.live.widget.game.mining;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import mining.tab.MiningTabDelegate;
import mining.tab.MiningTabItem;
import mining.tab.MiningTabList;

import com.drakeet.multitype.MultiTypeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.BannerClickHelper;
import app.config.ScreenUtils;
import app.config.TextFormat;
import app.config.ToastUtils2;

import analytics2.StatHelper;
import app.gamestat.GameStat;
import app.core.ext.CommonExtKt;
import app.core.ext.ImageLoaderKt;
import live.LiveUserInfo;
import recycler.RecyclerClickHelper;

import qsbk.app.core.ext.RecyclerViewExtKt;
import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.Banner;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.ninepatch.FrescoNinePatchView;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.widget.BannerView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.core.widget.recyclerview.SimpleItemDecoration;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameMessage;
import qsbk.app.live.model.LiveGameMiningUpdateMessage;
import qsbk.app.live.model.LiveGameMiningUpdateMessageContent;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.widget.game.GameView;

/**
 * 挖矿活动 View
 */
public class MiningGameView extends GameView implements EmptyPlaceholderView.EmptyClickListener {

    private static final String TAG = "MiningGameView";
    /**
     * Starts empty so that isEmpty() marks the first load; each successful page-info response
     * replaces it whole.
     */
    private MiningConfig mConfig = new MiningConfig();

    private TextView tvFreeCount;
    private MiningGameAdapter mAdapter;
    private FrescoNinePatchView mMineBg;
    private FrescoNinePatchView ivTabBg;
    private SimpleDraweeView ivTab, ivBalancePic, ivRecordPic, ivBigPic, ivDescIcon, ivRankIcon, ivRecordIcon;
    private TextView mItemBoxSilver;
    private TextView mItemBoxGold;
    private EmptyPlaceholderView mEmptyView;
    private MiningTextSwitcher mTextSwitcher;
    private MiningNotice mMiningNotice;
    /**
     * Delay in seconds between ticker reloads; the default holds until a notice response supplies
     * itv_ts.
     */
    private int mRefreshNoticeInterval = 60;
    private BannerView bannerView;
    /**
     * One shared instance, so removeCallbacks can cancel the exact runnable that postDelayed
     * queued.
     */
    private final Runnable mRefreshNoticeRunnable = this::onLoadNotices;
    private RecyclerView mRecyclerView;
    private RecyclerView mTabLayout;
    private View containerTab;
    private List<MiningConfig.MineItem> mItems;
    private MultiTypeAdapter mTabAdapter;
    /**
     * Session id shared by every draw statistic until resetStatGameId clears it; getStatGameId
     * makes a new one lazily.
     */
    private UUID mStatGameId;
    /**
     * Blocks a second draw while one is in flight; the failure and finish callbacks clear it, as
     * do the two early returns.
     */
    private boolean mDrawingMine = false;

    /**
     * Tab models for the gold and silver area strips, built together in updateTabDataSet from the
     * current area indexes.
     */
    private MiningTabList mGoldDataSet;
    private MiningTabList mSilverDataSet;
    /**
     * Values that the static mChangeBoxId may hold to force gold or silver on the next successful
     * config load.
     */
    public static int CLICK_GOLD = 1;
    public static int CLICK_SILVER = 2;

    /**
     * Returns the server's area number for the mine type, or the 1-based tab position when no area
     * info exists, e.g. gold index 2 without info gives 3.
     */
    private int boxArea(int type) {
        final MiningConfig.MineInfo info = getMineInfo(type);
        if (info != null) return info.area;
        return boxAreaIndex(type) + 1;
    }

    private int boxAreaIndex(int type) {
        if (isGoldMine(type)) {
            return mGoldAreaIndex;
        }
        return mSilverAreaIndex;
    }

    /**
     * Builds both tab lists on first use, then returns the one for the selected mine type.
     */
    private MiningTabList getDataSet() {
        final boolean isGold = isGoldMine(mBoxId);
        if (mGoldDataSet == null || mSilverDataSet == null) {
            updateTabDataSet();
        }
        return isGold ? mGoldDataSet : mSilverDataSet;
    }

    @NonNull
    private ColorStateList createColorStateList(int selectedColor, int normalColor) {
        int[][] states = new int[2][];
        int[] colors = new int[2];
        states[0] = new int[]{android.R.attr.state_selected};
        colors[0] = selectedColor;
        colors[1] = normalColor;
        states[1] = new int[0];
        return new ColorStateList(states, colors);
    }

    /**
     * 当前区域
     */
    private int currentArea() {
        return boxArea(mBoxId);
    }

    private int currentAreaIndex() {
        return boxAreaIndex(mBoxId);
    }

    @Override
    public void countDownFinished() {
        final View mContainerBtnBuy = findViewById(R.id.container_count_down);
        if (mContainerBtnBuy != null) mContainerBtnBuy.setVisibility(GONE);
        if (mLiveActivity != null) onLoadConfig(false);
    }

    public MiningGameView(Context context) {
        super(context);
    }

    public MiningGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiningGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_mining;
    }

    @Override
    public void updateBalance(long balance, long packageBalance) {

    }

    @Override
    public void initBaseView() {
        super.initBaseView();
        onUpdateBalance(AppServices.getInstance().getUserInfoProvider().getBalance(),
                AppServices.getInstance().getUserInfoProvider().getPackageCoin());

        mTextSwitcher = findViewById(R.id.text_switcher);
        // Any ticker entry click opens the history page, whatever its index.
        mTextSwitcher.setCallback(index -> launchHistory());

        containerTab = findViewById(R.id.container_tab);
        ivTab = findViewById(R.id.iv_tab);
        ivTabBg = findViewById(R.id.iv_tab_bg);
        mItemBoxSilver = findViewById(R.id.item_box_1);
        // Integer tags 1 and 2 are placeholders that onClick casts to int; each config load
        // replaces them with the server's mine_tp values.
        mItemBoxSilver.setTag(1);
        mItemBoxSilver.setOnClickListener(this);
        mItemBoxSilver.setSelected(true);
        mItemBoxGold = findViewById(R.id.item_box_2);
        mItemBoxGold.setTag(2);
        mItemBoxGold.setOnClickListener(this);

        mItems = new ArrayList<>();
        mAdapter = new MiningGameAdapter(getContext(), mItems);
        // The item id is sent as the dig position, and the adapter position is passed along unused
        // by toDrawMine.
        mAdapter.setOnItemClickListener((parent, view, position, id) ->
                toDrawMine(String.valueOf(id), position));

        mMineBg = findViewById(R.id.mine_bg);
        mRecyclerView = findViewById(R.id.mine_items);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        clearBalanceSwitchBg();
        tvFreeCount = findViewById(R.id.tv_free_count);
        tvFreeCount.setOnClickListener(this);
        mEmptyView = findViewById(R.id.empty);

        mTabLayout = findViewById(R.id.tl_mining_area);
        findViewById(R.id.tv_history).setOnClickListener(this);
        mTabAdapter = new MultiTypeAdapter();
        mTabAdapter.register(MiningTabItem.class, new MiningTabDelegate());
        // Padding and divider scale with screen width so the tab strip keeps the same proportions
        // on any device.
        float left = ScreenUtils.getScreenWidth() * 0.043589745f;
        mTabLayout.setPadding((int) left, 0, 0, 0);
        float leftDivider = ScreenUtils.getScreenWidth() * 0.024358975f;
        mTabLayout.addItemDecoration(new SimpleItemDecoration(getContext(), 0,
                (int) leftDivider, 0));
        mTabLayout.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTabLayout.setAdapter(mTabAdapter);
        // Only the index of the mine type on screen changes; a negative or repeated position
        // leaves it as is, and needNotify makes onUpdateGameItems report the area exposure only
        // when the area really changed.
        RecyclerClickHelper.addTo(mTabLayout).setOnItemClickListener((rv, position, v) -> {
            boolean needNotify = false;
            if (isGoldMine(mBoxId)) {
                if (mGoldAreaIndex != position && position >= 0) {
                    mGoldAreaIndex = position;
                    needNotify = true;
                }
            } else {
                if (mSilverAreaIndex != position && position >= 0) {
                    mSilverAreaIndex = position;
                    needNotify = true;
                }
            }
            // The tab model is reselected even when the index did not change, so the highlight
            // matches the tapped tab.
            getDataSet().select(position);
            RecyclerViewExtKt.extNotify(mTabLayout);
            onUpdateGameItems(false, needNotify);
            // A countdown shown for one area's big reward is hidden once the user leaves that
            // area.
            hideCountDown();
        });

        ivBigPic = findViewById(R.id.bg);
        // Assigned again from the same id as above, so the field ends up with the same view.
        ivTab = findViewById(R.id.iv_tab);
        ivRecordPic = findViewById(R.id.text_switcher_bg);
        ivBalancePic = findViewById(R.id.balance_bg);
        ivDescIcon = findViewById(R.id.btn_help);
        ivRankIcon = findViewById(R.id.tv_history);
        ivRecordIcon = findViewById(R.id.btn_mvp);

        bannerView = findViewById(R.id.banner);
        bannerView.setOnBannerViewItemClickListener((view, banner) -> {
            FragmentActivity activity = ViewExt.extGetActivity(this);
            if (activity != null)
                BannerClickHelper.handleBannerClickJump(activity, banner);
        });
    }

    @Override
    public void showContent() {
        super.showContent();
        // The first load on showing the content also resets both area indexes to the server's
        // initial ones.
        onLoad(true);
    }

    private void onLoad(boolean updateAreaIndex) {
        onLoadConfig(updateAreaIndex);
        onLoadNotices();
    }

    private boolean isInRequest = false;

    /**
     * isInRequest lets only one page-info request run at a time, and both success and failure
     * clear it, so a call made meanwhile is dropped rather than queued.
     */
    private void onLoadConfig(boolean updateAreaIndex) {
        if (!isInRequest) {
            isInRequest = true;
            RequestBuilder.get("https://live.app.example/mine/page/info")
                    .params(() -> {
                        final Map<String, String> params = new HashMap<>();
                        if (mLiveActivity != null) {
                            params.put("room_id", String.valueOf(mLiveActivity.getRoomId()));
                        }
                        return params;
                    }).onPreExecute(() -> {
                // The spinner shows only when nothing is cached yet; later refreshes keep the old
                // content on screen.
                if (mConfig.isEmpty())
                    mEmptyView.showProgressBar();
            }).onSuccessCallback(response -> {
                isInRequest = false;
                // Taken before mConfig is replaced, so it is true only for the first successful
                // load.
                boolean pullToRefresh = mConfig.isEmpty();
                MiningConfig config = BaseResponseExKt.getResponse(response, new TypeToken<MiningConfig>() {
                });
                if (config != null) {
                    mConfig = config;
                    mAdapter.config = mConfig.ui_conf;
                    // Area indexes come from the server only on a full reload; other refreshes
                    // keep the user's tabs.
                    if (updateAreaIndex) {
                        mGoldAreaIndex = config.initIndexOfGold();
                        mSilverAreaIndex = config.initIndexOfSilver();
                    }

                    updateTabDataSet();

                    final int show_g = mConfig.show_g;
                    // Bit value 2 shows the silver box and bit value 1 the gold box, e.g. show_g 3
                    // shows both, 2 only silver.
                    mItemBoxSilver.setVisibility((show_g & 2) == 2 ? View.VISIBLE : View.GONE);
                    mItemBoxGold.setVisibility((show_g & 1) == 1 ? View.VISIBLE : View.GONE);

                    // Without the gold box the tab background is narrowed to the indicator's width
                    // in remeasureTab.
                    boolean isHalf = (show_g & 1) != 1;

                    remeasureTab(isHalf);

                    final MiningConfig.MineInfo minSilverMinInfo = mConfig.firstSilverInfo();
                    if (minSilverMinInfo != null) {
                        // Tags now hold mine_tp values, so onClick assigns them straight to
                        // mBoxId.
                        mItemBoxSilver.setTag(minSilverMinInfo.mine_tp);
                        resetStatGameId();
                    }

                    final MiningConfig.MineInfo minGoldMinInfo = mConfig.firstGoldInfo();
                    if (minGoldMinInfo != null) {
                        mItemBoxGold.setTag(minGoldMinInfo.mine_tp);
                    }
                    // First load only: start on silver, and if silver is hidden, pull the gold box
                    // to the left edge and click it so the view switches to gold through onClick.
                    if (pullToRefresh) {
                        if (minSilverMinInfo != null)
                            mBoxId = minSilverMinInfo.mine_tp;

                        if (mItemBoxSilver.getVisibility() == View.GONE) {
                            ((ViewGroup.MarginLayoutParams) mItemBoxGold.getLayoutParams()).leftMargin = 0;
                            mItemBoxGold.performClick();
                        }
                    }
                    // Both boxes are cleared here, so neither stays highlighted unless both infos
                    // exist and the block below reselects one.
                    mItemBoxSilver.setSelected(false);
                    mItemBoxGold.setSelected(false);

                    boolean needNotify = false;
                    // A pending mChangeBoxId (CLICK_GOLD or anything else meaning silver) is
                    // applied once and reset to -1, and then the indicator slides to the new box.
                    if (minSilverMinInfo != null && minGoldMinInfo != null) {
                        if (mChangeBoxId != -1) {
                            if (mChangeBoxId == CLICK_GOLD) mBoxId = minGoldMinInfo.mine_tp;
                            else mBoxId = minSilverMinInfo.mine_tp;
                            mChangeBoxId = -1;
                            needNotify = true;
                        }

                        if (needNotify) updateBoxIndicator();

                        if (mBoxId == minSilverMinInfo.mine_tp) mItemBoxSilver.setSelected(true);
                        else mItemBoxGold.setSelected(true);
                    }

                    // Area exposure is reported on the first load or after an area reset, never on
                    // a plain refresh.
                    onUpdateGameItems(updateAreaIndex || pullToRefresh, updateAreaIndex);

                    updateTabData();

                    final long coin = mConfig.coin;
                    final long packageCoin = mConfig.package_coin;
                    // The global provider is updated before the label so that onBalanceSwitchClick
                    // later reads the same numbers.
                    AppServices.getInstance().getUserInfoProvider().setBalance(coin, packageCoin);
                    onUpdateBalance(coin, packageCoin);
                }
                mEmptyView.hide();
            }).onFailed((errorCode, message) -> {
                isInRequest = false;
                // An error with a retry action is shown only when nothing is cached; otherwise the
                // stale content stays.
                if (mConfig.isEmpty()) mEmptyView.setEmptyTextAndAction(R.string.live_load_fail, this);
            }).request();
        }
    }

    private BaseDialog mResultDialog;

    private void onDrawMine(String index, final int cost) {
        if (mLiveActivity == null) return;
        // A tap while a draw is in flight only shows a toast; it is not queued.
        if (mDrawingMine) {
            ToastUtils2.Short(R.string.request_committing);
            return;
        }
        mDrawingMine = true;
        final MiningConfig.MineInfo mineInfo = getMineInfo();
        final long round = mineInfo != null ? mineInfo.round_id : 0;
        // A round id of 0, which includes a null mine info, aborts before any request and clears
        // the flag again.
        if (round == 0) {
            mDrawingMine = false;
            return;
        }
        // The area is captured now so the drawn item is tagged with the area dug even if the user
        // switches tabs before the reply.
        final int area = getMineInfo().area;

        FragmentActivity activity = ViewExt.getActivity(this);
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // The request is bound to the view tree's lifecycle owner and uses the activity's room id;
        // without both, nothing is sent and mDrawingMine stays set.
        if (activity instanceof LiveBaseActivity && owner != null) {
            final long uid = ((LiveBaseActivity) activity).getRoomId();
            RequestBuilder.post("https://live.app.example/mine/draw")
                    .lifecycle(owner)
                    .tag("lottery_draw")
                    .silent()
                    .param("mine_tp", "" + mBoxId) // 矿产类型ID
                    .param("mine_idx", index) // 道具位置
                    .param("room_id", String.valueOf(uid))
                    .param("round_id", String.valueOf(round))
                    // 0-确认扣钻，1-取消扣钻
                    .param("coin_type", isUsingDiamond() ? "0" : "1")
                    .param("area", "" + getMineInfo().area)
                    .onSuccessCallback((BaseResponse response) -> {
                        final MiningDrawResult result = BaseResponseExKt.getResponse(response, new TypeToken<MiningDrawResult>() {
                        });
                        if (result != null) {
                            // Free counts come from the reply and the label is refreshed before
                            // the item is merged.
                            mConfig.s_free_cnt = result.s_free_cnt;
                            mConfig.g_free_cnt = result.g_free_cnt;
                            onUpdateFreeCount();
                            final MiningConfig.MineItem mineItem = result.draw_item;
                            if (mineItem != null) {
                                mineItem.a = area;
                                final MiningConfig.MineInfo currentMineInfo = getMineInfo();
                                if (currentMineInfo != null) {
                                    final List<MiningConfig.MineItem> items = currentMineInfo.items;
                                    if (items != null) {
                                        // The drawn item is matched by its i value against the
                                        // items of the area on screen now, and only g, gi and
                                        // extra_rd are copied over; if none matches, only the grid
                                        // refresh and toast follow.
                                        for (int i = 0; i < items.size(); i++) {
                                            MiningConfig.MineItem listedItem = items.get(i);
                                            if (listedItem.i == mineItem.i) {
                                                listedItem.g = mineItem.g;
                                                listedItem.gi = mineItem.gi;
                                                listedItem.extra_rd = mineItem.extra_rd;
                                                break;
                                            }
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                // The toast joins the item's n and c with an x, e.g. n "Ruby" and
                                // c 3 give "Rubyx3".
                                ToastUtils2.Short(TextFormat.format("%sx%d", mineItem.n, mineItem.c));
                            }
                            mConfig.coin = result.coin;
                            mConfig.package_coin = result.package_coin;
                            final long coin = mConfig.coin;
                            final long packageCoin = mConfig.package_coin;
                            AppServices.getInstance().getUserInfoProvider().setBalance(coin, packageCoin);
                            onUpdateBalance(coin, packageCoin);
                            // cost is 0 when no confirmation dialog was shown; statMine replaces
                            // it with the reply's cost or the configured one.
                            statMine(result, cost);
                        }
                    })
                    .onFailed((errorCode, message) -> {
                        // Error codes -295 and -294 reload the page info quietly; every code other
                        // than -275, these two included, also shows the server message.
                        if (errorCode == -295 || errorCode == -294) onLoadConfig(false);
                        if (errorCode == -275 && mLiveActivity != null) {
                            // For -275 the reaction depends on the balance mode: diamond mode
                            // opens the pay dialog, the other mode shows a fixed toast.
                            if (isUsingDiamond()) {
                                mLiveActivity.showToPayDialog();
                            } else {
                                ToastUtils2.Short(R.string.game_without_like);
                            }
                        } else {
                            ToastUtils2.Short(message);
                        }
                        mDrawingMine = false;
                    })
                    .onFinished(() -> mDrawingMine = false).request();
        }
    }

    private void onLoadNotices() {
        // Drops any pending refresh first, so a manual call and the timer never leave two
        // refreshes queued.
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
        RequestBuilder.get("https://live.app.example/mine/draw/bigrecord")
                .tag("notices")
                .silent()
                .onSuccessCallback(response -> {
                    mMiningNotice = BaseResponseExKt.getResponse(response, new TypeToken<MiningNotice>() {
                    });
                    if (mMiningNotice != null) {
                        // The server interval replaces the local one and is used by the reschedule
                        // below.
                        mRefreshNoticeInterval = mMiningNotice.itv_ts;
                        // 当前选中金矿
                        boolean isGold = isGoldMine(mBoxId);
                        mTextSwitcher.setTexts(isGold ? mMiningNotice.g_records : mMiningNotice.s_records);
                    }
                })
                .onFinished(() -> mHandler.postDelayed(mRefreshNoticeRunnable, mRefreshNoticeInterval * 1000L)).request();
    }

    private void onUpdateFreeCount() {
        final boolean isGold = isGoldMine(mBoxId);
        // Free counts are kept per mine type; the shovel icon and count follow the selected box.
        int freeCount = isGold ? mConfig.g_free_cnt : mConfig.s_free_cnt;

        tvFreeCount.setCompoundDrawablesWithIntrinsicBounds(
                isGold ? R.drawable.live_game_mining_shovel_gold : R.drawable.live_game_mining_shovel_silver,
                0,
                0,
                0
        );
        tvFreeCount.setText(TextFormat.format("免费挖矿次数: %d", freeCount));
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // free digs run out.
        tvFreeCount.setVisibility(freeCount <= 0 ? View.INVISIBLE : VISIBLE);
    }

    /**
     * 更新 mItems 数据源，并刷新 RecyclerView
     *
     * @param needNotify (boolean类型) 需要刷新
     * @param isAreaChanged 区域变化了，需要刷新
     */
    private void onUpdateGameItems(boolean needNotify, boolean isAreaChanged) {
        // mItems is the list the adapter holds, so it is cleared and refilled in place instead of
        // being replaced.
        boolean isGold = isGoldMine(mBoxId);
        mItems.clear();
        final MiningConfig.MineInfo mineInfo = getMineInfo();
        if (mineInfo != null) {
            List<MiningConfig.MineItem> goldItems = mineInfo.items;
            if (goldItems != null) mItems.addAll(goldItems);
        }

        mAdapter.setMineType(isGold);

        RecyclerViewExtKt.extNotify(mRecyclerView);

        if (mMiningNotice != null)
            mTextSwitcher.setTexts(isGold ? mMiningNotice.g_records : mMiningNotice.s_records);

        onUpdateFreeCount();
        // 需要刷新所有数据，或者矿区发生变化了，需要上报矿区统计
        if (needNotify || isAreaChanged) {
            // The label comes from areaStat for the selected box, e.g. "银矿2号" for silver area 2.
            GameStat.statMiningPageExpose(areaStat(mBoxId));
        }
    }

    @Override
    public void onBalanceSwitchClick() {
        // The parent switches the balance mode first, so onUpdateBalance then picks the new field.
        super.onBalanceSwitchClick();
        final long coin = AppServices.getInstance().getUserInfoProvider().getBalance();
        final long packageCoin = AppServices.getInstance().getUserInfoProvider().getPackageCoin();
        onUpdateBalance(coin, packageCoin);
    }

    private void onUpdateBalance(long balance, long packageBalance) {
        // Diamond mode shows the main balance, clamped at 0; the other mode shows the package
        // balance, and a negative one leaves the label unchanged.
        if (isUsingDiamond()) {
            mBalanceTv.setText(String.valueOf(balance <= 0 ? 0 : balance));
        } else if (packageBalance >= 0){
            mBalanceTv.setText(String.valueOf(packageBalance));
        }
    }

    /**
     * 重新测量TabBg宽度
     */
    public void remeasureTab(boolean isHalf) {
        View tabBg = ivTabBg;
        if (tabBg == null) return;
        boolean isAttachedToWindow = tabBg.isAttachedToWindow();
        if (!isAttachedToWindow) return;
        final boolean laidOut = ViewCompat.isLaidOut(tabBg);
        if (laidOut) {
            resetTabWidth(isHalf, tabBg);
        } else {
            tabBg.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    tabBg.removeOnLayoutChangeListener(this);
                    resetTabWidth(isHalf, tabBg);
                }
            });
        }
    }

    @Override
    public void hideContent() {
        super.hideContent();
        // Stops the ticker timer, tells the server the page closed, and drops the statistics
        // session so the next opening starts a new one.
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
        RequestBuilder.post("https://live.app.example/mine/page/exit")
                .tag("game_mining_close")
                .silent()
                .request();
        resetStatGameId();
    }

    /**
     * 清空统计用的 gameId，下次使用时重新生成
     */
    public void resetStatGameId() {
        StatHelper.d(TAG, "resetStatGameId() called");
        mStatGameId = null;
    }

    private String getStatGameId() {
        // A new random UUID is made only when the field was cleared, so all draws between resets
        // share one id.
        if (mStatGameId == null) mStatGameId = UUID.randomUUID();
        return mStatGameId.toString();
    }

    public String areaStat(int boxId) {
        // Uses the area number, not the tab index, e.g. gold with area 3 gives "金矿3号".
        final int area = boxArea(boxId);
        if (isGoldMine(boxId)) {
            return String.format("金矿%s号", "" + area);
        }
        return String.format("银矿%s号", "" + area);
    }

    /**
     * Selected tab index in each mine's area list; getMineInfo bounds-checks them before use.
     */
    private int mGoldAreaIndex = 0;
    private int mSilverAreaIndex = 0;
    /**
     * Selected mine type; it starts at the placeholder tag value 1 and then holds a server
     * mine_tp.
     */
    private int mBoxId = 1;
    /**
     * Static, so any code can ask for gold or silver; the next successful config load applies it
     * only when both mine infos exist.
     */
    public static int mChangeBoxId = -1;
    private MiningDrawTipsDialog mTipsDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_box_1 || v.getId() == R.id.item_box_2) {
            final int boxId = (int) v.getTag();
            // Tapping the selected box does nothing; otherwise selection, statistics session,
            // grid, tabs, indicator and countdown are updated in that order, with no exposure
            // report.
            if (mBoxId == boxId) return;
            mBoxId = boxId;

            mItemBoxSilver.setSelected(false);
            mItemBoxGold.setSelected(false);
            v.setSelected(true);
            resetStatGameId();
            onUpdateGameItems(true, false);
            updateTabData();
            updateBoxIndicator();
            hideCountDown();
        } else if (v.getId() == R.id.tv_history) {
            launchHistory();
        } else if (v.getId() == R.id.btn_help) {
            String helpUrl = isGoldMine(mBoxId) ?
                    "https://static.app.example/appWebPage/mining/gold.html" :
                    "https://static.app.example/appWebPage/mining/silver.html";
            FullScreenWebActivity.launch(mLiveActivity, helpUrl);
        } else if (v.getId() == R.id.btn_mvp) {
            String url = mConfig.my_url;
            if (!TextUtils.isEmpty(url)) {
                // mine_tp is appended with '&' when the URL already has a query and '?' otherwise,
                // e.g. "page?x=1" becomes "page?x=1&mine_tp=5".
                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }
                url += "mine_tp=" + mBoxId;
                FullScreenWebActivity.launch(mLiveActivity, url);
            }
        } else if (v.getId() == R.id.tv_free_count) {
            final String freeHint = isGoldMine(mBoxId) ? mConfig.g_free_toast : mConfig.s_free_toast;
            // An empty server hint falls back to the built-in shovel tip string.
            if (TextUtils.isEmpty(freeHint)) {
                ToastUtils2.Short(R.string.live_game_mining_use_shovel_tips);
            } else {
                ToastUtils2.Short(freeHint);
            }
        } else
            super.onClick(v);
    }

    private void launchHistory() {
        String url = mConfig.big_url;
        if (!TextUtils.isEmpty(url)) {
            url += url.contains("?") ? "&" : "?";
            // area_idx carries the area number from currentArea, not the zero-based tab index.
            url += "mine_tp=" + mBoxId + "&area_idx=" + currentArea();
            FullScreenWebActivity.launch(mLiveActivity, url);
        }
    }

    private void hideCountDown() {
        final View mContainerBtnBuy = findViewById(R.id.container_count_down);
        if (mContainerBtnBuy != null) mContainerBtnBuy.setVisibility(GONE);
    }

    @Override
    public void loadGameData(LiveGameMessage liveGameMessage) {
        // Only mining update messages are handled; the content is cast on that basis.
        if (!(liveGameMessage instanceof LiveGameMiningUpdateMessage)) return;
        LiveGameMiningUpdateMessageContent content = (LiveGameMiningUpdateMessageContent) liveGameMessage.getLiveMessageContent();
        // The area is found by type, area and round; when no cached area matches, the whole config
        // is reloaded at the end.
        final MiningConfig.MineInfo mineInfo = mConfig.getInfoById(content.type, content.area, content.roundId);
        if (mineInfo != null) {
            mineInfo.process_bar = content.progress;

            // The tab strip is refreshed at once because process_bar has just changed for this
            // area.
            RecyclerViewExtKt.extNotify(mTabLayout);
            List<MiningConfig.MineItem> data = mineInfo.items;
            // Only the upper bound of the index is checked before the item is read.
            if (data != null && content.index < data.size()) {
                final MiningConfig.MineItem mineItem = data.get(content.index);
                if (mineItem != null) {
                    mineItem.g = content.gameId;
                    mineItem.gi = content.giftPic;
                    mineItem.n = content.giftName;
                    mineItem.c = content.giftCount;
                    mineItem.big = content.bigGift;
                    // 处理额外信息
                    final LiveGameMiningUpdateMessageContent.ExtraRoundInfo extra = content.extra;
                    // A message without extra info clears the item's extra_rd; an existing one is
                    // updated in place, otherwise a new one is made.
                    if (extra == null) {
                        mineItem.extra_rd = null;
                    } else if (mineItem.extra_rd != null) {
                        mineItem.extra_rd.gi = extra.imageUrl;
                        mineItem.extra_rd.des = extra.description;
                    } else {
                        mineItem.extra_rd = new MiningConfig.MineItemExtra(extra.imageUrl, extra.description);
                    }
                    if (isContentVisible()) {
                        // On the shown mine the grid is refreshed, and a big reward in the area on
                        // screen gets the result dialog; a big reward on the other mine reloads
                        // the config instead.
                        if (content.type == mBoxId) {
                            mAdapter.notifyDataSetChanged();
                            // 当前区域
                            if (content.area == currentArea() && mineItem.big == 1) {
                                showDrawBigReward(content.liveUser, mineItem);
                            }
                        } else {
                            if (mineItem.big == 1) {
                                onLoadConfig(false);
                            }
                        }
                    }
                }
            }
        } else {
            onLoadConfig(false);
        }
    }

    /**
     * 延迟展示大奖结果弹窗
     *
     * @param liveUserInfo 挖到大奖的用户
     * @param item         挖到的道具 {@link MiningConfig.MineItem}
     */
    public void showDrawBigReward(LiveUserInfo liveUserInfo, final MiningConfig.MineItem item) {
        final View countDown = findViewById(R.id.container_count_down);
        if (mLiveActivity == null || item == null) return;
        // While a countdown is already visible, another big reward is ignored rather than stacked.
        if (countDown.getVisibility() == View.VISIBLE) return;
        // After 1000 ms the countdown restarts with mDuration 4, and the dialog shows only if the
        // activity is active and resumed, replacing any open one.
        postDelayed(() -> {
            countDown.setVisibility(View.VISIBLE);
            mDuration = 4;
            zoomInCountDownTimer();
            if (AppServices.isActive(mLiveActivity) && mLiveActivity.isOnResume) {
                if (mResultDialog != null && mResultDialog.isShowing()) mResultDialog.dismiss();
                mResultDialog = new MiningDrawResultDialog(mLiveActivity, liveUserInfo, item);
                mResultDialog.setCanceledOnTouchOutside(false);
                mResultDialog.show();
                resetStatGameId();
            }
        }, 1000);
    }

    @Override
    public void hide() {
        super.hide();
        // Both dialogs are dismissed and dropped when the game hides, so none outlives the panel.
        Dialog dialog = mTipsDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            mTipsDialog = null;
        }
        dialog = mResultDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            mResultDialog = null;
        }
    }

    private void updateTabData() {
        mTabAdapter.setItems(getDataSet().getDataList());
        RecyclerViewExtKt.extNotify(mTabLayout);
    }

    private void updateTabDataSet() {
        if (mGoldDataSet == null) mGoldDataSet = new MiningTabList();
        // Both lists are rebuilt from the new mConfig with the current indexes, and then remote
        // styling is applied.
        mGoldDataSet.setData(getGoldAreas(), mGoldAreaIndex, mConfig);

        if (mSilverDataSet == null) mSilverDataSet = new MiningTabList();
        mSilverDataSet.setData(getSilverAreas(), mSilverAreaIndex, mConfig);

        updateUIConfig();
    }

    private boolean isGoldMine(int type) {
        // A type counts as gold only when it equals the first gold info's mine_tp; with no gold
        // info every type counts as silver.
        final MiningConfig.MineInfo goldInfo = mConfig.firstGoldInfo();
        return goldInfo != null && goldInfo.mine_tp == type;
    }

    private MiningConfig.MineInfo getMineInfo() {
        return getMineInfo(mBoxId);
    }

    private MiningConfig.MineInfo getMineInfo(int type) {
        if (isGoldMine(type)) {
            List<MiningConfig.MineInfo> goldAreas = getGoldAreas();
            // An index outside the list, e.g. after a new config with fewer areas, yields null
            // instead of throwing.
            if (goldAreas != null && goldAreas.size() > mGoldAreaIndex && mGoldAreaIndex >= 0)
                return goldAreas.get(mGoldAreaIndex);
        } else {
            List<MiningConfig.MineInfo> silverAreas = getSilverAreas();
            if (silverAreas != null && silverAreas.size() > mSilverAreaIndex && mSilverAreaIndex >= 0)
                return silverAreas.get(mSilverAreaIndex);
        }
        return null;
    }

    private List<MiningConfig.MineInfo> getGoldAreas() {
        return mConfig.g_mine_info_all;
    }

    private List<MiningConfig.MineInfo> getSilverAreas() {
        return mConfig.s_mine_info_all;
    }

    private void updateUIConfig() {
        MiningUIConfig uiConfig = mConfig.ui_conf;

        // A valid UI config loads remote images with local fallbacks and clears the backgrounds
        // that the nine-patch views replace; otherwise local backgrounds are used.
        if (uiConfig != null && uiConfig.isValid()) {
            ImageLoaderKt.load(ivBigPic, uiConfig.getBg_pic(), R.drawable.live_game_mining_bg);
            ImageLoaderKt.load(ivTab, uiConfig.getTab_button_pic(), R.drawable.live_game_mining_tab);
            ImageLoaderKt.load(ivRecordPic, uiConfig.getRecord_bg_pic());
            ImageLoaderKt.load(ivBalancePic, uiConfig.getBalance_bg_pic());
            ImageLoaderKt.load(ivDescIcon, uiConfig.getDesc_icon(), R.drawable.live_game_mining_help);
            ImageLoaderKt.load(ivRankIcon, uiConfig.getRank_icon(), R.drawable.live_game_mining_history);
            ImageLoaderKt.load(ivRecordIcon, uiConfig.getMy_record_icon(), R.drawable.live_game_mining_mvp);

            ivTabBg.setBackground(null);
            ivTabBg.load(uiConfig.getTab_bg_pic());
            mMineBg.setBackground(null);
            mMineBg.load(uiConfig.getArea_bg_pic());
            mItemBoxSilver.setTextColor(createColorStateList(uiConfig.titleSelectColor(), uiConfig.titleUnselectColor()));
            mItemBoxGold.setTextColor(createColorStateList(uiConfig.titleSelectColor(), uiConfig.titleUnselectColor()));
        } else {
            ivTabBg.setBackgroundResource(R.drawable.live_game_mining_tab_bg);
            mMineBg.setBackgroundResource(R.drawable.live_game_mining_content);
        }

        List<Banner> banners = mConfig.banners;
        // The banner stays hidden for a null or empty list but still receives the list.
        if (banners != null && banners.size() > 0)
            bannerView.setVisibility(View.VISIBLE);
        else
            bannerView.setVisibility(View.GONE);
        bannerView.handleBanner(mConfig.banners);
    }

    private void resetTabWidth(boolean isHalf, View tabBg) {
        // In half mode the background is the indicator's width plus 3 dp; otherwise it takes the
        // parent's full measured width.
        int width = isHalf ? ivTab.getMeasuredWidth() + CommonExtKt.getDp(3) : ((View) tabBg.getParent()).getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = tabBg.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            tabBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void release() {
        super.release();
        // The notice runnable is removed so the handler no longer runs it after release.
        mHandler.removeCallbacks(mRefreshNoticeRunnable);
    }

    private void updateBoxIndicator() {
        // The indicator slides only when both boxes are visible, e.g. a 300 px container, a 140 px
        // tab and 4 dp as 12 px give a target of 148 px.
        if (mItemBoxSilver.getVisibility() == View.VISIBLE && mItemBoxGold.getVisibility() == View.VISIBLE) {
            boolean isGold = isGoldMine(mBoxId);
            final int targetX = containerTab.getWidth() - ivTab.getWidth() - ScreenUtils.dp2Px(4);
            int start = isGold ? 0 : targetX;
            int end = isGold ? targetX : 0;
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivTab, View.TRANSLATION_X, start, end);
            animator.setDuration(400).start();
        }
    }

    /**
     * 上报挖矿结果统计
     */
    private void statMine(MiningDrawResult result, int cost) {
        if (result == null) {
            StatHelper.d(TAG, "statMine: result is null, return");
            return;
        }
        final MiningConfig.MineItem mineItem = result.draw_item;
        if (mLiveActivity == null || mineItem == null) {
            StatHelper.d(TAG, "statMine: mActivity or mineItem is null, return");
            return;
        }
        // A reply cost of 0 falls back to the configured cost of the selected mine; otherwise the
        // reply's cost is used.
        if (result.cost == 0) cost = isGoldMine(mBoxId) ? mConfig.g_cost : mConfig.s_cost;
        else cost = result.cost;
        final User anchor = mLiveActivity.getAnchor();
        final int itemId = mineItem.i;
        long gameId = mineItem.g;
        final String itemName = mineItem.n;
        final int itemCount = mineItem.c;
        String statId = getStatGameId();
        String type = isGoldMine(mBoxId) ? "金矿" : "银矿";
        int itemVr = mineItem.extra_rd != null ? mineItem.extra_rd.v : -1;
        // 上报的序号为 i + 1
        GameStat.statStone(anchor, type, itemId + 1, cost, gameId, itemName, statId, itemCount, type + mineItem.a + "号", itemVr);
    }

    private void toDrawMine(String index, int position) {
        final boolean isGold = isGoldMine(mBoxId);
        int freeCnt = isGold ? mConfig.g_free_cnt : mConfig.s_free_cnt;
        final boolean needTips = isGold ? AccountStore.INSTANCE.getMiningGoldTips()
                : AccountStore.INSTANCE.getMiningSilverTips();
        // Confirmation is asked only when no free digs remain and the per-type tips flag is on;
        // the dialog then passes the configured cost to the draw.
        if (freeCnt <= 0 && needTips) {
            final String costTips = isGold ? mConfig.g_cost_tips : mConfig.s_cost_tips;
            final int cost = isGold ? mConfig.g_cost : mConfig.s_cost;
            mTipsDialog = new MiningDrawTipsDialog(mLiveActivity, isGold, costTips, cost);
            mTipsDialog.setOnConfirmBtnClickListener(v -> onDrawMine(index, cost));
            mTipsDialog.show();
        } else {
            onDrawMine(index, 0);
        }
    }

    @Override
    public void onEmptyClick(View view) {
        // A retry from the empty view reloads with area indexes reset.
        onLoadConfig(true);
    }
}
