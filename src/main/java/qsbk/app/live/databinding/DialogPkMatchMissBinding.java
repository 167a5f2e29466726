/*
 * Binds the dialog_pk_match_miss layout to a holder with its root FrameLayout and six required
 * children: a close ImageView, a ConstraintLayout and four TextViews. inflate creates the tree and
 * passes it to bind, which resolves each child by id and throws on the first one it cannot find.
 * The private constructor only stores the references.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class DialogPkMatchMissBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final TextView inviteOther;

  @NonNull
  public final TextView pkMatch;

  /**
   * tips and tvTips are bound from two different ids, tips and tv_tips.
   */
  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvTips;

  private DialogPkMatchMissBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout containerContent, @NonNull TextView inviteOther,
      @NonNull TextView pkMatch, @NonNull TextView tips, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.close = close;
    this.containerContent = containerContent;
    this.inviteOther = inviteOther;
    this.pkMatch = pkMatch;
    this.tips = tips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkMatchMissBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkMatchMissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater, so passing attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pk_match_miss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkMatchMissBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow alphabetical id order and stop at the first miss, and id then still holds
    // that id. With close found and container_content absent, the message names container_content.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.invite_other;
      TextView inviteOther = ViewBindings.findChildViewById(rootView, id);
      if (inviteOther == null) {
        break missingId;
      }

      id = R.id.pk_match;
      TextView pkMatch = ViewBindings.findChildViewById(rootView, id);
      if (pkMatch == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Requires a FrameLayout root; otherwise the cast throws ClassCastException.
      return new DialogPkMatchMissBinding((FrameLayout) rootView, close, containerContent,
          inviteOther, pkMatch, tips, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
