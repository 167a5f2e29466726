/*
 * Abstract base for the live list tabs; each subclass only supplies a tab index and a request URL.
 * initView binds the refreshing recycler view and builds a banner view tied to it, then initData
 * wires the paging callback, creates the adapter and attaches an auto-play helper to the recycler.
 * A first-page response fills the banner header, and every page's feeds are filtered before they
 * are appended. Visibility changes drive refresh-if-empty and pause or resume of auto-play, and
 * onDestroy releases the helper.
 */
package qsbk.app.live.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LiveActivityHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.BannerClickHelper;
import app.config.RemixLogger;
import app.config.CollectionUtils;

import account.UserHelper;

import autoplay.RotatingAutoPlayHelper;

import qsbk.app.core.model.Banner;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.BannerView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

import contract.TabContract;

/**
 * 直播列表页面
 */

public abstract class LiveListFragment extends BaseFragment implements TabContract {
    private static final String TAG = "LiveListFragment";
    private RefreshRecyclerView<CommonVideo> mRefreshRecyclerView;
    public BannerView mBannerView;
    /**
     * Holds the banners of the latest first-page response; cleared on every non-null such response
     * before refilling.
     */
    private final List<Banner> mBanners = new ArrayList<>();
    private RotatingAutoPlayHelper mAutoPlayVideoHelper; // 自动播放Helper

    /**
     * tab对应的type index
     */
    @Override
    public abstract String getTabIndex();

    public abstract String getLiveRequestUrl();

    @Override
    public int getLayoutId() {
        return R.layout.live_list_fragment;
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.refresher);
        initBannerView();
    }

    @Override
    public void initData() {
        mRefreshRecyclerView.setRefreshTag(getTabIndex());
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<CommonVideo>() {
            @Override
            public String getRequestUrl() {
                return getLiveRequestUrl();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                // Asks the server for ten entries per page.
                params.put("count", "10");
                return params;
            }

            @Override
            public List<CommonVideo> onSuccess(BaseResponse response) {
                if (mRefreshRecyclerView.isFirstPage()) {
                    // 首屏添加banner数据
                    addBanner(response);
                }

                List<CommonVideo> commonVideos = new ArrayList<>();
                List<CommonVideo> lives = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<CommonVideo>>() {
                });
                if (CollectionUtils.isNotNullAndEmpty(lives)) {
                    List<CommonVideo> loaded = mRefreshRecyclerView.getData();
                    User user = UserHelper.getUser();
                    for (int i = 0; i < lives.size(); i++) {
                        CommonVideo commonVideo = lives.get(i);

                        // Skips the signed-in user's own room, matched on both origin and originId
                        // of the author; audio rooms are kept even when they are the user's own,
                        // and nothing is skipped when no user is signed in.
                        if (!commonVideo.isAudioRoom() && user != null
                                && commonVideo.author != null
                                && commonVideo.author.getOriginId() == user.getOriginId()
                                && commonVideo.author.getOrigin() == user.getOrigin()) {
                            // 自己的直播间不展示
                            continue;
                        }

                        boolean add = true;
                        // Drops an entry whose author matches, by origin and originId, any entry
                        // already loaded; e.g. if author (origin 1, originId 5) is on screen, a
                        // later page's entry for that author is not appended. Entries in the same
                        // response are compared only with loaded data, not with each other.
                        for (int j = 0; j < loaded.size(); j++) {
                            CommonVideo old = loaded.get(j);
                            if (commonVideo.author != null && old.author != null
                                    && commonVideo.author.getOriginId() == old.author.getOriginId()
                                    && commonVideo.author.getOrigin() == old.author.getOrigin()) {
                                add = false;
                                break;
                            }
                        }

                        if (add) commonVideos.add(commonVideo);
                    }
                }
                return commonVideos;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<CommonVideo> data) {
                LiveListAdapter adapter = new LiveListAdapter(data);
                adapter.setOnItemClickListener((parent, view, position, id) -> {
                    // Reads the fragment's current data at tap time rather than the list handed to
                    // this adapter.
                    List<CommonVideo> loaded = getData();
                    CommonVideo video = CollectionUtils.get(loaded, position);

                    UserHelper.get().toLive(getActivity(), video, getTabIndex(), position, 0);
                    // Hands the adapter's list, the tapped entry and this tab's endpoint to
                    // LiveActivityHelper right after the live screen is requested.
                    LiveActivityHelper.cacheLoadSwitchLives(data, video, getRequestUrl());
                });
                return adapter;
            }
        });
        // Until this runs the helper is null, which forceRefreshIfNeed and onDestroy guard
        // against.
        mAutoPlayVideoHelper = new RotatingAutoPlayHelper(R.id.live_list_item_auto_player_video);
        mAutoPlayVideoHelper.attachToRecyclerView(mRefreshRecyclerView.getRecyclerView());
    }

    private List<CommonVideo> getData() {
        // Falls back to a fresh empty list before initView has bound the recycler view.
        return mRefreshRecyclerView != null ? mRefreshRecyclerView.getData() : new ArrayList<>();
    }

    private void initBannerView() {
        mBannerView = new BannerView(getActivity());
        mBannerView.bindRefreshView(mRefreshRecyclerView);
        mBannerView.setOnBannerViewItemClickListener((v, banner) -> BannerClickHelper.handleBannerClickJump(getActivity(), banner));
    }

    public void addBanner(BaseResponse response) {
        // A null response leaves the current banners untouched.
        if (response == null) {
            RemixLogger.d(TAG, "addBanner: data is null, return");
            return;
        }

        mBanners.clear();
        List<Banner> banners = BaseResponseExKt.getListResponse(response, "banners", new TypeToken<List<Banner>>() {
        });
        // mBanners is already cleared here, but the banner view is not given the empty list.
        if (CollectionUtils.isNullOrEmpty(banners)) {
            RemixLogger.d(TAG, "addBanner: banners is null or empty, return");
            return;
        }

        mBanners.addAll(banners);
        mBannerView.handleBanner(mBanners);

        // The header is attached only once; later first-page loads just update the existing banner
        // view. The cast relies on the adapter built in initData.
        if (mBannerView.getParent() == null) {
            // 添加banner view
            ((LiveListAdapter) mRefreshRecyclerView.getAdapter()).setHeaderView(mBannerView);
        }
    }

    public void forceRefresh() {
        mRefreshRecyclerView.forceRefresh();
    }

    @Override
    public void forceRefreshIfNeed() {
        // When visible, refetches only if nothing is loaded yet and resumes auto-play; when
        // hidden, pauses it.
        if (isVisibleToUser()) {
            if (CollectionUtils.isNullOrEmpty(getData())) forceRefresh();
            if (mAutoPlayVideoHelper != null) {
                mAutoPlayVideoHelper.onResume();
            }
        } else {
            if (mAutoPlayVideoHelper != null) {
                mAutoPlayVideoHelper.onPause();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onDestroy();
        }
    }
}
