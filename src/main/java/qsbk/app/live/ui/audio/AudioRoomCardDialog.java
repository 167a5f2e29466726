/*
 * Shows a card for an audio room with its cover, title, room number, a horizontal list of hosts
 * and a follow button for the room author. initView looks up the views, and initData must run
 * after it because it wires those views. initData first shows the values already held in mLive,
 * then calls loadData, which fetches the host list and refreshes the title and cover. The follow
 * button changes the local follow state before the server replies and reverts it on error. When
 * the dialog has permission, the edit buttons hand the work to AudioRoomActivity and close the
 * dialog.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.AppServices;
import app.config.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.BrowseLargeImageActivity;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAdmin;

/**
 * 语音房卡片对话框
 *
 * 显示音频房间的基本信息、主持人列表、房间标题等
 * 支持房间封面更换、标题修改、关注主持人等操作
 *
 * 功能特性：
 * - 显示房间基本信息（封面、标题、ID）
 * - 展示主持人列表
 * - 关注/取消关注主持人
 * - 管理员可修改标题和封面
 * - 长按房间ID复制
 * - 点击封面查看大图
 *
 */
public class AudioRoomCardDialog extends BaseDialog {
	/** 房间ID（长整型） */
	private final long mRoomId;

	/** 音频房间ID（字符串） */
	private final String mAudioRoomId;

	/** 房间视频信息对象 */
	private final CommonVideo mLive;

	/** 是否拥有管理权限 */
	private final boolean mHasPermission;

	/** 封面图片视图 */
	private SimpleDraweeView ivAvatar;

	/** 修改封面按钮 */
	private TextView tvAudioRoomChange;

	/** 房间标题文本 */
	private TextView tvAudioRoomTitle;

	/** 房间ID文本 */
	private TextView tvAudioRoomId;

	/** 修改标题按钮 */
	private TextView tvAudioRoomModify;

	/** RecyclerView列表视图 */
	private RecyclerView mRecyclerView;

	/** 列表数据源 */
	private final ArrayList<LiveAdmin> mItems = new ArrayList<>();

	/** 关注按钮背景布局 */
	public LinearLayout action_lin;

	/** 关注按钮阴影容器 */
	public ShadowContainer mActionLL;

	/** 关注按钮文本 */
	public TextView mActionTv;

	/** 关注按钮图标 */
	public ImageView mActionIcon;

	/** 适配器 */
	private AudioRoomCardAdapter mAdapter;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param roomId 房间ID
	 * @param audioRoomId 音频房间ID（字符串）
	 * @param live 房间视频信息
	 * @param hasPermission 是否有管理权限
	 */
	public AudioRoomCardDialog(Context context, long roomId, String audioRoomId, CommonVideo live, boolean hasPermission) {
		super(context);
		mRoomId = roomId;
		mAudioRoomId = audioRoomId;
		mLive = live;
		mHasPermission = hasPermission;
	}

