/*
 * Wraps the level_view layout by inflating it or taking an existing view tree, then finding the
 * two text views under its LinearLayout root and keeping them, with the root, in final fields.
 * Callers then reach those views without repeated lookups. Both inflate overloads end in bind,
 * which is the one place that checks the tree. A missing child makes bind throw a
 * NullPointerException naming the id, so a returned binding never has null fields.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

public final class LevelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLevel;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final BloggerSansBoldItalicTextView tvLevelValue;

  private LevelViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLevel,
      @NonNull TextView tvLevelName, @NonNull BloggerSansBoldItalicTextView tvLevelValue) {
    this.rootView = rootView;
    this.containerLevel = containerLevel;
    this.tvLevelName = tvLevelName;
    this.tvLevelValue = tvLevelValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply parent's layout params while still
    // returning the inflated root rather than parent, and bind needs that root; attaching is then
    // done by hand. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.level_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as containerLevel and is cast rather than looked up, because it is the
      // root itself. A root that isn't a LinearLayout throws ClassCastException here.
      LinearLayout containerLevel = (LinearLayout) rootView;

      id = R.id.tv_level_name;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_value;
      BloggerSansBoldItalicTextView tvLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelValue == null) {
        break missingId;
      }

      return new LevelViewBinding((LinearLayout) rootView, containerLevel, tvLevelName,
          tvLevelValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
