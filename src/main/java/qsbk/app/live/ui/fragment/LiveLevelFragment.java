/*
 * Shows the signed-in account's live level page: the current level, experience progress toward the
 * next level, two upgrade-way cards, a privilege grid and, for the user role only, a game-unlock
 * grid. Subclasses supply the role, the level cap, the upgrade-way texts and a local fallback
 * privilege list. initView binds the views and calls those hooks, then initData requests
 * experience data and fills the views using role-specific keys. Tapping a privilege item or a FAQ
 * button opens one floating popup at a time, tracked in mCurrIntroView, and the next touch on the
 * root container hides it.
 */
package qsbk.app.live.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import model.RemotePrivilege;
import app.remix2.BloggerFonts;

import account.UserHelper;

import com.google.gson.reflect.TypeToken;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;
import qsbk.app.live.widget.ExpProgressView;

/**
 * The touch listener is attached only to the root container, and it forwards every event to the
 * gesture detector that closes popups.
 */
public abstract class LiveLevelFragment extends BaseFragment implements View.OnTouchListener {
    private static final String TAG = "LiveLevelFragment";
    private View mLogoView;
    private TextView mBigCurrLvTv;
    private TextView mCurrLvTv;
    private TextView mNextLvTv;
    private ExpProgressView mProgressView;
    private TextView mProgressTv;
    public ImageView mUpgradeWayOfLeftIconIv;
    public TextView mUpgradeWayOfLeftTitleTv;
    public TextView mUpgradeWayOfLeftContentTv;
    public ImageView mUpgradeWayOfRightIconIv;
    public TextView mUpgradeWayOfRightTitleTv;
    public TextView mUpgradeWayOfRightContentTv;
    private LevelPrivilegeView mUserLevelPrivilegeView;
    private LevelPrivilegeView mUserLevelGamesLockView;
    private FrameLayout mPrvIntroContainer;
    private FrameLayout mGamesIntroContainer;
    private FrameLayout mPrvDescContainer;
    private TextView mPrvDescTextView;

    /**
     * Holds the popup now visible (a FAQ intro container or the description bubble), or null. Each
     * path that shows a popup hides this one first, so at most one stays on screen.
     */
    private View mCurrIntroView;
    private GestureDetectorCompat mGestureDetector;

    /**
     * Holds 0 until a successful response arrives, and is then passed to both grids' bindData.
     */
    private int mCurrLevel;

    /**
     * Filled by the subclass in initLevelPrvEntities, and copied into mPrvEntities only when the
     * server sends no privileges.
     */
    public final List<PrivilegeEntry> mLocalPrvEntities = new ArrayList<>();
    /**
     * Rebuilt from scratch on every successful response.
     */
    private final List<PrivilegeEntry> mPrvEntities = new ArrayList<>();

    /**
     * Each grid item either wraps a server privilege in remotePrv or carries local resource ids
     * and an unlock level, set through chained setters that each return this. The description
     * popup prefers remotePrv.desc and falls back to defDescResId, which starts as
     * R.string.level_waiting.
     */
    public static class PrivilegeEntry {
        public RemotePrivilege remotePrv;
        public int defIconResId;
        public int defUnuseIconResId;
        public int defNameResId;
        public int defDescResId = R.string.level_waiting;
        public int defLevel;

        public PrivilegeEntry() {
        }

        public PrivilegeEntry(RemotePrivilege remotePrv) {
            this.remotePrv = remotePrv;
        }

        public PrivilegeEntry setDefDescResId(int defDescResId) {
            this.defDescResId = defDescResId;
            return this;
        }

        public PrivilegeEntry setDefIconResId(int defIconResId) {
            this.defIconResId = defIconResId;
            return this;
        }

        public PrivilegeEntry setDefLevel(int defLevel) {
            this.defLevel = defLevel;
            return this;
        }

        public PrivilegeEntry setDefNameResId(int defNameResId) {
            this.defNameResId = defNameResId;
            return this;
        }

