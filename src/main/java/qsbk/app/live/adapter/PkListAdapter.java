/*
 * Lists anchors that can be challenged to PK, binding each PKAnchorWrapper to an avatar, name,
 * optional tag icon, error tip and an action button. showAction labels the button with the
 * remaining cool-down seconds or "PK". A tap reaches the listener only when the anchor has no
 * error tip and no cool-down. For an anchor in cool-down, the adapter starts countDown once per
 * anchor object and has the holder observe countDownData under the Context. That ticking needs the
 * Context to be a LifecycleOwner.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import qsbk.app.live.R;
import qsbk.app.live.model.PKAnchorWrapper;

/**
 * Anchors that can be challenged to PK. An anchor in cool-down shows the remaining seconds and
 * cannot be picked until it ends; one with an error tip cannot be picked at all.
 */
public class PkListAdapter extends RecyclerView.Adapter<PkListAdapter.ViewHolder> {

    public interface OnAnchorClickListener {
        void onClick(PKAnchorWrapper anchor);
    }

    private final Context mContext;
    private final List<PKAnchorWrapper> mItems;
    /**
     * The set compares by identity, so add() returns true only the first time a given anchor
     * object is bound. This keeps countDown() from being started again when the row is rebound or
     * scrolled back into view.
     */
    private final Set<PKAnchorWrapper> mCountingAnchors = Collections.newSetFromMap(new IdentityHashMap<>());
    private OnAnchorClickListener mListener;

    public PkListAdapter(Context context, List<PKAnchorWrapper> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnClickListener(OnAnchorClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pk_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PKAnchorWrapper anchor = mItems.get(position);
        holder.avatar.setImageURI(anchor.avatar);
        holder.name.setText(anchor.name);
        // The tag view is hidden, and no image is loaded, when newbieIcon is empty, so a recycled
        // row shows no stale icon.
        holder.tag.setVisibility(TextUtils.isEmpty(anchor.newbieIcon) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(anchor.newbieIcon)) holder.tag.setImageURI(anchor.newbieIcon);
        boolean hasError = !TextUtils.isEmpty(anchor.errorTips);
        holder.errorTip.setVisibility(hasError ? View.VISIBLE : View.GONE);
        holder.errorTip.setText(anchor.errorTips);
        showAction(holder.action, anchor.coolDown, hasError);
        // A recycled holder may still observe the anchor it showed before. Removing that observer
        // first keeps the old anchor's ticks from rewriting this row's button.
        if (holder.countDownObserver != null) {
            holder.countDownAnchor.countDownData.removeObserver(holder.countDownObserver);
            holder.countDownObserver = null;
            holder.countDownAnchor = null;
        }
        if (anchor.coolDown > 0 && mContext instanceof LifecycleOwner) {
            if (mCountingAnchors.add(anchor)) anchor.countDown();
            holder.countDownAnchor = anchor;
            holder.countDownObserver = seconds -> {
                // A tick applies only while the holder still sits at this anchor's index. Once
                // anchor.coolDown is no longer positive, the tick passes 0, which shows "PK".
                if (holder.getAdapterPosition() == mItems.indexOf(anchor)) showAction(holder.action, anchor.coolDown > 0 ? seconds : 0, hasError);
            };
            anchor.countDownData.observe((LifecycleOwner) mContext, holder.countDownObserver);
        }
        holder.action.setOnClickListener(v -> {
            // coolDown is read at tap time, so an anchor whose cool-down has reached zero since
            // binding can be picked.
            if (mListener != null && !hasError && anchor.coolDown <= 0) mListener.onClick(anchor);
        });
    }

    private static void showAction(TextView action, int coolDownSeconds, boolean disabled) {
        // With 12 seconds the label is "12s" and the button is disabled. With 0 or less it reads
        // "PK" and is enabled unless an error tip disables it.
        action.setText(coolDownSeconds > 0 ? coolDownSeconds + "s" : "PK");
        action.setEnabled(!disabled && coolDownSeconds <= 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar, tag;
        final TextView action, errorTip, name;
        /**
         * These are the anchor and observer registered by the last bind, and both are null when
         * the row had no cool-down.
         */
        PKAnchorWrapper countDownAnchor;
        Observer<Integer> countDownObserver;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tag = itemView.findViewById(R.id.iv_tag);
            action = itemView.findViewById(R.id.tv_action);
            errorTip = itemView.findViewById(R.id.tv_error_tip);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
