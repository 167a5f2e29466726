/*
 * Renders a user's profile page as one header row whose views are rebuilt from the current User
 * and feed list on every bind. The header holds a personal-info block, a voice label, an
 * avatar-plus-gallery strip kept in step with a cycling carousel, verification badges, up to nine
 * work thumbnails, info labels and an intro line. Clicks go through the router to edit, list,
 * guard, preview and feed screens, some with request codes for results. The bound holder is kept
 * so callers can reach its views or move the carousel after binding. updateItems refills the
 * caller's list in place and rebinds; setUserData only swaps the user until the next bind.
 */
package qsbk.app.remix.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.video.filter.VerifyStateChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.PackageUtils;
import app.config.AppServices;

import app.feed.model.FeedVideoItem;
import app.user.info.UserInfoItem;
import app.live.starter.AppNavigator;

import app.config.AppEnv;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;
import userpage.UserPageFeedVideoItem;
import voice.OvoVoiceData;

import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.FeedItemVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.User;
import qsbk.app.core.widget.carousel.CarouselViewPager;
import qsbk.app.core.widget.imagepreview.UserImagePreviewActivity;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.ovo.voice.VoiceLabelPlayView;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.userpage.SimpleCarouselAdapter;
import qsbk.app.remix.ui.adapter.userpage.UserPageFeedVideosCoverAdapter;
import qsbk.app.remix.ui.user.UserGalleryAdapter;
import qsbk.app.remix.ui.user.widget.ItemLabelView;
import qsbk.app.remix.ui.user.widget.UserPagePersonalInfoView;
import qsbk.app.remix.ui.user.widget.VerticalLabelView;
import qsbk.app.stream.widget.LabelBreakLayout;

/**
 * Produces exactly one row, so the feed list appears only as thumbnails inside the header, never
 * as rows of its own.
 */
