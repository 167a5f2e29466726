/*
 * Adds properties to IMData that read through to the qsbk.app.message.model.IMData subclass when
 * the object is one, and fall back to an empty string, zero or false when it is not.
 */
package app.im.ui

import qsbk.app.im.model.IMData

// Setters below are intentionally no-ops.

var IMData.label: String
    get() = (this as? qsbk.app.message.model.IMData)?.label ?: ""
    set(value) {
    }

var IMData.status: Int
    get() = (this as? qsbk.app.message.model.IMData)?.status ?: 0
    set(value) {

    }

/**
 * Does nothing when the receiver is not that subclass.
 */
fun IMData.clear() {
    (this as? qsbk.app.message.model.IMData)?.clear()
}

var IMData.isSystemAccost: Boolean
    get() = (this as? qsbk.app.message.model.IMData)?.isSystemAccost?:false
    set(value){}

val IMData.isTimeout: Boolean
    get(){
        return (this as? qsbk.app.message.model.IMData)?.isTimeout ?: false
    }

var IMData.recallToContent:String
    get(){
        return (this as? qsbk.app.message.model.IMData)?.recallToContent?:""
    }
    set(value){

    }

var IMData.recallFromContent:String
    get(){
        return (this as? qsbk.app.message.model.IMData)?.recallFromContent?:""
    }
    set(value) {

    }
