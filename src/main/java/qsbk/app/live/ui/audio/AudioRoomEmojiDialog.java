/*
 * Shows the express list as pages of 2 by 4 cells, with a dot indicator that follows the current
 * page. When ConfigManager has no expresses yet, initData registers a callback, forces a config
 * refresh and shows a spinner. On success it runs initData again, and on failure it shows a retry
 * view that also calls initData. Tapping a cell sends that express through AudioRoomActivity and
 * closes the dialog. Dismissing the dialog unregisters the callback.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.GiftResSync;

import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager;
import qsbk.app.live.widget.gridpager.GridPagerSnapHelper;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 音频房间表情对话框
 *
 * 显示音频房间内所有可用的表情列表
 * 支持2x4网格分页显示和表情发送
 *
 * 功能特性：
 * - 2x4网格布局，支持左右滑动翻页
 * - 显示表情图片、名称和下载进度
 * - 点击表情发送
 *
 */
public class AudioRoomEmojiDialog extends BaseDialog implements EmptyPlaceholderView.EmptyClickListener {
	/** 表情配置更新回调（动态初始化） */
	private ConfigManager.GiftConfigCallback mUpdateConfigCallback;

	/** RecyclerView列表视图 */
	private RecyclerView mRecyclerView;

	/** 表情数据列表 */
	private List<GiftData> mItems = new ArrayList<>();

	/** 表情列表适配器 */
	private AudioRoomEmojiAdapter mAdapter;

	/** 页指示器视图 */
	private DotView mDotView;

	/** RecyclerView翻页布局管理器 */
	private GridPagerLayoutManager mLayoutManager;

	/** 分页吸附辅助器 */
	private GridPagerSnapHelper mGridPagerSnapHelper;

	/** 空状态占位视图 */
	private EmptyPlaceholderView mEmptyView;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public AudioRoomEmojiDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregisters the callback so a config update that finishes later does not touch a closed
		// dialog.
		ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_audio_room_emoji;
	}

	@Override
	public void initData() {
		List<GiftData> list = ConfigManager.instance().getExpressList();
		if(list == null || list.size() == 0) {
			mUpdateConfigCallback = new  ConfigManager.GiftConfigCallback() {
				@Override
				public void onFailed(int code) {
					mEmptyView.setEmptyTextAndAction(R.string.live_load_fail, AudioRoomEmojiDialog.this);
				}

				@Override
				public void onFinish() {
					// The callback removes itself once the update ends, whether it succeeded or
					// failed.
					ConfigManager.instance().removeUpdateConfigCallback(this);
				}

				@Override
				public void onSuccess() {
					// Runs the load again, which now finds the list filled or registers a new
					// wait.
					initData();
				}
			};
			ConfigManager.instance().addUpdateConfigCallback(mUpdateConfigCallback);
			ConfigManager.instance().updateConfigInfo(true);
			mEmptyView.showProgressBar();
			return;
		}
		mEmptyView.hide();
		// Appends the items rather than replacing them.
		mItems.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {
		mRecyclerView = findViewById(R.id.recycler_view);
		mDotView = findViewById(R.id.dot_gifts);
		mEmptyView = findViewById(R.id.empty_view);

		mLayoutManager = new GridPagerLayoutManager(2, 4, 1);
		mLayoutManager.setOnPageChangeListener(new GridPagerLayoutManager.OnPageChangeListener() {
			@Override
			public void onPageSelect(final int pageIndex) {
				// The dot change is posted, so it runs after the layout manager's callback
				// returns.
				mDotView.post(new Runnable() {
					@Override
					public void run() {
						mDotView.setSelectedDot(pageIndex);
					}
				});
			}

			@Override
			public void onPageSizeChanged(final int pageSize) {
				mDotView.post(new Runnable() {
					@Override
					public void run() {
						mDotView.setDotCount(pageSize);
					}
				});
			}
		});
		mAdapter = new AudioRoomEmojiAdapter(getContext(), mItems, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(v);
				Object object = v.getTag();
				// The dialog context must be a ContextThemeWrapper, and its base must be the
				// activity that sends the express.
				Context context = ((ContextThemeWrapper)getContext()).getBaseContext();
				if(context instanceof AudioRoomActivity && object instanceof Long) {
					AudioRoomActivity roomActivity = (AudioRoomActivity)context;
					roomActivity.sendEmoji((Long)object);
				}
				// The dialog closes after any tap, even when nothing was sent.
				dismiss();
			}
		});
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setHasFixedSize(true);

		AppServices.weakenRecyclerViewAnimations(mRecyclerView);

		mGridPagerSnapHelper = new GridPagerSnapHelper();
		mGridPagerSnapHelper.attachToRecyclerView(mRecyclerView);

	}

	@Override
	public void onEmptyClick(View v) {
		initData();
	}

	@Override
	public void show() {
		super.show();
		// Each show checks for resource updates and rebinds the cells, so the progress bars
		// reflect downloads finished since the last show.
		GiftResSync.checkUpdate();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
