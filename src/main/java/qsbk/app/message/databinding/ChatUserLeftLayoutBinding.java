/*
 * Binds the views of the left-hand chat message row, as its widget types such as
 * LeftGiftContentView and IMVoiceLeftView show. The row has an avatar, a label, send-state and
 * recall views, one view per content kind (text, image, voice, gift, accost, ovo invite) and the
 * frame that holds the content. inflate adds the layout directly into a required parent and binds
 * that parent as the root. bind resolves all eleven views in a fixed order and stops at the first
 * one it cannot find, so a binding is only built with every field filled.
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
import qsbk.app.message.widget.IMVoiceLeftView;
import qsbk.app.message.widget.LeftAccostContentView;
import qsbk.app.message.widget.LeftGiftContentView;
import qsbk.app.message.widget.LeftOvoInviteContentView;
import qsbk.app.message.widget.MessageRecallView;
import qsbk.app.message.widget.MessageStatesView;

public final class ChatUserLeftLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView chatAvatarLeft;

  @NonNull
  public final LeftAccostContentView chatContentAccostLeft;

  @NonNull
  public final LeftGiftContentView chatContentGiftLeft;

  @NonNull
  public final SimpleDraweeView chatContentImgLeft;

  @NonNull
  public final LeftOvoInviteContentView chatContentOvoInviteLeft;

  /**
   * Unlike the other fields this one has no side suffix. It is read from the ID
   * chat_content_voice, which the right-hand binding also uses with a different view type.
   */
  @NonNull
  public final IMVoiceLeftView chatContentVoice;

  @NonNull
  public final TextView chatLabelLeft;

  @NonNull
  public final MessageRecallView chatRecallLeft;

  @NonNull
  public final AppCompatTextView chatTextLeft;

  @NonNull
  public final FrameLayout contentFrameLayoutLeft;

  @NonNull
  public final MessageStatesView contentSendStatesLeft;

  /**
   * Private so that instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private ChatUserLeftLayoutBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView chatAvatarLeft,
      @NonNull LeftAccostContentView chatContentAccostLeft,
      @NonNull LeftGiftContentView chatContentGiftLeft,
      @NonNull SimpleDraweeView chatContentImgLeft,
      @NonNull LeftOvoInviteContentView chatContentOvoInviteLeft,
      @NonNull IMVoiceLeftView chatContentVoice, @NonNull TextView chatLabelLeft,
      @NonNull MessageRecallView chatRecallLeft, @NonNull AppCompatTextView chatTextLeft,
      @NonNull FrameLayout contentFrameLayoutLeft,
      @NonNull MessageStatesView contentSendStatesLeft) {
    this.rootView = rootView;
    this.chatAvatarLeft = chatAvatarLeft;
    this.chatContentAccostLeft = chatContentAccostLeft;
    this.chatContentGiftLeft = chatContentGiftLeft;
    this.chatContentImgLeft = chatContentImgLeft;
    this.chatContentOvoInviteLeft = chatContentOvoInviteLeft;
    this.chatContentVoice = chatContentVoice;
    this.chatLabelLeft = chatLabelLeft;
    this.chatRecallLeft = chatRecallLeft;
    this.chatTextLeft = chatTextLeft;
    this.contentFrameLayoutLeft = contentFrameLayoutLeft;
    this.contentSendStatesLeft = contentSendStatesLeft;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check is needed because the @NonNull annotation is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added to parent, and binding parent afterwards makes it the view that
    // getRoot returns.
    inflater.inflate(R.layout.chat_user_left_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatUserLeftLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the error code below,
    // with id still naming the view that was not found.
    missingId: {
      id = R.id.chat_avatar_left;
      SimpleDraweeView chatAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatarLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_accost_left;
      LeftAccostContentView chatContentAccostLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatContentAccostLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_gift_left;
      LeftGiftContentView chatContentGiftLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatContentGiftLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_img_left;
      SimpleDraweeView chatContentImgLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatContentImgLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_ovo_invite_left;
      LeftOvoInviteContentView chatContentOvoInviteLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatContentOvoInviteLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_voice;
      // findChildViewById is generic, so the cast to IMVoiceLeftView happens at this assignment. A
      // view with this ID but of another type throws ClassCastException instead of breaking out.
      IMVoiceLeftView chatContentVoice = ViewBindings.findChildViewById(rootView, id);
      if (chatContentVoice == null) {
        break missingId;
      }

      id = R.id.chat_label_left;
      TextView chatLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatLabelLeft == null) {
        break missingId;
      }

      id = R.id.chat_recall_left;
      MessageRecallView chatRecallLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatRecallLeft == null) {
        break missingId;
      }

      id = R.id.chat_text_left;
      AppCompatTextView chatTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatTextLeft == null) {
        break missingId;
      }

      id = R.id.content_frameLayout_left;
      FrameLayout contentFrameLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayoutLeft == null) {
        break missingId;
      }

      id = R.id.content_send_states_left;
      MessageStatesView contentSendStatesLeft = ViewBindings.findChildViewById(rootView, id);
      if (contentSendStatesLeft == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new ChatUserLeftLayoutBinding(rootView, chatAvatarLeft, chatContentAccostLeft,
          chatContentGiftLeft, chatContentImgLeft, chatContentOvoInviteLeft, chatContentVoice,
          chatLabelLeft, chatRecallLeft, chatTextLeft, contentFrameLayoutLeft,
          contentSendStatesLeft);
    }
    // Example: if the first six views are found but chat_label_left is missing, id holds
    // R.id.chat_label_left, and the exception message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
