/*
 * Drives a mixed feed list in which each AdapterItem wraps one kind of content (a live, a video, a
 * live-or-ovo video, a tab bar action, a list section, an ovo entry, a follow-empty message or a
 * flow banner) and tags it with one of the TYPE_ constants. The static wrap methods build these
 * items, and the registered item providers render them by that type. A grid span lookup lets
 * section-like types fill a whole row. Item clicks on content types are forwarded to a plain
 * AdapterView listener. Static helpers scan a list of items to filter, index or look up the
 * wrapped Video objects.
 */
package qsbk.app.remix.ui.adapter;

import app.live.model.VideoSection;
import app.live.model.ActionItem;
import app.item.HasItemType;
import app.video.filter.VideoListFilter;
import app.newest.item.BlankItemProvider;
import app.newest.item.FollowEmptyItemProvider;
import app.newest.item.FollowLiveItemProvider;
import app.newest.item.FollowRecommendLiveItemProvider;
import app.newest.item.LiveDivOvoItemProvider;
import app.newest.item.LiveItemProvider;
import app.newest.item.OvoEntryItemProvider;
import app.newest.item.RcmdLiveItemProvider;
import app.newest.item.TabBarItemProvider;
import app.newest.item.VideoItemProvider;
import refresh.LiveRefreshProvider;
import provider.ItemProvider;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.multi.delegate.MultipleItemRvAdapter;
import qsbk.app.core.model.OvoEntry;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;

public class NewestAdapter extends MultipleItemRvAdapter<NewestAdapter.AdapterItem, BaseViewHolder> {
    private static final String TAG = "NewestAdapter";
    /**
     * These values are stored in AdapterItem.mItemType and returned unchanged as view types.
     * Provider lookups such as resetRcmdList's get(TYPE_RECOMMEND_LIVE) key the delegate's
     * SparseArray by them, so changing a value moves the item to another provider.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_TAB_BAR = 3;
    public static final int TYPE_FOLLOW_LIVE = 4;
    public static final int TYPE_FOLLOW_RECOMMEND_LIVE = 5;
    public static final int TYPE_RECOMMEND_LIVE = 6;
    public static final int TYPE_FOLLOW_EMPTY = 7;
    public static final int TYPE_OVO_ENTRY = 8;
    public static final int TYPE_LIVE_DIV_OVO = 9;
    /**
     * No provider for this type is looked up anywhere here; onCreateViewHolder builds its holder
     * directly.
     */
    public static final int TYPE_FLOW_BANNER = 10;

    /**
     * Read only when the video provider is registered; setHideRecommendIcon later updates only the
     * recommend-live provider, not this field.
     */
    private final boolean mHideRecommendIcon;

    /**
     * Set through the AdapterView overload of setOnItemClickListener and called by
     * delegateItemClick.
     */
    private AdapterView.OnItemClickListener mListener;
    /**
     * When set, this view is reused as the banner row instead of inflating live_banner_container.
     */
    public View mFlowBannerView;