	/**
	 * 关注或取消关注主持人
	 *
	 * 点击关注按钮后调用此方法，执行关注/取消关注操作
	 */
	private void requestFollow() {
		// If the service cannot be resolved, the tap does nothing.
		UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
		if (service != null) {
			// The first callback flips the local state and redraws the button. The error callback
			// flips it back, so a failed request restores the earlier look.
			service.followOrCancel(mLive.author, () -> {
				mLive.author.isFollow = !mLive.author.isFollow;
				updateFollowUI();
			}, response -> {
				// The success callback reads isFollow as already flipped. A change to followed
				// adds one to followedCount, and a change to not followed subtracts one.
				if (mLive.author.isFollow()) {
					mLive.author.followedCount++;
				} else {
					mLive.author.followedCount--;
				}
				if (getBaseContext() instanceof AudioRoomActivity) {
					((AudioRoomActivity) getBaseContext()).onFollowAnchorSuccess(mLive.author);
				}
			}, (errorCode, msg) -> {
				mLive.author.isFollow = !mLive.author.isFollow;
				updateFollowUI();
			}, null);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_audio_room_card;
	}

	@Override
	public void initData() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The dialog's base context must be a BaseActivity, or this cast throws
		// ClassCastException.
		mAdapter = new AudioRoomCardAdapter(this, (BaseActivity) getBaseContext(), mItems);
		mRecyclerView.setAdapter(mAdapter);
		ivAvatar.setImageURI(mLive.getThumbUrl());
		tvAudioRoomTitle.setText(mLive.getContent());
		// Builds the room label text followed by the string room id.
		tvAudioRoomId.setText(String.format(Locale.getDefault(), AppServices.getString(R.string.audio_room) + " %s", mAudioRoomId));
		// A long press copies the string room id. Returning false leaves the long press
		// unconsumed.
		tvAudioRoomId.setOnLongClickListener(v -> {
			AppServices.copyToClipboard(AppServices.getInstance().getAppContext(), mAudioRoomId, R.string.nick_id_copy_success);
			return false;
		});
		// The request is asynchronous, so the fields set above show the cached values until the
		// response arrives.
		loadData();
		updateFollowUI();
		// Tapping the cover opens it full size and closes the card.
		ivAvatar.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(), BrowseLargeImageActivity.class);
			intent.putExtra("url", mLive.getThumbUrl());
			getBaseContext().startActivity(intent);
			dismiss();
		});
		// With permission, the title moves right by 33dp and both edit buttons are shown. Each
		// edit button only acts and dismisses when the host activity is an AudioRoomActivity.
		if (mHasPermission) {
			((LinearLayout.LayoutParams) tvAudioRoomTitle.getLayoutParams()).leftMargin = ScreenUtils.dp2Px(33);
			tvAudioRoomModify.setVisibility(View.VISIBLE);
			tvAudioRoomModify.setOnClickListener(v -> {
				if (getBaseContext() instanceof AudioRoomActivity) {
					((AudioRoomActivity) getBaseContext()).requestChangeCaption();
					dismiss();
				}
			});
			tvAudioRoomChange.setVisibility(View.VISIBLE);
			tvAudioRoomChange.setOnClickListener(v -> {
				if (getBaseContext() instanceof AudioRoomActivity) {
					((AudioRoomActivity) getBaseContext()).toSelectPic();
					dismiss();
				}
			});
		} else {
			tvAudioRoomModify.setVisibility(View.GONE);
			tvAudioRoomChange.setVisibility(View.GONE);
		}
		mActionLL.setOnClickListener(view -> requestFollow());
	}

	@Override
	public void initView() {
		ivAvatar = findViewById(R.id.iv_audio_room_avatar);
		tvAudioRoomChange = findViewById(R.id.tv_audio_room_change);
		tvAudioRoomTitle = findViewById(R.id.tv_audio_room_title);
		tvAudioRoomId = findViewById(R.id.tv_audio_room_id);
		tvAudioRoomModify = findViewById(R.id.tv_audio_room_modify);
		mRecyclerView = findViewById(R.id.recyclerview);
		mActionLL = findViewById(R.id.action_shadow);
		mActionTv = findViewById(R.id.btn_action);
		mActionIcon = findViewById(R.id.icon_action);
		action_lin = findViewById(R.id.action_lin);
	}

	public void loadData() {
		RequestBuilder.get("https://api.example/user/emcee/list")
				.param("room_id", Long.toString(mRoomId))
				.onSuccessCallback(response -> {
					// Reads the host list from key "e" of the response.
					List<LiveAdmin> admins = BaseResponseExKt.getListResponse(response, "e", new TypeToken<List<LiveAdmin>>() {});
					mItems.clear();
					// An empty or missing list becomes one blank LiveAdmin, so the adapter always
					// has at least one item.
					if (admins == null || admins.isEmpty()) {
						// 没有主持人时显示占位符
						mItems.add(new LiveAdmin());
					} else {
						mItems.addAll(admins);
					}
					mAdapter.notifyDataSetChanged();
					// Writes the server title and cover back into the shared mLive, so later reads
					// see the fresh values.
					mLive.content = response.getSimpleDataStr("content");
					tvAudioRoomTitle.setText(mLive.getContent());
					// The cover path comes from the server, and any query part of the old
					// thumbnail URL is kept. For example, "a.jpg?w=100" with a new cover
					// "b.jpg?v=2" becomes "b.jpg?w=100".
					if (!TextUtils.isEmpty(mLive.thumbnailUrl) && mLive.thumbnailUrl.contains("?")) {
						String[] thumbnailParts = mLive.thumbnailUrl.split("\\?");
						String[] coverParts = response.getSimpleDataStr("cover").split("\\?");
						mLive.thumbnailUrl = coverParts[0] + "?" + thumbnailParts[1];
					} else {
						mLive.thumbnailUrl = response.getSimpleDataStr("cover");
					}
					ivAvatar.setImageURI(mLive.getThumbUrl());
				}).request();
	}

	/**
	 * Switches between two styles: followed (grey shadow, no icon) and not followed (pink shadow,
	 * icon shown).
	 */
	public void updateFollowUI() {
		if (mLive.author.isFollow()) {
			mActionTv.setText(AppServices.getString(R.string.user_has_followed));
			mActionLL.setShadowColor(0x33B2B2B2);
			action_lin.setBackgroundResource(R.drawable.live_at_btn_bg_followed);
			mActionIcon.setVisibility(View.GONE);
		} else {
			mActionTv.setText(AppServices.getString(R.string.user_follow));
			mActionIcon.setVisibility(View.VISIBLE);
			action_lin.setBackgroundResource(R.drawable.live_at_btn_bg);
			mActionLL.setShadowColor(0x33FD35E2);
		}
	}
}
