/*
 * Abstract entity with a required id, an optional icon and an optional name.
 */
package im.chat

abstract class NamedEntity {
    abstract var id: String
    abstract var icon: String?
    abstract var name: String?
}
