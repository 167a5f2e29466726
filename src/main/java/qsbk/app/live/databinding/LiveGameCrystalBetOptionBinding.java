/*
 * Binds a bet option layout whose whole content is a single TextView, so bind does no child lookup
 * at all.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveGameCrystalBetOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private LiveGameCrystalBetOptionBinding(@NonNull TextView rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalBetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalBetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_crystal_bet_option, parent, false);
    // Attaching needs a non-null parent; the one-argument overload passes null and false, so it
    // never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalBetOptionBinding bind(@NonNull View rootView) {
    // With no lookups, this null test, which throws with the message rootView, is the only check
    // before the casts below.
    Objects.requireNonNull(rootView, "rootView");

    // The same TextView is passed as root and as tvContent, so getRoot() and tvContent are one
    // object; any other root type throws a ClassCastException here.
    return new LiveGameCrystalBetOptionBinding((TextView) rootView, (TextView) rootView);
  }
}
