package app.config

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Registers lifecycle observers on the main thread; owners that have no lifecycle are ignored. */
object AppLifecycleHub {
    private val handler = Handler(Looper.getMainLooper())

    fun addObserver(owner: Any?, observer: LifecycleObserver) {
        val lifecycleOwner = owner as? LifecycleOwner ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) lifecycleOwner.lifecycle.addObserver(observer)
        else handler.post { lifecycleOwner.lifecycle.addObserver(observer) }
    }
}
