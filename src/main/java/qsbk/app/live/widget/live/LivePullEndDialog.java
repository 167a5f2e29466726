/*
 * Builds the viewer's end-of-live dialog and loads what it shows. initView finds the follow views
 * and wires the follow button, and initData picks which of the follow button or followed badge
 * appears, then requests recommended lives. The response refills mRecommends, which the horizontal
 * RecommendAnchorAdapter renders, and it hides the recommend area when the list is empty. When
 * autoCountdownNext is true it starts tvCountDown on the first recommendation, which opens that
 * live and finishes the owner activity when it fires. dismiss cancels that countdown.
 */
package qsbk.app.live.widget.live;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.R;
import qsbk.app.live.adapter.RecommendAnchorAdapter;

/**
 * Viewer's "live has ended" dialog: the anchor with a follow button and recommended lives; with
 * autoCountdownNext the first recommendation opens after a short countdown.
 */
public class LivePullEndDialog extends LiveEndDialog {
    public Button btnFollow;
    private View btnFollowed;
    private CountDownNextTextView tvCountDown;
    /**
     * The adapter is handed this same list, so each response clears and refills it in place rather
     * than creating a new adapter.
     */
    private final List<CommonVideo> mRecommends = new ArrayList<>();

    public LivePullEndDialog(Context context, User user, View.OnClickListener onConfirmClickListener, long roomId) {
        super(context, user, onConfirmClickListener, roomId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_pull_end_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        btnFollow = findViewById(R.id.btn_follow);
        btnFollowed = findViewById(R.id.btn_followed);
        tvCountDown = findViewById(R.id.tv_count_down);
        btnFollow.setOnClickListener(v -> follow());
    }

    @Override
    public void initData() {
        super.initData();
        // A null user counts as followed, so the follow button hides, but the badge shows only
        // when there is a user: null user gives neither view, isFollow false gives only the
        // button, isFollow true gives only the badge.
        boolean followed = mUser == null || mUser.isFollow;
        btnFollow.setVisibility(followed ? View.GONE : View.VISIBLE);
        if (btnFollowed != null) btnFollowed.setVisibility(followed && mUser != null ? View.VISIBLE : View.GONE);
        loadRecommends();
    }

    private void follow() {
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service == null || mUser == null) return;
        // Disabled while the request runs so repeated taps send nothing more; the last lambda
        // given to followOrCancel re-enables it, and success swaps the button for the badge.
        btnFollow.setEnabled(false);
        service.followOrCancel(mUser, null, response -> {
            mUser.isFollow = true;
            btnFollow.setVisibility(View.GONE);
            if (btnFollowed != null) btnFollowed.setVisibility(View.VISIBLE);
        }, null, () -> btnFollow.setEnabled(true));
    }

    private void loadRecommends() {
        // Prefers the owner activity, then the base context if it is an Activity; with neither,
        // nothing loads, since both the adapter and the countdown's jump need an Activity.
        Activity activity = getOwnerActivity() != null ? getOwnerActivity() : getBaseContext() instanceof Activity ? (Activity) getBaseContext() : null;
        RecyclerView recyclerView = findViewById(R.id.recommendRecylerView);
        if (activity == null || recyclerView == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new RecommendAnchorAdapter(activity, mRecommends));
        // getRecommendTag is sent both as the request tag and as the "from" parameter, so an
        // override changes both.
        RequestBuilder.get("https://api.example/v1/live/stream/ad/list")
                .tag(getRecommendTag())
                .silent()
                .param("room_id", String.valueOf(mRoomId))
                .param("from", getRecommendTag())
                .onSuccessCallback(response -> {
                    List<CommonVideo> items = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<CommonVideo>>() {
                    });
                    mRecommends.clear();
                    if (items != null) mRecommends.addAll(items);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    View area = findViewById(R.id.recommendArea);
                    if (area != null) area.setVisibility(mRecommends.isEmpty() ? View.GONE : View.VISIBLE);
                    if (autoCountdownNext() && !mRecommends.isEmpty() && tvCountDown != null) {
                        tvCountDown.setVisibility(View.VISIBLE);
                        tvCountDown.setRoomId(mRecommends.get(0).roomId);
                        tvCountDown.setOnNextLiveListener(roomId -> {
                            // Checked again when the countdown fires, so a closed dialog or an
                            // emptied list opens nothing; it opens the current first item rather
                            // than the roomId passed in.
                            if (isShowing() && !mRecommends.isEmpty()) {
                                AppServices.getInstance().getUserInfoProvider().toLive(activity, mRecommends.get(0));
                                activity.finish();
                            }
                        });
                        tvCountDown.start();
                    }
                })
                .request();
    }

    @Override
    public void dismiss() {
        // Cancelled before the dialog goes away so a running countdown cannot open the next live
        // afterwards.
        if (tvCountDown != null) tvCountDown.cancel();
        super.dismiss();
    }

    /**
     * Returning false keeps the recommendation list but skips the countdown and the automatic
     * jump.
     */
    public boolean autoCountdownNext() {
        return true;
    }

    public String getRecommendTag() {
        return "recommendLive";
    }
}
