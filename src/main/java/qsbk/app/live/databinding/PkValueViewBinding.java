/*
 * Binds four children, two BebasNeueRegularTextViews and two plain Views, from a layout inflated
 * directly into a caller-supplied parent. inflate adds the content to parent and binds parent
 * itself, so getRoot returns that container. bind then looks up the four children in turn and
 * throws, naming the first absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.core.widget.BebasNeueRegularTextView;
import qsbk.app.live.R;

public final class PkValueViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BebasNeueRegularTextView tvPkValueOther;

  @NonNull
  public final BebasNeueRegularTextView tvPkValueOwner;

  @NonNull
  public final View viewPointOther;

  @NonNull
  public final View viewPointOwner;

  private PkValueViewBinding(@NonNull View rootView,
      @NonNull BebasNeueRegularTextView tvPkValueOther,
      @NonNull BebasNeueRegularTextView tvPkValueOwner, @NonNull View viewPointOther,
      @NonNull View viewPointOwner) {
    this.rootView = rootView;
    this.tvPkValueOther = tvPkValueOther;
    this.tvPkValueOwner = tvPkValueOwner;
    this.viewPointOther = viewPointOther;
    this.viewPointOwner = viewPointOwner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PkValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout is attached to it and it becomes the binding
    // root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.pk_value_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PkValueViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The lookup order is tv_pk_value_other, tv_pk_value_owner, view_point_other,
    // view_point_owner. If both point views are missing, the block breaks at view_point_other and
    // the message names it, leaving view_point_owner unchecked.
    missingId: {
      id = R.id.tv_pk_value_other;
      BebasNeueRegularTextView tvPkValueOther = ViewBindings.findChildViewById(rootView, id);
      if (tvPkValueOther == null) {
        break missingId;
      }

      id = R.id.tv_pk_value_owner;
      BebasNeueRegularTextView tvPkValueOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvPkValueOwner == null) {
        break missingId;
      }

      id = R.id.view_point_other;
      View viewPointOther = ViewBindings.findChildViewById(rootView, id);
      if (viewPointOther == null) {
        break missingId;
      }

      id = R.id.view_point_owner;
      View viewPointOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewPointOwner == null) {
        break missingId;
      }

      return new PkValueViewBinding(rootView, tvPkValueOther, tvPkValueOwner, viewPointOther,
          viewPointOwner);
    }
    // getResources on rootView resolves the id to its resource name, so the NullPointerException
    // text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
