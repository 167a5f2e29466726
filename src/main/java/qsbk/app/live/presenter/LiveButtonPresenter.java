/*
 * Runs the bottom-bar buttons, the pull-up menu and the game grid of a live room, and shows a
 * floating task tip next to a bottom-bar button. showCustomButtons builds one CustomButtonView per
 * room tab, and doCustomBtn dispatches taps on them by tab type. Two requests to the same
 * guide-list endpoint fill mItems (menu) and mGameOptions (games); each shares its list with its
 * adapter, so a refresh only needs notifyDataSetChanged. A task-tip message inflates a tip view,
 * and two posted runnables position it and later remove it. removeTaskMenuTips must run before
 * mActivity is cleared, because it detaches the tip through the activity's layout.
 */
package qsbk.app.live.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import com.alibaba.android.arouter.launcher.ARouter;

import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.ConfigManager;
import app.config.ScreenUtils;

import qsbk.app.core.model.CustomButton;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.adapter.MenuOptionAdapter;
import qsbk.app.live.model.LiveTaskMenuMessage;
import qsbk.app.live.model.MenuOption;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.ui.audio.AudioRoomActivity;
import qsbk.app.live.ui.bag.MarketActivity;
import qsbk.app.live.ui.task.UserTaskActivity;
import qsbk.app.live.widget.CustomButtonView;
import qsbk.app.live.widget.game.GameView;
import qsbk.app.stream.model.LiveMessage;

import app.gamestat.GameStat;
import app.gamestat.LiveStats;

import com.bytedance.applog.tracker.ClickTracker;