public class UserPageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;

    /**
     * The cap applies to the thumbnails gathered across all feed items together, not to each item.
     */
    private static final int USER_PAGE_FEED_VIDEO_COVER_MAX_SIZE = 9;

    /**
     * Opens the edit screen at pos 0; used by the intro label on the user's own profile.
     */
    private final View.OnClickListener mBaseOnClickListener = v -> {
        ClickTracker.onClick(v);
        toEdit(0);
    };

    /**
     * Opens the edit screen at pos 3; set on the user-info title only for the user's own profile.
     */
    private final View.OnClickListener mInfoOnClickListener = v -> {
        ClickTracker.onClick(v);

        toEdit(3);
    };

    /**
     * Shared by the thumbnails label, the thumbnails strip and every thumbnail item, so all of
     * them open the full feed list.
     */
    private final View.OnClickListener mFeedVideoCoverOnClickListener = v -> {
        ClickTracker.onClick(v);

        toFeedVideoList();
    };

    private AdapterView.OnItemClickListener mListener;
    private User mUser;
    public boolean mHasEmpty;
    /**
     * The caller's own list: updateItems clears and refills it in place, so the caller sees the
     * change and must pass a mutable list.
     */
    private final List<FeedItem> mItems;
    private final String mSource;
    public static final String VIDEO_SOURCE_USER = "personal_feed";
    private final Activity mContext;
    /**
     * Captured on bind; null until the first bind, so the getters below return null before then.
     */
    private HeaderViewHolder mHeaderViewHolder;

    public UserPageRecyclerAdapter(Fragment fragment, List<FeedItem> data, User user) {
        mItems = data;
        // True only for a non-empty list with an odd count, e.g. 3 items gives true and 4 gives
        // false. It is computed once here and updateItems does not recompute it.
        mHasEmpty = data != null && data.size() > 0 && data.size() % 2 == 1;
        mUser = user;
        mContext = fragment.getActivity();
        mSource = VIDEO_SOURCE_USER;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Only header holders are created, so each bind re-runs every section from the current
        // mUser and mItems.
        if (holder instanceof HeaderViewHolder) {
            mHeaderViewHolder = (HeaderViewHolder) holder;

            bindPersonalInfo(mHeaderViewHolder);
            bindVoiceLabelView(mHeaderViewHolder);
            bindGalleryView(mHeaderViewHolder);
            bindAuthView(mHeaderViewHolder);
            bindFeedVideosView(mHeaderViewHolder);
            bindUserInfoView(mHeaderViewHolder, UserInfoItem.build(mUser));
            bindUserIntroView(mHeaderViewHolder);

        }
    }

    private void bindPersonalInfo(HeaderViewHolder headerViewHolder) {
        headerViewHolder.personalInfoView.bindNickName(mUser.name);
        headerViewHolder.personalInfoView.bindLevel(mUser);
        headerViewHolder.personalInfoView.bindNickId(mUser.nickId, mUser.isNiceId());
        headerViewHolder.personalInfoView.setUserPagePersonalInfoClickListener(mOnUserPagePersonalInfoClickListener);
        // The follow, fans and guard counts are shown only when isRemixMJ is false, while the
        // voice and auth sections below need it to be true; dev mode turns on both.
        headerViewHolder.personalInfoView.setFollowFansGuardVisible(!PackageUtils.isRemixMJ(mContext) || AppEnv.isDevMode());
        if (!PackageUtils.isRemixMJ(mContext) || AppEnv.isDevMode()) {
            headerViewHolder.personalInfoView.bindFansCount(mUser.followedCount);
            headerViewHolder.personalInfoView.bindFollowCount(mUser.followCount);
            headerViewHolder.personalInfoView.bindGuardCount(mUser.guardCount);
        }
    }

    private void bindVoiceLabelView(HeaderViewHolder headerViewHolder) {
        // A voice needs both a positive duration and a non-empty path; either alone leaves the
        // label unbound.
        final boolean hasVoice = (mUser.voiceDuration > 0 && !TextUtils.isEmpty(mUser.voicePath));
        boolean enable = hasVoice && (PackageUtils.isRemixMJ(mContext) || AppEnv.isDevMode());

        // The visibility call gets the same flag that gates binding, so an unbound label is never
        // left in a visible state.
        ViewExt.extGone(headerViewHolder.voice_label_play_view, enable);
        if (enable) {
            headerViewHolder.voice_label_play_view.bindVoice(new OvoVoiceData(2, mUser.voicePath, mUser.voiceDuration, -1), false);
        }
    }

    private void bindGalleryView(HeaderViewHolder holder) {
        // 头像图片
        Gallery gallery = new Gallery();
        gallery.galleryUrl = mUser.getAvatarOriginUrl();
        gallery.viewed = true;

        final List<Gallery> items = new ArrayList<>();
        items.add(gallery);

        if (mUser.galleries != null && mUser.galleries.size() > 0) {
            items.addAll(mUser.galleries);
        }

        final UserGalleryAdapter adapter = (UserGalleryAdapter) holder.mHeaderImageRecyclerView.getAdapter();
        if (adapter != null) {
            // Only the strip gets the extra plain Object, as an add tile on the user's own profile
            // while there are fewer than 8 images. For example, the avatar plus 3 galleries gives
            // 4 images and 5 strip entries. The carousel gets just the images.
            final List<Object> hybridItems = new ArrayList<>(items);
            if (mUser.isMe() && items.size() < 8) {
                hybridItems.add(new Object());
            }
            adapter.updateItems(hybridItems, (parent, view, position, id) -> {
                ClickTracker.onItemClick(parent, view, position, id);

                final Object object = hybridItems.get(position);
                if (object instanceof Gallery) {
                    int tempPosition = position;
                    // With cycling on, the pager starts one full copy of the data in, so strip
                    // index 2 of 4 images maps to pager item 6, and 6 % 4 brings it back to 2 in
                    // onPageSelected.
                    if (holder.enableCycle) {
                        tempPosition += items.size();
                    }
                    holder.mHeaderViewPager.setCurrentItem(tempPosition);
                } else {
                    // The add tile is the only entry that is not a Gallery; tapping it opens the
                    // edit screen with pos -1.
                    toEdit(-1);
                }
            });
        }

        final SimpleCarouselAdapter carouselAdapter = (SimpleCarouselAdapter) holder.mHeaderViewPager.getAdapter();
        if (carouselAdapter != null) {
            // The preview gets the same images list as the carousel, so a click position indexes
            // it directly; request code 102 lets the host activity receive the result.
            carouselAdapter.updateItems(items, (parent, view, position, id) -> {
                ClickTracker.onItemClick(parent, view, position, id);

                // 点击
                UserImagePreviewActivity.buildParams(mContext)
                        .setGalleries(items)
                        .setPosition(position)
                        .setFrom("user")
                        .setUser(mUser)
                        .setRequestCode(102)
                        .launch();
            });
        }

        // 初始化偏移位置
        holder.mHeaderViewPager.setCurrentItem(holder.enableCycle ? items.size() : 0);
    }

    private void bindAuthView(HeaderViewHolder holder) {
        // Uses the same gate as the voice label, the opposite of the follow and fans counts.
        final boolean enable = PackageUtils.isRemixMJ(mContext) || AppEnv.isDevMode();
        ViewExt.extGone(holder.ll_auth_container, enable);
        if (enable) {
            final boolean isMe = mUser.isMe();

            holder.item_label_auth.setArrowVisible(isMe);
            // Only the user's own profile shows the arrow and opens settings; other profiles get
            // no click handler here.
            if (isMe) {
                holder.item_label_auth.setOnClickListener(v -> {
                    ClickTracker.onClick(v);

                    ARouter.getInstance().build("/me/setting")
                            .navigation(mContext);
                });
            }

            // All three badges come from the single verifyState value, decoded by
            // VerifyStateChecker.
            VerifyStateChecker verifyStateChecker = new VerifyStateChecker(mUser.verifyState);
            holder.vertical_label_photo.on(verifyStateChecker.hasPhotoAuth());
            holder.vertical_label_identity.on(verifyStateChecker.hasIdentityAuth());
            holder.vertical_label_phone.on(verifyStateChecker.hasPhoneAuth());
        }
    }

    private void bindFeedVideosView(HeaderViewHolder holder) {
        // With no feed items, the label and strip are hidden and no listeners are attached.
        if (mItems == null || mItems.isEmpty()) {
            holder.mFeedVideosCoverLabel.setVisibility(View.GONE);
            holder.mFeedVideosCoverRecyclerView.setVisibility(View.GONE);
            return;
        }
        holder.mFeedVideosCoverLabel.setVisibility(View.VISIBLE);
        holder.mFeedVideosCoverRecyclerView.setVisibility(View.VISIBLE);
        holder.mFeedVideosCoverLabel.setOnClickListener(mFeedVideoCoverOnClickListener);
        holder.mFeedVideosCoverRecyclerView.setOnClickListener(mFeedVideoCoverOnClickListener);
        UserPageFeedVideosCoverAdapter adapter = (UserPageFeedVideosCoverAdapter) holder.mFeedVideosCoverRecyclerView.getAdapter();
        if (null != adapter) {
            // Item position is ignored, so any thumbnail opens the whole list rather than a single
            // work.
            adapter.setOnItemClickListener((parent, view, position) -> mFeedVideoCoverOnClickListener.onClick(view));
        }
        // Thumbnails are gathered in feed order. A video item adds each of its video thumbnails,
        // and any other item adds each picture URL. Adding stops at the cap, so 4 videos followed
        // by a 7-picture item give 4 + 5 = 9.
        List<FeedVideoItem> data = new ArrayList<>();
        for (FeedItem item : mItems) {
            if (item.isVideo()) {
                for (FeedItemVideo itemVideo : item.videoUrls) {
                    if (data.size() < USER_PAGE_FEED_VIDEO_COVER_MAX_SIZE) {
                        data.add(new FeedVideoItem(itemVideo.thumbnail));
                    }
                }
            } else {
                for (String url : item.getPicUrls()) {
                    if (data.size() < USER_PAGE_FEED_VIDEO_COVER_MAX_SIZE) {
                        data.add(new FeedVideoItem(url));
                    }
                }
            }
        }
        if (null != adapter) {
            adapter.setData(data);
        }
    }

    private void bindUserInfoView(HeaderViewHolder holder, List<UserInfoItem> userInfoItems) {
        final boolean isMe = mUser.isMe();
        // The arrow and the click handler are both given only for the user's own profile.
        holder.mUserInfoLabelView.setArrowVisible(isMe);

        if (isMe) {
            holder.mUserInfoLabelView.setOnClickListener(mInfoOnClickListener);
        } else {
            holder.mUserInfoLabelView.setDescVisible(false);
        }

        // With no info items, the user's own profile keeps the title visible with its description
        // as a prompt, while others hide the title. The label layout is hidden in both cases.
        if (userInfoItems.isEmpty()) {
            if (isMe) {
                holder.mUserInfoLabelView.visible().setDescVisible(true);
            } else {
                holder.mUserInfoLabelView.gone();
            }
            holder.mLabelUserInfo.setVisibility(View.GONE);
        } else {
            holder.mUserInfoLabelView.visible().setDescVisible(false);
            holder.mLabelUserInfo.setVisibility(View.VISIBLE);

            List<String> labels = new ArrayList<>();
            for (UserInfoItem userInfoItem : userInfoItems) {
                // Items that show their label become "label:content", e.g. label Age and content
                // 20 give "Age:20"; the rest show content alone.
                labels.add(userInfoItem.getShowLabel() ? userInfoItem.getLabel() + ":" + userInfoItem.getContent() : userInfoItem.getContent());
            }

            holder.mLabelUserInfo.setLabels(labels);
            // Matches on the label text itself, so a label containing "收礼" opens the gift rank
            // with the user's couponReceive.
            holder.mLabelUserInfo.setOnLabelClickListener(s -> {
                if (s.contains("收礼")) {
                    goToGiftRank(mUser.couponReceive);
                }
            });
        }
    }

    private void bindUserIntroView(HeaderViewHolder holder) {
        final boolean isMe = mUser.isMe();

        // Looked up on every bind rather than kept in the holder.
        ItemLabelView intro = holder.itemView.findViewById(R.id.label_view_intro);
        intro.setArrowVisible(isMe);

        // An empty intro shows a fill-in prompt to the user and the empty-intro string resource to
        // anyone else.
        if (TextUtils.isEmpty(mUser.intro)) {
            if (isMe) {
                holder.mIntroTV.setText("点击填写个性签名～");
            } else {
                holder.mIntroTV.setText(R.string.live_ovo_user_my_intro_empty);
            }
        } else {
            holder.mIntroTV.setText(mUser.intro);
        }
        if (isMe) {
            intro.setOnClickListener(mBaseOnClickListener);
        }
    }

    /**
     * Callers pass 0, 3 or -1 as pos. Request code 100 lets the host activity get the edit result,
     * and the user and moreInfo go as Serializable extras.
     */
    private void toEdit(int pos) {
        ARouter.getInstance()
                .build("/user/edit")
                .withSerializable("data", mUser)
                .withSerializable("content", mUser.moreInfo)
                .withInt("pos", pos)
                .navigation(mContext, 100);
    }

    /**
     * Passes the live mItems with the user as one object, with request code 1024 for the result.
     */
    private void toFeedVideoList() {
        ARouter.getInstance()
                .build("/user/feed/list")
                .withObject("content", UserPageFeedVideoItem.of(mItems, mUser))
                .navigation(mContext, 1024);
    }

    private void toUserList(String type) {
        // Does nothing on a fast double click or when OvoHelper intercepts forwarding.
        if (AppNavigator.isFastDoubleClick() || OvoHelper.onInterceptForward()) return;

        ARouter.getInstance()
                .build("/user/list")
                .withSerializable("user", mUser)
                .withString("type", type)
                .withString("from", "user")
                .navigation(mContext);
    }

    /**
     * Location, nickname and age all open the edit screen at pos 0. Fans and follow open the user
     * list by type. Guard checks only the forward intercept, not the double-click guard.
     */
    private final UserPagePersonalInfoView.PersonalInfoClickListener mOnUserPagePersonalInfoClickListener = new UserPagePersonalInfoView.PersonalInfoClickListener() {
        @Override
        public void onLocationClick() {
            toEdit(0);

        }

        @Override
        public void onNickNameClick() {
            toEdit(0);
        }

        @Override
        public void onAgeClick() {
            toEdit(0);
        }

        @Override
        public void onFansClick() {
            toUserList("fans");
        }

        @Override
        public void onFollowClick() {
            toUserList("follow");
        }

        @Override
        public void onGuardClick() {
            if (!OvoHelper.onInterceptForward()) {
                GuardActivity.launch(mContext, mUser, 0, 0);
            }
        }
    };


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_HEADER is inflated; any other view type throws.
        switch (viewType) {
            case TYPE_HEADER:
                View view = LayoutInflater.from(mContext).inflate(R.layout.user_header_item, parent, false);
                return new HeaderViewHolder(view);
            default:
                throw new RuntimeException("there is no type that matches the type: " + viewType);

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Returns null before the first bind, or when the id is not in the header layout.
     */
    public View getViewFromHeader(int id) {
        if (mHeaderViewHolder != null) {
            return mHeaderViewHolder.itemView.findViewById(id);
        }
        return null;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The pager reads this once, in the constructor, while each gallery bind reads it again to
         * offset positions, so both reads must see the same value.
         */
        public boolean enableCycle = true;

        public View mContainer;

        public RecyclerView mHeaderImageRecyclerView;

        public UserPagePersonalInfoView personalInfoView;

        public ItemLabelView mFeedVideosCoverLabel;

        public RecyclerView mFeedVideosCoverRecyclerView;

        // user info.
        public ItemLabelView mUserInfoLabelView;

        // user info. label.
        public LabelBreakLayout mLabelUserInfo;

        // introduction tip text.
        public TextView mIntroTV;

        // Gallery viewpager.
        public CarouselViewPager mHeaderViewPager;

        public FrameLayout frames;

        //实名认证
        public View ll_auth_container;
        public ItemLabelView item_label_auth;
        public VerticalLabelView vertical_label_photo;
        public VerticalLabelView vertical_label_identity;
        public VerticalLabelView vertical_label_phone;
        public VoiceLabelPlayView voice_label_play_view;


        public HeaderViewHolder(View itemView) {
            super(itemView);

            mContainer = itemView.findViewById(R.id.container);

            // gallery.

            // initialize actual recycler recyclerview.
            final UserGalleryAdapter userGalleryAdapter = new UserGalleryAdapter(itemView.getContext());
            mHeaderImageRecyclerView = itemView.findViewById(R.id.recycler_view);
            mHeaderImageRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    RecyclerView.HORIZONTAL, false));
            mHeaderImageRecyclerView.setHasFixedSize(true);
            mHeaderImageRecyclerView.setAdapter(userGalleryAdapter);

            //个人信息
            personalInfoView = itemView.findViewById(R.id.user_page_personal_info);

            //作品相关
            mFeedVideosCoverLabel = itemView.findViewById(R.id.item_label_feed_videos_cover);
            // Starts empty; bindFeedVideosView fills it through setData on each bind.
            UserPageFeedVideosCoverAdapter adapter = new UserPageFeedVideosCoverAdapter(Collections.emptyList());
            mFeedVideosCoverRecyclerView = itemView.findViewById(R.id.rv_user_page_feed_videos_cover);
            mFeedVideosCoverRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    RecyclerView.HORIZONTAL, false));
            mFeedVideosCoverRecyclerView.setHasFixedSize(true);
            mFeedVideosCoverRecyclerView.setAdapter(adapter);

            // introduction.
            mUserInfoLabelView = itemView.findViewById(R.id.container_user_info_title);
            mLabelUserInfo = itemView.findViewById(R.id.label_user_info);
            mIntroTV = itemView.findViewById(R.id.tv_intro);

            // user gallery.
            mHeaderViewPager = itemView.findViewById(R.id.carousel_view_pager);
            // Gets the field's initial true value, since the field is assigned before the
            // constructor body runs.
            mHeaderViewPager.setEnableCycleSwipe(enableCycle);

            frames = itemView.findViewById(R.id.frames);

            //实名认证
            ll_auth_container = itemView.findViewById(R.id.ll_auth_container);
            item_label_auth = itemView.findViewById(R.id.item_label_auth);
            vertical_label_photo = itemView.findViewById(R.id.vertical_label_person);
            vertical_label_identity = itemView.findViewById(R.id.vertical_label_identity);
            vertical_label_phone = itemView.findViewById(R.id.vertical_label_phone);

            voice_label_play_view = itemView.findViewById(R.id.voice_label_play_view);

            // Holds no images until bindGalleryView calls updateItems.
            final SimpleCarouselAdapter mCarouselAdapter = new SimpleCarouselAdapter(mHeaderViewPager);
            mHeaderViewPager.setAdapter(mCarouselAdapter);

            // set current selected item.
            mHeaderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the cycling pager position back to a data index, e.g. position 5 with 4
                    // images gives 1.
                    final int realPosition = position % mCarouselAdapter.getRealDataCount();

                    // change selected item.
                    if (mHeaderImageRecyclerView != null) {
                        // Highlights and scrolls the strip to match the pager, the reverse of the
                        // strip click that moves the pager.
                        userGalleryAdapter.setSelectedItem(realPosition);
                        mHeaderImageRecyclerView.scrollToPosition(realPosition);
                    }

                    if (realPosition >= 0) {
                        final List<Gallery> items = mCarouselAdapter.getImages();
                        final Gallery gallery = items.get(realPosition);
                        // Marks the selected image as viewed in the carousel's image list.
                        gallery.viewed = true;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Rebinds the whole header from the refilled list, including the thumbnails and their
     * visibility.
     */
    public void updateItems(List<FeedItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Does not notify the adapter, so the header shows the new user only on the next bind.
     */
    public void setUserData(User user) {
        mUser = user;
    }

    /**
     * Takes a raw pager position; with cycling on, the shown image is position modulo the image
     * count.
     */
    public void setUserGalleryPos(int position) {
        if (mHeaderViewHolder != null && mHeaderViewHolder.mHeaderViewPager != null) {

            mHeaderViewHolder.mHeaderViewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns null before the first bind.
     */
    public FrameLayout getImageView() {
        if (mHeaderViewHolder != null) {
            return mHeaderViewHolder.frames;
        }
        return null;
    }

    /**
     * Does nothing without a user; otherwise it passes whether this profile is the current user's
     * own.
     */
    public void goToGiftRank(long gift) {
        if (mUser != null) {
            AppServices.getInstance().getUserInfoProvider().toUserGiftRank(mContext, mUser, mUser.isMe(), gift);
        }
    }
}
