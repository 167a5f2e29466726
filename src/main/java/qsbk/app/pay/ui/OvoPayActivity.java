/*
 * Diamond purchase sheet routed at /pay/ovo. It shows PayActivity's mItems as DiamondAdapter cells
 * in a three-column vertical grid. The caller's "from" extra lands in mFrom, which is handed to
 * the adapter as the stat source and also reported in the page-exposure event. Tapping the
 * placeholder area or the close icon finishes the screen with a roll-down animation.
 */
package qsbk.app.pay.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import analytics2.StatHelper;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.pay.R;
import qsbk.app.pay.adapter.DiamondAdapter;

@Route(path = "/pay/ovo")
public class OvoPayActivity extends PayActivity implements DiamondAdapter.StatFromProvider {

    @Autowired(name = "from")
    public String mFrom;

    @Override
    public boolean isNeedInject() {
        return true;
    }

    @Override
    public RecyclerView.Adapter<BaseViewHolder> createAdapter() {
        return new DiamondAdapter(this, R.layout.pay_ovo_item, mItems);
    }

    @Override
    public void finish() {
        // The transition override comes right after super.finish, so it applies to this closing
        // transition.
        super.finish();
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_ovo_activity;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public void initView() {
        findViewById(R.id.dialog_placeholder).setOnClickListener(view -> finish());
        findViewById(R.id.iv_close).setOnClickListener(view -> finish());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String statFrom() {
        return mFrom;
    }

    @Override
    public void statPageVisit() {
        StatHelper.onEvent("mobile_charge_window_expose", "charge_entrance", mFrom);
    }
}
