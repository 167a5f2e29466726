/*
 * A single Path object, created at load and shared by all callers.
 */
package app.svga.model

import android.graphics.Path

val sharedPath = Path()
