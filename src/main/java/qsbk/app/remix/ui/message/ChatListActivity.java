/*
 * Hosts a message-tab fragment, created with newInstance(true), in the chat list container. The
 * fragment is added only when the fragment manager has nothing under TAG_CHAT_LIST, so recreating
 * the activity does not stack a second copy. When the activity is not the root of its task, its
 * window background is made transparent.
 */
package qsbk.app.remix.ui.message;

import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.message.NewMessageTabFragment;
import qsbk.app.remix.R;

@Route(path = "/message/chatlist")
public class ChatListActivity extends BaseActivity {

    private static final String TAG_CHAT_LIST = "chat_list_fragment";

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        attachContentFragment();
        if (isTaskRoot()) {
            return;
        }
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void attachContentFragment() {
        // The tag lookup finds a fragment that was restored after recreation, and this check skips
        // adding another one.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CHAT_LIST) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_list_aty_fl_container, NewMessageTabFragment.newInstance(true), TAG_CHAT_LIST)
                    .commitAllowingStateLoss();
        }
    }
}
