/*
 * Base for live-room presenters: it keeps the host as a LiveBaseActivity when it is one, so
 * mActivity is null for other hosts. The user counts as anchor only when that host is a
 * LivePushActivity, and messages are not filtered by default.
 */
package qsbk.app.live.presenter;

import androidx.fragment.app.FragmentActivity;

import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.stream.model.LiveMessage;

public abstract class LivePresenter extends BasePresenter {
    public LiveBaseActivity mActivity;

    public LivePresenter(FragmentActivity activity) {
        super(activity);
        if(activity instanceof LiveBaseActivity)
        mActivity=(LiveBaseActivity) activity;
    }

    public boolean isAnchor(){
        return mActivity instanceof LivePushActivity;
    }

    public boolean filterMessage(LiveMessage message){
        return false;
    }

}
