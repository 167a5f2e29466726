package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's input box: the back key while the soft keyboard is up drops the focus, so the box
 * stops looking active once the keyboard is gone.
 */
public class CommonEditText extends AppCompatEditText {
    public CommonEditText(Context context) {
        super(context);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isFocused()) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
