/*
 * Binds the views of the right-hand chat message row, as its widget types such as
 * RightGiftContentView and IMVoiceRightView show. The row has an avatar, a label, send-state and
 * recall views, one view per content kind (text, image, voice, gift, accost, ovo invite) and the
 * frame that holds the content. As in the left-hand binding, inflate adds the layout into a
 * required parent and binds that parent as the root. bind resolves eleven views in a fixed order
 * and throws on the first one missing, so no partly filled binding is ever returned.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;
import qsbk.app.message.widget.IMVoiceRightView;
import qsbk.app.message.widget.MessageRecallView;
import qsbk.app.message.widget.MessageStatesView;
import qsbk.app.message.widget.RightAccostContentView;
import qsbk.app.message.widget.RightGiftContentView;
import qsbk.app.message.widget.RightOvoInviteContentView;

public final class ChatUserRightLayoutBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or the view given to bind, not a view created by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView chatAvatarRight;

  @NonNull
  public final RightAccostContentView chatContentAccostRight;

  @NonNull
  public final RightGiftContentView chatContentGiftRight;

  @NonNull
  public final SimpleDraweeView chatContentImgRight;

  @NonNull
  public final RightOvoInviteContentView chatContentOvoInviteRight;

  /**
   * This field has no side suffix and is read from chat_content_voice, the same ID the left-hand
   * binding resolves to IMVoiceLeftView.
   */
  @NonNull
  public final IMVoiceRightView chatContentVoice;

  @NonNull
  public final TextView chatLabelRight;

  @NonNull
  public final MessageRecallView chatRecallRight;

  @NonNull
  public final AppCompatTextView chatTextRight;

  @NonNull
  public final FrameLayout contentFrameLayoutRight;

  @NonNull
  public final MessageStatesView contentSendStatesRight;

  /**
   * Private so that instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private ChatUserRightLayoutBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView chatAvatarRight,
      @NonNull RightAccostContentView chatContentAccostRight,
      @NonNull RightGiftContentView chatContentGiftRight,
      @NonNull SimpleDraweeView chatContentImgRight,
      @NonNull RightOvoInviteContentView chatContentOvoInviteRight,
      @NonNull IMVoiceRightView chatContentVoice, @NonNull TextView chatLabelRight,
      @NonNull MessageRecallView chatRecallRight, @NonNull AppCompatTextView chatTextRight,
      @NonNull FrameLayout contentFrameLayoutRight,
      @NonNull MessageStatesView contentSendStatesRight) {
    this.rootView = rootView;
    this.chatAvatarRight = chatAvatarRight;
    this.chatContentAccostRight = chatContentAccostRight;
    this.chatContentGiftRight = chatContentGiftRight;
    this.chatContentImgRight = chatContentImgRight;
    this.chatContentOvoInviteRight = chatContentOvoInviteRight;
    this.chatContentVoice = chatContentVoice;
    this.chatLabelRight = chatLabelRight;
    this.chatRecallRight = chatRecallRight;
    this.chatTextRight = chatTextRight;
    this.contentFrameLayoutRight = contentFrameLayoutRight;
    this.contentSendStatesRight = contentSendStatesRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so this check fails fast before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to parent directly. The inflater's return value is ignored, because bind
    // searches parent's children for each ID.
    inflater.inflate(R.layout.chat_user_right_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatUserRightLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // Every lookup first stores its ID in id, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.chat_avatar_right;
      SimpleDraweeView chatAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatarRight == null) {
        break missingId;
      }

      id = R.id.chat_content_accost_right;
      RightAccostContentView chatContentAccostRight = ViewBindings.findChildViewById(rootView, id);
      if (chatContentAccostRight == null) {
        break missingId;
      }

      id = R.id.chat_content_gift_right;
      RightGiftContentView chatContentGiftRight = ViewBindings.findChildViewById(rootView, id);
      if (chatContentGiftRight == null) {
        break missingId;
      }

      id = R.id.chat_content_img_right;
      SimpleDraweeView chatContentImgRight = ViewBindings.findChildViewById(rootView, id);
      if (chatContentImgRight == null) {
        break missingId;
      }

      id = R.id.chat_content_ovo_invite_right;
      RightOvoInviteContentView chatContentOvoInviteRight = ViewBindings.findChildViewById(rootView, id);
      if (chatContentOvoInviteRight == null) {
        break missingId;
      }

      id = R.id.chat_content_voice;
      // The generic findChildViewById casts at this assignment, so a view with this ID of a type
      // other than IMVoiceRightView throws ClassCastException instead of reaching the null check.
      IMVoiceRightView chatContentVoice = ViewBindings.findChildViewById(rootView, id);
      if (chatContentVoice == null) {
        break missingId;
      }

      id = R.id.chat_label_right;
      TextView chatLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (chatLabelRight == null) {
        break missingId;
      }

      id = R.id.chat_recall_right;
      MessageRecallView chatRecallRight = ViewBindings.findChildViewById(rootView, id);
      if (chatRecallRight == null) {
        break missingId;
      }

      id = R.id.chat_text_right;
      AppCompatTextView chatTextRight = ViewBindings.findChildViewById(rootView, id);
      if (chatTextRight == null) {
        break missingId;
      }

      id = R.id.content_frameLayout_right;
      FrameLayout contentFrameLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayoutRight == null) {
        break missingId;
      }

      id = R.id.content_send_states_right;
      MessageStatesView contentSendStatesRight = ViewBindings.findChildViewById(rootView, id);
      if (contentSendStatesRight == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, in the order avatar, accost, gift, image,
      // ovo invite, voice, label, recall, text, frame, send states.
      return new ChatUserRightLayoutBinding(rootView, chatAvatarRight, chatContentAccostRight,
          chatContentGiftRight, chatContentImgRight, chatContentOvoInviteRight, chatContentVoice,
          chatLabelRight, chatRecallRight, chatTextRight, contentFrameLayoutRight,
          contentSendStatesRight);
    }
    // Example: if chat_avatar_right and chat_text_right are both missing, the avatar is checked
    // first, so the message names only chat_avatar_right. An ID the resources do not know makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
