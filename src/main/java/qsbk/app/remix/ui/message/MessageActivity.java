/*
 * Shows the message center: the title is set from a string resource, and the title bar's click
 * handler goes back. A MessageFragment is added to the container only if none is already
 * registered under TAG_MESSAGE. When the activity is not the root of its task, the window
 * background is set to transparent.
 */
package qsbk.app.remix.ui.message;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/message/center")
public class MessageActivity extends BaseActivity {

    private static final String TAG_MESSAGE = "message_fragment";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.message));
        setUpClickListener(v -> {
            // The click is reported to the tracker before the back navigation runs.
            ClickTracker.onClick(v);
            onBackPressed();
        });

        attachContentFragment();
        if (isTaskRoot()) {
            return;
        }
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void initData() {
    }

    private void attachContentFragment() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_MESSAGE) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msg_aty_fl_container, MessageFragment.newInstance(), TAG_MESSAGE)
                    .commitAllowingStateLoss();
        }
    }
}
