/*
 * Holds typed references to the image and text views of the pk_win_count_view layout, whose
 * content is inflated straight into a caller-supplied parent. inflate adds the layout to that
 * parent and then passes the parent itself to bind, so getRoot returns the parent rather than a
 * separate layout root. bind resolves both children before it constructs the holder.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.core.widget.BebasNeueRegularTextView;
import qsbk.app.live.R;

public final class PkWinCountViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivWinCount;
    @NonNull
    public final BebasNeueRegularTextView tvWinCount;

    private PkWinCountViewBinding(@NonNull View view, @NonNull ImageView ivWinCount, @NonNull BebasNeueRegularTextView tvWinCount) {
        this.rootView = view;
        this.ivWinCount = ivWinCount;
        this.tvWinCount = tvWinCount;
    }

    @NonNull
    public static PkWinCountViewBinding bind(@NonNull View root) {
        // id is reassigned before each lookup, so if tv_win_count is missing the exception names
        // tv_win_count, not iv_win_count.
        int id = R.id.iv_win_count;
        ImageView ivWinCount = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivWinCount != null) {
            id = R.id.tv_win_count;
            BebasNeueRegularTextView tvWinCount = (BebasNeueRegularTextView) ViewBindings.findChildViewById(root, id);
            if (tvWinCount != null) {
                return new PkWinCountViewBinding(root, ivWinCount, tvWinCount);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    public static PkWinCountViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // This overload attaches the content to parent, so parent is required; the check above
        // turns a null into an NPE labelled parent.
        inflater.inflate(R.layout.pk_win_count_view, parent);
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
