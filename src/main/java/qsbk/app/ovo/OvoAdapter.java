/*
 * Binds a mixed list of rows to views, where each OvoListItem wraps one of three payloads: an
 * entry banner, a one-on-one anchor, or a live video. The item type picks both the layout and the
 * convert path. Anchor and live rows share item_ovo and a set of helpers that fill the author,
 * cover labels, status, state text and start button. Entry rows put a CoverCarousel on the top
 * image and keep it in that view's tag, so rebinding replaces the carousel rather than stacking
 * it. The carousel alternates a zoom-and-fade animation with a three-second wait for as long as
 * the view stays attached. The static indexOf and contains find anchor rows by Ovo equality.
 */
package qsbk.app.ovo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import account.RawImageLoader;

import app.config.AccountStore;
import app.config.CornerHelper;
import app.config.RemixLogger;
import app.config.ResourceUtils;
import app.config.ScreenUtils;
import app.config.CollectionUtils;

import app.item.HasItemType;

import app.live.oneonone.AccostTracker;
import app.live.oneonone.FreeCardCache;

import ovo.OvoUtils;

import voice.OvoVoiceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.multi.BaseMultiItemQuickAdapter;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.OvoEntry;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserLightName;
import qsbk.app.ovo.voice.VoiceLabelPlayView;

public class OvoAdapter extends BaseMultiItemQuickAdapter<OvoAdapter.OvoListItem, BaseViewHolder> {

