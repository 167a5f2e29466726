/*
 * Shows a paged weekly ranking of families in a RecyclerView with pull-to-refresh at both ends. It
 * also shows a bar for the user's own family that appears once the list has been scrolled far
 * enough. initData wires the list, scroll and refresh listeners, then starts the first page load
 * and the own-family request. load fetches pages of 10 into mData, which the adapter shares;
 * mIndex, mLoading and mHasMore drive paging, and mRefreshSeq discards answers to requests issued
 * before the latest page-1 load. requestMyFamily fills the bar through initMyRank, and
 * setHeadAlpha shows or hides it from the summed scroll offset mTotalDy.
 */
package qsbk.app.live.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.config.AppConfig;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.ScreenUtils;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;
import qsbk.app.live.model.FamilyRankData;
import qsbk.app.live.widget.family.FamilyLevelView;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Description 家族排行
 */
public class FamilyRankFragment extends BaseFragment implements View.OnClickListener
{
    public static final int REQUEST_CODE_LOGIN = 1001;
    private static final String FAMILY_HELP_URL = "https://static.streamapp.example/html/family.html";

    /**
     * The same list instance is handed to the adapter, and load edits it in place before
     * notifying, so it must not be reassigned.
     */
    public List<FamilyRankData> mData = new ArrayList<>();
    public LinearLayoutManager mLinearLayoutManager;
    public RecyclerView mRecyclerView;
    /**
     * Running sum of every vertical scroll delta, which setHeadAlpha treats as the list's offset
     * from the top.
     */
    public int mTotalDy = 0;

    private FamilyRankAdapter mAdapter;
    private SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    private FrameLayout mMyRankFl;

    private EmptyPlaceholderView mEmpty;
    /**
     * Page number the next load requests; 1 marks a refresh that clears mData and starts a new
     * sequence.
     */
    private int mIndex = 0;
    /**
     * True from the start of load until onFinished; the scroll listener and the bottom pull skip
     * loadMore while it is set.
     */
    private boolean mLoading = false;
    /**
     * Cleared by an empty page or a failure, which stops scroll paging until a later load returns
     * items.
     */
    private boolean mHasMore = true;

    private ImageView mCreateIv;
    private ImageView mAboutIv;

    private FamilyRankData mMyFamilyData;

