/*
 * Base fragment that works out whether it is really visible to the user and gives subclasses
 * helpers for views, clicks, dialogs and posted tasks. Its verdict combines four inputs: the
 * host's resume state, the parent BaseFragment's own verdict, Fragment.isVisible() and the
 * user-visible hint. Lifecycle callbacks, hidden changes, hint changes and window attach/detach
 * all funnel into checkVisibilityAndWrapIfNeed. A change in the verdict is pushed to registered
 * listeners, which is how child BaseFragments learn that their parent changed. Dialog and posting
 * helpers reach the host only when it is a BaseActivity.
 */
package qsbk.app.core.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.config.CollectionUtils;
import app.config.RemixLogger;

import qsbk.app.core.R;

import app.core.ext.CommonExtKt;

import com.bytedance.applog.tracker.ClickTracker;

public abstract class BaseFragment extends Fragment implements View.OnAttachStateChangeListener, OnFragmentVisibilityChangedListener {
    private static final String TAG = "BaseFragment";

    /**
     * Host cast to BaseActivity in onAttach; stays null for other hosts and after onDetach, so
     * every helper that delegates to it does nothing then.
     */
    private BaseActivity mActivity;

    /**
     * Mirrors the host's resume state through onActivityVisibilityChanged; starts false, so
     * nothing counts as visible until that method has been called with true.
     */
    private boolean isParentActivityVisible;
    /**
     * Parent whose verdict gates this one; null for top-level fragments or non-BaseFragment
     * parents, in which case only the activity flag and this fragment's own state are used.
     */
    private BaseFragment localParentFragment;
    /**
     * Last computed verdict; it shares its name with Fragment.isVisible(), so the code calls
     * super.isVisible() when it needs the framework's value.
     */
    private boolean isVisible;

    /**
     * Tracks showings: INIT until first visible, TRUE while visible, FALSE after being visible and
     * then hidden. Only the step from FALSE back to visible triggers reVisibleIfNeed.
     */
    private int mReVisibleState = RE_VISIBLE_STATE_INIT;

    public static final int RE_VISIBLE_STATE_INIT = 0;
    public static final int RE_VISIBLE_STATE_TRUE = 1;
    public static final int RE_VISIBLE_STATE_FALSE = -1;

    private List<OnFragmentVisibilityChangedListener> mOnVisibilityChangedListeners;

    /**
     * Runs the visibility check, then advances mReVisibleState. Example: first show moves INIT to
     * TRUE with no callback; hide moves TRUE to FALSE; the next show sees FALSE, calls
     * reVisibleIfNeed, then sets TRUE. forceRefreshIfNeed runs on every call, even when
     * checkVisibility returned early.
     */
    private void checkVisibilityAndWrapIfNeed(boolean desiredVisibility) {
        checkVisibility(desiredVisibility);
        if (isVisibleToUser()) {
            if (mReVisibleState == RE_VISIBLE_STATE_FALSE) {
                reVisibleIfNeed();
            }
            mReVisibleState = RE_VISIBLE_STATE_TRUE;
        } else {
            if (mReVisibleState == RE_VISIBLE_STATE_TRUE) {
                mReVisibleState = RE_VISIBLE_STATE_FALSE;
            }
        }
        forceRefreshIfNeed();
    }

    /**
     * default re-visible
     */
    public void reVisibleIfNeed() {
    }

    /**
     * default impl not need refresh
     */
    public void forceRefreshIfNeed() {
    }

