/*
 * Holds typed references to the views of the activity_auth_abroad layout, whose root is a
 * LinearLayout holding name and card-number fields, a card image, a spinner, a notice checkbox
 * with its text, and replace and submit buttons. Both inflate overloads create the layout and hand
 * it to bind. bind looks up every required child by ID and either builds the binding or throws an
 * exception naming the first missing view. The fields are final once built, so callers read views
 * straight from them instead of calling findViewById.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.pay.R;

public final class ActivityAuthAbroadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnReplace;

    @NonNull
    public final TextView cardType;

    @NonNull
    public final CheckBox cbNotice;

    @NonNull
    public final EditText etCard;

    @NonNull
    public final EditText etName;

    @NonNull
    public final SimpleDraweeView ivCard;

    @NonNull
    public final Spinner spinner1;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * was found in the layout.
     */
    private ActivityAuthAbroadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReplace,
            @NonNull TextView cardType, @NonNull CheckBox cbNotice, @NonNull EditText etCard,
            @NonNull EditText etName, @NonNull SimpleDraweeView ivCard, @NonNull Spinner spinner1,
            @NonNull TextView tvNotice, @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.btnReplace = btnReplace;
        this.cardType = cardType;
        this.cbNotice = cbNotice;
        this.etCard = etCard;
        this.etName = etName;
        this.ivCard = ivCard;
        this.spinner1 = spinner1;
        this.tvNotice = tvNotice;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthAbroadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthAbroadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: the parent only supplies layout params, and addView
        // below does any attaching. This keeps the returned view the inflated root rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_auth_abroad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthAbroadBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still holding the failing ID. The
        // success path returns from inside the block, so the code after it runs only on failure.
        missingId: {
            id = R.id.btn_replace;
            TextView btnReplace = ViewBindings.findChildViewById(rootView, id);
            if (btnReplace == null) {
                break missingId;
            }

            id = R.id.card_type;
            TextView cardType = ViewBindings.findChildViewById(rootView, id);
            if (cardType == null) {
                break missingId;
            }

            id = R.id.cb_notice;
            CheckBox cbNotice = ViewBindings.findChildViewById(rootView, id);
            if (cbNotice == null) {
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

            id = R.id.iv_card;
            SimpleDraweeView ivCard = ViewBindings.findChildViewById(rootView, id);
            if (ivCard == null) {
                break missingId;
            }

            id = R.id.spinner1;
            Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
            if (spinner1 == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new ActivityAuthAbroadBinding((LinearLayout) rootView, btnReplace, cardType,
                    cbNotice, etCard, etName, ivCard, spinner1, tvNotice, tvSubmit);
        }
        // getResourceName turns the numeric ID into its resource name, so the message points at
        // the layout entry rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
