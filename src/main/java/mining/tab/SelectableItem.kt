/*
 * Wraps a target with a mutable selection flag. Equality and hashing depend only on the target.
 */
package mining.tab

open class SelectableItem<K>(val target: K) {

    var isSelect = false

    /**
     * isSelect is ignored, so selected and unselected wrappers of the same target are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectableItem<*>) return false
        if (target != other.target) return false
        return true
    }

    override fun hashCode(): Int {
        // A null target hashes to 0.
        return target?.hashCode() ?: 0
    }
}
