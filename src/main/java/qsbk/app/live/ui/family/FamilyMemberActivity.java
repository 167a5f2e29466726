/*
 * Shows a paged list of a family's members, fetched ten at a time by family id through
 * RefreshRecyclerView. The refresh callback defers to public methods for the URL, parsing, empty
 * text and adapter, which subclasses could override. Parsing reads members from key "m". On the
 * first page it moves the head from key "l" to the top. It builds each avatar from a template map
 * in key "t".
 */
package qsbk.app.live.ui.family;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseTabListActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;
import qsbk.app.live.adapter.FamilyAllMemberAdapter;
import qsbk.app.live.model.FamilyMemberData;

/**
 * 家族成员列表
 */

public class FamilyMemberActivity extends BaseTabListActivity<FamilyMemberData> {

    /**
     * Read from the intent (0 when absent) and handed to the adapter.
     */
    public int mIdentity;
    public long mFamilyId;
    public FamilyMemberData mFamilyHeadData;

    @Override
    public int getLayoutId() {
        return R.layout.live_family_activity_family_member;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyId = intent.getLongExtra("familyId", 0L);
            mIdentity = intent.getIntExtra("identity", 0);
        }
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<FamilyMemberData>() {
            @Override
            public String getRequestUrl() {
                return FamilyMemberActivity.this.getRequestUrl();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                // Each page asks for ten members of the family given by the intent id.
                params.put("count", "10");
                params.put("familyid", mFamilyId + "");
                return params;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<FamilyMemberData> list) {
                return initAdapter(list);
            }

            @Override
            public List<FamilyMemberData> onSuccess(BaseResponse response) {
                return loadDataSuccess(response);
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView emptyView) {
                emptyView.setTextOnly(getEmptyContent());
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setUp();
        setTitle(obtainTitle());
    }

    public String obtainTitle() {
        return getString(R.string.family_member);
    }

    public String getRequestUrl() {
        return "https://live.example/family/member/week/rank";
    }

    public String getEmptyContent() {
        return getString(R.string.family_no_member);
    }

    public List<FamilyMemberData> loadDataSuccess(BaseResponse response) {
        List<FamilyMemberData> list = BaseResponseExKt.getListResponse(response, "m", new TypeToken<List<FamilyMemberData>>() {
        });
        if (list != null && list.size() > 0) {
            // The head record is read and placed at index 0 only on the first page. list.remove
            // first drops an equal copy, so avoiding a duplicate depends on
            // FamilyMemberData.equals.
            if (mRefreshRecyclerView.isFirstPage()) {
                mFamilyHeadData = BaseResponseExKt.getResponse(response, "l", new TypeToken<FamilyMemberData>() {
                });
                if (mFamilyHeadData != null) {
                    list.remove(mFamilyHeadData);
                    list.add(0, mFamilyHeadData);
                }
            }
            // Each avatar becomes the "t" entry named by the item's template field, with every "$"
            // replaced by the raw avatar value. For example, template "a/$.jpg" with avatar "x"
            // gives "a/x.jpg". A missing entry gives an empty avatar, since optString returns an
            // empty string.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).avatar = response.parent.optJSONObject("t")
                        .optString(list.get(i).template).replace("$", list.get(i).avatar);
            }
        }
        // A null or empty parse result is returned unchanged.
        return list;
    }

    public RecyclerView.Adapter<?> initAdapter(List<FamilyMemberData> list) {
        // The adapter gets the family id and the identity from the intent.
        FamilyAllMemberAdapter adapter = new FamilyAllMemberAdapter(this, list, mFamilyId);
        adapter.setIdentity(mIdentity);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
