/*
 * Binds the live_follow_dialog layout: an avatar image, a title, and two text views named positive
 * and negative, under a FrameLayout root. inflate produces the view tree, and bind resolves the
 * four children by id in order. bind returns a binding only when all four exist; otherwise it
 * throws NullPointerException naming the first id it could not find. Each field is final and
 * assigned once in the private constructor.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveFollowDialogBinding implements ViewBinding {
  
  private final FrameLayout rootView;
  public final SimpleDraweeView avatar;
  public final TextView negative;
  public final TextView positive;
  public final TextView title;
  
  private LiveFollowDialogBinding(@NonNull final FrameLayout rootView,
      @NonNull final SimpleDraweeView avatar, @NonNull final TextView negative,
      @NonNull final TextView positive, @NonNull final TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFollowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, so the caller must place getRoot into a window or container
    // itself.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFollowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent and is attached only on request. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.live_follow_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFollowDialogBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      // positive is checked after negative, so a layout lacking both reports negative.
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must also be a FrameLayout, or the
      // cast throws.
      return new LiveFollowDialogBinding((FrameLayout) rootView, avatar, negative, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
