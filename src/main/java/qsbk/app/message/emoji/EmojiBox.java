/*
 * Shows emoji in a paged grid of 4 rows by 7 columns, with a dot indicator that tracks the page
 * count and the current page. initData parses the emoji.json asset with Gson and adds a delete
 * cell to each full page. It then resolves each drawable by name and refreshes the adapter.
 * Loading and refreshes are deferred while the panel is not visible, with mInitDataRequired and
 * mEmojiResSyncCompleted recording the pending work, and onVisibilityChanged replays it when the
 * panel shows. Clicks arrive from EmojiBoxAdapter and are passed on to the EmojiBoxListener, if
 * one is set.
 */
package qsbk.app.message.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.FileUtils;

import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager;
import qsbk.app.live.widget.gridpager.GridPagerSnapHelper;
import qsbk.app.message.R;

import app.im.ui.EmotionSet;
import app.im.ui.SingleEmotion;

import com.bytedance.applog.tracker.ClickTracker;

public class EmojiBox extends FrameLayout implements View.OnClickListener, EmptyPlaceholderView.EmptyClickListener,
        EmojiBoxAdapter.OnEmojiItemClickListener {
    private static final String TAG = "EmojiBox";

    public static final int ROWS_COUNT = 4;
    public static final int COLUMN_COUNT = 7;

    public static final String DELETE_ITEM_ID = "id_delete";

    /**
     * This list instance is handed to the adapter, which keeps the reference. Change it in place
     * (clear/addAll) rather than assigning a new list, or the adapter keeps showing the old one.
     */
    public List<SingleEmotion> mItems = new ArrayList<SingleEmotion>();

    private GridPagerLayoutManager mLayoutManager;
    private DotView mDotView;
    private RecyclerView mRecyclerView;
    private EmojiBoxAdapter mAdapter;
    private GridPagerSnapHelper mGridPagerSnapHelper;

    /**
     * Set when initEmojiView runs while hidden; onVisibilityChanged then loads the data once the
     * panel becomes visible.
     */
    public boolean mInitDataRequired;

    public boolean mForceRefresh = true;

    /**
     * True means a refresh was requested while the panel was hidden or had no adapter, and it is
     * still waiting for the next show.
     */
    public boolean mEmojiResSyncCompleted;

    public EmojiBox(@NonNull Context context) {
        this(context, null);
    }

    public EmojiBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBox(@NonNull Context context, @Nullable AttributeSet attrs,
                    @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor. The layout from getLayoutId must contain emoji_recycler and
     * dot_emoji, or the dot setup below fails on a null view.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mRecyclerView = findViewById(R.id.emoji_recycler);
        mDotView = findViewById(R.id.dot_emoji);
        mDotView.setDotNormal(qsbk.app.live.R.drawable.live_emoji_box_dot_normal);
        mDotView.setDotSelected(qsbk.app.live.R.drawable.live_emoji_box_dot_selected);
        initEmojiBox();
    }

    private void initLocalResourceId() {
        for (SingleEmotion e : mItems) {
            String imageKey = e.getImage();
            // getIdentifier returns 0 when no drawable with that name exists in the app package.
            int resId = getContext().getResources().getIdentifier(imageKey, "drawable", getContext().getPackageName());
            e.setImageResourceId(resId);
        }
    }

    // Puts a delete item into the last cell of every full page.
    private void insertDeleteItem() {
        // One page holds 28 cells, so delete items go to indices 27, 55, 83 and so on. For 60
        // emoji: 60 >= 27 inserts at 27 (61 items), then 61 >= 55 inserts at 55 (62 items), then
        // 62 < 83 stops. The partial last page gets no delete cell.
        int size = 1;
        while (mItems.size() >= ROWS_COUNT * COLUMN_COUNT * size - 1) {
            mItems.add(COLUMN_COUNT * ROWS_COUNT * size - 1, new SingleEmotion(DELETE_ITEM_ID, "", "[删除]", "emoji_delete", 0));
            size++;
        }
    }

    public void initData() {
        mInitDataRequired = false;
        String emojiData = FileUtils.getStringFromAssetsFile("emoji.json");
        EmotionSet emotionSet = new Gson().fromJson(emojiData, EmotionSet.class);
        List<SingleEmotion> itemList = emotionSet.getDatas();
        // The list is refilled in place because the adapter shares it. Delete items are inserted
        // before ids are resolved, so their "emoji_delete" image is resolved too.
        mItems.clear();
        mItems.addAll(itemList);
        insertDeleteItem();
        initLocalResourceId();

        notifyDataSetChanged();
        // Data was just reloaded, so any pending refresh flag is cleared, even the one the call
        // above may have set.
        mEmojiResSyncCompleted = false;
    }

    public int getLayoutId(){
        return R.layout.emoji_box;
    }

    public void initEmojiBox() {
        mLayoutManager = new GridPagerLayoutManager(ROWS_COUNT, COLUMN_COUNT, 1);
        mLayoutManager.setOnPageChangeListener(new GridPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSizeChanged(final int pageSize) {
                // The dot updates are posted to the view's queue instead of running inside the
                // layout manager's callback.
                mDotView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDotView.setDotCount(pageSize);
                    }
                });
            }

            @Override
            public void onPageSelect(final int pageIndex) {
                mDotView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDotView.setSelectedDot(pageIndex);
                    }
                });
            }
        });

        mAdapter = new EmojiBoxAdapter(getContext(), mItems);
        mAdapter.setOnEmojiItemClickListener(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);
        mGridPagerSnapHelper = new GridPagerSnapHelper();
        mGridPagerSnapHelper.attachToRecyclerView(mRecyclerView);
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
    }

    public void initEmojiView() {
        // Loads immediately only when visible; otherwise it marks the load as pending for
        // onVisibilityChanged.
        if (isShowing()){
            initData();
        }else {
            mInitDataRequired = true;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShowing()) {
            if (mItems.isEmpty()) {
                initData();
            }else{
                if (mInitDataRequired) {
                    initData();
                } else {
                    if (mEmojiResSyncCompleted) {
                        notifyDataSetChanged(mForceRefresh);
                    }
                }
            }
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onEmojiItemClick(int position, SingleEmotion item) {
        if(mEmojiBoxListener != null) {
            mEmojiBoxListener.onEmojiItemClick(item);
        }
    }

    @Override
    public void onDeleteItemClick(int position) {
        if(mEmojiBoxListener != null) {
            mEmojiBoxListener.onDeleteItemClick();
        }
    }

    public EmojiBoxListener mEmojiBoxListener;

    public void setEmojiBoxListener(EmojiBoxListener emojiBoxListener) {
        mEmojiBoxListener = emojiBoxListener;
    }

    /**
     * Clears the listener and the inflated children. The box shows nothing after this unless it is
     * inflated again.
     */
    public void releaseResource() {
        mEmojiBoxListener = null;
        removeAllViews();
    }

    public interface EmojiBoxListener {
        void onEmojiItemClick(SingleEmotion item);
        void onDeleteItemClick();
    }

    public void notifyDataSetChanged() {
        notifyDataSetChanged(true);
    }

    /**
     * forceRefresh is only stored so that a deferred refresh can be replayed with the same value.
     * The adapter is refreshed only when it exists and the panel is visible; otherwise the refresh
     * is marked pending.
     */
    public void notifyDataSetChanged(boolean forceRefresh) {
        mForceRefresh = forceRefresh;
        if (mAdapter != null && isShowing()) {
            mAdapter.notifyDataSetChanged();
            mEmojiResSyncCompleted = false;
        } else {
            mEmojiResSyncCompleted = true;
        }
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    /**
     * Clicking the empty placeholder retries loading through the same visible-or-defer path.
     */
    @Override
    public void onEmptyClick(View view) {
        initEmojiView();
    }
}
