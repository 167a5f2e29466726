/*
 * Reuses the live end dialog for audio rooms, with audio-specific texts, no automatic countdown,
 * and the "recommendAudio" recommendation tag.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.view.View;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.widget.live.LivePullEndDialog;

/**
 * 音频房间结束对话框
 *
 * 当音频房间直播结束时显示的确认对话框
 * 继承自 LivePullEndDialog，专门用于音频房间场景
 *
 * 显示内容：
 * - 音频房间结束提示
 * - 退出和关注按钮
 *
 */
public class AudioRoomEndDialog extends LivePullEndDialog {
	public AudioRoomEndDialog(Context context, User author, View.OnClickListener onClickListener, long liveId) {
		super(context, author, onClickListener, liveId);
	}

	@Override
	public void initData() {
		// The parent runs first, so these texts replace the ones it sets.
		super.initData();
		tvTitle.setText(R.string.audio_room_ended);
		btnConfirm.setText(R.string.audio_room_exit);
		btnFollow.setText(R.string.user_follow);
	}

	@Override
	public boolean autoCountdownNext() {
		return false;
	}

	@Override
	public String getRecommendTag() {
		return "recommendAudio";
	}
}
