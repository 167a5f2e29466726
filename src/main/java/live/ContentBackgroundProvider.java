/*
 * Implementers hand out the drawable drawn behind their content.
 */
package live;

import android.graphics.drawable.Drawable;

public interface ContentBackgroundProvider {
    Drawable getContentBackgroundDrawable();
}
