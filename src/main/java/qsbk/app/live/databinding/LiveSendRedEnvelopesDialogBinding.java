/*
 * Binds the live_send_red_envelopes_dialog layout to typed fields for its send button, close and
 * title images, content container, list, help and tips texts and an editable field. The inflate
 * overloads create the tree and call bind, which looks up eight children by ID in a fixed order
 * and builds the binding only when all of them are present. A missing child stops the lookup at
 * once with a NullPointerException carrying its resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveSendRedEnvelopesDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llContent;

  /**
   * A plain androidx RecyclerView, unlike the RefreshRecyclerView bound under the same
   * recyclerview ID in the result dialog; each binding class matches only its own layout.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvHelp;

  /**
   * Declared as EditText, so callers can read and change its text; bind throws ClassCastException
   * if tv_pwd is only a TextView in the layout.
   */
  @NonNull
  public final EditText tvPwd;

  @NonNull
  public final TextView tvTips;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private LiveSendRedEnvelopesDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnSend,
      @NonNull ImageView ivClose, @NonNull ImageView ivTitle, @NonNull LinearLayout llContent,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvHelp, @NonNull EditText tvPwd,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llContent = llContent;
    this.recyclerview = recyclerview;
    this.tvHelp = tvHelp;
    this.tvPwd = tvPwd;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSendRedEnvelopesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into layout params, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSendRedEnvelopesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_send_red_envelopes_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSendRedEnvelopesDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // If both btn_send and tv_pwd are missing, the break at btn_send is taken first, so only
    // btn_send is reported.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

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

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      EditText tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new LiveSendRedEnvelopesDialogBinding((FrameLayout) rootView, btnSend, ivClose,
          ivTitle, llContent, recyclerview, tvHelp, tvPwd, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
