/*
 * One page of the noble pager: a four-column grid whose first cell spans the full row as the tier
 * header, with the remaining cells holding privilege tiles from NobleManager. The tier level
 * arrives in the fragment arguments, is read in onCreate, and is handed to NobleAdapter when
 * initData builds the list. initData relies on initView having found the RecyclerView.
 */
package qsbk.app.live.ui.noble;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config.NobleManager;

import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;

import app.page.GuardPrivilege;

public class NobleFragment extends BaseFragment {
    public RecyclerView mRecyclerView;
    private long mNobleLevel;

    /**
     * The level is stored in the arguments so it is still there when the pager recreates the
     * fragment.
     */
    public static Fragment newInstance(long nobleLevel) {
        Bundle args = new Bundle();
        args.putLong("level", nobleLevel);
        Fragment f = new NobleFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_noble_fragment;
    }

    @Override
    public void initData() {
        List<GuardPrivilege> privileges = NobleManager.instance().getNoblePrivileges();
        List<GuardPrivilege> items = new ArrayList<>();
        // The placeholder at index 0 matches the adapter's header type, so privileges start at
        // index 1, and the list still holds the header when privileges are null.
        items.add(new GuardPrivilege());//header
        if (privileges != null) {
            items.addAll(privileges);
        }
        NobleAdapter adapter = new NobleAdapter(getActivity(), items, mNobleLevel);
        // Four columns: with the span lookup below, the header fills one row and tiles sit four to
        // a row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //header占4
                return i == 0 ? 4 : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNobleLevel = bundle.getLong("level", 0);
        }
    }
}
