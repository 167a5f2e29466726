/*
 * Typed view binding for the activity_auth_audit2 layout, exposing its LinearLayout root and a
 * single back text view. inflate builds the layout and passes it to bind, which fails fast with
 * the resource name when the tv_back child is absent.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthAudit2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBack;

    private ActivityAuthAudit2Binding(@NonNull LinearLayout rootView, @NonNull TextView tvBack) {
        this.rootView = rootView;
        this.tvBack = tvBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthAudit2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthAudit2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. Attaching happens separately, so
        // bind always receives the inflated root.
        View root = inflater.inflate(R.layout.activity_auth_audit2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthAudit2Binding bind(@NonNull View rootView) {
        // With only one required child there is no labeled block, and the single check throws
        // directly.
        int id = R.id.tv_back;
        TextView tvBack = ViewBindings.findChildViewById(rootView, id);
        if (tvBack == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityAuthAudit2Binding((LinearLayout) rootView, tvBack);
    }
}