public class LiveButtonPresenter extends LivePresenter implements View.OnClickListener, MenuOptionAdapter.MenuOptionClickListener {
    public static final String TAG = "LiveButtonPresenter";
    public static final int REQUEST_FOR_TASK = 0x457;
    private View mTaskMenuTips;
    private View mMenuContainer, mMenuTaskTips;
    private TextView mTaskTipsTextView;
    private View mTaskTipsTargetView;
    private RecyclerView mMenuOptionsContainer;
    private MenuOptionAdapter mMenuOptionAdapter;
    private final List<MenuOption> mItems = new ArrayList<>();
    private final List<MenuOption> mGameOptions = new ArrayList<>();
    private MenuOptionAdapter mGameOptionAdapter;
    /**
     * Places the tip above mTaskTipsTargetView, with its right edge 40dp right of the target's
     * left edge, 5dp above it. If the tip would go closer than 5dp to the left screen edge, it is
     * clamped to 5dp and the arrow moves right by the same amount. Example at 3px/dp: target x=20,
     * tip width 200 gives left 20-200+120=-60, so offset=15+60=75, arrow rightMargin=75+48=123,
     * left=15. The tip stays at alpha 0 until this succeeds.
     */
    private final Runnable mAdjustTaskMenuTipsPosition = new Runnable() {
        @Override
        public void run() {
            if (null == mTaskMenuTips)
                return;

            // Returns without rescheduling, so during a scroll the tip stays transparent until the
            // removal runnable fires.
            if (mActivity.mLiveTouchPresenter.isScrolling())
                return;

            // Width 0 means the tip has not been measured yet; the runnable retries every 100ms
            // until it has.
            if (mTaskTipsTextView.getWidth() == 0) {
                // wait for layout
                postDelayed(this, 100);
                return;
            }

            // While the game grid is open the tip would overlap it, so the tip is dropped instead
            // of placed.
            if (mGameOptionsContainer.getVisibility() != View.VISIBLE) {
                int[] location = new int[2];
                mTaskTipsTargetView.getLocationOnScreen(location);
                int dp5 = ScreenUtils.dp2Px(5);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                lp.leftMargin = location[0] - mTaskTipsTextView.getWidth() + ScreenUtils.dp2Px(40);
                lp.topMargin = location[1] - mTaskTipsTextView.getHeight() - dp5;
                if (lp.leftMargin < dp5) {
                    // adjust arrow position when outside of the screen
                    int offset = dp5 - lp.leftMargin;
                    View ivArrow = findViewById(R.id.live_task_arrow);
                    if (null != ivArrow) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivArrow.getLayoutParams();
                        mlp.rightMargin = offset + ScreenUtils.dp2Px(16);
                        ivArrow.setLayoutParams(mlp);
                    }
                    lp.leftMargin = dp5;
                }

                mTaskMenuTips.setLayoutParams(lp);
                mTaskMenuTips.setAlpha(1.0f);
            } else {
                removeTaskMenuTips();
            }
        }
    };
    private final Runnable mRemoveTaskMenuTipsRunnable = this::removeTaskMenuTips;

    /**
     * Field initializers run after the super constructor and before the constructor body, so both
     * views are looked up before requestMenuOptions is called.
     */
    public LinearLayout llCustomButtons = (LinearLayout) findViewById(R.id.ll_custom_buttons);
    public RecyclerView mGameOptionsContainer = (RecyclerView) findViewById(R.id.container_game_options);

    public LiveButtonPresenter(final FragmentActivity activity) {
        super(activity);
        // Fetches menu items up front without the tip; the menu adapter does not exist yet, so the
        // result only fills mItems for later use by the menu and doPunchIn.
        requestMenuOptions(false);
    }

    /**
     * Copies the options the client can handle into container and returns the index in container
     * of the last type-1 option, or -1. Types 1..100 are kept; types above 100 are kept only when
     * GameView supports type-100; types 0 or below are dropped. Example: types [2, 1, 150
     * unsupported, 3] give container [2, 1, 3] and return 1. A null list leaves container
     * untouched.
     */
    private int addSupportedOptions(List<MenuOption> options, List<MenuOption> container) {
        int punchIndex = -1;
        if (options != null) {
            container.clear();
            for (MenuOption menu : options) {
                int type = menu.type;
                if (type >= 1 && type <= 100) {
                    if (type == 1)
                        punchIndex = container.size();
                    container.add(menu);
                } else if (type > 100) {
                    // types above 100 are games, offset by 100
                    if (GameView.isSupportedGame(type - 100))
                        container.add(menu);
                }
            }
        }
        return punchIndex;
    }

    /**
     * Handles a tap on a bottom-bar button; the login gate runs first and returns here when it
     * redirects. Tab types without a branch, such as "bao", do nothing.
     */
    private void doCustomBtn(View v) {
        if (mActivity == null || mActivity.forwardIfNotLogin()) {
            return;
        }
        if (v == null)
            return;
        CustomButton bundle = ((CustomButtonView) v).getBundle();
        if (bundle == null)
            return;
        if ("gift".equals(bundle.tabType)) {
            mActivity.showGiftWall();
            statGift();
        } else if ("gift_id".equals(bundle.tabType)) {
            // A gift needs an author to receive it and a positive gift id in param, and the id
            // must exist in the gift config.
            if (mActivity.mLive.author == null || bundle.param <= 0)
                return;

            GiftData data = ConfigManager.instance().getGiftDataById(bundle.param);
            if (data == null)
                return;

            if (data.isClickJumpGift()) {
                mActivity.mGiftSendPresenter.handleClickJumpGift(data);

            } else {
                mActivity.sendGift(data);
                // Gifts that can be sent in a row, and magic or blind boxes, also get the
                // repeat-send button.
                if (data.continueAble || data.isMagicBox() || data.isBlindBox()) {
                    mActivity.mGiftSendPresenter.showSendContinueBtn(data);
                }
            }
        } else if ("web".equals(bundle.tabType)) {
            if (TextUtils.isEmpty(bundle.url))
                return;
            // param 1 selects the full-screen web page; any other value opens the normal one.
            if (bundle.param == 1) {
                FullScreenWebActivity.launch(getActivity(), bundle.url);
            } else {
                WebActivity.launch(getActivity(), bundle.url);
            }
        } else if ("share".equals(bundle.tabType)) {
            mActivity.doShare();
        } else if ("play".equals(bundle.tabType)) {
            doGame();
        } else if ("draw".equals(bundle.tabType)) {
            mActivity.doGameOption(1024L);
        } else if ("mining".equals(bundle.tabType)) {
            mActivity.doGameOption(1026L);
        } else if ("crystal".equals(bundle.tabType)) {
            mActivity.doGameOption(1027L);
        } else if ("kitty".equals(bundle.tabType)) {
            mActivity.doGameOption(1028L);
        } else if ("market".equals(bundle.tabType)) {
            MarketActivity.launch(getActivity());
        } else if ("task".equals(bundle.tabType)) {
            doMenu();
        } else if ("gift_pay".equals(bundle.tabType)) {
            // Both keys "r" and "m" must be present, or the dialog is not shown.
            if (bundle.giftPay != null && bundle.giftPay.has("r") && bundle.giftPay.has("m")) {
                mActivity.mPayPresenter.showNewerSpecialGiftDialog(
                        bundle.giftPay.get("r").getAsString(),
                        bundle.giftPay.get("m").getAsString(),
                        mActivity.getRoomId(), 306L, 1f);
            }
        } else if ("decorate".equals(bundle.tabType)) {
            // Decorate and PK only apply in the push activity; elsewhere the tap is ignored.
            if (mActivity instanceof LivePushActivity)
                ((LivePushActivity) mActivity).showToolsView();
        } else if ("PK".equals(bundle.tabType)) {
            if (mActivity instanceof LivePushActivity)
                ((LivePushActivity) mActivity).doPk();
        } else if ("deeplink".equals(bundle.tabType)) {
            String url = bundle.url;
            if (url != null && !url.isEmpty()) {
                if (bundle.giftPay != null && bundle.giftPay.has("r")) {
                    LiveStats.statMobileLiveTabIconClick(bundle.giftPay.get("r").getAsString());
                }
                // Recharge links are opened with a request code so the result returns to the
                // activity; other links open without one.
                if (url.contains("/pay/recharge")) {
                    ARouter.getInstance().build(Uri.parse(url)).navigation(mActivity, 30001);
                } else {
                    ARouter.getInstance().build(Uri.parse(url)).navigation(mActivity);
                }
            }
        }
    }

    /**
     * Builds the menu lazily on the first doMenu. The 4-column grid is bound to mItems, so data
     * loaded earlier appears at once.
     */
    private void initMenuOptionsContainer() {
        mMenuContainer = findViewById(R.id.container_menu);
        mMenuTaskTips = findViewById(R.id.menu_task_tips);
        mMenuOptionsContainer = findViewById(R.id.container_menu_options);
        mMenuOptionsContainer.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mMenuOptionAdapter = new MenuOptionAdapter(mActivity, mItems, this);
        mMenuOptionsContainer.setAdapter(mMenuOptionAdapter);
        mMenuOptionsContainer.setItemAnimator(new DefaultItemAnimator());
        mMenuOptionsContainer.setHasFixedSize(true);
        findViewById(R.id.menu_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_tool_title).setVisibility(View.VISIBLE);
        findViewById(R.id.container_menu_tool).setVisibility(View.VISIBLE);
        findViewById(R.id.live_menu_share).setOnClickListener(this);
        View custom = getCustomBtn("share");
        // The menu's share entry is hidden when the bottom bar already has a share button. This is
        // checked only once, when the menu is built.
        findViewById(R.id.live_menu_share).setVisibility(custom == null ? View.VISIBLE : View.GONE);
        // The widget entry is shown and wired only for the anchor.
        if (isAnchor()) {
            findViewById(R.id.live_menu_widget).setVisibility(View.VISIBLE);
            findViewById(R.id.live_menu_widget).setOnClickListener(this);
        }
    }

    private void statGift() {
        // The place label depends on whether the host is an audio room or a video room.
        StatHelper.onEvent("mobile_gift_page_visit", "gift_place", (mActivity instanceof AudioRoomActivity) ? "语音间" : "直播间");
    }

    @Override
    public void detachActivity() {
        // Must come before nulling mActivity, since removing the tip goes through mActivity's
        // layout.
        removeTaskMenuTips();
        mActivity = null;
    }

    public void dismissMenu() {
        if (isMenuVisible()) {
            mMenuContainer.setVisibility(View.GONE);
        }
    }

    public void doGame() {
        GameStat.statGameEntryClick();
        removeTaskMenuTips();
        // If a game is already on screen it is closed; otherwise opening the grid clears the
        // "play" red dot and resets the stored flag that showCustomButtons reads.
        if (mActivity.mGamePresenter.isGameContentVisible()) {
            mActivity.hideGameView();
        } else {
            showCustomBtnRedDot("play", false);
            AccountStore.INSTANCE.setGamePlayTipsOn(0);
        }
        mGameOptionsContainer.setVisibility(View.VISIBLE);
        GameStat.statGamePageVisit();

        // Created once, with the game item layout; later calls only refetch the options.
        if (mGameOptionAdapter == null) {
            mGameOptionAdapter = new MenuOptionAdapter(mActivity, mGameOptions, this);
            mGameOptionAdapter.setLayoutId(R.layout.live_game_options);
            mGameOptionsContainer.setLayoutManager(new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false));
            mGameOptionsContainer.setAdapter(mGameOptionAdapter);
        }
        requestGameMenuOptions();
        ScreenUtils.setNonTransparentNavigationBar(mActivity);
    }

    public void doMenu() {
        if (mMenuContainer == null)
            initMenuOptionsContainer();
        // The punch-in hint starts hidden; requestMenuOptions(true) decides whether to show it
        // after fresh data arrives.
        mMenuContainer.setVisibility(View.VISIBLE);
        mMenuTaskTips.setVisibility(View.GONE);
        ScreenUtils.setNonTransparentNavigationBar(mActivity);
        removeTaskMenuTips();
        requestMenuOptions(true);
    }

    /**
     * Opens a web page for every type-2 option in the menu list, so nothing happens before the
     * first menu response.
     */
    public void doPunchIn() {
        if (mItems.isEmpty())
            return;

        for (MenuOption option : mItems) {
            if (option.type == 2) {
                WebActivity.launch(getActivity(), option.addr);
            }
        }
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        int type = message.getMessageType();
        // Only type 139 is handled here; it is cast to LiveTaskMenuMessage and reported as
        // consumed with true.
        if (type == 139) {
            showTaskMenuTips((LiveTaskMenuMessage) message);
            return true;
        }
        return false;
    }

    /**
     * Linear scan of the bottom bar that returns the first CustomButtonView with a matching tab
     * type, or null. Children of other types are skipped.
     */
    public View getCustomBtn(String tabType) {
        for (int i = 0; i < llCustomButtons.getChildCount(); i++) {
            View child = llCustomButtons.getChildAt(i);
            if (! (child instanceof CustomButtonView))
                continue;
            if (TextUtils.equals(tabType, ((CustomButtonView)child).getBundle().tabType)) {
                return child;
            }
        }
        return null;
    }

    public boolean isMenuVisible() {
        return mMenuContainer != null && mMenuContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Any menu click closes the menu first; mMenuContainer must already exist, because both
        // listeners are set in initMenuOptionsContainer.
        mMenuContainer.setVisibility(View.GONE);
        long id = v.getId();

        if (id == R.id.live_menu_widget) {
            mActivity.mLiveWidgetPresenter.doMenuWidget();
        } else if (id == R.id.live_menu_share) {
            mActivity.doShare();
        }
    }

    /**
     * Closes one panel per back press, menu before game grid, and returns true; returns false when
     * neither is open.
     */
    public boolean onInterceptBackPressed() {
        if (mMenuContainer != null && mMenuContainer.getVisibility() == View.VISIBLE) {
            mMenuContainer.setVisibility(View.GONE);
            return true;
        }
        if (mGameOptionsContainer.getVisibility() == View.VISIBLE) {
            mGameOptionsContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onMenuOptionClick(MenuOption option) {
        // The menu may not be built yet, so it is null-checked; the game grid always exists.
        if (mMenuContainer != null)
            mMenuContainer.setVisibility(View.GONE);
        mGameOptionsContainer.setVisibility(View.GONE);
        mActivity.setTransparentNavigationBarIfNeed();
        // Maps option types to actions. Above 100 the game id is type-100, e.g. 105 opens game 5.
        // Types with no case, such as 6, do nothing beyond closing the panels.
        switch (option.type) {
            case 1:
                UserTaskActivity.launch(getActivity(), UserTaskActivity.SHOW_MODE_BOTTOM_DIALOG, REQUEST_FOR_TASK);
                break;
            case 2:
                WebActivity.launch(getActivity(), option.addr);
                break;
            case 3:
                FullScreenWebActivity.launch(getActivity(), option.addr);
                GameStat.statGameIconClick(option.name);
                break;
            case 4:
                mActivity.doGameOption(1026L);
                break;
            case 5:
                mActivity.doGameOption(1024L);
                break;
            case 7:
                mActivity.doGameOption(1027L);
                break;
            default:
                if (option.type > 100) {
                    mActivity.doGameOption(option.type - 100);
                }
                break;
        }
    }

    /**
     * Cancels both pending runnables so they cannot run against the cleared fields, then detaches
     * the tip. Calling it with no tip only cancels the runnables.
     */
    public void removeTaskMenuTips() {
        removeDelayed(mAdjustTaskMenuTipsPosition);
        removeDelayed(mRemoveTaskMenuTipsRunnable);
        if (mTaskMenuTips != null) {
            mActivity.mLargeGiftAnimLayout.removeView(mTaskMenuTips);
            mTaskMenuTips = null;
            mTaskTipsTargetView = null;
            mTaskTipsTextView = null;
        }
    }

    public void requestGameMenuOptions() {
        // Unlike the menu request, this one sends itype=play and reads the "play" list from the
        // response.
        RequestBuilder.get("https://api.example/mission/guide/list")
                .lifecycle(mBaseActivity)
                .tag("game_options")
                .isSilent(!AppServices.getInstance().getUserInfoProvider().isLogin())
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("itype", "play");
                    params.put("room_id", String.valueOf(mActivity.getRoomId()));
                    if (mActivity.mLive != null && mActivity.mLive.author != null) {
                        params.put("mc_uid", String.valueOf(mActivity.mLive.author.getOriginId()));
                        params.put("mc_source", String.valueOf(mActivity.mLive.author.getOrigin()));
                    }
                    return params;
                })
                .onSuccessCallback((data) -> {
                    List<MenuOption> options = BaseResponseExKt.getListResponse(data, "play", new TypeToken<List<MenuOption>>() {});
                    // Cleared here as well because addSupportedOptions leaves the list alone on a
                    // null response; this way the grid ends up empty instead of stale.
                    mGameOptions.clear();
                    addSupportedOptions(options, mGameOptions);
                    if (mGameOptionAdapter != null) {
                        mGameOptionAdapter.notifyDataSetChanged();
                    }
                })
                .request();
    }

    public void requestMenuOptions(boolean showTips) {
        RequestBuilder.get("https://api.example/mission/guide/list")
                .lifecycle(mBaseActivity)
                .tag("menu_options")
                .isSilent(!AppServices.getInstance().getUserInfoProvider().isLogin())
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    // mActivity may already be null when the params are built, so the room and
                    // anchor fields are then left out.
                    if (mActivity != null) {
                        params.put("room_id", String.valueOf(mActivity.getRoomId()));
                        if (mActivity.mLive != null && mActivity.mLive.author != null) {
                            params.put("mc_uid", String.valueOf(mActivity.mLive.author.getOriginId()));
                            params.put("mc_source", String.valueOf(mActivity.mLive.author.getOrigin()));
                        }
                    }
                    return params;
                })
                .onSuccessCallback((data) -> {
                    // Reads the "list" key and keeps the punch index so the tip can point at the
                    // task option.
                    List<MenuOption> options = BaseResponseExKt.getListResponse(data, "list", new TypeToken<List<MenuOption>>() {});
                    mItems.clear();
                    int punchIndex = addSupportedOptions(options, mItems);
                    if (mMenuOptionAdapter != null) {
                        mMenuOptionAdapter.notifyDataSetChanged();
                    }
                    if (showTips) {
                        showMenuTip(data, punchIndex);
                    }
                })
                .request();
    }

    /**
     * Shows the punch-in hint only when a type-1 option exists, its showDot is true and the
     * response flags "unclaimed".
     */
    private void showMenuTip(BaseResponse response, int punchIndex) {
        if (punchIndex >= 0 && mItems.get(punchIndex).showDot()) {
            if (response.getSimpleDataBoolean("unclaimed")) {
                // show tip
                postDelayed(() -> {
                    int[] location = new int[2];
                    // Uses the child view at the same index as the option in mItems.
                    View punchOption = mMenuOptionsContainer.getChildAt(punchIndex);
                    if (punchOption != null) {
                        punchOption.getLocationOnScreen(location);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMenuTaskTips.getLayoutParams();
                        lp.leftMargin = location[0] - ScreenUtils.dp2Px(5);
                        // Anchors the hint's bottom to the option's top. Example: screen height
                        // 1920 and option y 1500 give bottomMargin 420.
                        lp.bottomMargin = ScreenUtils.getScreenHeight() - location[1];
                        mMenuTaskTips.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void showTaskMenuTips(LiveTaskMenuMessage message) {
        // Any earlier tip is removed first, so only one tip exists at a time.
        removeTaskMenuTips();
        // The red dot is updated even when no tip text follows; a state of 1 shows it, anything
        // else hides it.
        mTaskTipsTargetView = showCustomBtnRedDot(message.getIconType(), message.getRedDotState() == 1);
        if (mTaskTipsTargetView == null || TextUtils.isEmpty(message.getTaskMenuTips()))
            return;

        // No tip while the menu is open.
        if (mMenuContainer != null && mMenuContainer.getVisibility() == View.VISIBLE)
            return;

        // Inflated without a parent and added to the gift-animation layer; it starts at alpha 0 so
        // it is not seen before the position runnable places it.
        mTaskMenuTips = LayoutInflater.from(mActivity).inflate(R.layout.live_task_menu_tips, null);
        mTaskTipsTextView = mTaskMenuTips.findViewById(R.id.live_task_tips);
        mTaskTipsTextView.setText(message.getTaskMenuTips());

        mActivity.mLargeGiftAnimLayout.addView(mTaskMenuTips);
        mTaskMenuTips.setAlpha(0f);
        postDelayed(mAdjustTaskMenuTipsPosition);
        // Removed automatically after the message's countdown time.
        postDelayed(mRemoveTaskMenuTipsRunnable, message.getCountDownTime());
    }

    /**
     * Returns the matching button, or null when the bar has none; the red dot is set only on a
     * CustomButtonView.
     */
    public View showCustomBtnRedDot(String tabType, boolean show) {
        View view = getCustomBtn(tabType);
        if (view instanceof CustomButtonView) {
            ((CustomButtonView) view).showRedDot(show);
        }
        return view;
    }

    /**
     * Rebuilds the bottom bar from the room's tab list; with no room or an empty list the bar is
     * left empty.
     */
    public void showCustomButtons() {
        llCustomButtons.removeAllViews();
        if (null == mActivity.mLiveRoom)
            return;

        List<CustomButton> list = mActivity.mLiveRoom.liveTabs;
        if (null == list || list.isEmpty())
            return;

        int size = ScreenUtils.dp2Px(34);
        int margin = ScreenUtils.dp2Px(10);
        // Collections.reverse works on the room's own list in place, and the buttons are added in
        // the reversed order.
        Collections.reverse(list);
        for (CustomButton button : list) {
            if (button == null || button.hide)
                continue;

            // srcId is the default icon passed to show(); srcIdId is a fixed view id, given only
            // to the gift button.
            int srcId = 0, srcIdId = 0;
            if ("gift".equals(button.tabType)) {
                srcId = R.drawable.live_gift_selector_btn;
                srcIdId = R.id.live_gift_entry_btn;
            } else if ("gift_id".equals(button.tabType)
                    || "gift_pay".equals(button.tabType)
                    || "web".equals(button.tabType)
                    || "market".equals(button.tabType)
                    || "bao".equals(button.tabType)
                    || "draw".equals(button.tabType)) {
                srcId = R.drawable.live_bg_btn_comment;
            } else if ("share".equals(button.tabType)) {
                srcId = R.drawable.live_share_selector_btn;
            } else if ("play".equals(button.tabType)) {
                srcId = R.drawable.live_game;
            } else if ("task".equals(button.tabType)) {
                srcId = R.drawable.live_menu;
            } else if ("decorate".equals(button.tabType)) {
                srcId = R.drawable.live_decorate;
            } else if ("PK".equals(button.tabType)) {
                srcId = R.drawable.live_pk;
            } else if ("deeplink".equals(button.tabType)) {
                // deeplink buttons have no default icon
            } else if ("love".equals(button.tabType)) {
                // "love" adds no bar button; in the pull activity it only reveals btnLove.
                if (getActivity() instanceof LivePullActivity) {
                    mActivity.btnLove.setVisibility(View.VISIBLE);
                }
                continue;
            } else {
                // Unknown tab types get no button.
                continue;
            }

            CustomButtonView view = new CustomButtonView(mActivity);
            if (0 != srcIdId)
                view.setId(srcIdId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            llCustomButtons.addView(view, lp);
            view.setOnClickListener(v -> doCustomBtn(v));
            view.show(button, srcId);
            if ("play".equals(button.tabType)) {
                // The "play" dot follows the stored flag that doGame resets to 0.
                view.showRedDot(AccountStore.INSTANCE.getGamePlayTipsOn() == 1);
            }
        }

        // Reached whenever the tab list is non-empty, even if every tab was skipped.
        mActivity.mBottomBar.setVisibility(View.VISIBLE);
    }
}
