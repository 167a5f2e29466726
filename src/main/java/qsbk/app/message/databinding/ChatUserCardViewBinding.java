/*
 * Binds seven views to typed fields: the real-person tips text, avatar, gallery RecyclerView,
 * intro, name, view-all text and a divider. inflate puts the layout straight into a
 * caller-supplied parent, so the binding's root is that parent and not a view of its own. No
 * overload inflates without a parent. bind looks up the seven views in a fixed order and either
 * returns a binding with every field set or throws.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;

public final class ChatUserCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView chatRealPersonTips;

  @NonNull
  public final SimpleDraweeView chatUserCardAvatar;

  @NonNull
  public final RecyclerView chatUserCardGallery;

  @NonNull
  public final TextView chatUserCardIntro;

  @NonNull
  public final TextView chatUserCardName;

  @NonNull
  public final TextView chatUserCardViewAll;

  @NonNull
  public final View divider;

  private ChatUserCardViewBinding(@NonNull View rootView, @NonNull TextView chatRealPersonTips,
      @NonNull SimpleDraweeView chatUserCardAvatar, @NonNull RecyclerView chatUserCardGallery,
      @NonNull TextView chatUserCardIntro, @NonNull TextView chatUserCardName,
      @NonNull TextView chatUserCardViewAll, @NonNull View divider) {
    this.rootView = rootView;
    this.chatRealPersonTips = chatRealPersonTips;
    this.chatUserCardAvatar = chatUserCardAvatar;
    this.chatUserCardGallery = chatUserCardGallery;
    this.chatUserCardIntro = chatUserCardIntro;
    this.chatUserCardName = chatUserCardName;
    this.chatUserCardViewAll = chatUserCardViewAll;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check makes a null parent fail with a
    // clear message before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the layout's views to parent. Its
    // return value is not needed, because bind then searches parent itself.
    inflater.inflate(R.layout.chat_user_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatUserCardViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      // id is set before every lookup so that, at a break, it still names the view that was not
      // found. For example, if the avatar is present but the gallery is missing, id holds
      // chat_user_card_gallery when the block exits.
      id = R.id.chat_real_person_tips;
      TextView chatRealPersonTips = ViewBindings.findChildViewById(rootView, id);
      if (chatRealPersonTips == null) {
        break missingId;
      }

      id = R.id.chat_user_card_avatar;
      SimpleDraweeView chatUserCardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatUserCardAvatar == null) {
        break missingId;
      }

      id = R.id.chat_user_card_gallery;
      RecyclerView chatUserCardGallery = ViewBindings.findChildViewById(rootView, id);
      if (chatUserCardGallery == null) {
        break missingId;
      }

      id = R.id.chat_user_card_intro;
      TextView chatUserCardIntro = ViewBindings.findChildViewById(rootView, id);
      if (chatUserCardIntro == null) {
        break missingId;
      }

      id = R.id.chat_user_card_name;
      TextView chatUserCardName = ViewBindings.findChildViewById(rootView, id);
      if (chatUserCardName == null) {
        break missingId;
      }

      id = R.id.chat_user_card_view_all;
      TextView chatUserCardViewAll = ViewBindings.findChildViewById(rootView, id);
      if (chatUserCardViewAll == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ChatUserCardViewBinding(rootView, chatRealPersonTips, chatUserCardAvatar,
          chatUserCardGallery, chatUserCardIntro, chatUserCardName, chatUserCardViewAll, divider);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; an ID
    // these resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
