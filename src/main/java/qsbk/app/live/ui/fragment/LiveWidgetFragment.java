/*
 * Shows a three-column grid of live widget entries for one widget kind, text or picture, chosen by
 * the "type" argument. newInstance stores the kind and onCreate reads it back into mType. initData
 * then loads the matching list from ConfigManager and hands it to a LiveWidgetAdapter, together
 * with the selection listener and the kind. Callers reset selection through clearSelected and
 * redraw through notifyDataSetChanged.
 */
package qsbk.app.live.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.config.ConfigManager;
import app.config.ScreenUtils;

import qsbk.app.core.model.LiveWidgetData;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.SpaceItemDecoration;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveWidgetAdapter;

public class LiveWidgetFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PIC = 2;
    /**
     * Holds the list the adapter shows; clearSelected changes these same entries in place.
     */
    private ArrayList<LiveWidgetData> mData;
    private RecyclerView.Adapter mAdapter;
    private WidgetSelectedListener mWidgetSelectedListener;
    private int mType;

    public static LiveWidgetFragment newInstance(int type) {
        LiveWidgetFragment fragment = new LiveWidgetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_widget_fragment;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // Only TYPE_TEXT picks the "text_dec" list; TYPE_PIC, and the default 0 read when no
        // argument is present, both pick "pattern_dec".
        String cypher = mType == TYPE_TEXT ? "text_dec" : "pattern_dec";
        mData = (ArrayList<LiveWidgetData>) ConfigManager.instance().getLiveWidgetList(cypher);

        // The listener is passed in here, so it must be set through setWidgetSelectedListener
        // before initData runs; this class does not forward a listener set later.
        mAdapter = new LiveWidgetAdapter(getActivity(), mData, mWidgetSelectedListener, mType);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2Px(18)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    public void setWidgetSelectedListener(WidgetSelectedListener widgetSelectedListener) {
        this.mWidgetSelectedListener = widgetSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type", 0);
        }
    }

    /**
     * Must only be called after initData has built mAdapter, since mAdapter is null before that.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only clears the flags; the grid shows the change after a following notifyDataSetChanged.
     */
    public void clearSelected() {
        for (LiveWidgetData datum : mData) {
            datum.selected = false;
        }
    }

    public interface WidgetSelectedListener {
        void onWidgetSelected(LiveWidgetData data, int position);
    }
}
