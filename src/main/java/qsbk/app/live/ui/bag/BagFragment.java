/*
 * Loads the user's backpack page by page into a grid and merges the response's items, noble,
 * coupon and gift lists into one adapter list. initView must run before initData, because initData
 * configures the refresher that initView looks up. onSuccess tags each extra record with the type
 * that BagAdapter switches on, and rewrites each cover through its template. Adapter callbacks and
 * market results both lead to forceRefresh.
 */
package qsbk.app.live.ui.bag;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.ConfigManager;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveBagDataRecord;
import qsbk.app.live.model.LiveBagDataRecordResponse;

@Deprecated
public class BagFragment extends BaseFragment {
    /**
     * Set in initView. initData, refresh and onActivityResult all dereference it.
     */
    private RefreshRecyclerView<LiveBagDataRecord> refresher;
    public static final int REQUEST_MARKET = 1101;

    @Override
    public void initData() {
        refresher.setRefreshTag(BagFragment.class.getSimpleName());
        refresher.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<LiveBagDataRecord>() {
            @Override
            public RecyclerView.Adapter<?> getAdapter(List<LiveBagDataRecord> items) {
                BagAdapter adapter = new BagAdapter(getContext(), items);
                adapter.setClickItem(new BagAdapter.ItemActionListener() {
                    @Override
                    public void toPay(View v) {
                        // Coupon "use" goes to payment, with REQUEST_MARKET as the request code.
                        AppServices.getInstance().getUserInfoProvider().toPay(getActivity(), "商城", REQUEST_MARKET);
                    }

                    @Override
                    public void toMain(View v) {
                        AppServices.getInstance().getUserInfoProvider().toMain(getActivity(), "tab_live");
                    }

                    @Override
                    public void toMarket(View v) {
                        MarketActivity.launch(getActivity(), REQUEST_MARKET);
                    }

                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                });
                return adapter;
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                // Page size is sent as a string, since the parameter map holds only strings.
                params.put("count", "10");
                return params;
            }

            @Override
            public List<LiveBagDataRecord> onSuccess(BaseResponse resp) {
                LiveBagDataRecordResponse response = BaseResponseExKt.getResponse(resp, new TypeToken<LiveBagDataRecordResponse>() {
                });
                if (response != null) {
                    List<LiveBagDataRecord> list = response.items == null ? new ArrayList<LiveBagDataRecord>() : response.items;
                    // Only an empty first page gets a blank placeholder record, which the adapter
                    // shows as the buy-from-market cell. Later empty pages stay empty.
                    if (refresher.getPage() == 1 && list.isEmpty()) {
                        list.add(new LiveBagDataRecord());
                    }
                    // The type assigned here (3 noble, 1 coupon, 2 gift) is what BagAdapter uses
                    // to choose layout and action. For example, page 1 with no items, one noble N,
                    // one coupon C and one gift G becomes [placeholder, N, C, G].
                    if (response.noble != null) {
                        for (LiveBagDataRecord record : response.noble) {
                            record.type = 3;
                        }
                        // Noble records are inserted at index 1, right after the first entry,
                        // or at the start when the list holds no entry.
                        list.addAll(Math.min(1, list.size()), response.noble);
                    }
                    if (response.coupons != null) {
                        for (LiveBagDataRecord record : response.coupons) {
                            record.type = 1;
                        }
                        list.addAll(response.coupons);
                    }
                    if (response.gifts != null) {
                        for (LiveBagDataRecord record : response.gifts) {
                            record.type = 2;
                        }
                        list.addAll(response.gifts);
                    }
                    // Gifts show giftCover, so only that field is rewritten for them. Every other
                    // record gets its cover rewritten from the record's template.
                    for (LiveBagDataRecord record : list) {
                        if (record.type == 2) {
                            record.giftCover = ConfigManager.templateReplace(record.template, record.giftCover);
                        } else record.cover = ConfigManager.templateReplace(record.template, record.cover);
                    }
                    return list;
                }
                // A response that could not be parsed yields null rather than an empty list.
                return null;
            }

            @Override
            public String getRequestUrl() {
                return "https://api.service.example/user/backpack";
            }
        });
        // Rows at or past the data count, which is the adapter's tail row, take 2 spans. Every
        // record cell takes 1. The lookup is skipped when the refresher has no grid layout
        // manager.
        if (refresher.getGridLayoutManager() != null) {
            refresher.getGridLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= refresher.dataSize()) return 2;
                    return 1;
                }
            });
        }
        // Starts the first load as soon as the refresh logic is in place.
        refresh();
    }

    @Override
    public void initView() {
        refresher = (RefreshRecyclerView) findViewById(R.id.refresher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for REQUEST_MARKET reloads the list, whatever its result code. super is not
        // called.
        if (requestCode == REQUEST_MARKET) refresher.forceRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bag;
    }

    /**
     * Public so the adapter's onRefresh callback can reload after a successful equip.
     */
    public void refresh() {
        refresher.forceRefresh();
    }
}
