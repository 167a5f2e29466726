/*
 * Binds the live_familyrank_item_head layout, whose only named view is its FrameLayout root. As a
 * result, the liveFamilyRankBanner field and getRoot return the same object. bind needs no id
 * lookup, only a null check and a cast.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveFamilyrankItemHeadBinding implements ViewBinding {
  
  private final FrameLayout rootView;
  /**
   * This is the same instance as rootView, because bind assigns it from the root itself.
   */
  public final FrameLayout liveFamilyRankBanner;
  
  private LiveFamilyrankItemHeadBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout liveFamilyRankBanner) {
    this.rootView = rootView;
    this.liveFamilyRankBanner = liveFamilyRankBanner;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFamilyrankItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFamilyrankItemHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only when attachToParent is true is the root added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.live_familyrank_item_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFamilyrankItemHeadBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The banner is the root rather than a descendant, so no lookup can fail here. Only a root of
    // another class throws, with ClassCastException.
    FrameLayout liveFamilyRankBanner = (FrameLayout) rootView;

    return new LiveFamilyrankItemHeadBinding((FrameLayout) rootView, liveFamilyRankBanner);
  }
}
