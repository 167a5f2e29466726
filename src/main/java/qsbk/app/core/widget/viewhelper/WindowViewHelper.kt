/*
 * Backs ViewHelper's cached view lookups and color-resource resolution with a Window, searching
 * its views and using its context.
 */
package qsbk.app.core.widget.viewhelper

import android.content.Context
import android.view.View
import android.view.Window

class WindowViewHelper(val window: Window) : ViewHelper() {

    override fun <T : View> findViewById(id: Int): T? {
        return window.findViewById(id)
    }

    override fun context(): Context {
        return window.context
    }

}
