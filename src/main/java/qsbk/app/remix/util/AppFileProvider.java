/*
 * Subclasses FileProvider with an empty body, so it inherits all its behavior unchanged.
 */
package qsbk.app.remix.util;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
