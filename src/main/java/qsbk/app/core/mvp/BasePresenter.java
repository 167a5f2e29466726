/*
 * Ties a presenter to its host activity's lifecycle. The constructor stores the activity, keeps a
 * BaseActivity view of it when the host is one, and registers itself through AppLifecycleHub.
 * onCreate then calls attachActivity and onDestroy calls detachActivity; subclasses can override
 * these two hooks. Posting, removal of posted work and the resume check go through BaseActivity
 * and do nothing when the host is not one. String lookups go through AppServices rather than the
 * activity.
 */
package qsbk.app.core.mvp;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.config.AppLifecycleHub;
import app.config.AppServices;
import app.config.RemixLogger;

import qsbk.app.core.ui.base.BaseActivity;

public abstract class BasePresenter implements DefaultLifecycleObserver {
    public FragmentActivity mParentActivity;
    /**
     * Null whenever the host is not a BaseActivity; the helpers that use it check for null first.
     */
    public BaseActivity mBaseActivity;

    public BasePresenter(FragmentActivity parentActivity) {
        mParentActivity = parentActivity;
        if (mParentActivity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) mParentActivity;
        }
        // Registers with AppLifecycleHub against the host activity, which is how the onCreate and
        // onDestroy overrides below receive its events.
        AppLifecycleHub.INSTANCE.addObserver(parentActivity, this);
    }

    public void postDelayed(Runnable runnable) {
        // Uses a zero delay; as with the two-argument form, nothing is posted when the host is not
        // a BaseActivity.
        postDelayed(runnable, 0L);
    }

    public void postDelayed(Runnable runnable, long delayMills) {
        if (mBaseActivity != null) {
            mBaseActivity.postDelayed(runnable, delayMills);
        }
    }

    public void removeDelayed(Runnable runnable) {
        if (mBaseActivity != null) {
            mBaseActivity.removeDelayed(runnable);
        }
    }

    public void attachActivity(FragmentActivity parentActivity) {
        RemixLogger.v(getClass().getSimpleName(), "attachActivity: %s", parentActivity.getClass().getSimpleName());
    }

    public void detachActivity() {
        RemixLogger.d(getClass().getSimpleName() + " detachActivity");
    }

    public String getString(@StringRes int resId) {
        return AppServices.getString(resId);
    }

    public final String getString(@StringRes int resId, Object... formatArgs) {
        return AppServices.getString(resId, formatArgs);
    }

    public Context getContext() {
        // Returns the application context, not the activity. Unlike finish and isFinishing, this
        // throws NullPointerException when mParentActivity is null.
        return mParentActivity.getApplicationContext();
    }

    public FragmentActivity getActivity() {
        return mParentActivity;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public <T extends View> T findViewById(int id) {
        return mParentActivity.findViewById(id);
    }

    public void finish() {
        if (mParentActivity != null) mParentActivity.finish();
    }

    public boolean isFinishing() {
        // A missing activity counts as finishing, so callers treat it as gone.
        return mParentActivity == null || mParentActivity.isFinishing();
    }

    public boolean isOnResume() {
        // False when the host is not a BaseActivity, whatever its real state.
        return mBaseActivity != null && mBaseActivity.isOnResume;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        attachActivity(mParentActivity);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detachActivity();
    }
}
