/*
 * Builds each row's text on bind as one SpannableStringBuilder: an optional coloured name prefix
 * for normal rows, then the content, then an optional tappable redirect. Adapter-wide settings
 * (alpha, font scale, which comment shows "+1") are fields applied to every row on bind. Each
 * setter calls notifyDataSetChanged so visible rows pick them up. Clicks go to one
 * LiveMessageListener; after release clears it, taps do nothing.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.live.R;
import qsbk.app.stream.model.LiveMessage;

/**
 * Chat list of a live room. Normal rows show "name: content" (the name tappable through the row),
 * a redirect text as a link, and the "+1" button on the comment chosen by
 * setShowCommentAddOneMsgId; remind and guide messages get their own rows.
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.ViewHolder> {
    private static final int TYPE_NORMAL = 0, TYPE_REMIND = 1, TYPE_GUIDE = 2;

    public interface LiveMessageListener {
        void onItemClick(View v, int pos, boolean isOpenUrlPrivately);

        void onSendComment(String comment);
    }

    private final Context mContext;
    private final List<LiveMessage> mItems;
    private final boolean mIsAnchor;
    private LiveMessageListener mListener;
    /**
     * Compared against each comment's client id on bind.
     */
    private long mShowCommentAddOneMsgId = -1024L;
    private float mAlpha = 1.0f, mFontScale = 1.0f;

    public LiveMessageAdapter(Context context, List<LiveMessage> items, boolean isAnchor) {
        mContext = context;
        mItems = items;
        mIsAnchor = isAnchor;
    }

    public void setLiveMessageListener(LiveMessageListener listener) {
        mListener = listener;
    }

    /** The comment with this client id shows the "+1" button; anchors never see it. */
    public void setShowCommentAddOneMsgId(long clientMsgId) {
        mShowCommentAddOneMsgId = clientMsgId;
        notifyDataSetChanged();
    }

    /** Alpha of every row (the list dims while a bottom panel is open). */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        notifyDataSetChanged();
    }

    /** Scales the current text size by rate (1.5 enlarges, 1 / 1.5 undoes it). */
    public void setFontSizeRate(float rate) {
        // Multiplies rather than replaces: 1.5 twice gives 2.25.
        mFontScale *= rate;
        notifyDataSetChanged();
    }

    public void release() {
        mListener = null;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        LiveMessage message = mItems.get(position);
        // Remind is tested first, so a message that is both remind and guide gets the remind row.
        return message.isRemindMessage() ? TYPE_REMIND : message.isGuideMessage() ? TYPE_GUIDE : TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_REMIND ? R.layout.live_remind_message_item
                : viewType == TYPE_GUIDE ? R.layout.live_guide_message_item : R.layout.live_message_item;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveMessage message = mItems.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (getItemViewType(position) == TYPE_NORMAL && !TextUtils.isEmpty(message.getUserName())) {
            text.append(message.getUserName()).append(": ");
            // The colour covers the name and the ": " after it.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD27B")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (message.getContent() != null) text.append(message.getContent());
        if (message.redirect != null && !TextUtils.isEmpty(message.redirect.text)) {
            int start = text.length();
            // A space separates the link from the content; the span starts at start + 1 so the
            // space is not tappable.
            text.append(' ').append(message.redirect.text);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // true marks a tap on the link, false a tap on the row.
                    if (mListener != null) mListener.onItemClick(widget, holder.getAdapterPosition(), true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#4FC3F7"));
                    ds.setUnderlineText(true);
                }
            }, start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the span to receive taps. The else branch clears it
            // because a recycled holder may still carry it.
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.tvContent.setMovementMethod(null);
        }
        holder.tvContent.setText(text);
        // Scales the size captured when the holder was created, so repeated binds do not compound
        // the scale.
        holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.baseTextSize * mFontScale);
        holder.itemView.setAlpha(mAlpha);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, since the row may have moved since binding.
            if (mListener != null) mListener.onItemClick(v, holder.getAdapterPosition(), false);
        });
        // Layouts without tv_add_one yield null here, and those rows skip the button.
        if (holder.tvAddOne != null) {
            // Needs a comment message whose client id equals the chosen one, and a viewer who is
            // not the anchor.
            boolean addOne = !mIsAnchor && message.isCommentMessage() && message.getClientMessageId() == mShowCommentAddOneMsgId;
            holder.tvAddOne.setVisibility(addOne ? View.VISIBLE : View.GONE);
            holder.tvAddOne.setOnClickListener(v -> {
                // Sends the content of the message bound to this holder, then hides the button on
                // this row's view.
                if (mListener != null) mListener.onSendComment(message.getContent());
                holder.tvAddOne.setVisibility(View.GONE);
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvContent;
        final View tvAddOne;
        final float baseTextSize;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAddOne = itemView.findViewById(R.id.tv_add_one);
            // Base size from the inflated layout, before any scaling.
            baseTextSize = tvContent.getTextSize();
        }
    }
}