    public NewestAdapter(List<AdapterItem> data, boolean hideRecommendIcon) {
        super(data);
        this.mHideRecommendIcon = hideRecommendIcon;
        finishInitialize();
        // Full-row types return the helper's span count and every other type takes one cell. With
        // a span count of 2, two TYPE_LIVE items share a row, while a TYPE_TAB_BAR item fills a
        // row alone.
        setSpanSizeLookup((gridLayoutHelper, position) -> {
            // An empty or null list answers 1 so that mData.get is not reached.
            if(mData == null || mData.isEmpty()) {
                return 1;
            }
            AdapterItem item = mData.get(position);
            int itemType = item.getItemType();

            if(itemType == TYPE_TAB_BAR || itemType == TYPE_FOLLOW_LIVE || itemType == TYPE_FOLLOW_EMPTY || itemType == TYPE_FOLLOW_RECOMMEND_LIVE || itemType == TYPE_RECOMMEND_LIVE || itemType == TYPE_LIVE_DIV_OVO || itemType == TYPE_FLOW_BANNER) {
                return gridLayoutHelper.getSpanCount();
            } else {
                return 1;
            }

        });
        // Only TYPE_LIVE, TYPE_VIDEO, TYPE_OVO_ENTRY and TYPE_LIVE_DIV_OVO clicks reach mListener.
        // Taps on section, tab bar, empty and banner rows are ignored here.
        setOnItemClickListener((adapter, view, position) -> {
            AdapterItem item = getItem(position);
            if(item == null) {
                return;
            }
            int itemType = item.getItemType();

            if(itemType == TYPE_LIVE || itemType == TYPE_VIDEO || itemType == TYPE_OVO_ENTRY || itemType == TYPE_LIVE_DIV_OVO) {
                delegateItemClick(adapter, view, position);
            }
        });
    }

    private void delegateItemClick(BaseQuickAdapter<AdapterItem, BaseViewHolder> adapter, View view, int position) {
        if(mListener != null) {
            // The AdapterView argument is null and the id is 0, so listeners can rely only on the
            // view and the position, then read the content through getLive, getVideo and the other
            // getters.
            mListener.onItemClick(null, view, position, 0);
        }
    }

    @Override
    public void registerItemProvider() {
        // Each item type needs a registered provider to render.
        mProviderDelegate.registerProvider(new LiveItemProvider());
        mProviderDelegate.registerProvider(new VideoItemProvider(mHideRecommendIcon));
        mProviderDelegate.registerProvider(new TabBarItemProvider());
        mProviderDelegate.registerProvider(new FollowLiveItemProvider());
        mProviderDelegate.registerProvider(new FollowEmptyItemProvider());
        mProviderDelegate.registerProvider(new FollowRecommendLiveItemProvider());
        mProviderDelegate.registerProvider(new RcmdLiveItemProvider());
        mProviderDelegate.registerProvider(new OvoEntryItemProvider());
        mProviderDelegate.registerProvider(new LiveDivOvoItemProvider());
        mProviderDelegate.registerProvider(new BlankItemProvider());
    }

    @Override
    public int getViewType(AdapterItem item) {
        // The view type is just the item's stored type, so a VideoSection wrapped by wrapListItem
        // picks its provider through its own type field.
        return item.getItemType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // The banner holder wraps either the view given through setFlowBannerView or a freshly
        // inflated container.
        if(viewType == NewestAdapter.TYPE_FLOW_BANNER) {
            baseViewHolder = createBaseViewHolder((null == mFlowBannerView) ? getItemView(R.layout.live_banner_container, parent) : mFlowBannerView);
        } else {
            baseViewHolder = super.onCreateViewHolder(parent, viewType);
        }
        // Creating a recommend-live holder resets the provider's list with manual set to true.
        if(viewType == NewestAdapter.TYPE_RECOMMEND_LIVE) {
            this.resetRcmdList();
        }
        return baseViewHolder;
    }

    public void bindRefreshView(View refreshView) {
        // Walks every registered provider and passes the refresh view on to the recommend-live
        // ones.
        SparseArray<ItemProvider> providers = mProviderDelegate.getItemProviders();
        if(null != providers && providers.size() > 0) {
            for(int i = 0; i < providers.size(); ++i) {
                ItemProvider provider = providers.valueAt(i);
                if(provider instanceof RcmdLiveItemProvider) {
                    ((LiveRefreshProvider) provider).bindRefreshView(refreshView);
                }
            }
        }
    }

    public void setHideRecommendIcon(boolean hide) {
        // Changes the flag only on the recommend-live provider; the video provider keeps the value
        // from the constructor.
        SparseArray<ItemProvider> providers = mProviderDelegate.getItemProviders();
        if(null != providers && providers.size() > 0) {
            for(int i = 0; i < providers.size(); ++i) {
                ItemProvider provider = providers.valueAt(i);
                if(provider instanceof RcmdLiveItemProvider) {
                    ((LiveRefreshProvider) provider).setHideRecommendIcon(hide);
                }
            }
        }
    }

