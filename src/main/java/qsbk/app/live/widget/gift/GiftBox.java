/*
 * Builds a gift panel in its constructor: it inflates the subclass's layout, adds a charge bar at
 * the bottom, wires the send and balance-switch buttons, and sets up a two-row paged grid backed
 * by mGifts. Gift lists come from ConfigManager through initGiftView and loadGifts.
 * notifyDataSetChanged reloads only while the box is visible; when hidden it records mForceRefresh
 * and mGiftResSyncCompleted, and onVisibilityChanged replays the refresh on the next show. show
 * and hide move the box's own Lifecycle between RESUMED and CREATED, requestBalance passes that
 * lifecycle to its request, and releaseResource ends it in DESTROYED.
 */
package qsbk.app.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.config.AppServices;
import app.config.ConfigManager;
import qsbk.app.core.model.ConfigResponse;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.DotView;
import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager;
import qsbk.app.live.widget.gridpager.GridPagerSnapHelper;

/**
 * Gift panel: a paged grid of the configured gifts (2 rows of mColumnCount), a charge bar with the
 * balance, the send-count label and the send button. Subclasses swap the layout (getLayoutId) and
 * the grid (initGiftBox). Like EmojiBox, a refresh asked for while hidden is replayed on show.
 */
public class GiftBox extends FrameLayout implements LifecycleOwner, GiftBoxAdapter.GiftItemClickListener {

    /**
     * Categories from the config. While empty, onVisibilityChanged calls initGiftView on the next
     * show.
     */
    protected final List<GiftCategory> mItems = new ArrayList<>();
    /**
     * Gifts placed ahead of the normal list; only their giftId is used, and the full data is
     * looked up again in the config.
     */
    protected List<GiftData> mSpecialGifts;
    /**
     * The gift the send button acts on; it counts only while its selected flag is also true.
     */
    protected GiftData mCurrentGift;
    protected RecyclerView mRecyclerView;
    protected TextView mSendCountTv;
    /**
     * Read by initGiftBox during construction, so a later change does not reach the grid already
     * built unless initGiftBox runs again.
     */
    protected int mColumnCount = 4;
    protected boolean mBalanceSwitchOn;
    /**
     * Starts true so the first refresh after showing reloads the list; while hidden, forced
     * requests are ORed in.
     */
    protected boolean mForceRefresh = true;
    /**
     * True when a refresh was asked for while it could not be applied; onVisibilityChanged replays
     * it on show.
     */
    protected boolean mGiftResSyncCompleted;

    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Backing list handed to the adapter; it is changed in place, so the adapter keeps seeing the
     * same list.
     */
    private final List<Object> mGifts = new ArrayList<>();
    private GiftBoxAdapter mAdapter;
    private GiftBoxListener mGiftBoxListener;
    private DotView mDotView;
    private View mEmptyView, mSendBtn, mProgressBar, mFirstCharge, mBalanceSwitch, mSwitchDiamond, mSwitchLike;
    private TextView mBalanceTv;
    private int mGiftType;
    /**
     * mGold starts at -1, meaning no coin balance, which keeps the balance switch inactive until a
     * balance arrives.
     */
    private long mDiamond, mGold = -1;
    private boolean mUsingDiamond = true;

    public GiftBox(Context context) {
        this(context, null);
    }

