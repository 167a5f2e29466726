/*
 * Builds the main screen's bottom bar from a stored list of tab keys and hosts one fragment per
 * tab in R.id.main_container, switching pages by hiding the old fragment and showing the new one.
 * The centre tab opens the live-start flow instead of a page. loadTabs fills mTabs, and initView
 * builds one view per entry. enterTab runs on start and on each new intent: it turns the intent's
 * tab key or route into a slot and calls selectSlot. mTabs, mTabViews and mFragments share the
 * same slot index, and mCurrentSlot holds the shown slot. Unread counts from the IM client and
 * AccountStore drive the message badge.
 */
package qsbk.app.remix.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import account.UserHelper;
import app.config.AccountStore;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.im.processor2.NotificationProcessor;
import app.live.permission.LiveEntryHelper;
import app.live.starter.AppExitManager;
import app.live.starter.AppNavigator;
import page.PageFragmentContract;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.feed.ui.list.FeedGridPagerFragment;
import qsbk.app.message.IMKit;
import qsbk.app.message.NewMessageTabFragment;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.follow.FollowFragment;
import qsbk.app.remix.ui.live.AudioListTabFragment;
import qsbk.app.remix.ui.live.FamilyRankTabFragment;
import qsbk.app.remix.ui.live.LiveListFragment;
import qsbk.app.remix.ui.live.LiveRankTabFragment;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.ui.user.PersonalPageFragment;
import qsbk.app.remix.ui.widget.overlay.IMMessageOverlayWindowManager;

/**
 * The main screen: a bottom bar of tabs (order, names and icons from the launch config, see
 * LaunchConfigHelper and MainTab) over the page of the selected tab. The centre tab starts a live
 * broadcast (or, where the server allows it, a voice room) instead of showing a page. Extras "tab"
 * (a MainTab key) pick the tab; a route in the intent data is opened on top.
 */
