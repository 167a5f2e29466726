/*
 * Adds nothing to LifecycleOwner; gives view-scoped owners their own type.
 */
package qsbk.app.core.ui

import androidx.lifecycle.LifecycleOwner

interface ViewLifecycleOwner : LifecycleOwner
