/*
 * Binds the core_header_layout header bar: a ConstraintLayout root holding a divider, an action
 * image button, an action text and a title. inflate builds the tree unattached, optionally adds it
 * to the parent, and then bind casts the root and looks up the four children in order.
 * CoreFeedActivityImagePreviewBinding also uses this bind for its action_bar child, so a missing
 * child here also surfaces through that binding. Failure throws a NullPointerException naming the
 * first missing id.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;

/**
 * ViewBinding for {@code core_header_layout.xml}.
 */
public final class CoreHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because the root itself serves as the header.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * Typed as a plain View, so the divider may be any view class in the layout.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final ImageButton ivAction;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  private CoreHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull View headerDivider, @NonNull ImageButton ivAction,
      @NonNull TextView tvAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.header = header;
    this.headerDivider = headerDivider;
    this.ivAction = ivAction;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens separately through addView; with attachToParent true the parent must not
    // be null.
    View root = inflater.inflate(R.layout.core_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreHeaderLayoutBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // The root is taken as the header without a lookup, so a root of another class throws
      // ClassCastException before any child is checked.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageButton ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new CoreHeaderLayoutBinding((ConstraintLayout) rootView, header, headerDivider,
          ivAction, tvAction, tvTitle);
    }
    // Example: if header_divider is present but iv_action is absent, id was last set to
    // R.id.iv_action, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
