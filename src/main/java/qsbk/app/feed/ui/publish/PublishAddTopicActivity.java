/*
 * Paged list of topics loaded into a refreshing recycler view, with the adapter built over the
 * loaded data. Paging sends the id of the last loaded topic as a cursor, reset to 0 on the first
 * page. initData wires the request callbacks and starts the first load.
 */
package qsbk.app.feed.ui.publish;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.Topic;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.feed.R;
import qsbk.app.feed.adapter.PublishAddTopicAdapter;

public class PublishAddTopicActivity extends BaseActivity {

    private RefreshRecyclerView<Topic> mRefreshRecyclerView;
    private long mLastId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_add_topic;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(R.string.feed_add_topic);

        mRefreshRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<Topic>() {
            @Override
            public String getRequestUrl() {
                return "https://api.feedapp.example/v1/community/topic/list";
            }

            @Override
            public List<Topic> onSuccess(BaseResponse response) {
                // Reads the list under the "feeds" key of the response as Topic objects.
                return BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Topic>>() {});
            }

            @Override
            public Map<String, String> getRequestParams() {
                // The first page sends last_id 0; later pages send the id of the last item shown.
                // Example: after items with ids 9, 7, 4 the next request sends last_id 4.
                if (mRefreshRecyclerView.isFirstPage()) {
                    mLastId = 0;
                } else {
                    mLastId = getLastId();
                }
                Map<String, String> params = new HashMap<>();
                params.put("last_id", String.valueOf(mLastId));
                params.put("cate", "follow");
                return params;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<Topic> data) {
                return new PublishAddTopicAdapter(PublishAddTopicActivity.this.getActivity(), data);
            }
        });
        mRefreshRecyclerView.forceRefresh();
    }

    /**
     * Returns 0 when the list is null or empty, the same value a first-page request sends.
     */
    private long getLastId() {
        List<Topic> list = mRefreshRecyclerView.getData();
        if (list != null && !list.isEmpty()) {
            Topic last = list.get(list.size() - 1);
            return last.id;
        }
        return 0;
    }
}
