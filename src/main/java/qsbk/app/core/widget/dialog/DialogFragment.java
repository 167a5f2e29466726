package qsbk.app.core.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Shows a DialogBuilder.Builder's dialog and hands its action taps back to the builder. */
public class DialogFragment extends androidx.fragment.app.DialogFragment {
    private DialogBuilder.Builder mBuilder;

    public static DialogFragment newInstance(DialogBuilder.Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.mBuilder = builder;
        fragment.setCancelable(builder.isCancelable());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A builder does not survive re-creation: a restored fragment closes itself.
        if (mBuilder == null) dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mBuilder == null) return super.onCreateDialog(savedInstanceState);
        DialogBuilder dialog = mBuilder.build(requireContext());
        // The buttons close the dialog themselves; the builder decides what the fragment does.
        dialog.setPositiveListener(v -> mBuilder.onPositiveActionClicked(this));
        dialog.setNegativeListener(v -> mBuilder.onNegativeActionClicked(this));
        return dialog;
    }
}
