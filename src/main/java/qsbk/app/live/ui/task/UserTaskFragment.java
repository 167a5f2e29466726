/*
 * Shows one task list inside UserTaskActivity's pager: newbie for type 0, daily for type 1.
 * initView finds the RecyclerView. initData then attaches a UserTaskAdapter over the activity's
 * list for that type, so the activity's reloads reach the rows. When the base class calls
 * forceRefreshIfNeed while the page is visible, a visit event is logged for the type, unless the
 * static flag set from UserTaskAdapter asks to skip it.
 */
package qsbk.app.live.ui.task;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.StatHelper;

import java.util.List;

import app.config.ScreenUtils;

import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;

public class UserTaskFragment extends BaseFragment {

    private static final String TAG = "UserTaskFragment";

    public static Fragment newInstance(int type) {
        Fragment fragment = new UserTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mTaskType;
    public RecyclerView mRecyclerView;
    /**
     * Shared by every instance and one-shot: statPage clears it the first time it finds it set, so
     * exactly one visit event is skipped.
     */
    private static boolean sIgnoreStatPage;

    public static void setIgnoreStatPage(boolean ignoreStatPage) {
        sIgnoreStatPage = ignoreStatPage;
    }

    private boolean isDailyTask() {
        return mTaskType == 1;
    }

    private boolean isNewbieTask() {
        return mTaskType == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments or no key, the type stays 0, the newbie list.
            mTaskType = arguments.getInt("type", 0);
        }
    }

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            statPage();
        }
    }

    private void statPage() {
        if (sIgnoreStatPage) {
            StatHelper.debug(TAG, "statPage: sIgnoreStatPage is true, return");
            sIgnoreStatPage = false;
            return;
        }

        // Any type other than 0 or 1 leaves eventId null, so nothing is logged.
        String eventId = null;
        if (isNewbieTask()) {
            eventId = "mobile_mission_new_visit";
        } else if (isDailyTask()) {
            eventId = "mobile_mission_daily_visit";
        }
        if (!TextUtils.isEmpty(eventId)) {
            StatHelper.onEvent(eventId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_user_task_fragment;
    }

    @Override
    public void initData() {
        List<UserTask> data = null;
        // The list is the activity's field itself, not a copy. A host other than UserTaskActivity
        // leaves data null.
        if (getActivity() instanceof UserTaskActivity) {
            if (isNewbieTask()) {
                data = ((UserTaskActivity) getActivity()).mNewbieTasks;
            } else if (isDailyTask()) {
                data = ((UserTaskActivity) getActivity()).mDailyTasks;
            }
        }

        UserTaskAdapter adapter = new UserTaskAdapter(getActivity(), data);
        // A grid with one span lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                try {
                    // Only the last row gets a 6dp bottom offset, e.g. position 4 of 5 items. The
                    // catch covers a missing adapter and leaves the offsets unchanged.
                    int adapterLastPosition = parent.getAdapter().getItemCount() - 1;
                    int childPosition = parent.getChildAdapterPosition(view);
                    if (childPosition == adapterLastPosition) {
                        outRect.bottom = ScreenUtils.dp2Px(6);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }
}
