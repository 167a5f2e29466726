/*
 * A transparent-window activity at route /family/list that shows the family rank layout; it loads
 * no data itself and calls setUp when initializing its views.
 */
package qsbk.app.remix.ui.live;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

@Route(path = "/family/list")
public class FamilyRankActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_familyrank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setUp();
    }
}