    public void resetRcmdList() {
        this.resetRcmdList(true);
    }

    public void resetRcmdList(boolean manual) {
        // The provider is found by its type key, and nothing happens if that key holds no
        // RcmdLiveItemProvider.
        ItemProvider provider = mProviderDelegate.getItemProviders().get(NewestAdapter.TYPE_RECOMMEND_LIVE);
        if(provider instanceof RcmdLiveItemProvider) {
            ((RcmdLiveItemProvider) provider).resetRcmdList(manual);
        }
    }

    public void setFlowBannerView(View flowBannerView) {
        this.mFlowBannerView = flowBannerView;
    }

    /**
     * Returns the field that matches typeFilter, whatever the item's own type is. Because each
     * wrap method fills only one content field, asking for the wrong type usually yields null. For
     * example, getVideo on an item built by wrapLive returns null.
     */
    private Object getItemContent(int position, int typeFilter) {
        // Positions at or past the end give null rather than an exception.
        if(mData == null || mData.isEmpty() || position >= mData.size()) {
            return null;
        }
        AdapterItem item = mData.get(position);
        switch (typeFilter) {
            case TYPE_LIVE:
                return item.mLive;
            case TYPE_VIDEO:
                return item.mVideo;
            case NewestAdapter.TYPE_TAB_BAR:
                return item.mBarItem;
            case NewestAdapter.TYPE_FOLLOW_LIVE:
            case NewestAdapter.TYPE_FOLLOW_RECOMMEND_LIVE:
            case NewestAdapter.TYPE_RECOMMEND_LIVE:
                return item.mListItem;
            case NewestAdapter.TYPE_OVO_ENTRY:
                return item.mOvoEntry;
            case NewestAdapter.TYPE_LIVE_DIV_OVO:
                return item.mLiveDivOvo;
        }
        return null;
    }

    @Nullable
    public Video getLive(int position) {
        // The instanceof check also maps a null field to null.
        Object content = getItemContent(position, TYPE_LIVE);
        return (content instanceof Video) ? (Video)content : null;
    }

    @Nullable
    public Video getVideo(int position) {
        Object content = getItemContent(position, TYPE_VIDEO);
        return content instanceof Video ? (Video)content : null;
    }

    @Nullable
    public Video getLiveDivOvo(int position) {
        Object content = getItemContent(position, TYPE_LIVE_DIV_OVO);
        return content instanceof Video ? (Video)content : null;
    }

    @Nullable
    public VideoSection getFollowLive(int position) {
        Object content = getItemContent(position, TYPE_FOLLOW_LIVE);
        return content instanceof VideoSection ? (VideoSection)content : null;
    }

    @Nullable
    public VideoSection getFollowRcmdLive(int position) {
        Object content = getItemContent(position, TYPE_FOLLOW_RECOMMEND_LIVE);
        return content instanceof VideoSection ? (VideoSection)content : null;
    }

    @Nullable
    public VideoSection getRcmdLive(int position) {
        Object content = getItemContent(position, TYPE_RECOMMEND_LIVE);
        return content instanceof VideoSection ? (VideoSection)content : null;
    }

    @Nullable
    public ActionItem getBarItem(int position) {
        Object content = getItemContent(position, TYPE_TAB_BAR);
        return content instanceof ActionItem ? (ActionItem)content : null;
    }

