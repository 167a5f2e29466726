package stream

/**
 * A stream presenter that plays a room (startLive/stopLive), as the pull presenters do.
 */
interface PullStreamPresenter : LivePlayer
