/*
 * Binds the activity_auth_notice layout, whose LinearLayout root carries one required child, the
 * tv_agree TextView. inflate creates the tree and calls bind, which exposes the root both through
 * getRoot and as activityFqa. bind fails with a NullPointerException naming tv_agree if that view
 * is absent.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityFqa;

  @NonNull
  public final TextView tvAgree;

  private ActivityAuthNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityFqa, @NonNull TextView tvAgree) {
    this.rootView = rootView;
    this.activityFqa = activityFqa;
    this.tvAgree = tvAgree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_notice, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // activityFqa is the root itself cast to LinearLayout, not a looked-up child, so it can
      // never be missing and binding.activityFqa is the same object as binding.getRoot().
      LinearLayout activityFqa = (LinearLayout) rootView;

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      return new ActivityAuthNoticeBinding((LinearLayout) rootView, activityFqa, tvAgree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
