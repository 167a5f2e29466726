/*
 * Binds the views of the activity_family_search layout, whose top view is a ConstraintLayout, to
 * final fields. inflate creates the tree and hands it to bind. bind looks up each required id in
 * field order and builds the instance only when none is missing; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class ActivityFamilySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView clearInput;

  @NonNull
  public final TextView empty;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as androidx SwipeRefreshLayout, not the SwipeRefreshLayoutBoth that the other two
   * bindings use for their refresher.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final Button search;

  private ActivityFamilySearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull ImageView clearInput, @NonNull TextView empty, @NonNull EditText input,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refresh,
      @NonNull Button search) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clearInput = clearInput;
    this.empty = empty;
    this.input = input;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the ConstraintLayout itself.
    // Attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_family_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear_input;
      ImageView clearInput = ViewBindings.findChildViewById(rootView, id);
      if (clearInput == null) {
        break missingId;
      }

      id = R.id.empty;
      // The same id, R.id.empty, is an EmptyPlaceholderView in ActivityFamilyMessageBinding; here
      // the lookup casts it to TextView.
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // R.id.recyclerView, with a capital V, is a different resource id from R.id.recyclerview in
      // ActivityFamilyMessageBinding, because resource names are case-sensitive.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search;
      Button search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityFamilySearchBinding((ConstraintLayout) rootView, cancel, clearInput, empty,
          input, recyclerView, refresh, search);
    }
    // id still holds the lookup that returned null, so the message names the first missing view in
    // field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
