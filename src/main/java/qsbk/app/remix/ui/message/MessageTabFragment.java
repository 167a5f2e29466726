/*
 * Reuses the notice list with a tab layout and logs a page-visit event on each refresh check that
 * runs while the fragment is visible to the user.
 */
package qsbk.app.remix.ui.message;

import analytics2.StatHelper;

import qsbk.app.remix.R;

/**
 * 消息导航
 */
public class MessageTabFragment extends MessageFragment {

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_message_page_visit");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_tab;
    }
}