    /**
     * Live labels are half of the screen width less 32dp, with height kept at a 172:196 ratio;
     * these are computed once, when the class loads. For example, a 1080px screen at density 3
     * gives (1080 - 96) / 2 = 492 wide and 492 * 196 / 172 = 560 high after int truncation.
     */
    private static final int LIVE_LABEL_WIDTH = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(32)) / 2;
    private static final int LIVE_LABEL_HEIGHT = (int)(LIVE_LABEL_WIDTH * 196f / 172f);
    private static final int OVO_LABEL_WIDTH = ScreenUtils.dp2Px(100);
    /**
     * Anchor labels are a fixed 100dp wide with a 300:340 ratio, so 300px at density 3 gives 340px
     * high.
     */
    private static final int OVO_LABEL_HEIGHT = (int)(OVO_LABEL_WIDTH * 340f / 300f);

    /**
     * The length of this array (three) caps how many gallery thumbnails an author row shows.
     */
    private static final int[] GALLERIES_SDV_IDS = new int[]{
            R.id.ovo_anchor_gallery_list_item_sdv1,
            R.id.ovo_anchor_gallery_list_item_sdv2,
            R.id.ovo_anchor_gallery_list_item_sdv3,
    };

    private final String mSource;
    /**
     * Holds only the carousel created by the latest entry bind; replacing old carousels relies on
     * the per-view tag, not on this field.
     */
    private CoverCarousel mOvoEntryAttachListener;

    /**
     * Anchor and live rows inflate the same layout; convert tells them apart only by item type.
     */
    public OvoAdapter(List<OvoListItem> itemList, String source) {
        super(itemList);
        addItemType(OvoListItem.TYPE_OVO_ENTRY, R.layout.item_ovo_entry);
        final int ovoItemLayoutRes = R.layout.item_ovo;
        addItemType(OvoListItem.TYPE_OVO, ovoItemLayoutRes);
        addItemType(OvoListItem.TYPE_LIVE, ovoItemLayoutRes);
        mSource = source;
    }

    /**
     * A non-empty voice path swaps the gallery strip for the voice player. Live rows pass null
     * galleries, so all three thumbnail slots are cleared.
     */
    private void convertAuthor(@NonNull BaseViewHolder viewHolder, @NonNull User author, @Nullable List<Gallery> galleries) {
        viewHolder
                .setImageURI(R.id.ovo_list_item_sdv_avatar, author.getAvatar())
                .setText(R.id.ovo_list_item_tv_name, author.name)
                .setText(R.id.ovo_list_item_tv_intro, author.intro);

        final UserLightName lightName = author.lightName;
        // The else branch must reset the default title color, because a rebound holder would
        // otherwise keep a light-name color from an earlier row.
        if (lightName != null && lightName.isValid()) {
            viewHolder.setTextColor(R.id.ovo_list_item_tv_name, lightName.textColor());
        } else {
            viewHolder.setTextColor(R.id.ovo_list_item_tv_name, ResourceUtils.getColor(R.color.text_color_title));
        }

        // Takes at most as many galleries as there are slots: five galleries give the first three,
        // while one gallery leaves slots two and three empty.
        List<Gallery> shownGalleries = new ArrayList<>();
        if (CollectionUtils.isNotNullAndEmpty(galleries)) {
            for (int i = 0; i < Math.min(GALLERIES_SDV_IDS.length, galleries.size()); i++) {
                shownGalleries.add(galleries.get(i));
            }
        }

        // Every slot is set, with an empty string where there is no gallery, so a rebound holder
        // does not keep an earlier row's image. Each slot is also registered for the adapter's
        // child-click handling.
        for (int i = 0; i < GALLERIES_SDV_IDS.length; i++) {
            Gallery gallery = CollectionUtils.get(shownGalleries, i);
            int imgRes = GALLERIES_SDV_IDS[i];
            viewHolder.addOnClickListener(imgRes)
                    .setImageURI(imgRes, gallery != null ? gallery.galleryUrl : "");
        }

        View llGallery = viewHolder.getView(R.id.ovo_list_item_ll_gallery);
        VoiceLabelPlayView voicePlayView = viewHolder.getView(R.id.ovo_list_item_voice_view);
        String voicePath = author.voicePath;
        if (TextUtils.isEmpty(voicePath)) {
            llGallery.setVisibility(View.VISIBLE);
            voicePlayView.setVisibility(View.GONE);
        } else {
            llGallery.setVisibility(View.GONE);
            voicePlayView.setVisibility(View.VISIBLE);
            OvoVoiceData voiceData = new OvoVoiceData(1, voicePath, author.voiceDuration, viewHolder.getAdapterPosition());
            voicePlayView.bindVoice(voiceData, true);
        }
    }

    /**
     * Rounds each row's corners by 8dp before the type-specific binding runs, for all three item
     * types.
     */
    private void convertCommon(@NonNull BaseViewHolder viewHolder, OvoListItem item) {
        CornerHelper.setCornerAfterLollipop(viewHolder.itemView, ScreenUtils.dp2Px(8));
    }

    /**
     * Shows up to two label images from the array and sizes both views to the given box. A null or
     * empty array hides both labels, and a one-element array hides only the second.
     */
    private void convertCoverLabel(@NonNull BaseViewHolder viewHolder, String[] listDecUrlArr,
                                   int maxWidth, int maxHeight) {
        String label1 = null;
        String label2 = null;
        boolean visible1 = false;
        boolean visible2 = false;
        if (listDecUrlArr != null && listDecUrlArr.length > 0) {
            label1 = listDecUrlArr[0];
            visible1 = true;
            if (listDecUrlArr.length > 1) {
                label2 = listDecUrlArr[1];
                visible2 = true;
            }
        }
        final int label1Res = R.id.ovo_list_item_sdv_label_1;
        final SimpleDraweeView sdvLabel1 = viewHolder.getView(label1Res);
        final ViewGroup.LayoutParams layoutParams1 = sdvLabel1.getLayoutParams();
        // LayoutParams are only reapplied when the size differs, so a normal rebind does not
        // request a fresh layout pass.
        if (layoutParams1.width != maxWidth || layoutParams1.height != maxHeight) {
            layoutParams1.width = maxWidth;
            layoutParams1.height = maxHeight;
            sdvLabel1.setLayoutParams(layoutParams1);
        }
        final int label2Res = R.id.ovo_list_item_sdv_label_2;
        final SimpleDraweeView sdvLabel2 = viewHolder.getView(label2Res);
        final ViewGroup.LayoutParams layoutParams2 = sdvLabel2.getLayoutParams();
        if (layoutParams2.width != maxWidth || layoutParams2.height != maxHeight) {
            layoutParams2.width = maxWidth;
            layoutParams2.height = maxHeight;
            sdvLabel2.setLayoutParams(layoutParams2);
        }
        viewHolder
                .setImageURI(label1Res, label1)
                .setGone(label1Res, visible1)
                .setImageURI(label2Res, label2)
                .setGone(label2Res, visible2);
    }

    /**
     * The avatar frame is 100dp high when the row has galleries and 90dp otherwise; live rows
     * always pass false.
     */
    private void convertLayout(@NonNull BaseViewHolder viewHolder, boolean galleriesVisible) {
        final FrameLayout avatarLayout = viewHolder.getView(R.id.ovo_list_item_fl_avatar);
        final ViewGroup.LayoutParams layoutParams = avatarLayout.getLayoutParams();
        int height = ScreenUtils.dp2Px(galleriesVisible ? 100 : 90);
        if (layoutParams.height != height) {
            layoutParams.height = height;
            avatarLayout.setLayoutParams(layoutParams);
        }
    }

    private void convertLiveStartAction(@NonNull BaseViewHolder viewHolder) {
        convertStartAction(viewHolder, false, -1);
    }

    /**
     * Accosted rows check the message free card and get action 2 (the IM icon). Other rows check
     * the accost free card and get action 1. FreeCardCache receives the item's own free flag along
     * with the key and decides whether the free badge shows.
     */
    private void convertOvoStartAction(@NonNull BaseViewHolder viewHolder, boolean priceFree, boolean accosted) {
        final boolean isFree = FreeCardCache.INSTANCE.isFree(accosted ? "free_card_message" : "free_card_accost", priceFree);
        convertStartAction(viewHolder, isFree, accosted ? 2 : 1);
    }

    /**
     * Action -1 marks a live row and shows the animated living overlay. Action 2 shows the IM
     * icon, and any other value shows the accost icon. The non-live branches set the living view's
     * controller to null, which drops any animation left from a live row that used this holder.
     */
    private void convertStartAction(@NonNull BaseViewHolder viewHolder, boolean priceFree, int actionType) {
        viewHolder.setVisible(R.id.ovo_list_item_sdv_fair_free, priceFree);
        final SimpleDraweeView startSdv = viewHolder.getView(R.id.ovo_list_item_sdv_start);
        final SimpleDraweeView livingSdv = viewHolder.getView(R.id.ovo_list_item_sdv_living);
        switch (actionType) {
            default:
                livingSdv.setController(null);
                livingSdv.setVisibility(View.INVISIBLE);
                startSdv.setImageResource(OvoUtils.getOvoAccostDrawableResId());
                break;
            case 2:
                livingSdv.setController(null);
                livingSdv.setVisibility(View.INVISIBLE);
                startSdv.setImageResource(R.drawable.ic_ovo_list_item_start_im);
                break;
            case -1:
                livingSdv.setVisibility(View.VISIBLE);
                RawImageLoader.loadAnimOfRaw(livingSdv, R.raw.ic_ovo_list_item_living);
                startSdv.setImageResource(R.drawable.ic_ovo_list_item_start_living);
                break;
        }
    }

    /**
     * The text is the state alone, or, when the price-display setting is on, the state plus a free
     * or diamond suffix; for example, state "x" with price 20 and not free reads "x | 20钻". The
     * view shows only for a non-empty state, so a null state never displays its concatenated text.
     */
    private void convertState(@NonNull BaseViewHolder viewHolder, String state, boolean free, int price) {
        boolean ovoPriceShow = AccountStore.INSTANCE.getLaunchTabOvoPriceShowOfBoolean();
        String text = state + (!ovoPriceShow ? "" : (" | " + (free ? "免费" : (price + "钻"))));
        final int stateRes = R.id.ovo_list_item_tv_state;
        viewHolder.setText(stateRes, text)
                .setGone(stateRes, !TextUtils.isEmpty(state));
    }

    /**
     * Status 0 gives grey text with no icon and no padding. Any other status gives green text with
     * a 6dp online dot at the left. setBounds is needed first because setCompoundDrawables draws
     * using the drawable's own bounds.
     */
    private void convertStatus(@NonNull BaseViewHolder viewHolder, int status, String description) {
        final TextView tvStatus = viewHolder.getView(R.id.ovo_list_item_tv_status);
        tvStatus.setText(description);
        if (status == 0) {
            tvStatus.setTextColor(Color.parseColor("#ABABAB"));
            tvStatus.setCompoundDrawablePadding(0);
            tvStatus.setCompoundDrawables(null, null, null, null);
        } else {
            tvStatus.setTextColor(Color.parseColor("#1ED64E"));
            tvStatus.setCompoundDrawablePadding(ScreenUtils.dp2Px(4));
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_ovo_list_item_status_online, null);
            drawable.setBounds(0, 0, ScreenUtils.dp2Px(6), ScreenUtils.dp2Px(6));
            tvStatus.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static boolean contains(List<OvoListItem> dataList, Ovo ovo) {
        return indexOf(dataList, ovo) >= 0;
    }

    /**
     * Does a linear scan that compares only anchor rows, using Ovo.equals, and returns the first
     * matching index. It returns -1 for a null or empty list, a null ovo, or no match.
     */
    public static int indexOf(List<OvoListItem> dataList, Ovo ovo) {
        if (dataList == null || dataList.isEmpty() || ovo == null) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            OvoListItem item = dataList.get(i);
            if (item.isOvo() && ovo.equals(item.getOvo())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A row without a video returns after convertCommon has run and leaves the rest of the holder
     * as it was bound before.
     */
    public void convertLive(@NonNull BaseViewHolder viewHolder, OvoListItem item) {
        final CommonVideo video = item.getLive();
        if (video == null) {
            return;
        }

        convertLayout(viewHolder, false);

        convertCoverLabel(viewHolder, video.listDecUrlArr, LIVE_LABEL_WIDTH, LIVE_LABEL_HEIGHT);
        convertAuthor(viewHolder, video.author, null);
        // Status 1 takes the green online branch, so live rows always read as online.
        convertStatus(viewHolder, 1, "在线");
        // Passing free as true means the price suffix, when shown, always reads as free for live
        // rows.
        convertState(viewHolder, video.state, true, 0);
        convertLiveStartAction(viewHolder);
        // The start button is registered so that taps reach the adapter's child-click listener.
        viewHolder.addOnClickListener(R.id.ovo_list_item_sdv_start);
    }

    public void convertOvo(@NonNull BaseViewHolder viewHolder, OvoListItem item) {
        final Ovo ovo = item.getOvo();
        if (ovo == null) {
            return;
        }

        // The avatar height follows whether the anchor has any galleries.
        convertLayout(viewHolder, CollectionUtils.isNotNullAndEmpty(ovo.galleries));

        // Wrapping the single cover label in a one-element array means the second label is always
        // hidden on anchor rows.
        convertCoverLabel(viewHolder, new String[]{ovo.coverLabel}, OVO_LABEL_WIDTH, OVO_LABEL_HEIGHT);
        convertAuthor(viewHolder, ovo.author, ovo.galleries);
        convertStatus(viewHolder, ovo.status, ovo.getStatusDescDivState());
        convertState(viewHolder, ovo.state, ovo.canFree, ovo.price);
        // The accost state from AccostTracker decides both the start icon and which free card
        // counts.
        convertOvoStartAction(viewHolder, ovo.isAccostOrImFree(), AccostTracker.INSTANCE.isAccostedOfList(ovo));
        viewHolder.addOnClickListener(R.id.ovo_list_item_sdv_start);
    }

    /**
     * A carousel is installed only when there is at least one cover, because CoverCarousel uses
     * the cover count as a modulus.
     */
    public void convertOvoEntry(@NonNull BaseViewHolder viewHolder, OvoListItem item) {
        final OvoEntry ovoEntry = item.getOvoEntry();
        if (ovoEntry == null) {
            return;
        }

        viewHolder
                .setText(R.id.live_video_item_ovo_tv_title, ovoEntry.title)
                .setText(R.id.live_video_item_ovo_tv_sub_title, ovoEntry.subTitle);
        List<String> landscapeCovers = ovoEntry.covers;
        if (CollectionUtils.isNotNullAndEmpty(landscapeCovers)) {
            SimpleDraweeView topImageView = viewHolder.getView(R.id.live_video_item_ovo_sdv_top);
            SimpleDraweeView bottomImageView = viewHolder.getView(R.id.live_video_item_ovo_sdv_bottom);
            // Each top view keeps its carousel in a tag; it is removed from this top view before a
            // new one is added, so rebinding a holder does not stack listeners. The old carousel
            // is stopped first, and the new one starts at once when the view is already attached.
            Object previousListener = topImageView.getTag(R.id.live_video_item_ovo_sdv_top);
            if (previousListener instanceof CoverCarousel) {
                ((CoverCarousel) previousListener).onViewDetachedFromWindow(topImageView);
                topImageView.removeOnAttachStateChangeListener((CoverCarousel) previousListener);
            }
            topImageView.addOnAttachStateChangeListener(mOvoEntryAttachListener = new CoverCarousel(topImageView, bottomImageView, landscapeCovers));
            topImageView.setTag(R.id.live_video_item_ovo_sdv_top, mOvoEntryAttachListener);
            // An attach listener only fires on later attach events, so a view that is already
            // attached needs this manual start.
            if (topImageView.isAttachedToWindow()) {
                mOvoEntryAttachListener.onViewAttachedToWindow(topImageView);
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, OvoListItem item) {
        convertCommon(viewHolder, item);

        // itemType is used only in the error log; the switch reads the type again.
        final int itemType = viewHolder.getItemViewType();
        switch (viewHolder.getItemViewType()) {
            case OvoListItem.TYPE_LIVE:
                convertLive(viewHolder, item);
                break;
            case OvoListItem.TYPE_OVO:
                convertOvo(viewHolder, item);
                break;
            case OvoListItem.TYPE_OVO_ENTRY:
                convertOvoEntry(viewHolder, item);
                break;
            default:
                RemixLogger.e("ExAdapter", "convert: illegal type %d", itemType);
                break;
        }
    }

    /**
     * Wraps one payload with its list item type; each constructor sets exactly one payload and
     * fixes the type.
     */
    public static class OvoListItem implements HasItemType {

        public static final int TYPE_OVO = 1;
        public static final int TYPE_OVO_ENTRY = 2;
        public static final int TYPE_LIVE = 3;

        private final int mItemType;
        private OvoEntry mOvoEntry;
        private Ovo mOvo;
        private CommonVideo mLive;

        /**
         * Two items are equal only when their types match and all three payload slots are equal,
         * with null slots comparing equal; hashCode hashes the same four fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            OvoListItem that = (OvoListItem) o;
            return mItemType == that.mItemType
                    &&
                    (Objects.equals(mOvoEntry, that.mOvoEntry) &&
                            Objects.equals(mOvo, that.mOvo) &&
                            Objects.equals(mLive, that.mLive));
        }

        @Override
        public int getItemType() {
            return mItemType;
        }

        public CommonVideo getLive() {
            return mLive;
        }

        public Ovo getOvo() {
            return mOvo;
        }

        public OvoEntry getOvoEntry() {
            return mOvoEntry;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mOvoEntry, mOvo, mItemType, mLive);
        }

        public boolean isLive() {
            return mItemType == TYPE_LIVE;
        }

        public boolean isOvo() {
            return mItemType == TYPE_OVO;
        }

        public boolean isOvoEntry() {
            return mItemType == TYPE_OVO_ENTRY;
        }

        public OvoListItem(OvoEntry ovoEntry) {
            mOvoEntry = ovoEntry;
            mItemType = TYPE_OVO_ENTRY;
        }

        public OvoListItem(Ovo ovo) {
            mOvo = ovo;
            mItemType = TYPE_OVO;
        }

        public OvoListItem(CommonVideo live) {
            mLive = live;
            mItemType = TYPE_LIVE;
        }

        /**
         * These overloads choose the payload kind through the static type of the argument.
         */
        public static OvoListItem wrap(OvoEntry ovo) {
            return new OvoListItem(ovo);
        }

        public static OvoListItem wrap(Ovo ovo) {
            return new OvoListItem(ovo);
        }

        public static OvoListItem wrap(CommonVideo video) {
            return new OvoListItem(video);
        }

        /**
         * Returns null, not an empty list, for a null or empty input, so callers must null-check
         * the result.
         */
        public static List<OvoListItem> wrap(List<Ovo> ovoList) {
            List<OvoListItem> ovoItemList = null;
            if (ovoList != null && !ovoList.isEmpty()) {
                ovoItemList = new ArrayList<>();
                for (Ovo ovo : ovoList) {
                    ovoItemList.add(OvoListItem.wrap(ovo));
                }
            }
            return ovoItemList;
        }
    }

    /**
     * Cycles through the entry covers while the top view is attached: the top image
     * zooms and fades out, then both images advance to the next covers.
     */
    public static class CoverCarousel implements View.OnAttachStateChangeListener {

        /**
         * Scales every timing below; at 1 the values stay as written, in milliseconds.
         */
        private static final long DURATION_MULTI = 1L;
        private static final long ALPHA_DURATION = 1000 * DURATION_MULTI;
        /**
         * Scaling runs for 1116ms, and the fade starts 116ms in and lasts 1000ms, so both
         * animations end together at 1116ms.
         */
        private static final long SCALE_DURATION = 1116 * DURATION_MULTI;
        private static final long ALPHA_OFFSET_DURATION = 116 * DURATION_MULTI;
        /**
         * This is the pause between cycles; the countdown only acts in onFinish, after 3000ms.
         */
        private static final long OFFSET_DURATION = 3000 * DURATION_MULTI;
        private final SimpleDraweeView mTopSdv;
        private final SimpleDraweeView mBottomSdv;
        private final List<String> mCovers;
        private final int mSize;
        private final Rect mVisibleCheckRect = new Rect();
        /**
         * Counts completed cycles; detaching resets it to 0, so the carousel restarts at the first
         * cover.
         */
        private int mIndex;
        private AnimatorSet mAnimSet;
        private CountDownTimer mCountDownTimer;

        public CoverCarousel(SimpleDraweeView topSdv, SimpleDraweeView bottomSdv, List<String> covers) {
            mTopSdv = topSdv;
            mBottomSdv = bottomSdv;
            mCovers = covers;
            mSize = covers.size();
        }

        private void resetView() {
            mTopSdv.setScaleX(1);
            mTopSdv.setScaleY(1);
            mTopSdv.setAlpha(1.0f);
        }

        /**
         * Resets the view and stops any previous set before building a new one. If the top view
         * has no visible part on screen, it skips the animation and waits for another countdown,
         * so an off-screen row only rechecks every three seconds.
         */
        private void startAnim() {
            resetView();

            stopAnim();

            mVisibleCheckRect.setEmpty();
            if (!mTopSdv.getGlobalVisibleRect(mVisibleCheckRect)) {
                resetView();
                stopAnim();
                startCountDown();
                return;
            }

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 1.2f);
            scaleAnim.setDuration(SCALE_DURATION);
            scaleAnim.addUpdateListener(animation -> {
                final float scale = (float) animation.getAnimatedValue();
                mTopSdv.setScaleX(scale);
                mTopSdv.setScaleY(scale);
            });

            ValueAnimator alphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
            alphaAnim.setDuration(ALPHA_DURATION);
            alphaAnim.setStartDelay(ALPHA_OFFSET_DURATION);
            alphaAnim.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                mTopSdv.setAlpha(alpha);
            });

            mAnimSet = new AnimatorSet();
            mAnimSet.playTogether(scaleAnim, alphaAnim);
            mAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // With three covers, the first end moves mIndex to 1, giving top 1 and bottom
                    // 2; the next gives top 2 and bottom 0. The faded top is then given the cover
                    // the bottom was just showing at full alpha, so the swap shows no jump.
                    mIndex++;
                    final int topIndex = mIndex % mSize;
                    final int bottomIndex = (mIndex + 1) % mSize;
                    RemixLogger.d("ExAdapter", "onAnimationEnd: mIndex = %d, topIndex = %d, bottomIndex = %d", mIndex, topIndex, bottomIndex);

                    mTopSdv.setScaleX(1);
                    mTopSdv.setScaleY(1);
                    mTopSdv.setImageURI(mCovers.get(topIndex));
                    mTopSdv.setAlpha(1.0f);

                    mBottomSdv.setImageURI(mCovers.get(bottomIndex));

                    startCountDown();
                }
            });
            mAnimSet.start();
        }

        /**
         * stopCountDown sets the timer to null, so a new timer is built each time. Its onFinish is
         * what loops back into startAnim.
         */
        private void startCountDown() {

            stopCountDown();

            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(OFFSET_DURATION, 1000) {
                    @Override
                    public void onFinish() {
                        startAnim();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                };
            }
            mCountDownTimer.start();
        }

        /**
         * Listeners are removed before ending the set, because end() would otherwise run
         * onAnimationEnd, which advances the index and schedules another countdown after the
         * carousel was stopped.
         */
        private void stopAnim() {
            if (mAnimSet != null) {
                mAnimSet.removeAllListeners();
                if (mAnimSet.isRunning()) {
                    mAnimSet.end();
                } else {
                    mAnimSet.cancel();
                }
                mAnimSet = null;
            }
        }

        private void stopCountDown() {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

        /**
         * Shows the current pair of covers and waits one countdown before the first animation.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            mTopSdv.setImageURI(mCovers.get(mIndex % mSize));
            mBottomSdv.setImageURI(mCovers.get((mIndex + 1) % mSize));

            startCountDown();
        }

        /**
         * Besides window detach, convertOvoEntry also calls this to stop a carousel it is
         * replacing. The method stops both timers and restores full scale and alpha.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            mIndex = 0;

            stopCountDown();

            stopAnim();

            resetView();
        }
    }

}
