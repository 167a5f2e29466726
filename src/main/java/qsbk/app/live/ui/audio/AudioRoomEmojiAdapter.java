/*
 * Binds the express list to grid cells that show an image, a name and a progress bar. The progress
 * bar stays visible until the resource cache reports the item as downloaded. Each cell stores its
 * giftId as its tag, so the single shared click listener can tell which item was tapped.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.GiftResCache;

import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;

/**
 * 音频房间表情适配器
 *
 * 用于音频房间内表情面板的RecyclerView列表显示
 * 显示表情图片、名称和下载进度
 *
 */
public class AudioRoomEmojiAdapter extends RecyclerView.Adapter<AudioRoomEmojiAdapter.ViewHolder> {
	/** 上下文 */
	private final Context mContext;

	/** 表情数据列表 */
	private final List<GiftData> mItems;

	/** 点击事件监听器 */
	private final View.OnClickListener mListener;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param items 表情数据列表
	 * @param listener 点击事件监听器
	 */
	public AudioRoomEmojiAdapter(Context context, List<GiftData> items, View.OnClickListener listener) {
		mContext = context;
		mItems = items;
		mListener = listener;
	}

	/**
	 * 检查表情资源是否已下载
	 *
	 * @param emojiId 表情ID
	 * @return true表示已下载
	 */
	private boolean isExpressDownloaded(long emojiId) {
		// Express resources are looked up in the gift cache under the "express_" prefix.
		return GiftResCache.instance().isGiftResDownloaded("express_", emojiId);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GiftData emojiInfo = mItems.get(position);
		holder.image.setImageURI(emojiInfo.imageUrl);
		holder.name.setText(emojiInfo.giftName);
		// Download state is checked on every bind, so calling notifyDataSetChanged refreshes the
		// progress bars.
		holder.progressBar.setVisibility(isExpressDownloaded(emojiInfo.giftId) ? View.GONE : View.VISIBLE);
		// The long giftId is boxed to a Long tag, and the click handler requires a Long.
		holder.itemView.setTag(emojiInfo.giftId);
		holder.itemView.setOnClickListener(mListener);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(mContext).inflate(R.layout.live_audio_room_emoji_item, parent, false);
		return new ViewHolder(root);
	}

	/**
	 * 表情列表项ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		/** 表情图片 */
		public SimpleDraweeView image;

		/** 下载进度条 */
		public ProgressBar progressBar;

		/** 表情名称 */
		public TextView name;

		/**
		 * 构造函数
		 *
		 * @param itemView 列表项视图
		 */
		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.iv_image);
			progressBar = itemView.findViewById(R.id.progress_bar);
			name = itemView.findViewById(R.id.tv_name);
		}
	}
}
