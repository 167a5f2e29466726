/*
 * Binds the live_user_task_fragment layout, whose root is itself the only bound view. bind casts
 * that root to RecyclerView and stores the same object as both the root and recyclerView.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class LiveUserTaskFragmentBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private LiveUserTaskFragmentBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveUserTaskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveUserTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_user_task_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveUserTaskFragmentBinding bind(@NonNull View rootView) {
        // This is the only null check in this binding; the layout has no child lookups that could
        // fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a RecyclerView. getRoot and recyclerView
        // then refer to one and the same object.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new LiveUserTaskFragmentBinding((RecyclerView) rootView, recyclerView);
    }
}
