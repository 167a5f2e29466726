/*
 * Dialog that lists the nobles present in one live room, fetched by room id, with a count title,
 * an empty or error placeholder and an optional clickable banner. initView wires up the views and
 * the redirect button. initData then sets the title, attaches a NobleListAdapter over the shared
 * mItems list and starts loadData. Each response replaces mItems in place and notifies the
 * adapter, then refreshes the title count, the placeholder and the banner.
 */
package qsbk.app.live.ui.noble;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.GiftRankData;

public class NobleListDialog extends BaseDialog {

    /**
     * Final and shared with the adapter, so refreshData must clear and refill it rather than
     * assign a new list.
     */
    private final ArrayList<GiftRankData> mItems = new ArrayList<>();
    private final User mAnchor;
    private final long mRoomId;
    private SimpleDraweeView mBanner;
    private RecyclerView mRecyclerView;
    private TextView tvTitle;
    private EmptyPlaceholderView emptyView;
    private NobleListAdapter mAdapter;

    public NobleListDialog(Context context, User anchor, long roomId) {
        super(context);
        mAnchor = anchor;
        mRoomId = roomId;
    }

	@Override
	public int getLayoutId() {
		return R.layout.live_noble_list_dialog;
	}

	@Override
	public void initView() {
		mBanner = findViewById(R.id.iv_banner);
		tvTitle = findViewById(R.id.tv_title);
		emptyView = findViewById(R.id.empty);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		mRecyclerView = findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(layoutManager);

		// Opens the full noble page for this room's anchor, then closes the dialog.
		findViewById(R.id.btn_redirect).setOnClickListener(v -> {
			NobleActivity.launch(getContext(), mAnchor);
			dismiss();
		});
	}

    @Override
    public void initData() {
        // Runs before any data arrives, so the title first shows a count of 0.
        refreshTitle();
        mAdapter = new NobleListAdapter((BaseActivity) getBaseContext(), mItems);
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void showBanner(JSONObject banner) {
        String url = null;
        if (banner != null) {
            url = banner.optString("url");
        }
        mBanner.setImageURI(url);

        final String bannerUrl = url;
        mBanner.setOnClickListener(v -> {
            // Only a banner with a non-empty image url navigates. webtp 1 opens redirect_url
            // full-screen and any other value opens a normal web page. The dialog is dismissed on
            // every tap.
            if (banner != null && !TextUtils.isEmpty(bannerUrl)) {
                int tp = banner.optInt("webtp", 0);
                String redirectUrl = banner.optString("redirect_url");
                if (tp == 1) {//全屏webView
                    FullScreenWebActivity.launch(getContext(), redirectUrl);
                } else {
                    WebActivity.launch(getContext(), redirectUrl);
                }
            }
            dismiss();
        });
    }

    public void loadData() {
        RequestBuilder.get("https://live.service.example/usernoble/roomnoble/list")
                      .param("room_id", Long.toString(mRoomId))
                      .onPreExecute(() -> emptyView.showProgressBar())
                      .onSuccessCallback((jp) -> {
                          // The list is read from the response's "f" field; the banner comes from
                          // the "bn" object on the parent JSON.
                          refreshData(BaseResponseExKt.getListResponse(jp, "f", new TypeToken<List<GiftRankData>>() {
                          }));
                          refreshTitle();

                          // An empty result shows the noble-empty artwork and text; otherwise the
                          // placeholder is hidden so the list shows.
                          if (size() == 0) {
                              emptyView.setEmptyContent(false, R.drawable.noble_list_empty, getContext().getString(R.string.noble_empty), 0, "", null);
                          } else {
                              emptyView.hide();
                          }

                          JSONObject banner = jp.parent.optJSONObject("bn");
                          showBanner(banner);
                      }).onFailed((code, msg) -> {
            // On failure the list is cleared and the title drops to 0; the error view's retry
            // calls loadData again.
            refreshData(null);
            refreshTitle();
            emptyView.showError((Activity) getBaseContext(), code, v -> loadData(), false);
        }).request();

    }

    public void refreshData(List<GiftRankData> data) {
        mItems.clear();
        // A null list leaves mItems empty, which is how a failure clears the rows.
        if (data != null) {
            mItems.addAll(data);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void refreshTitle() {
        String title = getContext().getString(R.string.noble_list_title, size());
        tvTitle.setText(title);
    }

    public int size() {
        return mItems != null ? mItems.size() : 0;
    }

}
