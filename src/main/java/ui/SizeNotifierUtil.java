/*
 * Final class with a static bindListener hook taking a layout's slide listener.
 */
package ui;

import qsbk.app.core.widget.sizenotifier.SizeNotifierConstraintLayout;

public final class SizeNotifierUtil {

    public static void bindListener(SizeNotifierConstraintLayout.OnSlideListener listener) {
    }
}
