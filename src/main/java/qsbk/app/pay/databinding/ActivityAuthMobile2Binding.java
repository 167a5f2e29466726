/*
 * Binds the views of the activity_auth_mobile2 layout to final, typed fields so callers reach them
 * without their own ID lookups. Either inflate overload builds the view tree and passes its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind resolves nine child
 * views by ID. It fails with a NullPointerException naming the first view it cannot find;
 * otherwise it hands all nine to the private constructor.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthMobile2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvVerifyCode;

  private ActivityAuthMobile2Binding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
      @NonNull ImageView close, @NonNull TextView desc, @NonNull LinearLayout dialogContent,
      @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull TextView tvErrorTip,
      @NonNull TextView tvManual, @NonNull TextView tvVerifyCode) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.close = close;
    this.desc = desc;
    this.dialogContent = dialogContent;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.tvErrorTip = tvErrorTip;
    this.tvManual = tvManual;
    this.tvVerifyCode = tvVerifyCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthMobile2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container and the
    // caller must place getRoot() itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthMobile2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so LayoutInflater uses parent only to build layout params for
    // the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_auth_mobile2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthMobile2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. Views are checked in field order and the first gap ends the search: with
    // btn_done and close present but desc absent, the break happens with id equal to R.id.desc.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_verify_code;
      TextView tvVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCode == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityAuthMobile2Binding((RelativeLayout) rootView, btnDone, close, desc,
          dialogContent, etCode, etPhone, tvErrorTip, tvManual, tvVerifyCode);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message for the case above ends in id/desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