    /**
     * Layout values saved before the no-rank shift in initMyRank, so that restoreRankLayout can
     * put them back.
     */
    private boolean mRankLayoutSaved = false;
    private int mRankLeftMargin;
    private int mRankMinWidth;
    /**
     * Bumped by every page-1 load; each request keeps the value it started with and drops its
     * response if the two differ.
     */
    private int mRefreshSeq = 0;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_family_rank;
    }


    /**
     * Fills the own-family bar without making it visible. Rank 1 to 100 shows the number and hides
     * the change arrow; any other rank shows "999+" with an arrow chosen by the sign of up.
     */
    @SuppressLint("SetTextI18n")
    private void initMyRank(final FamilyRankData family)
    {
        if (mMyRankFl == null)
        {
            return;
        }


        mMyRankFl.findViewById(R.id.divider).setVisibility(View.VISIBLE);

        TextView tvName = mMyRankFl.findViewById(R.id.live_gift_username);
        tvName.setText(family.nickname);

        // Must run before the rank branches so a shift made for an earlier no-rank answer does not
        // stay once a real rank arrives.
        restoreRankLayout();
        boolean changeRank = false;
        // Example: rankIndex 42 shows "42" and hides the arrow; rankIndex 150 shows "999+" and an
        // up or down arrow, or none when up is 0.
        if (family.rankIndex > 0 && family.rankIndex <= 100) {
            TextView tvRank = mMyRankFl.findViewById(R.id.rank_num);
            tvRank.setText(String.valueOf(family.rankIndex));
            changeRank = true;
        } else if (family.rankIndex > 100){
            // 排名超过100，显示999+
            TextView tvRank = mMyRankFl.findViewById(R.id.rank_num);
            tvRank.setText("999+");
        } else {
            // 无排名，显示999+并调整位置
            TextView tvRank = mMyRankFl.findViewById(R.id.rank_num);
            tvRank.setText("999+");
            // A rank of zero or below also moves the rank block to a 70dp left margin with a 50dp
            // minimum width. The original values are kept and restored on the next call.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMyRankFl.findViewById(R.id.fl_rank).getLayoutParams();
            mRankLeftMargin = layoutParams.leftMargin;
            mRankMinWidth = mMyRankFl.findViewById(R.id.rank_lin).getMinimumWidth();
            mRankLayoutSaved = true;
            layoutParams.leftMargin = ScreenUtils.dp2Px(70);
            mMyRankFl.findViewById(R.id.fl_rank).setLayoutParams(layoutParams);
            mMyRankFl.findViewById(R.id.rank_lin).setMinimumWidth(ScreenUtils.dp2Px(50));
        }

        SimpleDraweeView ivAvatar = mMyRankFl.findViewById(R.id.avatar);
        ivAvatar.setImageURI(family.crestUrl);

        final TextView tvGiftNum = mMyRankFl.findViewById(R.id.gift_num);
        tvGiftNum.setText(getString(R.string.family_fame, Long.toString(family.fame)));

        // Replaced on each call, so a tap always opens the family from the latest answer.
        mMyRankFl.setOnClickListener(view ->
        {
            if (family != null)
            {
                Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
                intent.putExtra("familyId", family.familyId);
                intent.putExtra("familyAvatar", family.crestUrl);
                intent.putExtra("familyName", family.nickname);
                intent.putExtra("familyBadge", family.badge);
                getActivity().startActivity(intent);
            }
        });

        final TextView rankChangeNum = mMyRankFl.findViewById(R.id.rank_change_num);
        final ImageView rankChangeIcon = mMyRankFl.findViewById(R.id.rank_change_icon);

        // The numeric change is always hidden; only the arrow icon can show.
        rankChangeNum.setVisibility(View.GONE);
        if (changeRank)
        {
            rankChangeIcon.setVisibility(View.GONE);
        } else
        {
            rankChangeIcon.setVisibility(View.VISIBLE);
            // A zero change sets the equal icon but then hides the arrow.
            if (family.up == 0)
            {
                rankChangeIcon.setImageResource(R.drawable.live_rank_equal);
                rankChangeIcon.setVisibility(View.GONE);
            } else if (family.up > 0)
            {
                rankChangeIcon.setImageResource(R.drawable.live_rank_up);
            } else
            {
                rankChangeIcon.setImageResource(R.drawable.live_rank_down);
            }
        }

        mMyRankFl.findViewById(R.id.iv_me).setVisibility(View.INVISIBLE);

        FamilyLevelView levelView = mMyRankFl.findViewById(R.id.fl_level);
        levelView.setVisibility(View.VISIBLE);

        // The level view is shown only when a badge exists; an empty or null badge hides it.
        if (!TextUtils.isEmpty(family.badge)) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setLevelAndName(family.level, family.badge);
        }else {
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a no-rank answer has saved values. The flag is never cleared, so later
     * calls keep reapplying the same saved margin and width.
     */
    private void restoreRankLayout()
    {
        if (!mRankLayoutSaved)
        {
            return;
        }
        View rank = mMyRankFl.findViewById(R.id.fl_rank);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rank.getLayoutParams();
        lp.leftMargin = mRankLeftMargin;
        rank.setLayoutParams(lp);
        mMyRankFl.findViewById(R.id.rank_lin).setMinimumWidth(mRankMinWidth);
    }

    @Override
    public void initView()
    {
        mCreateIv = findViewById(R.id.iv_create);
        mAboutIv = findViewById(R.id.iv_about);
        mSwipeRefreshLayout = findViewById(R.id.refresher);

        mRecyclerView = findViewById(R.id.recyclerview);
        mEmpty = findViewById(R.id.empty);

        mMyRankFl = findViewById(R.id.live_gift_rank_me);

        mCreateIv.setOnClickListener(this);
        mAboutIv.setOnClickListener(this);
        findAndBindClick(R.id.iv_search);
        // With this flag the bar loses its bottom margin; initData also hides the create and about
        // buttons and clears the refresh padding.
        if (AppConfig.APP_FLAG == 1)
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMyRankFl.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mMyRankFl.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initData()
    {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FamilyRankAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // Paging starts only when idle, more pages remain, and the list moves down;
                // loadMore then checks how near the end the list is.
                if (!mLoading)
                {
                    if (mHasMore)
                    {
                        if (dy > 0)
                        {

                            loadMore();
                        }
                    }
                }

                // The offset is updated on every scroll, including while a load is running.
                mTotalDy += dy;
                setHeadAlpha();
            }
        });

        // A top pull restarts from page 1 and refetches the own family; a bottom pull appends the
        // next page.
        mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshLayoutDirection -> {
            if (swipeRefreshLayoutDirection == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                mIndex = 1;
                load();
                requestMyFamily();
            } else if (swipeRefreshLayoutDirection == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                if (!mLoading) {
                    loadMore();
                }
            }
        });

        if (AppConfig.APP_FLAG == 1)
        {
            mAboutIv.setVisibility(View.GONE);
            mCreateIv.setVisibility(View.GONE);
            mSwipeRefreshLayout.setPadding(0, 0, 0, 0);
        }

        // forceRefresh posts its load, so requestMyFamily's request is issued first.
        forceRefresh();
        requestMyFamily();
    }

    public void hideMyFamily()
    {
        if (mMyRankFl != null)
        {
            mMyRankFl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Silent request tagged "my_family". Field "m" becomes mMyFamilyData, and its crest URL is
     * built from the template map "t". Every "$" in the chosen template is replaced by the raw
     * crestUrl: template "img/$.jpg" with crestUrl "42" gives "img/42.jpg".
     */
    public void requestMyFamily() {

        RequestBuilder.get("https://live.streamapp.example/family/myfamily/rank")
                .lifecycle(this)
                .tag("my_family")
                .silent()
                .onSuccessCallback(response ->{

                    mMyFamilyData = BaseResponseExKt.getResponse(response, "m", new TypeToken<FamilyRankData>() {});

                    if (mMyFamilyData != null)
                    {
                        JSONObject crestTemplates = response.parent.optJSONObject("t");
                        mMyFamilyData.crestUrl = crestTemplates.optString(mMyFamilyData.avatarTemplate)
                                .replace("$", mMyFamilyData.crestUrl);

                        initMyRank(mMyFamilyData);
                    }
                })
                .request();
    }

    /**
     * alpha is (mTotalDy − 110dp) / 64dp, so the bar shows at 174dp or more and hides at 110dp or
     * less, with no change in between. If dp2Px gives 330 and 192 px, an offset of 600 gives 1.41
     * and shows; 400 gives 0.36 and keeps the current state.
     */
    public void setHeadAlpha()
    {
        if (mTotalDy > 0)
        {
            float alpha = (float) (mTotalDy - ScreenUtils.dp2Px(110)) / (float) ScreenUtils.dp2Px(64);
            if (alpha >= 1.0f)
            {
                showMyFamily();
            } else if (alpha <= 0.0f)
            {
                hideMyFamily();
            }
        }else{
            hideMyFamily();
        }
    }

    /**
     * Needs the view, a loaded own-family answer and a logged-in user; otherwise the current
     * visibility stays.
     */
    public void showMyFamily()
    {
        if(mMyRankFl != null && mMyFamilyData != null && AppServices.getInstance().getUserInfoProvider().isLogin())
        {
            mMyRankFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only hides; showing again waits for a later scroll to call setHeadAlpha.
        if (!AppServices.getInstance().getUserInfoProvider().isLogin())
        {
            mMyRankFl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only after initView has found all three views. The spinner and the page-1 load are
     * posted to the refresh layout, so they start after the current UI work.
     */
    public void forceRefresh() {
        if (mSwipeRefreshLayout != null && mEmpty != null && mRecyclerView != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.smoothScrollToPosition(0);
            mEmpty.hide();
            mSwipeRefreshLayout.post(() -> {
                mSwipeRefreshLayout.setRefreshing(true);
                mIndex = 1;
                load();
            });
        }
    }

    private void load() {
        mLoading = true;
        if (mIndex == 1) {
            mRefreshSeq++;
        }
        final int seq = mRefreshSeq;
        RequestBuilder.get("https://live.streamapp.example/family/week/rank")
                .lifecycle(this)
                .params("page", "" + mIndex)
                .params("count", "10")
                .onSuccessCallback(response -> {
                    // Example: a refresh while page 3 is in flight bumps the sequence, so page 3's
                    // items are dropped instead of mixed into the new list.
                    if (seq != mRefreshSeq) {
                        return;
                    }
                    // mIndex is read when the response arrives, not when the request was sent.
                    if (mIndex == 1) {
                        mData.clear();
                    }

                    // Each item's crest URL is rebuilt from the "t" templates, as in
                    // requestMyFamily.
                    List<FamilyRankData> list = BaseResponseExKt.getListResponse(response, "f", new TypeToken<List<FamilyRankData>>() {
                    });
                    for (FamilyRankData familyRankData : list) {
                        JSONObject crestTemplates = response.parent.optJSONObject("t");
                        familyRankData.crestUrl = crestTemplates.optString(familyRankData.avatarTemplate)
                                .replace("$", familyRankData.crestUrl);
                    }

                    // An empty page is taken as the end of the ranking.
                    mHasMore = list.size() > 0;

                    if (mHasMore) {
                        // 去除已存在的重复数据
                        for (Iterator<FamilyRankData> iterator = list.iterator(); iterator.hasNext(); ) {
                            final FamilyRankData rankDatum = iterator.next();
                            if (mData.contains(rankDatum)) {
                                iterator.remove();
                            }
                        }
                        mData.addAll(list);
                    } else {
                        // The no-more toast appears only when the user pulled from the bottom.
                        if (mSwipeRefreshLayout.isRefreshing()
                                && mSwipeRefreshLayout.getDirection() == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                            ToastUtils2.Short(getString(R.string.no_more_content));
                        }
                    }
                    // Advances even after an empty page, so the next request asks for the
                    // following page number.
                    mIndex++;
                    // update ui
                    mAdapter.notifyDataSetChanged();

                    if (mData == null || mData.isEmpty()) {
                        mEmpty.setTextOnly(AppServices.getString(R.string.empty));
                    } else {
                        mEmpty.hide();
                    }
                })
                .onFailed((code, message) -> {
                    // With nothing shown yet, the list is replaced by an error view whose retry
                    // runs forceRefresh; otherwise the list stays. Either way scroll paging stops.
                    if (mData.isEmpty())
                    {
                        mEmpty.showError(getActivity(), code, view -> {
                            mEmpty.hide();
                            forceRefresh();
                        });
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mEmpty.hide();
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    mHasMore = false;
                })
                .onFinished(() -> {
                    // Runs after success or failure, so the loading guard and the spinner are
                    // always released.
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .request();
    }

    /**
     * Loads when the last visible item is within 4 of the end: first visible 5, 6 children and 15
     * items give 11 ≥ 11, so it loads. Otherwise the bottom spinner is stopped.
     */
    private void loadMore()
    {
        int childCount = mLinearLayoutManager.getChildCount();
        int itemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLinearLayoutManager
                .findFirstVisibleItemPosition();

        if ((firstVisibleItemPosition + childCount) >= (itemCount - 4))
        {
            // Bumping a still-1 index to 2 keeps this append off load's page-1 path, which would
            // clear mData and start a new sequence.
            if (mIndex == 1)
            {
                mIndex += 1;
            }
            load();
        } else
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Reports the click to the tracker before dispatching by view id.
        ClickTracker.onClick(v);

        if (v.getId() == R.id.iv_create)
        {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, FamilyBlankActivity.class);
                activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.iv_about)
        {
            WebActivity.launch(getActivity(), FAMILY_HELP_URL, getString(R.string.family_help));
        } else if(v.getId() == R.id.iv_search){
            // requireActivity throws if the fragment is detached, unlike the null check used for
            // the create button.
            FamilySearchActivity.start(requireActivity());
        }
    }
}
