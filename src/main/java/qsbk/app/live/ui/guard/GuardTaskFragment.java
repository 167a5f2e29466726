/*
 * Builds the guard tasks tab from GuardActivity's cached response, in one of two modes chosen by
 * the "anchor" argument. For a viewer it fills level progress, level text, expiry, the renew
 * button and a task list sized to its rows; for the anchor those sections are hidden. The group
 * gift area uses the sponsor list. With sponsors, the send button runs a draw whose result updates
 * the gift text and opens a result dialog. Without sponsors, the button finishes the activity and
 * returns a gift category.
 */
package qsbk.app.live.ui.guard;

import app.live.payment.IntimacyInfo;
import app.live.payment.IntimacyStatus;
import app.live.payment.SponsorPack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppServices;
import app.config.ScreenUtils;
import app.live.LevelTextHelper;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;
import qsbk.app.live.widget.ExpProgressView;

public class GuardTaskFragment extends BaseFragment {

    public RecyclerView mRecyclerView;

    /**
     * Read from the fragment arguments in onCreate. It stays false when there are no arguments.
     */
    private boolean mAnchor;

    /**
     * The flag travels in the arguments bundle rather than a field, so onCreate can read it again
     * whenever the fragment is created.
     */
    public static Fragment newInstance(boolean anchor) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("anchor", anchor);
        Fragment fragment = new GuardTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAnchor = bundle.getBoolean("anchor", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_guard_task_fragment;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        List<UserTask> items = null;
        // Anchor mode hides the level, daily task and bottom bar containers and skips the task
        // list setup completely, so mRecyclerView never gets an adapter.
        if (mAnchor) {
            setGone(R.id.container_level);
            setGone(R.id.container_daily_task);
            setGone(R.id.container_bottom_bar);
        } else {
            if (getActivity() instanceof GuardActivity) {
                IntimacyInfo info = ((GuardActivity) getActivity()).mGuardResponse;
                if (info != null) {
                    IntimacyStatus status = info.self;
                    if (status != null) {
                        TextView tv_progress = findViewById(R.id.tv_progress);
                        // Shows progress against the maximum; for example, progress 40 with max
                        // 100 shows "40/100".
                        tv_progress.setText(String.format("%s/%s", status.progress, status.max));
                        ExpProgressView progressView = findViewById(R.id.progress);
                        progressView.setMax(status.max);
                        progressView.setProgress(status.progress);

                        TextView tv_level = findViewById(R.id.tv_level);
                        LevelTextHelper.setGuardLevelText(tv_level, status.level);
                        TextView tv_my_level = findViewById(R.id.tv_my_level);
                        LevelTextHelper.setGuardLevelText(tv_my_level, status.level);
                        TextView tv_level_desc = findViewById(R.id.tv_level_desc);
                        tv_level_desc.setText(status.desc);

                        TextView tv_expire = findViewById(R.id.tv_expire);
                        // A valid record shows the server's expiry string as it arrives. An
                        // invalid one shows the expired text instead, and the pay button below
                        // switches to its renew-now label.
                        tv_expire.setText(status.valid ? getString(R.string.noble_open_expired_at, status.expire) : getString(R.string.live_guard_expired));

                        TextView btn_pay = findViewById(R.id.btn_pay);
                        btn_pay.setText(status.valid ? R.string.live_guard_renew : R.string.live_guard_renew_immediately);
                    }

                    // The task list is taken whenever the response exists, even when the self
                    // record is null.
                    items = info.task_info;
                }
            }

            GuardTaskAdapter adapter = new GuardTaskAdapter(getActivity(), items);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);
            // The height is fixed at 66dp per row, so 3 tasks give 198dp converted to pixels. With
            // no tasks, the height the layout defines is kept.
            if (items != null && !items.isEmpty()) {
                mRecyclerView.getLayoutParams().height = ScreenUtils.dp2Px(66) * items.size();
            }
        }

        User user = AppServices.getInstance().getUserInfoProvider().getUser();