        public PrivilegeEntry setDefUnuseIconResId(int defUnuseIconResId) {
            this.defUnuseIconResId = defUnuseIconResId;
            return this;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_level_fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Must run first, because every later step, including the subclass hooks, dereferences the
        // bound view fields.
        bindView();

        // The user role always gets the active mark; the anchor role starts with the unused mark
        // until initData sees level 1 or above.
        int logoResId;
        if (isUserRole()) {
            logoResId = R.drawable.live_exp_mark;
        } else {
            logoResId = R.drawable.live_exp_mark_anchor_unused;
        }

        mLogoView.setBackgroundResource(logoResId);

        // FAQ buttons appear only for the user role. A tap hides any open popup, shows the
        // privilege intro and removes the games intro, so the two never stack.
        mUserLevelPrivilegeView.setTitle(getString(R.string.live_level_prv))
                .setFaqVisible(!isAnchorRole(), v -> {
                    if (mCurrIntroView != null) {
                        mCurrIntroView.setVisibility(View.INVISIBLE);
                    }
                    mPrvIntroContainer.setVisibility(View.VISIBLE);
                    mGamesIntroContainer.setVisibility(View.GONE);
                    mCurrIntroView = mPrvIntroContainer;
                }).setOnItemChildClickListener((adapter, view, position) -> {
            // An item tap fills the shared description bubble with the server description when it
            // is non-empty, else with the local default string, and sizes the bubble to the tapped
            // item's width.
            PrivilegeEntry entry = (PrivilegeEntry) ((BaseQuickAdapter) adapter).getItem(position);
            if (entry == null) {
                return;
            }

            String descText;
            if (entry.remotePrv != null && !TextUtils.isEmpty(entry.remotePrv.desc)) {
                descText = entry.remotePrv.desc;
            } else {
                descText = getString(entry.defDescResId);
            }

            mPrvDescTextView.setText(descText);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPrvDescContainer.getLayoutParams();
            lp.width = view.getWidth();

            mPrvDescContainer.setLayoutParams(lp);
            // Posted so the bubble is laid out with its new text and width before getHeight is
            // read; reading it at once would give the old height.
            mPrvDescContainer.post(() -> {
                // The bubble's bottom lands 12dp below the tapped item's top, adding the offsets
                // of the grid and its RecyclerView. Example: grid top 400, list top 60, item top
                // 80, bubble height 150 and 12dp = 36px give 400+60+80-150+36 = 426.
                lp.topMargin = mUserLevelPrivilegeView.getTop() + mUserLevelPrivilegeView.getRecyclerView()
                        .getTop() + view.getTop() - mPrvDescContainer.getHeight() + ScreenUtils.dp2Px(12);
                lp.leftMargin = mUserLevelPrivilegeView.getLeft() + mUserLevelPrivilegeView.getRecyclerView()
                        .getLeft() + view.getLeft();
                mPrvDescContainer.setLayoutParams(lp);
                // Closes the FAQ intro or the previous bubble before this bubble becomes the
                // tracked popup.
                hideCurrIntroView();
                mPrvDescContainer.setVisibility(View.VISIBLE);

                mCurrIntroView = mPrvDescContainer;
            });
        });

        // Handled like the privilege grid but positioned against the game-unlock grid; both grids
        // share one description bubble.
        mUserLevelGamesLockView.setTitle(getString(R.string.live_level_games_lock))
                .setFaqVisible(!isAnchorRole(), v -> {
                    if (mCurrIntroView != null) {
                        mCurrIntroView.setVisibility(View.INVISIBLE);
                    }

                    mGamesIntroContainer.setVisibility(View.VISIBLE);
                    mPrvIntroContainer.setVisibility(View.GONE);

                    mCurrIntroView = mGamesIntroContainer;
                }).setOnItemChildClickListener((adapter, view, position) -> {
            PrivilegeEntry entry = (PrivilegeEntry) ((BaseQuickAdapter) adapter).getItem(position);
            if (entry == null) {
                return;
            }

            String descText;
            if (entry.remotePrv != null && !TextUtils.isEmpty(entry.remotePrv.desc)) {
                descText = entry.remotePrv.desc;
            } else {
                descText = getString(entry.defDescResId);
            }

            mPrvDescTextView.setText(descText);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPrvDescContainer.getLayoutParams();
            lp.width = view.getWidth();

            mPrvDescContainer.setLayoutParams(lp);
            mPrvDescContainer.post(() -> {
                lp.topMargin = mUserLevelGamesLockView.getTop() + mUserLevelGamesLockView.getRecyclerView()
                        .getTop() + view.getTop() - mPrvDescContainer.getHeight() + ScreenUtils.dp2Px(12);
                lp.leftMargin = mUserLevelGamesLockView.getLeft() + mUserLevelGamesLockView.getRecyclerView()
                        .getLeft() + view.getLeft();
                mPrvDescContainer.setLayoutParams(lp);
                hideCurrIntroView();
                mPrvDescContainer.setVisibility(View.VISIBLE);

                mCurrIntroView = mPrvDescContainer;
            });
        });

        // These hooks run after bindView because they fill the public upgrade-way views and
        // mLocalPrvEntities.
        initUpgradeWayView();
        initLevelPrvEntities();

        // Created before the touch listener below is attached, since onTouch dereferences it.
        mGestureDetector = new GestureDetectorCompat(getActivity(), new IntroGestureListener());

        FrameLayout flAll = findViewById(R.id.live_level_frag_fl_container);
        // Being clickable, the container consumes the down event even when the listener returns
        // false, so later events of that gesture still reach it.
        flAll.setClickable(true);
        flAll.setOnTouchListener(this);
    }

