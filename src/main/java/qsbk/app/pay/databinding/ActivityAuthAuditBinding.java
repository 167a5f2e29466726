/*
 * View binding for the activity_auth_audit layout, which exposes no child views, so the binding
 * carries only its LinearLayout root. inflate creates the layout and bind wraps it.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.pay.R;

public final class ActivityAuthAuditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityAuthAuditBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthAuditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthAuditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_auth_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthAuditBinding bind(@NonNull View rootView) {
        // With no child lookups nothing else dereferences rootView, so this explicit check is
        // where bind rejects a null root before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityAuthAuditBinding((LinearLayout) rootView);
    }
}
