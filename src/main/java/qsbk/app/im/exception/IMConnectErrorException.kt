/*
 * IMException subclass built only from an error string, with no cause.
 */
package qsbk.app.im.exception

open class IMConnectErrorException : IMException {
    constructor(error:String):super(error)
}
