/*
 * Builds the purchase tab from the pay info cached on the enclosing GuardActivity: a horizontal
 * list of options, a four-column privilege grid, a status label and a projected expiry date.
 * Picking an option recomputes the expiry through onUpdateExpire. The pay button opens the
 * activity's top-up dialog when the balance is short, and otherwise sends the purchase through
 * doPay. On success the stored balance is replaced, the activity is refreshed and the purchase is
 * reported for stats. When the host is not a GuardActivity, both lists are built with null data.
 */
package qsbk.app.live.ui.guard;

import app.live.payment.IntimacyInfo;
import app.live.payment.PayInfo;
import app.live.payment.PayItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppServices;
import app.config.ToastUtils2;
import app.gamestat.LiveStats;
import app.live.LiveActivityHelper;
import app.page.GuardPrivilege;
import analytics2.StatHelper;

import net.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;

public class GuardPayFragment extends BaseFragment {

    private static final String TAG = "GuardPayFragment";

    /**
     * Assigned in initView. initData uses it without a null check, so initView must run first.
     */
    public RecyclerView mRecyclerView;

    public RecyclerView mPrivilegesRecyclerView;

    /**
     * Created in initData. getSelectedPayItem reads the list and the index from it, so the click
     * handlers depend on initData having run.
     */
    public GuardPayAdapter mPayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_guard_pay_fragment;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mPrivilegesRecyclerView = findViewById(R.id.recycler_view_privileges);
    }

    @Override
    public void initData() {
        // These defaults stay as they are (null lists, status 0) when the host is not a
        // GuardActivity or the cached response or its pay info is missing.
        List<PayItem> items = null;
        List<GuardPrivilege> privileges = null;
        int status = 0;//unopen
        if (getActivity() instanceof GuardActivity) {
            IntimacyInfo info = ((GuardActivity) getActivity()).mGuardResponse;
            if (info != null) {
                PayInfo payInfo = info.pay_info;
                if (payInfo != null) {
                    items = payInfo.payItems;
                    privileges = payInfo.privileges;
                }
                // Any self record at all moves the label to the renew text, even one that is no
                // longer valid. onUpdateExpire, by contrast, also checks valid.
                if (info.self != null) {
                    status = 1;
                }
            }
        }
        mPayAdapter = new GuardPayAdapter(getActivity(), items);
        mPayAdapter.setOnPayItemSelectedListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter has already updated its index before calling this listener, so the
                // lookup returns the item just tapped.
                PayItem item = getSelectedPayItem();
                if (item != null) {
                    onUpdateExpire(item);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mPayAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mPrivilegesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        mPrivilegesRecyclerView.setAdapter(new GuardPrivilegeAdapter(getActivity(), privileges));
        mPrivilegesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPrivilegesRecyclerView.setHasFixedSize(true);

        TextView tv_status = findViewById(R.id.tv_status);
        tv_status.setText(status == 0 ? R.string.noble_open_immediately : R.string.live_guard_renew);

        // The first expiry matches the adapter's default selection of index 0. With a null or
        // empty list, the expiry line is hidden instead.
        onUpdateExpire(items != null && !items.isEmpty() ? items.get(0) : null);

        bindClick(R.id.btn_pay, v -> {
            PayItem item = getSelectedPayItem();
            if (item != null) {
                // The balance is checked against the item price before any request is sent. When
                // the host is not a GuardActivity, the check is skipped and the purchase goes
                // straight to doPay.
                if (getActivity() instanceof GuardActivity
                        && ((GuardActivity) getActivity()).mPayPresenter.isInsufficientBalance(item.price)) {
                    ((GuardActivity) getActivity()).mPayPresenter.showToPayDialog();
                } else {
                    doPay(item);
                }
            }
        });
    }

    private PayItem getSelectedPayItem() {
        List<PayItem> items = mPayAdapter.getData();
        // Returns null when there is no data or the index is past the end. For example, index 0
        // with an empty list gives null, and callers then do nothing.
        if (items == null || mPayAdapter.getSelectedItem() >= items.size()) {
            return null;
        }
        return items.get(mPayAdapter.getSelectedItem());
    }

    /**
     * The start date is the current guard expiry when the self record is valid and its expiry
     * parses as yyyy-MM-dd; otherwise it is now. Thirty days are then added per purchased month,
     * reward months included.
     */
    private void onUpdateExpire(PayItem item) {
        TextView tv_expire = findViewById(R.id.tv_expire);
        if (item != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            if (getActivity() instanceof GuardActivity) {
                IntimacyInfo info = ((GuardActivity) getActivity()).mGuardResponse;
                if (info != null && info.self != null && info.self.valid && !TextUtils.isEmpty(info.self.expire)) {
                    Date date = null;
                    // A parse failure is caught and printed, and the date stays null, so the
                    // calendar keeps the current time as its start.
                    try {
                        date = format.parse(info.self.expire);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (date != null) {
                        calendar.setTime(date);
                    }
                }
            }
            // Months are counted as a flat 30 days, not calendar months. For example, month 3 plus
            // rewardMonth 1 adds 120 days to the start date.
            calendar.add(Calendar.DAY_OF_MONTH, (item.month + item.rewardMonth) * 30);
            String expire = format.format(calendar.getTime());
            tv_expire.setVisibility(View.VISIBLE);
            tv_expire.setText(getString(R.string.noble_open_expired_at, expire));
        } else {
            tv_expire.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the option's payId together with the origin and id of the GuardActivity's anchor. The
     * anchor fields are left out when the host or the anchor is missing. A saving dialog is shown
     * before the request and hidden when it finishes.
     */
    private void doPay(PayItem item) {
        RequestBuilder.get("https://api.example/user/pay4guardian").tag("guard_pay")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (getActivity() instanceof GuardActivity) {
                        User anchor = ((GuardActivity) getActivity()).mAnchor;
                        if (anchor != null) {
                            params.put("t_s", String.valueOf(anchor.getOrigin()));
                            params.put("t_id", String.valueOf(anchor.getOriginId()));
                        }
                    }
                    params.put("pid", String.valueOf(item.payId));
                    return params;
                })
                .onPreExecute(() -> showSavingDialog(R.string.register_commit_processing))
                .onSuccessCallback(response -> {
                    // The balance is overwritten with the coin value the server returns. The
                    // activity is then refreshed so its cached guard data reflects the purchase,
                    // and only after that is the stat recorded.
                    ToastUtils2.Short(R.string.request_committed);
                    long coin = response.getSimpleDataLong("coin");
                    AppServices.getInstance().getUserInfoProvider().setBalance(coin, -1L);
                    if (getActivity() instanceof GuardActivity) {
                        ((GuardActivity) getActivity()).forceRefresh();
                    }
                    statGuard(item);
                })
                .onFailed((code, msg) -> {
                    // -10000: balance too low for the purchase
                    if (code == -10000 && getActivity() instanceof GuardActivity) {
                        ((GuardActivity) getActivity()).mPayPresenter.showToPayDialog();
                    } else {
                        // Any other failure, or the same code outside a GuardActivity, shows the
                        // server message as a short toast.
                        ToastUtils2.Short(msg);
                    }
                })
                .onFinished(this::hideSavingDialog)
                .request();
    }

    /**
     * Takes the anchor from the current living room activity, not from GuardActivity.mAnchor. If
     * either the activity or its anchor is missing, it logs a warning and records nothing.
     */
    private void statGuard(PayItem payItem) {
        LiveBaseActivity liveBaseActivity = LiveActivityHelper.getLivingActivity();
        if (liveBaseActivity == null) {
            StatHelper.w(TAG, "statGuard: liveBaseActivity is null, return");
            return;
        }

        User anchor = liveBaseActivity.getAnchor();
        if (anchor == null) {
            StatHelper.w(TAG, "statGuard: anchor is null, return");
            return;
        }

        LiveStats.statGuard(anchor, payItem);
    }
}
