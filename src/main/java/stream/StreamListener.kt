package stream

/**
 * Base of the stream callbacks handed to StreamPresenter.init; presenters check for the
 * sub-interfaces (PlayerStateListener, PlayerVideoListener, TalkingListener) they can serve.
 */
interface StreamListener