    /**
     * Listeners live in a lazily created list in call order; null is ignored and duplicates are
     * not filtered, so a listener added twice is notified twice.
     */
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        if (listener != null) {
            if (mOnVisibilityChangedListeners == null) {
                mOnVisibilityChangedListeners = new ArrayList<>();
            }
            mOnVisibilityChangedListeners.add(listener);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Each id goes through bindClick(int), so a missing view, or a fragment that does not
     * implement OnClickListener, is skipped without error.
     */
    public void bindClick(int... ids) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                bindClick(id);
            }
        }
    }

    /**
     * The argument only lets the call skip work: if it already equals the current verdict nothing
     * is recomputed. Otherwise the verdict is rebuilt from all inputs, so a call with true can
     * still end false, for example when the parent is hidden; listeners fire only when the verdict
     * flips.
     */
    public void checkVisibility(boolean desiredVisibility) {
        if (desiredVisibility == isVisible) {
            info("checkVisibility: expected(%b) = isVisible, return", desiredVisibility);
            return;
        }

        // The parent is read through its own computed verdict, so visibility resolves top-down
        // through nested BaseFragments.
        boolean preIsVisibleToUser = isParentActivityVisible
                && (localParentFragment == null || localParentFragment.isVisibleToUser());
        boolean isFragmentVisible = super.isVisible();
        boolean isUserVisibleHint = getUserVisibleHint();
        boolean isVisibleToUser = preIsVisibleToUser && isFragmentVisible && isUserVisibleHint;
        info("checkVisibility: %b = %b(parent) && %b(visible) && %b(hint)", isVisibleToUser, preIsVisibleToUser, isFragmentVisible, isUserVisibleHint);
        if (isVisibleToUser != isVisible) {
            this.isVisible = isVisibleToUser;
            onVisibilityChanged(isVisible);
        }
    }

    public <T extends View> T findAndBindClick(int id) {
        T view = findViewById(id);
        bindClick(view);
        return view;
    }

    public <T extends View> T findAndBindClick(int id, View.OnClickListener listener) {
        T view = findViewById(id);
        bindClick(view, listener);

        return view;
    }

    /**
     * Searches the fragment's root view; returns null before onCreateView or once getView() is
     * null, and the helpers here treat null as a no-op.
     */
    public <T extends View> T findViewById(int id) {
        View rootView = getView();
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    /**
     * 隐藏加载数据提示框
     */
    public void hideSavingDialog() {
        if (mActivity != null) {
            mActivity.hideSavingDialog();
        }
    }

    /**
     * Returns the cached verdict, not a fresh computation; it only changes inside checkVisibility.
     */
    public boolean isVisibleToUser() {
        return isVisible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initData, both after the view exists, so subclasses can find views
        // in either.
        initView();
        initData();
    }

    public void onActivityVisibilityChanged(boolean isVisible) {
        info("onActivityVisibilityChanged: isVisible = %b", isVisible);
        this.isParentActivityVisible = isVisible;
        checkVisibilityAndWrapIfNeed(isVisible);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        info("onAttach() called");
        super.onAttach(context);
        // Registering with the parent here and removing in onDetach keeps the parent from
        // notifying a detached child.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseFragment) {
            localParentFragment = (BaseFragment) parentFragment;
            localParentFragment.addOnVisibilityChangedListener(this);
        }
        // Unless onActivityVisibilityChanged(true) has already run, isParentActivityVisible is
        // still false and this check leaves the fragment not visible; onResume later turns it on.
        checkVisibilityAndWrapIfNeed(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        info("onDetach() called");
        // The listener is removed first, while localParentFragment is cleared only after the final
        // check, so that check can still read the parent's verdict.
        if (localParentFragment != null) {
            localParentFragment.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        mActivity = null;
        checkVisibilityAndWrapIfNeed(false);
        localParentFragment = null;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean isVisible) {
        info("onFragmentVisibilityChanged: isVisible = %b", isVisible);
        checkVisibilityAndWrapIfNeed(isVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.onHiddenChanged(this, hidden);
        info("onHiddenChanged: hidden = %b", hidden);
        super.onHiddenChanged(hidden);
        // expected visibility is the opposite of the hidden state
        checkVisibilityAndWrapIfNeed(!hidden);
    }

    @Override
    public void onPause() {
        ClickTracker.onPause(this);
        info("onPause() called");
        super.onPause();
        // Pausing is treated as the host going out of view, which hides this fragment and, through
        // the listeners, any child BaseFragments.
        onActivityVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        ClickTracker.onResume(this);
        info("onResume() called");
        super.onResume();
        onActivityVisibilityChanged(true);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        info("onViewAttachedToWindow() called");
        checkVisibilityAndWrapIfNeed(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes window attach and detach of the root view feed the same visibility check.
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        info("onViewDetachedFromWindow() called");
        checkVisibilityAndWrapIfNeed(false);
    }

    /**
     * Hook called only when the verdict flips; the default fans out to listeners such as child
     * BaseFragments, so an override must call super to keep children in step.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (CollectionUtils.isNotNullAndEmpty(mOnVisibilityChangedListeners)) {
            for (OnFragmentVisibilityChangedListener listener : mOnVisibilityChangedListeners) {
                listener.onFragmentVisibilityChanged(isVisible);
            }
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * Delegates to BaseActivity.postDelayed; without a BaseActivity host the task is dropped
     * rather than queued.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (mActivity != null) {
            mActivity.postDelayed(runnable, delayMillis);
        }
    }

    public void removeDelayed(Runnable runnable) {
        if (mActivity != null) {
            mActivity.removeDelayed(runnable);
        }
    }

    public void removeOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        // No-op for null or when no listener has been added.
        if (listener == null || !CollectionUtils.isNotNullAndEmpty(mOnVisibilityChangedListeners)) {
            return;
        }
        mOnVisibilityChangedListeners.remove(listener);
    }

    public boolean setGone(int id) {
        return setGone(id, false);
    }

    public boolean setInvisible(int id) {
        return setVisible(id, false);
    }

    /**
     * Fills the tv_title view when the layout has one; layouts without it ignore the call.
     */
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickTracker.setUserVisibleHint(this, isVisibleToUser);
        info("setUserVisibleHint: isVisibleToUser = %b", isVisibleToUser);
        // super is called first so getUserVisibleHint() inside the check reads the new hint.
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibilityAndWrapIfNeed(isVisibleToUser);
    }

    public boolean setVisible(int id) {
        return setVisible(id, true);
    }

    public void showSavingDialog(int resId) {
        if (mActivity != null) {
            mActivity.showSavingDialog(resId);
        }
    }

    /**
     * Prefers the activity, falls back to getContext(), and reports failure as false instead of
     * throwing; any exception from starting is logged.
     */
    public boolean startActivity(Class<? extends Activity> clazz) {
        Context context = getActivity();
        if (context == null) {
            info("startActivity: getActivity() is null, try to getContext()");
            context = getContext();
        }
        if (context == null) {
            info("startActivity: context is null, return");
            return false;
        }
        try {
            startActivity(new Intent(context, clazz));
            return true;
        } catch (Exception e) {
            RemixLogger.e(TAG, "startActivity: occur an error", e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGone(int id, boolean withAnim) {
        return setGone(findViewById(id), withAnim);
    }

    public boolean setInvisible(View view) {
        return setVisible(view, false);
    }

    public boolean setVisible(int id, boolean withAnim) {
        return setVisible(findViewById(id), withAnim);
    }

    public boolean setGone(View view) {
        return setGone(view, false);
    }

    public boolean setVisible(View view) {
        return setVisible(view, true);
    }

    /**
     * default impl show saving dialog msg
     */
    public void showSavingDialog(String msg) {
        if (mActivity != null) {
            mActivity.showSavingDialog(msg);
        }
    }

    /**
     * Shared by the setGone and setVisible overloads; returns false when the view is null so
     * callers can tell a missing view from a change.
     */
    private boolean setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            return true;
        }

        return false;
    }

    /**
     * Logs only in dev mode, prefixed with the concrete subclass name so messages from different
     * fragments can be told apart under the shared tag.
     */
    private void info(String msg, Object... args) {
        if (CommonExtKt.isDevMode()) {
            String prefix = getClass().getSimpleName() + ":::";
            RemixLogger.d(TAG, prefix + msg, args);
        }
    }

    public boolean bindClick(int id) {
        return bindClick(findViewById(id));
    }

    /**
     * Binds the fragment itself as listener only when the subclass implements
     * View.OnClickListener; otherwise nothing is bound and false is returned.
     */
    public boolean bindClick(View view) {
        if (this instanceof View.OnClickListener) {
            return bindClick(view, (View.OnClickListener) this);
        }

        return false;
    }

    public void setGone(View... views) {
        for (View view : views) {
            setGone(view);
        }
    }

    public boolean setGone(View view, boolean withAnim) {
        return setVisibility(view, withAnim ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag picks the state: true gives VISIBLE and false gives INVISIBLE, so setVisible(id)
     * shows a view and setInvisible hides it while keeping its layout space.
     */
    public boolean setVisible(View view, boolean withAnim) {
        return setVisibility(view, withAnim ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean bindClick(int id, View.OnClickListener listener) {
        return bindClick(findViewById(id), listener);
    }

    /**
     * Returns true only when both view and listener exist; the listener replaces any previous one
     * on the view.
     */
    public boolean bindClick(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
            return true;
        }
        return false;
    }
}
