/*
 * Binds the family-creation form layout. It holds three text inputs, a level view, an avatar
 * image, a create container and a create label, all under a LinearLayout root. Both inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and then call bind.
 * bind looks up the seven views in a fixed order. It stops at the first one that is absent and
 * throws an exception naming that view's id. Otherwise it builds the binding, whose public fields
 * give direct typed access to each view.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class ActivityFamilyCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFamilyBadge;

  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final EditText etFamilyNotice;

  @NonNull
  public final FamilyLevelView flLevel;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final TextView tvCreate;

  /**
   * Private, so instances come only from bind, after all seven views have been found and none is
   * null.
   */
  private ActivityFamilyCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFamilyBadge, @NonNull EditText etFamilyName,
      @NonNull EditText etFamilyNotice, @NonNull FamilyLevelView flLevel,
      @NonNull SimpleDraweeView ivAvatar, @NonNull LinearLayout llCreate,
      @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.etFamilyBadge = etFamilyBadge;
    this.etFamilyName = etFamilyName;
    this.etFamilyNotice = etFamilyNotice;
    this.flLevel = flLevel;
    this.ivAvatar = ivAvatar;
    this.llCreate = llCreate;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because it is dereferenced to add the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_family_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyCreateBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. A break therefore leaves it holding the id of the view
    // that failed. For example, if et_family_notice is absent, the badge and name lookups pass and
    // id ends as R.id.et_family_notice.
    missingId: {
      id = R.id.et_family_badge;
      EditText etFamilyBadge = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyBadge == null) {
        break missingId;
      }

      id = R.id.et_family_name;
      EditText etFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyName == null) {
        break missingId;
      }

      id = R.id.et_family_notice;
      EditText etFamilyNotice = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyNotice == null) {
        break missingId;
      }

      id = R.id.fl_level;
      // FamilyLevelView is a custom view. The lookup returns it typed as the field, so a view with
      // this id of another class fails at the assignment.
      FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
      if (flLevel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = ViewBindings.findChildViewById(rootView, id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type fails here even
      // when every child was found.
      return new ActivityFamilyCreateBinding((LinearLayout) rootView, etFamilyBadge, etFamilyName,
          etFamilyNotice, flLevel, ivAvatar, llCreate, tvCreate);
    }
    // The id is turned into its resource name for the message. The exception is a
    // NullPointerException, so callers see the same type as for a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
