/*
 * Gives typed access to a menu layout whose root is a FrameLayout holding an options RecyclerView,
 * a tool section with a title, share and widget entries, a divider and a task-tips container. The
 * inflate overloads create the layout and hand the root to bind. bind casts the root first and
 * then finds the seven children by id in a fixed order. The first child it cannot find aborts the
 * bind with an exception that names that id. The fields are final, so an instance stays tied to a
 * single inflated tree.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveMenuOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerMenu;

  /**
   * The options list is typed as RecyclerView, so the layout must declare a RecyclerView or a
   * subclass at container_menu_options.
   */
  @NonNull
  public final RecyclerView containerMenuOptions;

  @NonNull
  public final LinearLayout containerMenuTool;

  @NonNull
  public final LinearLayout liveMenuShare;

  @NonNull
  public final LinearLayout liveMenuWidget;

  /**
   * The divider is held as a plain View, so bind applies no cast to it.
   */
  @NonNull
  public final View menuDivider;

  @NonNull
  public final FrameLayout menuTaskTips;

  @NonNull
  public final TextView menuToolTitle;

  /**
   * The constructor is private and called only from bind, once every lookup has returned a view.
   */
  private LiveMenuOptionsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerMenu,
      @NonNull RecyclerView containerMenuOptions, @NonNull LinearLayout containerMenuTool,
      @NonNull LinearLayout liveMenuShare, @NonNull LinearLayout liveMenuWidget,
      @NonNull View menuDivider, @NonNull FrameLayout menuTaskTips,
      @NonNull TextView menuToolTitle) {
    this.rootView = rootView;
    this.containerMenu = containerMenu;
    this.containerMenuOptions = containerMenuOptions;
    this.containerMenuTool = containerMenuTool;
    this.liveMenuShare = liveMenuShare;
    this.liveMenuWidget = liveMenuWidget;
    this.menuDivider = menuDivider;
    this.menuTaskTips = menuTaskTips;
    this.menuToolTitle = menuToolTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, and the attach happens below. A true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.live_menu_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMenuOptionsBinding bind(@NonNull View rootView) {
    // id holds the id being searched for, so the error after the block can name the one that was
    // missing.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a FrameLayout therefore throws a
      // ClassCastException before any child is checked.
      FrameLayout containerMenu = (FrameLayout) rootView;

      // Seven children follow, and each is found by id beneath the root. The first absent one in
      // this order ends the block, and later absences are not reported.
      id = R.id.container_menu_options;
      RecyclerView containerMenuOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (containerMenuOptions == null) {
        break missingId;
      }

      id = R.id.container_menu_tool;
      LinearLayout containerMenuTool = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerMenuTool == null) {
        break missingId;
      }

      id = R.id.live_menu_share;
      LinearLayout liveMenuShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveMenuShare == null) {
        break missingId;
      }

      id = R.id.live_menu_widget;
      LinearLayout liveMenuWidget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveMenuWidget == null) {
        break missingId;
      }

      id = R.id.menu_divider;
      // There is no cast here, so any view class at menu_divider is accepted, and only an absent
      // id fails this step.
      View menuDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuDivider == null) {
        break missingId;
      }

      id = R.id.menu_task_tips;
      FrameLayout menuTaskTips = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuTaskTips == null) {
        break missingId;
      }

      id = R.id.menu_tool_title;
      TextView menuToolTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuToolTitle == null) {
        break missingId;
      }

      return new LiveMenuOptionsBinding((FrameLayout) rootView, containerMenu, containerMenuOptions,
          containerMenuTool, liveMenuShare, liveMenuWidget, menuDivider, menuTaskTips,
          menuToolTitle);
    }
    // This line is reached only through a break. getResourceName converts the numeric id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