    public GiftBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, so overrides of initView/initGiftBox must not rely on subclass field
     * initializers.
     */
    public GiftBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The box starts in CREATED; show moves it to RESUMED and hide moves it back.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        initView(context);
    }

    public int getLayoutId() {
        return R.layout.gift_box;
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);
        // The IM layout is detected by its id, so a subclass returning im_gift_box gets the IM
        // charge bar and balance switch.
        boolean im = getLayoutId() == R.layout.im_gift_box;
        View charge = inflater.inflate(im ? R.layout.im_gift_box_charge : R.layout.live_gift_box_charge, this, false);
        // Added after the main layout, so the charge bar draws above it, anchored to the bottom.
        addView(charge, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ViewGroup pay = charge.findViewById(R.id.ll_pay);
        if (pay != null) {
            inflater.inflate(im ? R.layout.im_balance_switch : R.layout.live_balance_switch, pay, true);
            pay.setOnClickListener(v -> {
                if (mGiftBoxListener != null) mGiftBoxListener.navToPayActivity();
            });
        }
        mRecyclerView = findViewById(R.id.gift_recycler);
        mDotView = findViewById(R.id.dot_gifts);
        mEmptyView = findViewById(R.id.gift_box_empty);
        mSendCountTv = findViewById(R.id.tv_send_count);
        mSendBtn = findViewById(R.id.btn_send_gift);
        mProgressBar = findViewById(R.id.gift_progress_bar);
        mFirstCharge = findViewById(R.id.live_first_recharge);
        mBalanceTv = findViewById(R.id.tv_game_balance);
        mBalanceSwitch = findViewById(R.id.live_balance_switch);
        mSwitchDiamond = findViewById(R.id.live_balance_switch_diamond);
        mSwitchLike = findViewById(R.id.live_balance_switch_like);
        if (mSendBtn != null) {
            mSendBtn.setOnClickListener(v -> {
                // Sending needs a current gift still flagged selected; the count comes from the
                // send-count label and is at least 1.
                if (mGiftBoxListener != null && mCurrentGift != null && mCurrentGift.selected) {
                    mGiftBoxListener.sendGift(getSendCount());
                }
            });
        }
        if (mBalanceSwitch != null) {
            mBalanceSwitch.setOnClickListener(v -> {
                // The coin balance only counts when the server sent one (mGold >= 0).
                if (mBalanceSwitchOn && mGold >= 0) {
                    mUsingDiamond = !mUsingDiamond;
                    setBalanceView(mDiamond, mGold);
                }
            });
        }
        // The label is set before the grid exists, so getSendCount returns 1 until a host changes
        // it.
        onUpdateSendCount("1");
        initGiftBox();
        // With no gift selected yet, this disables the send button and dims it to half alpha.
        setGiftSendBtnBg();
    }

    public void initGiftBox() {
        if (mRecyclerView == null) return;
        // Two rows of mColumnCount cells per page, e.g. 4 columns give 8 gifts per page.
        GridPagerLayoutManager layoutManager = new GridPagerLayoutManager(2, mColumnCount, 1);
        if (mDotView != null) {
            layoutManager.setOnPageChangeListener(new GridPagerLayoutManager.OnPageChangeListener() {
                @Override
                public void onPageSizeChanged(int pageSize) {
                    // Page callbacks are posted, so the dot view updates on a later message-queue
                    // turn rather than inside the layout manager's own callback.
                    mDotView.post(() -> mDotView.setDotCount(pageSize));
                }

                @Override
                public void onPageSelect(int pageIndex) {
                    mDotView.post(() -> mDotView.setSelectedDot(pageIndex));
                }
            });
        }
        mAdapter = new GiftBoxAdapter(getContext(), mGifts);
        mAdapter.setGiftType(mGiftType);
        mAdapter.setOnGiftItemClickListener(this);
        mAdapter.attachRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);
        new GridPagerSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    public ConfigManager getConfigInstance() {
        return ConfigManager.instance();
    }

    /**
     * Reloads the categories from the config and refreshes the grid (at once when showing,
     * otherwise on the next show).
     */
    public void initGiftView() {
        mItems.clear();
        // Gift type 4 reads the audio gift categories; every other type reads the ordinary ones.
        List<GiftCategory> categories = mGiftType == 4 ? getConfigInstance().getAudioGiftCategories() : getConfigInstance().getGiftCategories();
        // A null config list leaves mItems empty, so the next show calls initGiftView again.
        if (categories != null) mItems.addAll(categories);
        notifyDataSetChanged(true);
    }

    /**
     * Gifts of the box's type, once each: feed videos (2), 1v1 (3) and IM (6) have their own lists,
     * doodle boxes (5) the doodle gifts of the categories, others every category. Free and bag
     * gifts are listed only while the user holds some; special gifts come first.
     */
    private List<Object> loadGifts() {
        ConfigManager config = getConfigInstance();
        List<GiftData> source = new ArrayList<>();
        if (mSpecialGifts != null) {
            // A special gift id missing from the config adds null, which the filter loop below
            // skips.
            for (GiftData gift : mSpecialGifts) source.add(config.getGiftDataById(gift.giftId));
        }
        if (mGiftType == 2) {
            source.addAll(config.mVideoGiftData);
        } else if (mGiftType == 3) {
            source.addAll(config.mOneGiftData);
        } else if (mGiftType == 6) {
            ConfigResponse response = config.getConfig();
            if (response != null && response.imGiftData != null) {
                for (Long id : response.imGiftData) source.add(config.getGiftDataById(id));
            }
        } else {
            for (GiftCategory category : mItems) {
                if (category == null || category.giftIds == null) continue;
                for (Long id : category.giftIds) {
                    GiftData data = config.getGiftDataById(id);
                    if (data == null || (mGiftType == 5 && !data.isDoodleGift())) continue;
                    // Bag gifts are listed only while the user still holds at least one.
                    if (category.id == GiftCategory.CATEGORY_ID_BAG && config.getGiftCountById(id) == 0) continue;
                    source.add(data);
                }
            }
        }
        // The selection is kept by id: after the reload, the gift with the same id is flagged
        // selected and becomes mCurrentGift, and every other gift is unflagged. 0 is used when
        // nothing was selected.
        long currentId = mCurrentGift != null ? mCurrentGift.getId() : 0;
        mCurrentGift = null;
        // LinkedHashSet drops repeated entries by equals while keeping first-seen order, so
        // special gifts stay at the front.
        LinkedHashSet<Object> gifts = new LinkedHashSet<>();
        for (GiftData data : source) {
            // Free gifts are dropped while the user holds none, whichever list they came from.
            if (data == null || (data.isFreeGift() && config.getGiftCountById(data.getId()) == 0)) continue;
            data.selected = data.getId() == currentId;
            if (data.selected) mCurrentGift = data;
            gifts.add(data);
        }
        return new ArrayList<>(gifts);
    }

    public void notifyDataSetChanged(boolean force) {
        // Only a visible box with a built adapter reloads; otherwise the request is remembered for
        // the next show.
        if (mAdapter != null && isShowing()) {
            mForceRefresh = force;
            // A non-forced call still loads when the list is empty, e.g. on the first show;
            // otherwise it only redraws the current items.
            if (force || mGifts.isEmpty()) {
                mGifts.clear();
                mGifts.addAll(loadGifts());
                setGiftSendBtnBg();
            }
            mAdapter.notifyDataSetChanged();
            if (mEmptyView != null) mEmptyView.setVisibility(mGifts.isEmpty() ? VISIBLE : GONE);
            // Cleared because the pending refresh has now been applied.
            mGiftResSyncCompleted = false;
        } else {
            // OR keeps an earlier forced request: a forced call followed by a non-forced one while
            // hidden still reloads on show.
            mForceRefresh |= force;
            mGiftResSyncCompleted = true;
        }
    }

    public interface OnGiftBoxVisibleListener {
        void onGiftBoxVisible(boolean visible);
    }

    private OnGiftBoxVisibleListener mOnGiftBoxVisibleListener;

    public void setOnGiftBoxVisibleListener(OnGiftBoxVisibleListener listener) {
        mOnGiftBoxVisibleListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view's own visibility count; Android also calls this when an
        // ancestor's visibility changes, with changedView set to that ancestor.
        if (changedView == this && mOnGiftBoxVisibleListener != null) {
            mOnGiftBoxVisibleListener.onGiftBoxVisible(isShowing());
        }
        if (changedView == this && isShowing()) {
            // With no categories yet the full load runs; otherwise a pending refresh is replayed
            // with the remembered force flag.
            if (mItems.isEmpty()) {
                initGiftView();
            } else if (mGiftResSyncCompleted) {
                notifyDataSetChanged(mForceRefresh);
            }
        }
    }

    @Override
    public void onGiftItemClick(int position, GiftData giftData) {
        // A tapped gift whose selected flag is false leaves no current gift, so the send button
        // becomes disabled.
        mCurrentGift = giftData.selected ? giftData : null;
        setGiftSendBtnBg();
        if (mGiftBoxListener != null) mGiftBoxListener.onGiftItemClick(giftData);
    }

    public void setGiftSendBtnBg() {
        boolean enabled = mCurrentGift != null && mCurrentGift.selected;
        if (mSendBtn != null) {
            mSendBtn.setEnabled(enabled);
            mSendBtn.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public void clearGiftCheck() {
        clearGiftCheck(null);
    }

    /** Selects only the given gift (none for null) in every grid of the box. */
    public void clearGiftCheck(GiftData gift) {
        mCurrentGift = gift;
        // Flagging the gift lets mCurrentGift pass the selected check that the send button uses.
        if (gift != null) gift.selected = true;
        clearGiftCheck(this, gift);
        setGiftSendBtnBg();
    }

    /** Every gift grid below view, the paged ones of subclasses included. */
    private static void clearGiftCheck(View view, GiftData gift) {
        // Walks the view tree depth-first and stops descending at each RecyclerView whose adapter
        // is a GiftBoxAdapter.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GiftBoxAdapter) {
            ((GiftBoxAdapter) ((RecyclerView) view).getAdapter()).clearGiftCheck(gift);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clearGiftCheck(((ViewGroup) view).getChildAt(i), gift);
        }
    }

    public void setSpecialGift(List<GiftData> gifts) {
        // Read only by loadGifts, so the change shows after the next reload, not at once.
        mSpecialGifts = gifts;
    }

    public void setGiftType(int giftType) {
        mGiftType = giftType;
        // Only the adapter is updated here; a switch to or from type 4 changes the categories only
        // when initGiftView runs again.
        if (mAdapter != null) mAdapter.setGiftType(giftType);
    }

    public int getGiftType() {
        return mGiftType;
    }

    public int getGiftCategory() {
        // 0 when no categories are loaded; otherwise the first category's id narrowed to int.
        return mItems.isEmpty() ? 0 : (int) mItems.get(0).id;
    }

    public int getGiftBoxBackground() {
        return R.color.live_gift_box_bg;
    }

    public void switchBgCorner(boolean haveCorner) {
        // With a corner the rounded drawable is used; without one, the subclass's background from
        // getGiftBoxBackground.
        setBackgroundResource(haveCorner ? R.drawable.live_gift_box_bg : getGiftBoxBackground());
    }

    public void onUpdateSendCount(String count) {
        if (mSendCountTv != null) mSendCountTv.setText(count);
    }

    public int getSendCount() {
        try {
            // Non-numeric text gives 1 through the catch, and 0 or negative counts are raised to
            // 1, e.g. "0" gives 1 and " 66 " gives 66.
            return mSendCountTv == null ? 1 : Math.max(1, Integer.parseInt(mSendCountTv.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public View getGiftSendBtn() {
        return mSendBtn;
    }

    public boolean isUsingDiamond() {
        return mUsingDiamond;
    }

    /** gold < 0 means the user has no coin balance, so only diamonds can be used. */
    public void setBalanceView(long diamond, long gold) {
        mDiamond = diamond;
        mGold = gold;
        // Diamonds are forced when the switch is off or there is no coin balance, e.g. gold -1
        // always shows the diamond balance.
        if (!mBalanceSwitchOn || gold < 0) mUsingDiamond = true;
        // GiftBoxAdapter holds the currency in a static field shared by all adapters; a change
        // triggers a non-forced refresh so the grid redraws.
        if (GiftBoxAdapter.sUsingDiamond != mUsingDiamond) {
            GiftBoxAdapter.sUsingDiamond = mUsingDiamond;
            notifyDataSetChanged(false);
        }
        if (mBalanceTv != null) mBalanceTv.setText(String.valueOf(mUsingDiamond ? diamond : gold));
        if (mSwitchDiamond != null) mSwitchDiamond.setVisibility(mUsingDiamond ? VISIBLE : GONE);
        if (mSwitchLike != null) mSwitchLike.setVisibility(mUsingDiamond ? GONE : VISIBLE);
        if (mBalanceSwitch != null) mBalanceSwitch.setEnabled(mBalanceSwitchOn && gold >= 0);
    }

    public void requestBalance() {
        // Runs on every show. A missing package_coin reads as -1, which setBalanceView treats as
        // no coin balance, while a missing balance reads as 0.
        RequestBuilder.get("https://live.example/user/balance")
                .lifecycle(this)
                .tag("request_balance")
                .silent()
                .onSuccess(json -> setBalanceView(json.optLong("balance"), json.optLong("package_coin", -1)))
                .request();
    }

    public void showProgressBar() {
        if (mProgressBar != null) mProgressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        if (mProgressBar != null) mProgressBar.setVisibility(GONE);
    }

    public void hideFirstCharge() {
        if (mFirstCharge != null) mFirstCharge.setVisibility(GONE);
    }

    /** Some ROMs (Meitu) skip redrawing the grid after a send; a relayout brings it back. */
    public void compatMeituNotDisplay() {
        if (mRecyclerView != null) mRecyclerView.requestLayout();
        requestLayout();
    }

    public void setGiftBoxListener(GiftBoxListener listener) {
        mGiftBoxListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        // A released box stays DESTROYED; this guard keeps show from moving it back.
        if (mLifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        }
        requestBalance();
    }

    public void hide() {
        setVisibility(GONE);
        // Same guard: hide does not move a DESTROYED box back to CREATED.
        if (mLifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }
    }

    public void releaseResource() {
        // Dropping the listener stops callbacks to the host, while the view can still display.
        mGiftBoxListener = null;
        if (mLifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
