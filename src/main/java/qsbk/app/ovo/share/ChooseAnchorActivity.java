/*
 * Lists the recommended users passed in the intent's "user" extra in a vertical list styled as a
 * dialog. Tapping a row opens the author's user page. Tapping the call button starts a call with
 * the recommend_popup source. Either tap then finishes the activity, as does the close icon.
 * initData uses the recyclerView found in initView, so initView must run first.
 */
package qsbk.app.ovo.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.AppServices;
import app.config.CollectionUtils;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.ovo.R;
import qsbk.app.ovo.model.RecommendUser;

public class ChooseAnchorActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ChooseAnchorRecyclerAdapter adapter;
    public List<RecommendUser> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Clears the window background so that only the dialog layout itself is drawn.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_anchor;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, users stays null. The check below handles that the same way as an
            // empty list and closes the screen before any adapter is built.
            users = CollectionUtils.castList(intent.getSerializableExtra("user"), RecommendUser.class);
        }
        if (CollectionUtils.isNullOrEmpty(users)) {
            finish();
            return;
        }

        adapter = new ChooseAnchorRecyclerAdapter(users, this);
        adapter.setClickListener((type, position) -> {
            // The action targets the nested author, not the RecommendUser. position is the index
            // the adapter captured when it bound the row.
            final User user = users.get(position).author;
            if (type == ChooseAnchorRecyclerAdapter.ItemClickListener.TYPE_TO_USER_PAGE) {//用户主页
                AppServices.getInstance().getUserInfoProvider().toUserPage(getActivity(), user);
                finish();
            } else if (type == ChooseAnchorRecyclerAdapter.ItemClickListener.TYPE_TO_VIDEO) {//发起视频
                OvoHelper.navToOvoCall(getActivity(), user, "recommend_popup");
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Marks the list's own size as independent of its content, which lets RecyclerView skip
        // some relayouts.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        final ImageView close = findViewById(R.id.dialog_choose_close);
        close.setOnClickListener((v) -> {
            finish();
        });
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }
}
