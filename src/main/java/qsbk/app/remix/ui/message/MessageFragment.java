/*
 * Shows the main notice list through the base tab-list fragment's refresh recycler, which calls
 * back for the adapter, the URL, the request parameters and the parsing of each response. The
 * "anchor" value from each response is saved and sent on the next later page, while a first page
 * always sends anchor 0. Loading a first page resets the stored unread count to zero, asks a
 * hosting MainActivity to update its unread count and cancels the common notification. The
 * fragment requires login and also refreshes whenever unread messages are pending.
 */
package qsbk.app.remix.ui.message;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseTabListFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Message;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.adapter.MessageAdapter;

import app.live.starter.NotificationUtils;

/**
 * 消息页面
 */
public class MessageFragment extends BaseTabListFragment<Message> {
    /**
     * Paging cursor taken from the last response; it is not used for the first page.
     */
    private long mAnchor = 0; //下拉刷新参数

    public static Fragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Given to the adapter as its follow listener, and called with the user who was just followed.
     */
    public interface RestoreFollowListener {
        void restoreFollow(User user);
    }

    @Override
    public boolean checkUserLogin() { return true; }

    @Override
    public boolean isNeedRefresh() {
        // Refreshes whenever the stored unread count is above zero, even when the base class would
        // not.
        return super.isNeedRefresh() || AccountStore.INSTANCE.getMessageUnread() > 0;
    }

    @Override
    public String getNotLoginText() {
        return getString(R.string.message_not_login);
    }

    @Override
    public void initData() {
        super.initData();
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<Message>() {

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<Message> items) {
                MessageAdapter adapter = new MessageAdapter(getActivity(), items, false);
                adapter.setFollowListener(new RestoreFollowListener() {
                    @Override
                    public void restoreFollow(User user) {
                        // Marks every follow-type row from the same user id as followed, then
                        // redraws the list.
                        for (Message message : items) {
                            if (message.type.equals("user_follow") && message.getUser().id == user.id) {
                                message.getUser().isFollow = true;
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
                return adapter;
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                if (mRefreshRecyclerView.isFirstPage()) {
                    params.put("anchor","0");
                } else {
                    params.put("anchor",""+mAnchor);
                }
                return params;
            }

            @Override
            public List<Message> onSuccess(BaseResponse baseResponse) {
                if (mRefreshRecyclerView.isFirstPage()) {
                    //首页加载时清空未读消息数
                    AccountStore.INSTANCE.setMessageUnread(0);

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateMessageUnreadCount();
                    }
                    NotificationUtils.instance().cancelCommonNotification();
                }
                // Saved before the list is parsed so the next page's request can send it.
                mAnchor = baseResponse.getSimpleDataLong("anchor");
                return BaseResponseExKt.getListResponse(baseResponse,"data",new TypeToken<List<Message>>(){});
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView empty) {
                empty.setTextOnly(R.string.empty_message);
            }

            @Override
            public String getRequestUrl() {
                return "https://api.service.example/v1/notice/get_list_v1";
            }
        });
        // Starts the first load as soon as the refresh logic is built.
        mRefreshRecyclerView.forceRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // -1 is the value of Activity.RESULT_OK; on request 1001 the base class's clearData is
            // called.
            if (resultCode == -1) {
                clearData();
            }
        }
    }
}
