/*
 * Binds the crystal game dialog layout: a FrameLayout root with a content container, close and
 * title images, and a ViewStub for content that is inflated later. inflate builds the view tree
 * and bind checks each required child by id, throwing with the resource name of the first one
 * absent. The root is also exposed as gameContainer, so code working on the game area acts on the
 * dialog's top-level frame.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGameCrystalBaseDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ViewStub stubContent;

  private LiveGameCrystalBaseDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull FrameLayout gameContainer,
      @NonNull ImageView ivClose, @NonNull ImageView ivTitle, @NonNull ViewStub stubContent) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.gameContainer = gameContainer;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.stubContent = stubContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalBaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalBaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a given parent only contributes layout parameters; when
    // attachToParent is true the root is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_game_crystal_base_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalBaseDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container_content;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      // Not looked up: the root itself, cast to FrameLayout, serves as gameContainer, so it and
      // getRoot() are the same object. No id is recorded for it because it cannot be missing.
      FrameLayout gameContainer = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.stub_content;
      // The result is assigned to a ViewStub, so this step succeeds only while the view with this
      // id is still a stub and has not replaced itself with its inflated content.
      ViewStub stubContent = ViewBindings.findChildViewById(rootView, id);
      if (stubContent == null) {
        break missingId;
      }

      return new LiveGameCrystalBaseDialogBinding((FrameLayout) rootView, containerContent,
          gameContainer, ivClose, ivTitle, stubContent);
    }
    // Reached only through a break, when id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
