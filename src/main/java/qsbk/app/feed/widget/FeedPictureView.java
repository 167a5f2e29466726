/*
 * Shows a feed item's pictures in a RecyclerView grid that sizes itself. setImageUrls picks the
 * layout: a single picture gets one span, sized from its aspect ratio by calculateSize. Several
 * pictures get three columns, and the grid height comes from the row count in LINE_NUM_ARR. The
 * view's own mData list is shared with the inner adapter, which binds each URL to a drawee.
 * Tapping a picture opens the image preview and then calls the optional click listener. For four
 * pictures, a null placeholder is inserted at index 2 so they fill two rows of two, and getRealPos
 * maps grid positions back past it.
 */
package qsbk.app.feed.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.widget.SpaceItemDecoration;
import qsbk.app.core.widget.imagepreview.UserImagePreviewActivity;
import qsbk.app.feed.R;

public class FeedPictureView extends RecyclerView {
    private static final String TAG = "FeedPictureView";
    private static final int SPAN_COUNT = 3;
    /**
     * Indexed by picture count, giving the number of grid rows at three per row. For example, 4
     * gives 2 and 7 gives 3. Only counts 0 to 9 are covered.
     */
    private static final int[] LINE_NUM_ARR = {0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
    /**
     * ITEM_SIZE is one cell's side: the screen width, minus 20dp, minus four gaps, divided by
     * three. For example, if 5dp is 15px and 20dp is 60px on a 1080px screen, it is (1080 - 60 -
     * 60) / 3 = 320.
     */
    private static final int SPACE = ScreenUtils.dp2Px(5), ITEM_SIZE = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(
            20) - SPACE * 2 * 2) / SPAN_COUNT;
    private final ArrayList<String> mData = new ArrayList<>();
    private PictureAdapter mAdapter;
    private FeedItem mFeedItem;
    private String mFrom;
    private View.OnClickListener mListener;
    private GridLayoutManager mGridLayoutManager;

    public FeedPictureView(@NonNull Context context) {
        this(context, null);
    }

    public FeedPictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedPictureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A width or height of zero or less is treated as a square. Ratios from 1:2 to 2:1 put the
     * long side at getSize(2) and scale the other side. Taller images get a height of getSize(2)
     * and a width of at least a third of that. Wider images get a height of getSize(1) and a width
     * capped at getSize(3). With cells of 320 and gaps of 15: 1000x800 gives 670x536, and 400x2000
     * gives max(134, 223) = 223 x 670.
     */
    public static Pair<Integer, Integer> calculateSize(float originW, float originH) {
        int width, height;
        if (originW <= 0 || originH <= 0) {
            originW = originH = 1f;
        }
        float scale = originW / originH;
        float minScale = 1f / 2;
        float maxScale = 2f;
        if (scale >= minScale && scale <= maxScale) {
            if (originW > originH) {
                width = getSize(2);
                height = (int) (width / scale);
            } else {
                height = getSize(2);
                width = (int) (height * scale);
            }
        } else if (scale < minScale) {
            height = getSize(2);
            width = Math.max((int) (height * scale), getSize(2) / 3);
        } else {
            height = getSize(1);
            width = Math.min((int) (height * scale), getSize(3));
        }
        return new Pair<>(width, height);
    }

    /**
     * The span of num cells, counting one gap per cell. For example, 2 gives 2*320 + 2*15 = 670 in
     * the sizes above.
     */
    public static int getSize(int num) {
        return ITEM_SIZE * num + SPACE * num;
    }

    private void init() {
        mGridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        setLayoutManager(mGridLayoutManager);
        addItemDecoration(new SpaceItemDecoration(SPACE));
        mAdapter = new PictureAdapter(getContext(), mData);
        setAdapter(mAdapter);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        RemixLogger.d(TAG, "onLayout: changed = %b, l = %d, t = %d, r = %d, b = %d",
                changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        RemixLogger.d(TAG, "onMeasure: withSpec = %d, heightSpec = %d", widthSpec, heightSpec);
    }

    /**
     * Writes into getLayoutParams(), so the view must already have layout params. When the URL
     * list is null or empty, the grid is cleared but the previous size and span count are kept.
     */
    public void setImageUrls(FeedItem item, String from) {
        mFeedItem = item;
        List<String> data = new ArrayList<>();
        List<String> imageUrls = item.getPicUrls();

        if (imageUrls != null && !imageUrls.isEmpty()) {
            int count = imageUrls.size();

            if (count == 1) {
                mGridLayoutManager.setSpanCount(1);
                // 确定图片大小
                Pair<Integer, Integer> pair = calculateSize(item.width, item.height);
                getLayoutParams().width = pair.first;
                getLayoutParams().height = pair.second;
            } else {
                mGridLayoutManager.setSpanCount(SPAN_COUNT);
                getLayoutParams().width = LayoutParams.MATCH_PARENT;
                getLayoutParams().height = getSize(LINE_NUM_ARR[count]);
            }

            data.addAll(imageUrls);
            // Four URLs become a, b, null, c, d. In three columns the blank cell ends the first
            // row, so c and d form the second row, matching LINE_NUM_ARR[4] = 2.
            if (count == 4) {
                data.add(2, null);
            }
        }
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        mFrom = from;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public class PictureAdapter extends BaseRecyclerViewAdapter<String> {

        public PictureAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.feed_picture_view_item;
        }

        /**
         * A single picture drops the fixed aspect ratio and fills the view sized by calculateSize.
         * Grid pictures are square cells of ITEM_SIZE.
         */
        @Override
        public void updateData(int viewType, ViewHolder holder, int position, String url) {
            SimpleDraweeView drawee = holder.getView(R.id.iv_pic);
            ViewGroup.LayoutParams params = drawee.getLayoutParams();
            if (mData.size() == 1) {
                drawee.setAspectRatio(0);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                drawee.setAspectRatio(1);
                params.height = ITEM_SIZE;
            }
            // An empty entry is the placeholder. It is made INVISIBLE rather than GONE so its cell
            // still takes up grid space and keeps the 2x2 shape.
            if (TextUtils.isEmpty(url)) {
                holder.itemView.setVisibility(INVISIBLE);
            } else {
                holder.itemView.setVisibility(VISIBLE);
                drawee.setImageURI(url);
                holder.itemView.setOnClickListener(v -> {
                    UserImagePreviewActivity.buildParams(mContext)
                            .setFeedItem(FeedPictureView.this.mFeedItem)
                            .setGalleriesOfUrl(mData)
                            .setPosition(getRealPos(position))
                            .setFeedItem(FeedPictureView.this.mFeedItem)
                            .launch();

                    if (FeedPictureView.this.mListener != null) {
                        FeedPictureView.this.mListener.onClick(v);
                    }
                });
            }
        }

        /**
         * Applies only to the five-entry list whose index 2 is blank. Positions after the blank
         * shift down by one, so 3 becomes 2 and 4 becomes 3.
         */
        private int getRealPos(int position) {
            if (mData.size() == 5 && TextUtils.isEmpty(mData.get(2))) {
                if (position > 2) {
                    return position - 1;
                }
            }
            return position;
        }
    }
}
