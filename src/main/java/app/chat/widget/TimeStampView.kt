package app.chat.widget

/** A chat item view that can show or hide its time stamp line. */
interface TimeStampView {
    fun showTimeStamp(show: Boolean)
}
