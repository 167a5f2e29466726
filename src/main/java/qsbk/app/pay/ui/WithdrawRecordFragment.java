/*
 * Loads withdrawal or exchange records page by page into a list with a total header. initView
 * picks the record kind from the arguments and wires the refresher. initData shows progress and
 * loads page 1. load either replaces or appends rows, advances the page only on success, and
 * tracks whether more pages exist.
 */
package qsbk.app.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.RequestBuilder;
import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.pay.R;

/**
 * One page of WithdrawRecordActivity: position 0 lists withdrawals, any other position the
 * diamond exchanges. Pull down reloads, pull up loads the next page; the total heads the list and
 * the server's tip goes to the activity's tip line.
 */
public class WithdrawRecordFragment extends BaseFragment {

    /**
     * Index 0 holds the withdrawals and index 1 the exchanges.
     */
    private static final String[] URLS = {"https://pay.service.example/v1/withdraw/record", "https://pay.service.example/v1/exchange/record"};

    private int mPosition;
    /**
     * This is the last page loaded successfully.
     */
    private int mPage = 1;
    private boolean mHasMore = true;
    private final List<JSONObject> mItems = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private SwipeRefreshLayoutBoth mRefresher;
    private EmptyPlaceholderView mEmpty;
    private TextView mTotalTv;

    public static WithdrawRecordFragment newInstance(int position) {
        WithdrawRecordFragment fragment = new WithdrawRecordFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_record_fragment;
    }

    @Override
    public void initView() {
        // Missing arguments fall back to position 0, the withdrawals.
        mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
        mRefresher = findViewById(R.id.refresher);
        mEmpty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.pay_withdraw_record_item, mItems) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_day, item.optString("day"));
                helper.setText(R.id.tv_time, item.optString("time"));
                helper.setText(R.id.tv_money, item.optString("money"));
                helper.setText(R.id.tv_result, item.optString("result"));
            }
        };
        // The header is inflated against the list for its layout params but not attached; the
        // adapter adds it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.pay_withdrawr_head_item, recyclerView, false);
        mTotalTv = header.findViewById(R.id.tv_total);
        mAdapter.setHeaderView(header);
        recyclerView.setAdapter(mAdapter);
        // A pull from the top reloads page 1, and a pull from the bottom asks for the next page.
        mRefresher.setOnRefreshListener(direction -> load(direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP));
    }

    @Override
    public void initData() {
        mEmpty.showProgressBar();
        load(true);
    }

    private void load(boolean refresh) {
        // With nothing more to load, the spinner just stops.
        if (!refresh && !mHasMore) {
            mRefresher.setRefreshing(false);
            return;
        }
        // If mPage is 3, loading more asks for page 4, while a refresh asks for page 1.
        int page = refresh ? 1 : mPage + 1;
        RequestBuilder.get(URLS[mPosition == 0 ? 0 : 1])
                .lifecycle(this)
                .tag("withdraw_record_" + mPosition)
                .param("page", String.valueOf(page))
                .onSuccess(json -> {
                    // The page is committed only here, so after a failure the same page is asked
                    // for again.
                    mPage = page;
                    if (refresh) mItems.clear();
                    JSONArray list = json.optJSONArray("data");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        mItems.add(list.optJSONObject(i));
                    }
                    // Without has_more, more pages are assumed while the page returned at least
                    // one row.
                    mHasMore = json.optBoolean("has_more", list != null && list.length() > 0);
                    mTotalTv.setText(json.optString("total"));
                    // The tip goes up only when the host is WithdrawRecordActivity.
                    if (json.has("tips") && getActivity() instanceof WithdrawRecordActivity) {
                        ((WithdrawRecordActivity) getActivity()).setTipsInfo(json.optString("tips"), json.optString("info_url"));
                    }
                    mAdapter.notifyDataSetChanged();
                    mEmpty.setEmptyContent(!mItems.isEmpty());
                })
                .onFailed((code, msg) -> {
                    // The failure text replaces the placeholder only when no rows are shown;
                    // loaded rows stay.
                    if (mItems.isEmpty()) mEmpty.setTextOnly(msg);
                })
                .onFinished(() -> mRefresher.setRefreshing(false))
                .request();
    }
}