    @Nullable
    public OvoEntry getOvoEntry(int position) {
        Object content = getItemContent(position, TYPE_OVO_ENTRY);
        return content instanceof OvoEntry ? (OvoEntry)content : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnRcmdItemClickListener(RecommendLiveAdapter.OnRecommendLiveItemClickListener listener) {
        // The listener is handed to the provider as its extra, so it applies only once the
        // recommend-live provider is registered.
        ItemProvider provider = mProviderDelegate.getItemProviders().get(NewestAdapter.TYPE_RECOMMEND_LIVE);
        if(provider instanceof RcmdLiveItemProvider) {
            ((RcmdLiveItemProvider) provider).setExtra(listener);
        }
    }

    public void statRcmdLiveVisible(@NonNull RecyclerView recyclerView, VideoSection section) {
        // Forwards visibility statistics for a section to the recommend-live provider, along with
        // the RecyclerView it is shown in.
        ItemProvider provider = mProviderDelegate.getItemProviders().get(TYPE_RECOMMEND_LIVE);
        if(provider instanceof RcmdLiveItemProvider) {
            ((RcmdLiveItemProvider) provider).statRcmdLiveVisible(recyclerView, section);
        }
    }

    // followed: null keeps lives of unfollowed authors, true only followed ones, false all; audio rooms are skipped
    public static List<qsbk.app.core.model.CommonVideo> filterLives(List<AdapterItem> items, Boolean followed) {
        // A null or empty input gives a new empty list, never null.
        List<qsbk.app.core.model.CommonVideo> filtered = new ArrayList<>();
        if(items == null || items.isEmpty()) {
            return filtered;
        }
        for (AdapterItem item : items) {
            // Only live, video and live-or-ovo items are considered, and their content comes from
            // getLiveUncertainly.
            if(item.isLiveTypeUncertainly()) {
                qsbk.app.core.model.CommonVideo video = item.getLiveUncertainly();
                // Audio rooms are dropped before any follow check, whatever the value of followed.
                if(video.isAudioRoom()) {
                    continue;
                }
                if(followed == null) {
                    User author = video.author;
                    if(author == null || !author.isFollow) {
                        filtered.add(video);
                    }
                } else {
                    if(followed) {
                        User author = video.author;
                        if(author != null && author.isFollow()) {
                            filtered.add(video);
                        }
                    } else {
                        filtered.add(video);
                    }
                }
            }
        }
        return filtered;
    }

    public static List<qsbk.app.core.model.CommonVideo> filterLives(List<AdapterItem> items) {
        return filterLives(items, Boolean.FALSE);
    }

    /**
     * Produces exactly one entry per input item. Non-video items become placeholder Objects, so
     * the index of a video here matches its index in items.
     */
    public static List<Object> filterVideos(List<AdapterItem> items) {
        List<Object> filtered = new ArrayList<>();
        if(items == null || items.isEmpty()) {
            return filtered;
        }
        for (AdapterItem item : items) {
            if(item.isLiveTypeUncertainly()) {
                qsbk.app.core.model.CommonVideo video = item.getLiveUncertainly();
                filtered.add(video);
            } else {
                filtered.add(new Object());
            }
        }
        return filtered;
    }

    public static int indexOfStreamId(List<AdapterItem> items, final String streamId) {
        // Matching is by streamId with TextUtils.equals, so a null streamId matches a video whose
        // streamId is also null. Only live, video and live-or-ovo items can match.
        return VideoListFilter.indexOf(items, (item) -> {
            if(item.isLiveTypeUncertainly()) {
                Video video = item.getLiveUncertainly();
                return TextUtils.equals(streamId, video.streamId);
            }
            return false;
        });
    }

    public static int indexOf(List<AdapterItem> items, Video video) {
        // Compares with Video.equals, and contains treats any negative result as not found.
        return VideoListFilter.indexOf(items, (item) -> {
            if(item.isLiveTypeUncertainly()) {
                Video liveOrVideo = item.getLiveUncertainly();
                return liveOrVideo.equals(video);
            }
            return false;
        });
    }

    public static boolean contains(List<AdapterItem> items, Video video) {
        return indexOf(items, video) >= 0;
    }

    public static AdapterItem wrapLiveUncertainly(Video video) {
        return wrapLiveUncertainly(video, false);
    }

    /**
     * A null video gives a null item. Otherwise, when liveDivOvo is true the live-or-ovo type
     * wins, and otherwise isLiveVideo picks between a live item and a video item.
     */
    public static AdapterItem wrapLiveUncertainly(Video video, boolean liveDivOvo) {
        if(video == null) {
            return null;
        }
        if(liveDivOvo) {
            return wrapLiveDivOvo(video);
        }
        return video.isLiveVideo() ? wrapLive(video) : wrapVideo(video);
    }

    public static List<AdapterItem> wrapLiveUncertainly(List<Video> vids) {
        return wrapLiveUncertainly(vids, false);
    }

    /**
     * Returns null, not an empty list, when vids is null or empty. A null element becomes a null
     * entry in the result.
     */
    public static List<AdapterItem> wrapLiveUncertainly(List<Video> vids, boolean divOvo) {
        List<AdapterItem> wrappedItems = null;
        if(vids != null && !vids.isEmpty()) {
            wrappedItems = new ArrayList<>();
            for (Video video : vids) {
                wrappedItems.add(wrapLiveUncertainly(video, divOvo));
            }
        }
        return wrappedItems;
    }

    private static AdapterItem wrapLive(Video item) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_LIVE;
        wrapped.mLive = item;
        return wrapped;
    }

