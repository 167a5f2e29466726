package app.timer

/** A stage of the IM publish or receive chain; an Orderable decides where it runs. */
interface Processor
