/*
 * Shows the result of grabbing a red envelope: a positive coin amount shows the success panel with
 * that amount, and zero or less shows the failure panel. From the success panel, btnViewOthers
 * swaps in a record list that a RefreshRecyclerView fills from a request keyed by the envelope id
 * in the message, and ivUp swaps back. initData relies on the view fields that initView binds, so
 * initView must run first.
 */
package qsbk.app.live.widget.redenvelopes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;

import live.LiveUserInfo;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.adapter.RedEnvelopesRecordAdapter;
import qsbk.app.live.model.LiveRedEnvelopesRecord;
import qsbk.app.live.model.LiveRedEnvelopesRecordResponse;
import qsbk.app.live.model.LiveRobRedEnvelopesResultMessage;

import app.config.AppServices;

public class RedEnvelopesResultDialog extends BaseDialog{
    private View ivClose;
    private ImageView ivTitle;
    private View ivUp;
    private View llContent;
    private View btnViewOthers;
    private TextView tvDiamond;
    private View llFailed;
    private View llRecord;
    private RefreshRecyclerView<LiveRedEnvelopesRecord> mRecyclerView;
    private TextView tvSize;
    /**
     * Grab result passed in at construction; its coin picks the panel and its red-envelope id keys
     * the record request.
     */
    private LiveRobRedEnvelopesResultMessage message;

    public RedEnvelopesResultDialog(Context context, LiveRobRedEnvelopesResultMessage message) {
        super(context);
        this.message = message;
    }

    /**
     * Requests records only while the list is still empty, so reopening the list after the first
     * successful load reuses the loaded rows instead of refreshing again.
     */
    private void doGetRedEnvelopesRecord() {
        if (mRecyclerView.isDataEmpty()){
            mRecyclerView.forceRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_red_envelopes_result_dialog;
    }

    @Override
    public void initData() {
        getWindow().setWindowAnimations(R.style.SimpleDialog_RedEnvelopes);
        ivClose.setOnClickListener(v-> dismiss());
        long coin = message.getCoin();
        // Only a strictly positive amount counts as success; for example a coin of 0 shows the
        // failure panel, and btnViewOthers never gets a click listener.
        if (coin > 0){
            llContent.setVisibility(View.VISIBLE);
            llFailed.setVisibility(View.GONE);
            tvDiamond.setText(String.valueOf(coin));
            btnViewOthers.setOnClickListener(v->{
                ivUp.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                llRecord.setVisibility(View.VISIBLE);
                doGetRedEnvelopesRecord();
            });
        } else {
            llContent.setVisibility(View.GONE);
            llFailed.setVisibility(View.VISIBLE);
        }

        // ivUp becomes visible only through btnViewOthers, so this path back to the amount panel
        // exists only after a successful grab.
        ivUp.setOnClickListener(v->{
            ivUp.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            llRecord.setVisibility(View.GONE);
        });

        mRecyclerView.setRefreshTag(RedEnvelopesResultDialog.class.getSimpleName());
        mRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<LiveRedEnvelopesRecord>(){

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<LiveRedEnvelopesRecord> data) {
                return new RedEnvelopesRecordAdapter(getContext(), data);
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                // Asks for the records of this one envelope, with a count of 20 per request.
                params.put("id", String.valueOf(message.getRedEnvelopesId()));
                params.put("count", "20");
                return params;
            }

            @Override
            public String getRequestUrl() {
                return "https://live.redpack.example/redpackage/recv/list";
            }

            @Override
            public List<LiveRedEnvelopesRecord> onSuccess(BaseResponse response) {
                // Parses the generic response into the record type; the result can be null, which
                // every later step checks.
                LiveRedEnvelopesRecordResponse recordResponse = BaseResponseExKt.getResponse(response, new TypeToken<LiveRedEnvelopesRecordResponse>() {});
                List<LiveRedEnvelopesRecord> data = recordResponse != null ? recordResponse.items : null;
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        LiveUserInfo user = data.get(i).user;
                        if (user != null) {
                            // Rewrites each avatar through the user's own template, leaving users
                            // without user info untouched.
                            user.avatar = ConfigManager.templateReplace(user.template, user.avatar);
                        }
                    }
                }

                // A missing response or missing info falls back to 0, so the header then reads 0
                // and 0 instead of failing.
                int foldCount = recordResponse != null && recordResponse.info != null ? recordResponse.info.foldCount : 0;
                int count = recordResponse != null && recordResponse.info != null ? recordResponse.info.count : 0;
                // The two string placeholders take foldCount first and count second, both passed
                // as text.
                tvSize.setText(AppServices.getString(R.string.live_red_envelopes_size, String.valueOf(foldCount),  String.valueOf(count)));

                // Returns the items as parsed, which is null when the response or its items are
                // absent.
                return data;
            }
        });

    }

    /**
     * Binds every view field that initData later uses; a missing id in the layout would leave a
     * field null and fail there.
     */
    @Override
    public void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivTitle = findViewById(R.id.iv_title);
        ivUp = findViewById(R.id.iv_up);
        llContent = findViewById(R.id.ll_content);
        btnViewOthers = findViewById(R.id.btn_view_others);
        tvDiamond = findViewById(R.id.tv_diamond);
        llFailed = findViewById(R.id.ll_failed);
        llRecord = findViewById(R.id.ll_record);
        tvSize = findViewById(R.id.tv_size);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthFactor() {
        return 0;
    }
}
