/*
 * Typed view binding for the activity_auth_card2 layout, rooted at a RelativeLayout. The layout
 * holds a dialog_content panel with name and card-number fields, an error tip, a description, a
 * tv_manual text, a done button and a close icon. inflate creates the layout and hands it to bind,
 * which resolves all eight required children by ID in a fixed order. The binding is built only
 * when every lookup succeeds; otherwise the first missing ID is reported by resource name.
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

public final class ActivityAuthCard2Binding implements ViewBinding {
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
    public final EditText etCard;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView tvErrorTip;

    @NonNull
    public final TextView tvManual;

    private ActivityAuthCard2Binding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
            @NonNull ImageView close, @NonNull TextView desc, @NonNull LinearLayout dialogContent,
            @NonNull EditText etCard, @NonNull EditText etName, @NonNull TextView tvErrorTip,
            @NonNull TextView tvManual) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.close = close;
        this.desc = desc;
        this.dialogContent = dialogContent;
        this.etCard = etCard;
        this.etName = etName;
        this.tvErrorTip = tvErrorTip;
        this.tvManual = tvManual;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthCard2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthCard2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from parent when one is given but is not attached yet.
        // addView below attaches it only on request, and bind receives the root either way.
        View root = inflater.inflate(R.layout.activity_auth_card2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthCard2Binding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Lookups run in field order, so when several views are missing the exception names the
        // earliest one, for example btn_done before close.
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

            // dialogContent is looked up from rootView like the others. The search covers
            // descendants, so the fields below need not be direct children of the root.
            id = R.id.dialog_content;
            LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.et_card;
            EditText etCard = ViewBindings.findChildViewById(rootView, id);
            if (etCard == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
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

            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            return new ActivityAuthCard2Binding((RelativeLayout) rootView, btnDone, close, desc,
                    dialogContent, etCard, etName, tvErrorTip, tvManual);
        }
        // Reached only through a break, so id is the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