        List<User> sponsors = null;
        if (getActivity() instanceof GuardActivity) {
            IntimacyInfo info = ((GuardActivity) getActivity()).mGuardResponse;
            // A viewer whose response has no pack gets the group gift container hidden. The anchor
            // keeps it so the empty prompt can show.
            if (info != null && info.pack != null) {
                SponsorPack pack = info.pack;
                sponsors = pack.sponsors;
                onUpdateGroupGift(pack.desc);
            } else if (!mAnchor) {
                findViewById(R.id.container_group_gift).setVisibility(View.GONE);
            }
        }
        // hasData is captured by the click lambda below, so the button's behaviour is fixed when
        // initData runs and does not follow later data changes.
        boolean hasData = sponsors != null && !sponsors.isEmpty();

        findViewById(R.id.iv_group_gift).setSelected(hasData);

        // The empty prompt shows only for the anchor with no sponsors. The send button is hidden
        // in exactly that case and visible in every other.
        findViewById(R.id.tv_group_gift_empty).setVisibility(hasData || !mAnchor ? View.GONE : View.VISIBLE);
        TextView btn_send = findViewById(R.id.btn_send);
        btn_send.setVisibility(hasData || !mAnchor ? View.VISIBLE : View.GONE);
        btn_send.setText(hasData ? R.string.game_lottery : R.string.live_guard_group_gift_send);
        btn_send.setOnClickListener(v -> {
            if (hasData) {
                doDraw();
            } else if (getActivity() != null) {
                Intent intent = new Intent();
                // Sets RESULT_OK with giftCategoryId 3 before finishing, so the activity that
                // opened this screen receives that category in its result.
                intent.putExtra("giftCategoryId", 3L);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        findViewById(R.id.tv_group_gift_sender).setVisibility(hasData ? View.VISIBLE : View.GONE);
        RecyclerView recycler_view_sender = findViewById(R.id.recycler_view_sender);
        recycler_view_sender.setVisibility(hasData ? View.VISIBLE : View.GONE);
        if (hasData) {
            recycler_view_sender.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recycler_view_sender.setAdapter(new GuardGroupGiftSponsorAdapter(getActivity(), sponsors));
            recycler_view_sender.setItemAnimator(new DefaultItemAnimator());
            recycler_view_sender.setHasFixedSize(true);
        }

        // With no user, the avatar and name keep whatever the layout shows.
        if (user != null) {
            SimpleDraweeView iv_avatar = findViewById(R.id.iv_avatar);
            iv_avatar.setImageURI(user.getAvatar());
            TextView tv_name = findViewById(R.id.tv_name);
            tv_name.setText(user.getName());
        }

        // Moves the activity's pager to index 1. Nothing happens when the host is not a
        // GuardActivity or its pager is null.
        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            if (getActivity() instanceof GuardActivity) {
                if (((GuardActivity) getActivity()).mPager != null) {
                    ((GuardActivity) getActivity()).mPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * The text is parsed as HTML, so markup sent by the server is rendered as styled text rather
     * than shown literally.
     */
    private void onUpdateGroupGift(String text) {
        TextView tv = findViewById(R.id.tv_group_gift);
        tv.setText(Html.fromHtml(text));
    }

    /**
     * Posts the anchor's origin and id, leaving both out when the host or the anchor is missing.
     * On success, "de" from the returned data object replaces the group gift text, and "icon" and
     * "text" fill the result dialog. Nothing is updated if the data object is absent.
     */
    private void doDraw() {
        RequestBuilder.post("https://api.example/guardian/draw")
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (getActivity() instanceof GuardActivity) {
                        User anchor = ((GuardActivity) getActivity()).mAnchor;
                        if (anchor != null) {
                            params.put("t_s", String.valueOf(anchor.getOrigin()));
                            params.put("t_id", String.valueOf(anchor.getOriginId()));
                        }
                    }
                    return params;
                })
                .onSuccessCallback(response -> {
                    JSONObject data = response.getData("data");
                    if (data != null) {
                        onUpdateGroupGift(data.optString("de"));
                        new GuardDrawResultDialog(getActivity(), data.optString("icon"), data.optString("text")).show();
                    }
                }).request();
    }

}
