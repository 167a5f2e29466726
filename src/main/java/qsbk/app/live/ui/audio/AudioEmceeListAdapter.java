/*
 * Renders the room's emcee list, with one row per LiveAdmin showing avatar, name, anchor level and
 * a cancel button. Tapping cancel opens a confirm dialog. Confirming removes the row from the list
 * it shares with AudioEmceeListDialog and asks that dialog to refresh its title and empty view.
 * When the host is AudioRoomActivity, it also asks the activity to take that user off the emcee
 * mic.
 */
package qsbk.app.live.ui.audio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAdmin;

import com.bytedance.applog.tracker.ClickTracker;

public class AudioEmceeListAdapter extends RecyclerView.Adapter<AudioEmceeListAdapter.ViewHolder> {
    /**
     * Owning dialog, called back after each removal so its count title and empty view follow the
     * shared list.
     */
    private AudioEmceeListDialog mAudioEmceeListDialog;
    private Context mContext;
    /**
     * The dialog passes its own mItems here, so removing a row also lowers the count the dialog
     * reports.
     */
    private List<LiveAdmin> mItems;

    public AudioEmceeListAdapter(AudioEmceeListDialog dialog, Activity context, List<LiveAdmin> list) {
        mAudioEmceeListDialog = dialog;
        mContext = context;
        mItems = list;
    }

    /**
     * Runs only after the user confirms: toast naming the user, drop the row, redraw, refresh the
     * dialog, then notify the activity. The local removal happens whether or not an activity is
     * there to receive the request.
     */
    private void requestAddOrCancelAdmin(LiveAdmin liveAdmin) {
        ToastUtils2.Short(mContext.getString(R.string.audio_room_emcee_canceled, liveAdmin.name));
        mItems.remove(liveAdmin);
        notifyDataSetChanged();
        mAudioEmceeListDialog.refreshTitle();
        mAudioEmceeListDialog.refreshEmptyView();

        // Hosts other than AudioRoomActivity get only the local list change.
        if (mContext instanceof AudioRoomActivity) {
            User user = new User();
            user.origin = liveAdmin.source;
            user.originId = liveAdmin.sourceId;
            // The request user is built from the row's source and sourceId, with isEmcee 0 to mark
            // the emcee role as being withdrawn.
            user.isEmcee = 0;
            ((AudioRoomActivity) mContext).onRequestEmceeMic(user);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the confirm callback acts on the row bound here, even though it
        // runs later.
        final LiveAdmin item = mItems.get(position);

        holder.ivAvatar.setImageURI(item.avatar);
        holder.tvName.setText(item.name);
        LevelTextHelper.setAnchorLevelText(holder.tvLv, item.anchorLevel);
        // The listener is replaced on every bind, so a recycled holder never cancels a previous
        // row.
        holder.tvCancelAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                DialogBuilder.Builder dialog = new DialogBuilder.Builder(R.style.SimpleDialog) {
                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        // Only the positive button removes the emcee; the negative override just
                        // keeps the default dismissal.
                        super.onPositiveActionClicked(fragment);
                        requestAddOrCancelAdmin(item);
                    }
                };
                dialog.message(mContext.getString(R.string.emcee_cancel_hint))
                        .positiveAction(mContext.getString(R.string.setting_confirm))
                        .negativeAction(mContext.getString(R.string.setting_cancel));
                // The cast requires the adapter's context to be a BaseActivity.
                AppServices.showDialogFragment((BaseActivity) mContext, dialog);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.audio_emcee_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;
        public TextView tvCancelAdmin;
        public TextView tvLv;
        public TextView tvName;

        /**
         * Looks up the four views once per holder, so binding never searches the view tree.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLv = itemView.findViewById(R.id.tv_lv);
            tvCancelAdmin = itemView.findViewById(R.id.tv_cancel_admin);
        }
    }
}