    public abstract void initUpgradeWayView();

    public abstract void initLevelPrvEntities();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For a down event the result comes from onDown, which is true only when that touch closed
        // a popup.
        return mGestureDetector.onTouchEvent(event);
    }

    public class IntroGestureListener extends GestureDetector.SimpleOnGestureListener {
        private IntroGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The first touch anywhere on the container closes the open popup.
            return hideCurrIntroView();
        }
    }

    /**
     * Returns whether a popup was open, and the gesture listener reports that value as handled.
     */
    private boolean hideCurrIntroView() {
        if (mCurrIntroView != null) {
            mCurrIntroView.setVisibility(View.INVISIBLE);
            mCurrIntroView = null;
            return true;
        }

        return false;
    }

    private void bindView() {
        mLogoView = findViewById(R.id.live_level_frag_v_logo);
        mBigCurrLvTv = findViewById(R.id.live_level_frag_tv_big_curr_lv);
        mCurrLvTv = findViewById(R.id.live_level_frag_tv_curr_lv);
        mNextLvTv = findViewById(R.id.live_level_frag_tv_next_lv);
        mProgressView = findViewById(R.id.live_level_frag_exp);
        mProgressTv = findViewById(R.id.live_level_frag_tv_progress);
        mUpgradeWayOfLeftIconIv = findViewById(R.id.live_level_frag_upgrade_way_left_iv_icon);
        mUpgradeWayOfLeftTitleTv = findViewById(R.id.live_level_frag_upgrade_way_left_tv_title);
        mUpgradeWayOfLeftContentTv = findViewById(R.id.live_level_frag_upgrade_way_left_tv_content);
        mUpgradeWayOfRightIconIv = findViewById(R.id.live_level_frag_upgrade_way_right_iv_icon);
        mUpgradeWayOfRightTitleTv = findViewById(R.id.live_level_frag_upgrade_way_right_tv_title);
        mUpgradeWayOfRightContentTv = findViewById(R.id.live_level_frag_upgrade_way_right_tv_content);
        mUserLevelPrivilegeView = findViewById(R.id.live_level_user_level_privilege);
        mUserLevelGamesLockView = findViewById(R.id.live_level_games_lock);
        mPrvIntroContainer = findViewById(R.id.live_level_frag_fl_prv_intro);
        mGamesIntroContainer = findViewById(R.id.live_level_frag_games_prv_desc);
        mPrvDescContainer = findViewById(R.id.live_level_frag_fl_prv_desc);
        mPrvDescTextView = findViewById(R.id.live_level_frag_tv_prv_desc);
    }

    /**
     * Derived from isUserRole, so exactly one of the two roles holds.
     */
    public boolean isAnchorRole() {
        return !isUserRole();
    }

    // 由子类申明了解用户角色
    public abstract boolean isUserRole();

    /**
     * Caps the next-level label (see the Math.min in initData).
     */
    public abstract int provideMaxLevel();

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // With no signed-in user, no request is sent and the views keep their layout defaults.
        if (AppServices.getInstance().getUserInfoProvider().getUser() == null) {
            RemixLogger.d(TAG, "initData: user is null, return");
            return;
        }

        RequestBuilder.get("https://api.example/user/expr")
                .lifecycle(this)
                .params("user_id", UserHelper.getUserIdStr())
                .onSuccessCallback(response -> {
                    // Any nonzero err leaves every view as it was.
                    if (response.getSimpleDataInt("err") != 0) {
                        RemixLogger.w(TAG, "initData:::onSuccess: err != 0, return");
                        return;
                    }

                    // The user role reads keys l, e and a, while the anchor role reads la, ea and
                    // eb for the same three values.
                    mCurrLevel = response.getSimpleDataInt(isUserRole() ? "l" : "la");
                    int currExp = response.getSimpleDataInt(isUserRole() ? "e" : "ea");
                    int nextLvExp = response.getSimpleDataInt(isUserRole() ? "a" : "eb");

                    if (isAnchorRole()) {
                        // The anchor mark switches to active from level 1 on.
                        mLogoView.setBackgroundResource(mCurrLevel >= 1 ? R.drawable.live_exp_mark_anchor : R.drawable.live_exp_mark_anchor_unused);
                    }
                    mBigCurrLvTv.setTypeface(BloggerFonts.getBloggerSansFontBold());
                    // Level 0 appears as LV.1 in the big label but as LV.0 in the small
                    // current-level label.
                    mBigCurrLvTv.setText("LV." + (mCurrLevel == 0 ? 1 : mCurrLevel));
                    mCurrLvTv.setText("LV." + mCurrLevel);
                    // Capped at the role maximum: a user at 12 sees LV.13 as next, and a user at
                    // 500 sees LV.500.
                    mNextLvTv.setText("LV." + (Math.min(mCurrLevel + 1, provideMaxLevel())));
                    // The next-level threshold is the progress maximum; with currExp 350 and
                    // nextLvExp 1000 the label reads 350/1000.
                    mProgressView.setMax(nextLvExp);
                    mProgressView.setProgress(currExp);

                    mProgressTv.setText(currExp + "/" + nextLvExp);

                    // Cleared first so that a repeated response replaces the entries instead of
                    // appending to them.
                    mPrvEntities.clear();
                    // The privilege key also depends on role: upriv for users, apriv for anchors.
                    List<RemotePrivilege> remotePrivileges = BaseResponseExKt.getListResponse(response, isUserRole() ? "upriv" : "apriv", new TypeToken<List<RemotePrivilege>>() {
                    });
                    if (remotePrivileges != null && !remotePrivileges.isEmpty()) {
                        for (RemotePrivilege remotePrivilege : remotePrivileges) {
                            mPrvEntities.add(new PrivilegeEntry(remotePrivilege));
                        }
                    }

                    // Server entries win; the local list is used only when none came back.
                    if (mPrvEntities.isEmpty()) {
                        mPrvEntities.addAll(mLocalPrvEntities);
                    }

                    // The grid hides only when both the server list and the local list are empty.
                    if (mPrvEntities == null || mPrvEntities.isEmpty()) {
                        mUserLevelPrivilegeView.setVisibility(View.GONE);
                    } else {
                        mUserLevelPrivilegeView.setVisibility(View.VISIBLE);
                        mUserLevelPrivilegeView.bindData(isAnchorRole(), mCurrLevel, mPrvEntities);
                    }

                    // Game unlocks come from gift_level and show only for the user role with a
                    // non-empty list; these entries carry server data alone and have no local
                    // fallback.
                    List<RemotePrivilege> remoteGames = BaseResponseExKt.getListResponse(response, "gift_level", new TypeToken<List<RemotePrivilege>>() {
                    });
                    if (!isUserRole() || remoteGames == null || remoteGames.isEmpty()) {
                        mUserLevelGamesLockView.setVisibility(View.GONE);
                    } else {
                        mUserLevelGamesLockView.setVisibility(View.VISIBLE);
                        List<PrivilegeEntry> gameEntries = new ArrayList<>();
                        for (RemotePrivilege game : remoteGames) {
                            gameEntries.add(new PrivilegeEntry(game));
                        }
                        mUserLevelGamesLockView.bindData(isAnchorRole(), mCurrLevel, gameEntries);
                    }
                })
                .request();
    }
}
