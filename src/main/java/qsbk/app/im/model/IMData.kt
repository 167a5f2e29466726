/*
 * Abstract payload base; each subclass must supply an integer data type.
 */
package qsbk.app.im.model

import androidx.annotation.Keep

@Keep
abstract class IMData{
    abstract val dataType:Int
}
