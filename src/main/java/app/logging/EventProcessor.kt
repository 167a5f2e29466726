/*
 * Generic single-method handler that consumes one event of type EVENT.
 */
package app.logging

interface EventProcessor<EVENT> {

    fun process(event: EVENT)
}
