package app.helper

import com.alibaba.android.arouter.facade.Postcard

object AppHelper {

    /**
     * Opens a route whose path an interceptor changed, with its extras, past the interceptors. The chain that
     * interceptor does not continue ends at once (timeout 0), not after the route's timeout.
     */
    fun completion(postcard: Postcard) {
        postcard.setTimeout(0)
        postcard.greenChannel().navigation(postcard.context)
    }
}
