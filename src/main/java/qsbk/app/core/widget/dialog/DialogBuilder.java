/*
 * Implements a dialog whose inflated layout holds a title, a message, a radio group for
 * single-choice items and two action buttons. A nested Builder stores the same settings so a
 * DialogFragment can build a fresh dialog each time. Each text setter hides its view when the text
 * is empty, so unset parts take no space. Both buttons run their listener and then dismiss the
 * dialog. The Builder keeps the last dialog it built, so it can read back the checked item and
 * push title changes into it.
 */
package qsbk.app.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import qsbk.app.core.R;
import qsbk.app.core.databinding.CoreSimpleDialogLayoutBinding;

/** The app's simple dialog: title, message or single-choice items, and a negative and a positive action. */
public class DialogBuilder extends Dialog {
    private final CoreSimpleDialogLayoutBinding mBinding;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        // The binding must exist before setContentView and before any setter, since every setter
        // writes into its views.
        mBinding = CoreSimpleDialogLayoutBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());
        // Clearing every text at the start hides each part, so only what the caller sets appears.
        setTitle(null);
        setMessage(null);
        setPositiveText(null);
        setNegativeText(null);
        mBinding.choice.setVisibility(View.GONE);
        // Dismiss comes after the listener, so a listener can still read getSelectedIndex while
        // the dialog is open.
        mBinding.positive.setOnClickListener(v -> {
            if (mPositiveListener != null) mPositiveListener.onClick(v);
            dismiss();
        });
        mBinding.negative.setOnClickListener(v -> {
            if (mNegativeListener != null) mNegativeListener.onClick(v);
            dismiss();
        });
    }

    /**
     * Null and empty text both hide the view.
     */
    private static void text(android.widget.TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes into the layout's own title view; the Dialog's window title is not set.
     */
    @Override
    public void setTitle(CharSequence title) {
        text(mBinding.title, title);
    }

    public void setMessage(CharSequence message) {
        text(mBinding.message, message);
    }

    public void setPositiveText(CharSequence text) {
        text(mBinding.positive, text);
    }

    public void setNegativeText(CharSequence text) {
        text(mBinding.negative, text);
    }

    /** The listener runs before the dialog closes on a positive tap. */
    public void setPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }

    /**
     * These chained methods return this so calls can be strung together, as Builder.build does.
     */
    public DialogBuilder title(CharSequence title) {
        setTitle(title);
        return this;
    }

    public DialogBuilder message(CharSequence message) {
        setMessage(message);
        return this;
    }

    public DialogBuilder positiveAction(CharSequence text) {
        setPositiveText(text);
        return this;
    }

    public DialogBuilder negativeAction(CharSequence text) {
        setNegativeText(text);
        return this;
    }

    public DialogBuilder cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogBuilder positiveActionClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
        return this;
    }

    public DialogBuilder negativeActionClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
        return this;
    }

    /** Single-choice items in place of the message; selected is the checked index. */
    public DialogBuilder items(CharSequence[] items, int selected) {
        // Removes earlier radio buttons first, so a second call replaces the list instead of
        // adding to it.
        mBinding.choice.removeAllViews();
        mBinding.choice.setVisibility(items == null || items.length == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; items != null && i < items.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button gets a generated unique id, because RadioGroup.check and
            // getCheckedRadioButtonId work by id.
            button.setId(View.generateViewId());
            button.setText(items[i]);
            mBinding.choice.addView(button);
            // A selected index outside the list, such as -1, leaves nothing checked.
            if (i == selected) mBinding.choice.check(button.getId());
        }
        return this;
    }

    /** Index of the checked item, or -1. */
    public int getSelectedIndex() {
        // With nothing checked the id is -1, findViewById returns null, and indexOfChild of null
        // gives -1.
        return mBinding.choice.indexOfChild(mBinding.choice.findViewById(mBinding.choice.getCheckedRadioButtonId()));
    }

    /** The dialog's content view (holds R.id.title, R.id.message, ...). */
    public View getContent() {
        return mBinding.getRoot();
    }

    /** What a DialogFragment shows: the dialog's texts and what its actions do. */
    public static class Builder {
        private final int mStyleId;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositive;
        private CharSequence mNegative;
        private CharSequence[] mItems;
        /**
         * -1 means no item is preset as checked.
         */
        private int mSelectedIndex = -1;
        private boolean mCancelable = true;
        /**
         * The last dialog built; getSelectedIndex and title reach into it.
         */
        private DialogBuilder mDialog;
        private android.graphics.drawable.Drawable mDialogBg;
        /**
         * Boxed so that null means the layout's default color is kept; for mPositiveBg, 0 plays
         * that role.
         */
        private Integer mTitleColor, mMessageColor, mPositiveColor;
        private int mPositiveBg;

        public Builder(int styleId) {
            mStyleId = styleId;
        }

        public Builder(Context context) {
            this(R.style.SimpleDialog);
        }

        public Builder(Context context, int styleId) {
            this(styleId);
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            // Only the title reaches an already built dialog; the other settings take effect on
            // the next build.
            if (mDialog != null) mDialog.setTitle(title);
            return this;
        }

        public Builder message(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder positiveAction(CharSequence text) {
            mPositive = text;
            return this;
        }

        public Builder negativeAction(CharSequence text) {
            mNegative = text;
            return this;
        }

        public Builder items(CharSequence[] items, int selectedIndex) {
            mItems = items;
            mSelectedIndex = selectedIndex;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder dialogBg(android.graphics.drawable.Drawable bg) {
            mDialogBg = bg;
            return this;
        }

        public Builder titleTextColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder messageTextColor(int color) {
            mMessageColor = color;
            return this;
        }

        /** Drawable resource behind the positive action; 0 keeps the default. */
        public Builder positiveButtonBg(int drawableRes) {
            mPositiveBg = drawableRes;
            return this;
        }

        public Builder positiveButtonColor(int color) {
            mPositiveColor = color;
            return this;
        }

        public boolean isCancelable() {
            return mCancelable;
        }

        /** The checked item of the last dialog built, or the preset one. */
        public int getSelectedIndex() {
            // Reads from the dialog only when it has items. The value read also replaces the
            // preset, so the next build checks the same item.
            if (mDialog != null && mItems != null) mSelectedIndex = mDialog.getSelectedIndex();
            return mSelectedIndex;
        }

        public DialogBuilder build(Context context) {
            // Each call makes a new dialog and replaces mDialog; the chain applies the texts and
            // cancelable, hiding any text that is null.
            mDialog = new DialogBuilder(context, mStyleId)
                    .title(mTitle).message(mMessage).positiveAction(mPositive).negativeAction(mNegative)
                    .cancelable(mCancelable);
            if (mItems != null) mDialog.items(mItems, mSelectedIndex);
            // Styling goes straight into the binding after the texts and overrides the layout
            // defaults only for values that were set.
            CoreSimpleDialogLayoutBinding b = mDialog.mBinding;
            if (mDialogBg != null) b.bgDialog.setBackground(mDialogBg);
            if (mTitleColor != null) b.title.setTextColor(mTitleColor);
            if (mMessageColor != null) b.message.setTextColor(mMessageColor);
            if (mPositiveBg != 0) b.positive.setBackgroundResource(mPositiveBg);
            if (mPositiveColor != null) b.positive.setTextColor(mPositiveColor);
            return mDialog;
        }

        /** Called on a positive tap of a dialog shown by a DialogFragment; closes it. */
        public void onPositiveActionClicked(DialogFragment fragment) {
            // dismissAllowingStateLoss also works after the host's state has been saved, where a
            // plain dismiss would throw.
            fragment.dismissAllowingStateLoss();
        }

        /**
         * Behaves like the positive action; either can be overridden so a tap does more than
         * close.
         */
        public void onNegativeActionClicked(DialogFragment fragment) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
