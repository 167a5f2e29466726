/*
 * Binds the chat bottom panel layout to typed fields: eleven descendants found by id, plus the
 * LinearLayout root. inflate builds the tree from chat_bottom_view_layout and always ends in bind.
 * bind resolves the ids one by one and either returns a binding with every field filled or throws
 * NullPointerException naming the first id it could not find. The content field is not a looked-up
 * child but the root itself, so content and getRoot() return the same object.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;
import qsbk.app.message.emoji.EmojiBox;
import qsbk.app.message.widget.ChatInputView;
import qsbk.app.message.widget.ChatVoiceInputView;

/**
 * All view fields are final and assigned once in the private constructor, so a binding exists only
 * after bind has found every required view.
 */
public final class ChatBottomViewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bottomOriginBoxId;

    @NonNull
    public final ImageView bottomOriginBoxKey;

    @NonNull
    public final ChatInputView bottomOriginContainerInputId;

    @NonNull
    public final ChatVoiceInputView bottomOriginContainerVoiceId;

    @NonNull
    public final ImageView chatCallFreeLabel;

    @NonNull
    public final ImageView chatSelectImg;

    @NonNull
    public final SimpleDraweeView chatSendGift;

    @NonNull
    public final FrameLayout chatTakeCall;

    @NonNull
    public final ImageView chatTakeEmoji;

    /**
     * Holds the same object as rootView; bind assigns the cast root here instead of searching for
     * an id.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final EmojiBox emojiContainer;

    @NonNull
    public final LinearLayout moreFuncContainer;

    /**
     * Private so that callers must go through bind, which guarantees none of these arguments is
     * null.
     */
    private ChatBottomViewLayoutBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView bottomOriginBoxId,
                                        @NonNull ImageView bottomOriginBoxKey,
                                        @NonNull ChatInputView bottomOriginContainerInputId,
                                        @NonNull ChatVoiceInputView bottomOriginContainerVoiceId,
                                        @NonNull ImageView chatCallFreeLabel,
                                        @NonNull ImageView chatSelectImg,
                                        @NonNull SimpleDraweeView chatSendGift,
                                        @NonNull FrameLayout chatTakeCall,
                                        @NonNull ImageView chatTakeEmoji,
                                        @NonNull LinearLayout content,
                                        @NonNull EmojiBox emojiContainer,
                                        @NonNull LinearLayout moreFuncContainer) {
        this.rootView = rootView;
        this.bottomOriginBoxId = bottomOriginBoxId;
        this.bottomOriginBoxKey = bottomOriginBoxKey;
        this.bottomOriginContainerInputId = bottomOriginContainerInputId;
        this.bottomOriginContainerVoiceId = bottomOriginContainerVoiceId;
        this.chatCallFreeLabel = chatCallFreeLabel;
        this.chatSelectImg = chatSelectImg;
        this.chatSendGift = chatSendGift;
        this.chatTakeCall = chatTakeCall;
        this.chatTakeEmoji = chatTakeEmoji;
        this.content = content;
        this.emojiContainer = emojiContainer;
        this.moreFuncContainer = moreFuncContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatBottomViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching; the caller must add
        // getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatBottomViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params, because attaching is always off in
        // this call. Adding to the parent happens just below.
        View root = inflater.inflate(R.layout.chat_bottom_view_layout, parent, false);
        if (attachToParent) {
            // Attaching relies on parent, so a call with attachToParent true and a null parent
            // throws NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatBottomViewLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.bottom_origin_box_id;
            // findChildViewById searches rootView's descendants, not rootView itself. The order of
            // these checks decides which id is reported: if chat_select_img and emoji_container
            // are both absent, the message names chat_select_img.
            ImageView bottomOriginBoxId = ViewBindings.findChildViewById(rootView, id);
            if (bottomOriginBoxId == null) {
                break missingId;
            }

            id = R.id.bottom_origin_box_key;
            ImageView bottomOriginBoxKey = ViewBindings.findChildViewById(rootView, id);
            if (bottomOriginBoxKey == null) {
                break missingId;
            }

            id = R.id.bottom_origin_container_input_id;
            ChatInputView bottomOriginContainerInputId = ViewBindings.findChildViewById(rootView, id);
            if (bottomOriginContainerInputId == null) {
                break missingId;
            }

            id = R.id.bottom_origin_container_voice_id;
            ChatVoiceInputView bottomOriginContainerVoiceId = ViewBindings.findChildViewById(rootView, id);
            if (bottomOriginContainerVoiceId == null) {
                break missingId;
            }

            id = R.id.chat_call_free_label;
            ImageView chatCallFreeLabel = ViewBindings.findChildViewById(rootView, id);
            if (chatCallFreeLabel == null) {
                break missingId;
            }

            id = R.id.chat_select_img;
            ImageView chatSelectImg = ViewBindings.findChildViewById(rootView, id);
            if (chatSelectImg == null) {
                break missingId;
            }

            id = R.id.chat_send_gift;
            SimpleDraweeView chatSendGift = ViewBindings.findChildViewById(rootView, id);
            if (chatSendGift == null) {
                break missingId;
            }

            id = R.id.chat_take_call;
            FrameLayout chatTakeCall = ViewBindings.findChildViewById(rootView, id);
            if (chatTakeCall == null) {
                break missingId;
            }

            id = R.id.chat_take_emoji;
            ImageView chatTakeEmoji = ViewBindings.findChildViewById(rootView, id);
            if (chatTakeEmoji == null) {
                break missingId;
            }

            // No id is assigned before this cast, so if the root is not a LinearLayout the failure
            // is a ClassCastException rather than the missing-view exception.
            LinearLayout content = (LinearLayout) rootView;

            id = R.id.emoji_container;
            EmojiBox emojiContainer = ViewBindings.findChildViewById(rootView, id);
            if (emojiContainer == null) {
                break missingId;
            }

            id = R.id.more_func_container;
            LinearLayout moreFuncContainer = ViewBindings.findChildViewById(rootView, id);
            if (moreFuncContainer == null) {
                break missingId;
            }

            // Casts the root again for the rootView field; content above already holds the same
            // reference.
            return new ChatBottomViewLayoutBinding((LinearLayout) rootView, bottomOriginBoxId,
                    bottomOriginBoxKey, bottomOriginContainerInputId, bottomOriginContainerVoiceId,
                    chatCallFreeLabel, chatSelectImg, chatSendGift, chatTakeCall, chatTakeEmoji,
                    content, emojiContainer, moreFuncContainer);
        }
        // Reached only through a break, with id still holding the view that failed.
        // getResourceName turns it into a readable name such as the package-qualified id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