    public static AdapterItem wrapLiveDivOvo(Video item) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_LIVE_DIV_OVO;
        wrapped.mLiveDivOvo = item;
        return wrapped;
    }

    private static AdapterItem wrapVideo(Video item) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_VIDEO;
        wrapped.mVideo = item;
        return wrapped;
    }

    public static AdapterItem wrapBarItem(ActionItem barItem) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_TAB_BAR;
        wrapped.mBarItem = barItem;
        return wrapped;
    }

    public static AdapterItem wrapFollowEmptyEntity(@Nullable String text) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_FOLLOW_EMPTY;
        wrapped.mFollowEmptyEntity = new FollowEmptyEntity(text);
        return wrapped;
    }

    /**
     * The item type is copied from listItem.type, so the section decides whether it is a
     * follow-live, follow-recommend or recommend-live row.
     */
    public static AdapterItem wrapListItem(VideoSection listItem) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = listItem.type;
        wrapped.mListItem = listItem;
        return wrapped;
    }

    public static AdapterItem wrapOvoEntry(OvoEntry entry) {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_OVO_ENTRY;
        wrapped.mOvoEntry = entry;
        return wrapped;
    }

    /**
     * Carries no content; the banner row's view comes from mFlowBannerView or the inflated
     * container.
     */
    public static AdapterItem wrapBanner() {
        AdapterItem wrapped = new AdapterItem();
        wrapped.mItemType = TYPE_FLOW_BANNER;
        return wrapped;
    }

    /**
     * Holds one content object plus its type tag. The wrap methods fill only the field that
     * matches the type, and the getters return null for the others.
     */
    public static class AdapterItem implements HasItemType {
        /**
         * An item made with the bare constructor counts as TYPE_LIVE even though mLive is null.
         */
        private static final int DEFAULT_ITEM_TYPE = TYPE_LIVE;
        private int mItemType = DEFAULT_ITEM_TYPE;

        private Video mLive;
        private Video mVideo;
        private Video mLiveDivOvo;

        private ActionItem mBarItem;
        private OvoEntry mOvoEntry;

        private VideoSection mListItem;
        private FollowEmptyEntity mFollowEmptyEntity;

        @Override
        public int getItemType() {
            return mItemType;
        }

        /**
         * True for the three types whose content is a Video, which is the set the static helpers
         * scan.
         */
        public boolean isLiveTypeUncertainly() {
            return isLiveType() || isVideoType() || isLiveDivOvoType();
        }

        public boolean isLiveType() {
            return mItemType == TYPE_LIVE;
        }

        public boolean isVideoType() {
            return mItemType == TYPE_VIDEO;
        }

        public boolean isLiveDivOvoType() {
            return mItemType == TYPE_LIVE_DIV_OVO;
        }

        public boolean isTabBarType() {
            return mItemType == NewestAdapter.TYPE_TAB_BAR;
        }

        public boolean isFollowLiveType() {
            return mItemType == NewestAdapter.TYPE_FOLLOW_LIVE;
        }

        public boolean isFollowRcmdLiveType() {
            return mItemType == NewestAdapter.TYPE_FOLLOW_RECOMMEND_LIVE;
        }

        public boolean isListItemType() {
            return isFollowLiveType() || isFollowRcmdLiveType() || isRcmdLiveType();
        }

        public boolean isFollowEmptyType() {
            return mItemType == NewestAdapter.TYPE_FOLLOW_EMPTY;
        }

        public boolean isOvoEntryType() {
            return mItemType == NewestAdapter.TYPE_OVO_ENTRY;
        }

        public boolean isBannerType() {
            return mItemType == NewestAdapter.TYPE_FLOW_BANNER;
        }

        public boolean isRcmdLiveType() {
            return mItemType == NewestAdapter.TYPE_RECOMMEND_LIVE;
        }

        /**
         * Splits live-or-ovo items by Video.isOvoVideo, and a null mLiveDivOvo makes both checks
         * false.
         */
        public boolean isLiveOfLiveDivOvoType() {
            return isLiveDivOvoType() && mLiveDivOvo != null && !mLiveDivOvo.isOvoVideo();
        }

        public boolean isOvoOfLiveDivOvoType() {
            return isLiveDivOvoType() && mLiveDivOvo != null && mLiveDivOvo.isOvoVideo();
        }

        public Video getLiveDivOvo() {
            return mLiveDivOvo;
        }

        public Video getLive() {
            return mLive;
        }

        public Video getVideo() {
            return mVideo;
        }

        public VideoSection getListItem() {
            return mListItem;
        }

        public ActionItem getBarItem() {
            return mBarItem;
        }

        public OvoEntry getOvoEntry() {
            return mOvoEntry;
        }

        public FollowEmptyEntity getFollowEmptyEntity() {
            return mFollowEmptyEntity;
        }

        /**
         * Returns the first non-null of mLive, mVideo and mLiveDivOvo, in that order. It gives
         * null only when all three are null, for example on a tab bar item.
         */
        public Video getLiveUncertainly() {
            return (mLive == null) ? ((mVideo == null) ? mLiveDivOvo : mVideo) : mLive;
        }

        @Override
        public boolean equals(Object o) {
            // Every field takes part, and hashCode hashes the same set, so equal items always
            // share a hash.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdapterItem that = (AdapterItem) o;
            return mItemType == that.mItemType
                    && Objects.equals(mLive, that.mLive)
                    && Objects.equals(mVideo, that.mVideo)
                    && Objects.equals(mBarItem, that.mBarItem)
                    && Objects.equals(mOvoEntry, that.mOvoEntry)
                    && Objects.equals(mListItem, that.mListItem)
                    && Objects.equals(mFollowEmptyEntity, that.mFollowEmptyEntity)
                    && Objects.equals(mLiveDivOvo, that.mLiveDivOvo);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mItemType, mLive, mVideo, mBarItem, mOvoEntry, mListItem, mFollowEmptyEntity, mLiveDivOvo);
        }
    }

    /**
     * Carries the optional text shown by the follow-empty row; the text may be null.
     */
    public static class FollowEmptyEntity {
        private String text;

        public String getText() {
            return text;
        }

        public FollowEmptyEntity() {

        }

        public FollowEmptyEntity(String text) {
            this.text = text;
        }
    }
}
