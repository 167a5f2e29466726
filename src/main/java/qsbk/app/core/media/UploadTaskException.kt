/*
 * Runtime exception carrying an upload task's error code and optional message.
 */
package qsbk.app.core.media

data class UploadTaskException (val code:Int,val msg:String?):RuntimeException(msg){

}
