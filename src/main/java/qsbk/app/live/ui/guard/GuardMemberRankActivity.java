/*
 * Shows the ranked members of one anchor's guard group, either as a full-height page or in the
 * bottom-dialog mode chosen by the showMode extra. launch packs the anchor and the mode into the
 * intent, and onCreate reads the mode. initView binds the views, and initData uses them: it reads
 * the anchor, hands RefreshRecyclerView a callback that supplies the request address, parameters,
 * adapter and parser, then forces the first load. On page 1 the parser also fills a bottom bar
 * from the response's "m" object. Every page returns the "f" list, with image paths expanded from
 * the "t" template.
 */
package qsbk.app.live.ui.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.NumberFormatUtil;
import app.config.ScreenUtils;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

public class GuardMemberRankActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener {

    private RefreshRecyclerView<GuardRankData> mRecyclerView;
    private TextView mName;
    private TextView mLevelGuard;
    private TextView mLevelUser;
    private SimpleDraweeView mAvatar;
    private TextView mIntimacyValue;
    private FrameLayout mBottomGuardLayout;

    /**
     * This shortcut always passes show mode 1.
     */
    public static void launch(Context context, User anchor, int requestCode) {
        launch(context, anchor, 1, requestCode);
    }

    @Override
    public void finish() {
        // Every close plays the roll-down exit animation. That includes the early exit in initData
        // and taps on the placeholder area.
        super.finish();
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
    }

    public static void launch(Context context, User anchor, int showMode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, GuardMemberRankActivity.class);
        intent.putExtra("user", anchor);
        intent.putExtra("showMode", showMode);
        // Only an Activity can take a result and override transitions. Any other context starts
        // the page plainly, and requestCode and the roll-up animation are dropped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_guard_member_rank_activity;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initData() {
        // The anchor is needed for the request parameters. Without it the page closes before any
        // request is set up.
        mAnchor = (User) getIntent().getSerializableExtra("user");
        if (mAnchor == null) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.live_guard_group, mAnchor.getName()));

        // Outside bottom-dialog mode, the content container's height is set to fill its parent.
        if (!isBottomDialogShowMode()) {
            View layout = findViewById(R.id.container_content);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<GuardRankData>() {

            @Override
            public String getRequestUrl() {
                return "https://live.example/guardian/rank";
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The anchor's origin id and origin identify it to the server, and they are read
                // each time a request is built.
                params.put("t_id", String.valueOf(mAnchor.getOriginId()));
                params.put("t_s", String.valueOf(mAnchor.getOrigin()));
                return params;
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView mEmptyPlaceholderView) {
                mEmptyPlaceholderView.setTextOnly(R.string.live_guard_member_rank_empty);
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<GuardRankData> mDataList) {
                return new GuardMemberRankAdapter(getActivity(), mDataList);
            }

            @Override
            public List<GuardRankData> onSuccess(BaseResponse baseResponse) {
                // This is the template for image paths. Every "$" in it is replaced by an entry's
                // a value; for example, template "img/$.jpg" with a "42" gives "img/42.jpg". When
                // the template is empty, a is used as it is.
                String prefix = baseResponse.getSimpleDataStr("t");
                // The bottom bar is only refreshed with the first page, so loading later pages
                // leaves it as it was.
                if (mRecyclerView.getPage() == 1) {
                    GuardRankData response = BaseResponseExKt.getResponse(baseResponse, "m", new TypeToken<GuardRankData>() {
                    });

                    if (response != null) {
                        mAvatar.setImageURI(TextUtils.isEmpty(prefix) ? response.a : prefix.replace("$", response.a));
                        mName.setText(response.n);
                        // When nj is 0, guard and user levels are shown from il and l. Any other
                        // value hides both views.
                        if (response.nj == 0) {
                            LevelTextHelper.setGuardLevelText(mLevelGuard, response.il);
                            LevelTextHelper.setLevelText(mLevelUser, response.l, true);
                        } else {
                            mLevelGuard.setVisibility(View.GONE);
                            mLevelUser.setVisibility(View.GONE);

                        }
                        mIntimacyValue.setText(NumberFormatUtil.formatGuardNum(response.iy));
                        // The 72dp bottom margin keeps the list clear of the bottom bar that
                        // becomes visible next. The else branch resets the margin to 0 and hides
                        // the bar when no "m" object comes back.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dp2Px(72);
                        mBottomGuardLayout.setVisibility(View.VISIBLE);

                        // The listener captures this response, so each page-1 load replaces it.
                        // When nj is 1 the tap is ignored; otherwise a User is built from p, b and
                        // s and that user's page opens.
                        mBottomGuardLayout.setOnClickListener(view -> {
                            if (response.nj == 1) {
                                return;
                            }
                            User user = new User();
                            user.id = response.p;
                            user.originId = response.b;
                            user.origin = response.s;
                            AppServices.getInstance().getUserInfoProvider().toUserPage(getActivity(), user);
                        });
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        mBottomGuardLayout.setVisibility(View.GONE);
                    }

                }
                // The "f" list is what the recycler shows for this page. If it is null, null is
                // returned unchanged.
                List<GuardRankData> response = BaseResponseExKt.getListResponse(baseResponse, "f", new TypeToken<List<GuardRankData>>() {
                });

                // Each entry's a is rewritten in place here, before the adapter binds it, so the
                // adapter can load it directly.
                if (!TextUtils.isEmpty(prefix) && response != null && !response.isEmpty()) {
                    for (GuardRankData user : response) {
                        user.a = prefix.replace("$", user.a);
                    }
                }

                return response;

            }

        });
        // Starts the first load once the callback is installed.
        mRecyclerView.forceRefresh();

    }

    @Override
    public void initView() {
        setUp();
        View placeHolderView = findViewById(R.id.dialog_placeholder);
        // Tapping the placeholder area around the content closes the page.
        placeHolderView.setOnClickListener(v -> finish());
        // initData reads these fields, so this binding has to happen before it.
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.refresh_recycler_view);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.tv_name);
        mLevelGuard = findViewById(R.id.guard_level);
        mLevelUser = findViewById(R.id.user_level);
        mIntimacyValue = findViewById(R.id.intimacy_value);
        mBottomGuardLayout = findViewById(R.id.bottom_guard_layout);
    }

    private User mAnchor;
    private int mShowMode;

    /**
     * Compares the mode read in onCreate with GuardActivity's bottom-dialog constant.
     */
    public boolean isBottomDialogShowMode() {
        return mShowMode == GuardActivity.SHOW_MODE_BOTTOM_DIALOG;
    }

    @Override
    public boolean isStatusBarTransparent() {
        // The status bar is transparent only in bottom-dialog mode.
        return isBottomDialogShowMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so isBottomDialogShowMode already returns the
        // requested value during the base class's creation steps. A missing extra gives 0.
        mShowMode = getIntent().getIntExtra("showMode", 0);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onEmptyClick(View view) {
        // Tapping the empty placeholder retries the load through forceRefresh.
        mRecyclerView.forceRefresh();
    }
}
