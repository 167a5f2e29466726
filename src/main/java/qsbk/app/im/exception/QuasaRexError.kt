/*
 * Takes a plain message, or builds one from the sync record, which prints as null if absent.
 */
package qsbk.app.im.exception

import app.quasarex.QuasaRexErrorRecord

class QuasaRexError: IMError {
    constructor(msg:String):super(msg){

    }

    constructor(syncErrorRecord: QuasaRexErrorRecord?):this("sync error and send -3 message, $syncErrorRecord")
}
