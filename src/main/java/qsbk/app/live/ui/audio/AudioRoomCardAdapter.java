/*
 * Shows a row of LiveAdmin avatars inside AudioRoomCardDialog. Entries with a positive sourceId
 * get their own avatar and a click handler. That handler closes the dialog and, in
 * AudioRoomActivity, opens the user through onUserNameClicked. Other entries show a default image
 * and ignore taps.
 */
package qsbk.app.live.ui.audio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.ScreenUtils;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAdmin;

import com.bytedance.applog.tracker.ClickTracker;

public class AudioRoomCardAdapter extends RecyclerView.Adapter<AudioRoomCardAdapter.ViewHolder> {
    private AudioRoomCardDialog mAudioRoomCardDialog;
    private Context mContext;
    private List<LiveAdmin> mItems;

    public AudioRoomCardAdapter(AudioRoomCardDialog dialog, Activity context, List<LiveAdmin> items) {
        mAudioRoomCardDialog = dialog;
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(AudioRoomCardAdapter.ViewHolder holder, int position) {
        final LiveAdmin item = mItems.get(position);
        // The cast requires the avatar to be the item's root view, since only then are its params
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ivAvatar.getLayoutParams();
        // Only the first card gets the 15dp left inset. Others are set back to 0 because holders
        // are recycled across positions.
        layoutParams.leftMargin = position == 0 ? ScreenUtils.dp2Px(15) : 0;

        // A sourceId of 0 or below is treated as an empty slot.
        if (item.sourceId > 0) {
            holder.ivAvatar.setImageURI(item.avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    if (mContext instanceof AudioRoomActivity) {
                        // The dialog is dismissed before the profile opens, and only when the host
                        // is AudioRoomActivity; elsewhere a tap does nothing.
                        mAudioRoomCardDialog.dismiss();
                        User user = new User();
                        user.origin = item.source;
                        user.originId = item.sourceId;
                        user.isEmcee = 0;
                        ((AudioRoomActivity) mContext).onUserNameClicked(user);
                    }
                }
            });
        } else {
            holder.ivAvatar.setImageURI("res:///" + R.drawable.audio_emcee_list_default);
            // Clears any listener left from a recycled holder, so empty slots are never clickable.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public AudioRoomCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.audio_room_card_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;

        public ViewHolder(View v) {
            super(v);
            ivAvatar = v.findViewById(R.id.avatar);
        }
    }
}