@Route(path = "/home/tab")
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Tabs in bar order, with no repeats. The position in this list is the slot that also indexes
     * mTabViews and mFragments. When read from a stored order, it holds at most mFragments.length
     * entries.
     */
    private final List<MainTab> mTabs = new ArrayList<>();
    /** A new chat message to me shows the message banner while the app runs (the banner keeps off in live, 1v1 and chat screens). */
    private final NotificationProcessor mNotificationProcessor = new NotificationProcessor(true, message -> {
        // The processor takes a Kotlin function, so the lambda has to return Unit.INSTANCE.
        IMMessageOverlayWindowManager.getInstance().showIMMessageWindow(this, message);
        return kotlin.Unit.INSTANCE;
    });
    private final List<View> mTabViews = new ArrayList<>();
    /**
     * One fragment per slot, filled lazily by selectSlot and null until that slot is first shown.
     * Its length of 8 also caps how many tabs loadTabs accepts from a stored order.
     */
    private final Fragment[] mFragments = new Fragment[8];
    /**
     * Stays -1 until the first selectSlot. enterTab and getCurrentItem read a negative value as
     * "no tab shown yet".
     */
    private int mCurrentSlot = -1;
    private int mMessageUnread;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The loop below creates one view per entry of mTabs, so the tabs have to be loaded first.
        loadTabs();
        LinearLayout bar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < mTabs.size(); i++) {
            View view = createTabView(mTabs.get(i));
            final int slot = i;
            view.setOnClickListener(v -> onTabClick(slot));
            // Zero width with weight 1 gives every tab an equal share of the bar.
            bar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(view);
        }
    }

    @Override
    public void initData() {
        // selectSlot rebinds tab views by slot, so this relies on initView having already built
        // them.
        enterTab(getIntent());
        // The observer only triggers a recount. updateMessageUnreadCount reads the live value
        // itself and adds the AccountStore count.
        IMKit.client().getUnreadData().getAllUnreadNum().observe(this, count -> updateMessageUnreadCount());
        // Added here and removed in onDestroy, so the banner callback, which holds this activity,
        // does not outlive it.
        IMKit.client().addReceiveProcessor(mNotificationProcessor);
        AppNavigator.checkVersionUpdate(this);
        OvoHelper.checkOvoAnchorStatus(null); // my own 1v1 anchor status (privilege, price, room), as the anchor screens read it
    }

    @Override
    public void onDestroy() {
        IMKit.client().removeReceiveProcessor(mNotificationProcessor);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the newest one.
        setIntent(intent);
        enterTab(intent);
    }

    /** The order comes from the launch config's key list; without one the five fixed slots. */
    private void loadTabs() {
        String order = AccountStore.INSTANCE.getLaunchTabOrder();
        if (!TextUtils.isEmpty(order)) {
            try {
                JSONArray keys = new JSONArray(order);
                // Unknown keys and repeated keys are skipped. For example, keys a, b, a and an
                // unknown key give two tabs.
                for (int i = 0; i < keys.length() && mTabs.size() < mFragments.length; i++) {
                    MainTab tab = MainTab.getTabByKey(keys.optString(i));
                    if (tab != null && !mTabs.contains(tab)) {
                        mTabs.add(tab);
                    }
                }
            } catch (Throwable e) {
                // A malformed order keeps any tabs added before the failure. The fixed default
                // below applies only if none were added.
                RemixLogger.e(TAG, "loadTabs: bad tab order " + order, e);
            }
        }
        if (mTabs.isEmpty()) {
            for (int i = 0; i < MainTab.getTabSize(); i++) {
                mTabs.add(MainTab.getTabByIndex(i));
            }
        }
    }

    private View createTabView(MainTab tab) {
        // Each tab view is a frame holding a vertical icon-and-name column, with a badge overlaid
        // on top. The three children are found later by the tags "icon", "name" and "badge", so
        // those tags must stay unique within a tab view.
        FrameLayout frame = new FrameLayout(this);
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        SimpleDraweeView icon = new SimpleDraweeView(this);
        icon.setTag("icon");
        // The centre tab gets a 40dp icon, and every other tab gets 24dp.
        int size = ScreenUtils.dp2Px(tab == MainTab.CENTER ? 40 : 24);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(this);
        name.setTag("name");
        name.setTextSize(11);
        name.setText(tab.name);
        // An empty name hides the label, leaving an icon-only tab.
        name.setVisibility(TextUtils.isEmpty(tab.name) ? View.GONE : View.VISIBLE);
        item.addView(name);
        frame.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(this);
        badge.setTag("badge");
        badge.setTextSize(9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundColor(Color.parseColor("#FF4B4B"));
        badge.setVisibility(View.GONE);
        // The badge is 14dp high, pinned to the top centre and pushed 18dp right, so it sits
        // beside the icon.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2Px(14), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = ScreenUtils.dp2Px(18);
        lp.topMargin = ScreenUtils.dp2Px(4);
        frame.addView(badge, lp);
        // Every tab starts in its unselected look, and selectSlot switches the chosen one to its
        // selected look.
        bindTabState(frame, tab, false);
        return frame;
    }

    private void bindTabState(View view, MainTab tab, boolean selected) {
        SimpleDraweeView icon = view.findViewWithTag("icon");
        String uri = selected ? tab.selectedIcon : tab.normalIcon;
        // An empty icon URI leaves the image already set.
        if (!TextUtils.isEmpty(uri)) {
            icon.setImageURI(Uri.parse(uri));
        }
        TextView name = view.findViewWithTag("name");
        try {
            // An unparseable colour string throws IllegalArgumentException. In that case the label
            // falls back to black when selected and grey otherwise.
            name.setTextColor(Color.parseColor(selected ? tab.selectedColor : tab.normalColor));
        } catch (IllegalArgumentException e) {
            name.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }

    private void onTabClick(int slot) {
        MainTab tab = mTabs.get(slot);
        // The centre tab returns before selectSlot, so tapping it never changes the shown page.
        if (tab == MainTab.CENTER) {
            if (!AppNavigator.isLogin()) {
                AppNavigator.toLogin(this);
            } else { // the server says first whether a cover or a nickname is due
                LiveEntryHelper.INSTANCE.requestRemote(this, new LiveEntryHelper.RemoteCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(LiveEntryHelper helper) {
                        // Without voice-room permission, video live starts directly. Otherwise a
                        // two-item chooser is shown.
                        if (!helper.getCanAudio()) {
                            helper.toStartLive(MainActivity.this);
                            return;
                        }
                        // the server allows voice rooms: the anchor picks a video live or a voice room
                        String[] choices = {getString(R.string.start_live), getString(R.string.audio_room)};
                        new AlertDialog.Builder(MainActivity.this).setItems(choices, (dialog, which) -> {
                            // Index 0 is the first choice, start_live, and any other index opens a
                            // voice room.
                            if (which == 0) {
                                helper.toStartLive(MainActivity.this);
                            } else {
                                AppNavigator.toStartAudio(MainActivity.this);
                            }
                        }).show();
                    }
                });
            }
            return;
        }
        // Tapping the tab already shown passes the tap to its page, if the page implements
        // PageFragmentContract, instead of reselecting it.
        if (slot == mCurrentSlot && mFragments[slot] instanceof PageFragmentContract) {
            ((PageFragmentContract) mFragments[slot]).onTabClick();
            return;
        }
        selectSlot(slot);
    }

    private void selectSlot(int slot) {
        // A repeat of the current slot or an out-of-range slot is ignored, so nothing is hidden or
        // rebound.
        if (slot == mCurrentSlot || slot < 0 || slot >= mTabs.size()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The old page is hidden rather than removed, so its state survives switching back to it.
        if (mCurrentSlot >= 0 && mFragments[mCurrentSlot] != null) {
            ft.hide(mFragments[mCurrentSlot]);
            bindTabState(mTabViews.get(mCurrentSlot), mTabs.get(mCurrentSlot), false);
        }
        Fragment fragment = mFragments[slot];
        if (fragment == null) {
            // After a recreate, the fragment manager may already hold this tab's page under its
            // key. Reusing it avoids adding a second copy.
            fragment = fm.findFragmentByTag(mTabs.get(slot).key);
            if (fragment == null) {
                fragment = newTabFragment(mTabs.get(slot));
                ft.add(R.id.main_container, fragment, mTabs.get(slot).key);
            }
            mFragments[slot] = fragment;
        }
        ft.show(fragment);
        if (!getWindow().getDecorView().isAttachedToWindow()) { // shown as the screen starts: it resumes once its view is in the window, so it finds itself visible
            Fragment shown = fragment;
            // The page is capped at STARTED in this transaction. The post runs once the decor view
            // is attached and raises the cap to RESUMED. shown is a final copy for the lambda.
            ft.setMaxLifecycle(shown, Lifecycle.State.STARTED);
            getWindow().getDecorView().post(() -> getSupportFragmentManager().beginTransaction().setMaxLifecycle(shown, Lifecycle.State.RESUMED).commitAllowingStateLoss());
        }
        // Allowing state loss keeps a switch after state saving, for example from onNewIntent,
        // from throwing.
        ft.commitAllowingStateLoss();
        bindTabState(mTabViews.get(slot), mTabs.get(slot), true);
        mCurrentSlot = slot;
        // Opening the home tab clears the follow dot.
        if (mTabs.get(slot) == MainTab.HOME) {
            updateLiveFollowUnread(false);
        }
    }

    private Fragment newTabFragment(MainTab tab) {
        // Any tab without its own case, including HOME, gets a LiveListFragment.
        switch (tab) {
            case FEED:
                return new FeedGridPagerFragment();
            case MESSAGE:
                return NewMessageTabFragment.newInstance();
            case ME:
                return new PersonalPageFragment();
            case CHAT:
                return OvoListTabFragment.newInstance();
            case RANK:
                return new LiveRankTabFragment();
            case AUDIO:
                return new AudioListTabFragment();
            case FAMILY:
                return new FamilyRankTabFragment();
            case FOLLOW:
                return new FollowFragment();
            case HOME:
            default:
                return new LiveListFragment();
        }
    }

    /** Picks the tab named by the "tab" extra (or by a /home/tab route in the data or the routed URI; none keeps the tab shown); opens any other route on top. */
    public void enterTab(Intent intent) {
        // Key precedence: a /home/tab path in the data overrides everything. The "tab" extra comes
        // next. The routed raw URI is read only when there is no extra.
        String key = intent != null ? intent.getStringExtra("tab") : null;
        String routed = intent != null ? intent.getStringExtra(ARouter.RAW_URI) : null;
        if (key == null && routed != null) key = Uri.parse(routed).getQueryParameter("tab");
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            if ("/home/tab".equals(data.getPath())) {
                key = data.getQueryParameter("tab");
            } else {
                // Any other route opens on top, and the key from the extras still picks the tab
                // underneath.
                ARouter.getInstance().build(data).navigation(this);
            }
            // The data is cleared so that reading this intent again does not reopen the route.
            intent.setData(null);
        }
        MainTab tab = MainTab.getTabByKey(key);
        // A key that names no tab in the bar falls back to MainTab's fixed index for that key. The
        // same happens on first entry with no key. With no key and a tab already shown, the
        // current tab stays.
        if ((tab == null || !mTabs.contains(tab)) && (key != null || mCurrentSlot < 0)) {
            tab = MainTab.getTabByIndex(MainTab.getTabIndex(key));
        }
        int slot = mTabs.indexOf(tab);
        // If the resolved tab is not in the bar either, the current slot is kept, or slot 0 on
        // first entry.
        selectSlot(slot >= 0 ? slot : (mCurrentSlot >= 0 ? mCurrentSlot : 0));
    }

    /** The MainTab index of the tab shown now (-1 for a tab without a fixed slot). */
    public int getCurrentItem() {
        // This returns MainTab's own index, not the bar position, and the two differ when the
        // stored order reorders the tabs.
        return mCurrentSlot >= 0 ? mTabs.get(mCurrentSlot).index() : -1;
    }

    public void updateLiveFollowUnread(boolean show) {
        // An empty string shows a bare dot, and null hides the badge.
        showBadge(MainTab.HOME, show ? "" : null);
    }

    /** IM unread messages plus the message-center count, on the message tab. */
    public void updateMessageUnreadCount() {
        Integer im = IMKit.client().getUnreadData().getAllUnreadNum().getValue();
        // A missing LiveData value counts as 0.
        mMessageUnread = (im != null ? im : 0) + AccountStore.INSTANCE.getMessageUnread();
        // Examples: a total of 120 shows "99+", 5 shows "5", and 0 hides the badge.
        showBadge(MainTab.MESSAGE, mMessageUnread > 0 ? (mMessageUnread > 99 ? "99+" : String.valueOf(mMessageUnread)) : null);
    }

    private void showBadge(MainTab tab, String text) {
        // A tab that is not in the bar has no badge, so the call does nothing.
        int slot = mTabs.indexOf(tab);
        if (slot < 0) {
            return;
        }
        TextView badge = mTabViews.get(slot).findViewWithTag("badge");
        badge.setText(text);
        // An 8dp minimum width makes a round dot when there is no text, and 14dp fits digits.
        badge.setMinWidth(ScreenUtils.dp2Px(TextUtils.isEmpty(text) ? 8 : 14));
        badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** Women go on air as 1v1 anchors; everyone else browses the anchors to call. */
    public void startOvoDistinguishGender() {
        if (!AppNavigator.isLogin()) {
            AppNavigator.toLogin(this);
            return;
        }
        User user = UserHelper.getUser();
        // A user who is not loaded goes to the browsing branch.
        if (user != null && user.isFemale()) {
            LiveEntryHelper.INSTANCE.startOvoAnchor(this);
        } else {
            ARouter.getInstance().build("/ovo/detail").withInt("type", 1).navigation(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is handed to AppExitManager instead of finishing the screen here.
        AppExitManager.getInstance().onBackPressed(this, false);
    }

    @Override
    public void finishNavigateWhenIsTaskRoot() {
        // The main screen is the last stop: leaving it closes the app.
    }
}
