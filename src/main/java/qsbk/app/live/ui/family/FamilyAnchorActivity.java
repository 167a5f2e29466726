/*
 * Lists a family's anchors by reusing the family member screen with its own title, empty text,
 * request URL and adapter. Each parsed entry's avatar is rebuilt from a URL template held in the
 * response's "t" object.
 */
package qsbk.app.live.ui.family;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.R;
import qsbk.app.live.adapter.FamilyAllAnchorAdapter;
import qsbk.app.live.model.FamilyAnchorData;

public class FamilyAnchorActivity extends FamilyMemberActivity {
    @Override
    public String getEmptyContent() {
        return getString(R.string.family_no_anchor);
    }

    @Override
    public RecyclerView.Adapter initAdapter(List dataList) {
        // mFamilyId comes from the parent class and is passed so the adapter knows which family
        // the anchors belong to.
        return new FamilyAllAnchorAdapter(this, dataList, mFamilyId);
    }

    @Override
    public List loadDataSuccess(BaseResponse simpleResponse) {
        // Returns the list under "msg"; a null or empty list skips the avatar rewrite and is
        // returned as is.
        List<FamilyAnchorData> familyAnchorDatas = BaseResponseExKt.getListResponse(simpleResponse, "msg", new TypeToken<List<FamilyAnchorData>>() {});
        if (familyAnchorDatas != null && familyAnchorDatas.size() > 0) {
            for (int i = 0; i < familyAnchorDatas.size(); i++) {
                // 头像地址由模板拼接，"$" 替换为头像值
                familyAnchorDatas.get(i).avatar = simpleResponse.parent.optJSONObject("t").optString(familyAnchorDatas.get(i).template).replace("$", familyAnchorDatas.get(i).avatar);
            }
        }
        return familyAnchorDatas;
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.family_support_anchor);
    }

    @Override
    public String getRequestUrl() {
        return "https://live.app.example/family/support/list";
    }

}
