/*
 * Binds the guard payment fragment layout: a FrameLayout root with a pay button, a state-reporting
 * scroll view, two lists and expiry and status texts. The inflate overloads inflate the layout and
 * pass the root to bind. bind finds all six children by id in a fixed order and throws at the
 * first one missing. The root is exposed only through getRoot(), not as a named field.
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
import qsbk.app.live.widget.StateChangedScrollView;

public final class LiveGuardPayFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnPay;

    @NonNull
    public final StateChangedScrollView container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerViewPrivileges;

    @NonNull
    public final TextView tvExpire;

    @NonNull
    public final TextView tvStatus;

    /**
     * Private; instances exist only after bind has found all six children, so none of these fields
     * is null.
     */
    private LiveGuardPayFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnPay,
            @NonNull StateChangedScrollView container, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView recyclerViewPrivileges, @NonNull TextView tvExpire,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.container = container;
        this.recyclerView = recyclerView;
        this.recyclerViewPrivileges = recyclerViewPrivileges;
        this.tvExpire = tvExpire;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardPayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardPayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params during inflation; attaching happens only through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_guard_pay_fragment, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardPayFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved; after a break it is the id reported as missing.
        int id;
        missingId: {
            id = R.id.btn_pay;
            // btn_pay is typed as LinearLayout, so the pay button must be a LinearLayout in the
            // layout or this cast throws.
            LinearLayout btnPay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.container;
            // The container must be the app's StateChangedScrollView; a plain ScrollView with this
            // id throws ClassCastException.
            StateChangedScrollView container = (StateChangedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view_privileges;
            // recycler_view and recycler_view_privileges are two separate lists; both must exist,
            // and the first missing one is the one named.
            RecyclerView recyclerViewPrivileges = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewPrivileges == null) {
                break missingId;
            }

            id = R.id.tv_expire;
            TextView tvExpire = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpire == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // Only the root's cast is left at this point; a layout whose root is not a FrameLayout
            // fails here after all lookups succeed.
            return new LiveGuardPayFragmentBinding((FrameLayout) rootView, btnPay, container,
                    recyclerView, recyclerViewPrivileges, tvExpire, tvStatus);
        }
        // Reached only by a break; the message holds the full resource name of the first id that
        // was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
