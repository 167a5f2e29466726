/*
 * Holds typed references to one guard payment option row: a label, a price, a reward and a
 * tv_ts_clear text, inside a LinearLayout root. inflate inflates the row and hands its root to
 * bind. bind takes the root as container and looks up the four text views in order, throwing at
 * the first missing one.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

public final class LiveGuardPayItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final BloggerSansBoldItalicTextView tvPrice;

    @NonNull
    public final BloggerSansBoldItalicTextView tvReward;

    @NonNull
    public final TextView tvTsClear;

    /**
     * Private; bind calls it only once all four text views are found, and passes the root as both
     * rootView and container.
     */
    private LiveGuardPayItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView tvLabel, @NonNull BloggerSansBoldItalicTextView tvPrice,
            @NonNull BloggerSansBoldItalicTextView tvReward, @NonNull TextView tvTsClear) {
        this.rootView = rootView;
        this.container = container;
        this.tvLabel = tvLabel;
        this.tvPrice = tvPrice;
        this.tvReward = tvReward;
        this.tvTsClear = tvTsClear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardPayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardPayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, addView attaches the row to the given
    // non-null parent.
    View root = inflater.inflate(R.layout.live_guard_pay_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardPayItemBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the throw below can name it.
        int id;
        missingId: {
            // findChildViewById searches only children, so the root is cast to serve as container.
            // A non-LinearLayout root throws here, before any lookup.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.tv_label;
            TextView tvLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_price;
            // tv_price and tv_reward must be BloggerSansBoldItalicTextView; another type throws
            // ClassCastException instead of the missing-view error.
            BloggerSansBoldItalicTextView tvPrice = (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_reward;
            BloggerSansBoldItalicTextView tvReward = (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            id = R.id.tv_ts_clear;
            TextView tvTsClear = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTsClear == null) {
                break missingId;
            }

            // getRoot() and container return the same LinearLayout.
            return new LiveGuardPayItemBinding((LinearLayout) rootView, container, tvLabel, tvPrice,
                    tvReward, tvTsClear);
        }
        // Only a break reaches this point; e.g. a missing tv_ts_clear leaves id as
        // R.id.tv_ts_clear, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
