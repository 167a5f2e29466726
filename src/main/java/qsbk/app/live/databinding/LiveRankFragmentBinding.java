/*
 * Binds the live_rank_fragment layout, whose RelativeLayout root contains a ChildViewPager and two
 * text views for the weekly received and sent ranks. Both inflate overloads end in bind. bind
 * resolves the three children by id and either returns a binding with all fields set or throws.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.live.R;

public final class LiveRankFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChildViewPager pager;

  @NonNull
  public final TextView weekRankReceived;

  @NonNull
  public final TextView weekRankSended;

  private LiveRankFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ChildViewPager pager,
      @NonNull TextView weekRankReceived, @NonNull TextView weekRankSended) {
    this.rootView = rootView;
    this.pager = pager;
    this.weekRankReceived = weekRankReceived;
    this.weekRankSended = weekRankSended;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws at addView. With false, the parent, if any,
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.live_rank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRankFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the view being looked up, so after a break it names the first of
    // pager, week_rank_received and week_rank_sended that is absent.
    missingId: {
      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.week_rank_received;
      TextView weekRankReceived = ViewBindings.findChildViewById(rootView, id);
      if (weekRankReceived == null) {
        break missingId;
      }

      id = R.id.week_rank_sended;
      TextView weekRankSended = ViewBindings.findChildViewById(rootView, id);
      if (weekRankSended == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new LiveRankFragmentBinding((RelativeLayout) rootView, pager, weekRankReceived,
          weekRankSended);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
