/*
 * Binds a layout that is inflated straight into a parent supplied by the caller, so that parent,
 * and not a view the layout creates, serves as the root. The binding exposes a question icon, a
 * RecyclerView list and a title TextView. There is only one inflate overload, and it always
 * attaches, so a non-null parent is required. bind finds the three children by id and stops at the
 * first one that is missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveLevelPriviligeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView liveLevelFragIvPrvQuestion;

  @NonNull
  public final RecyclerView liveLevelFragRvPrv;

  @NonNull
  public final TextView liveLevelTitle;

  private LiveLevelPriviligeViewBinding(@NonNull View rootView,
      @NonNull ImageView liveLevelFragIvPrvQuestion, @NonNull RecyclerView liveLevelFragRvPrv,
      @NonNull TextView liveLevelTitle) {
    this.rootView = rootView;
    this.liveLevelFragIvPrvQuestion = liveLevelFragIvPrvQuestion;
    this.liveLevelFragRvPrv = liveLevelFragRvPrv;
    this.liveLevelTitle = liveLevelTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLevelPriviligeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the inflater is called.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent, so bind then runs on parent
    // and finds the three children among its descendants.
    inflater.inflate(R.layout.live_level_privilige_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveLevelPriviligeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_level_frag_iv_prv_question;
      ImageView liveLevelFragIvPrvQuestion = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragIvPrvQuestion == null) {
        break missingId;
      }

      id = R.id.live_level_frag_rv_prv;
      RecyclerView liveLevelFragRvPrv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragRvPrv == null) {
        break missingId;
      }

      id = R.id.live_level_title;
      TextView liveLevelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelTitle == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type can serve as root, as long as the
      // three ids are found beneath it.
      return new LiveLevelPriviligeViewBinding(rootView, liveLevelFragIvPrvQuestion,
          liveLevelFragRvPrv, liveLevelTitle);
    }
    // This line is reached only after a break, with id holding the first id not found in lookup
    // order. The message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
