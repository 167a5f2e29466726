/*
 * Holds one emotion set: its id, two image strings, a name and the list of single emotions it
 * contains.
 */
package app.im.ui

data class EmotionSet(val id: String,val normal: String, val select: String, val name: String, val datas: List<SingleEmotion>) {
    /**
     * All five properties must match; the list is compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmotionSet) return false

        if (id != other.id) return false
        if (normal != other.normal) return false
        if (select != other.select) return false
        if (name != other.name) return false
        if (datas != other.datas) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same five properties that equals compares, so equal sets hash alike.
        var result = id.hashCode()
        result = 31 * result + normal.hashCode()
        result = 31 * result + select.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + datas.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultEmotions(id=$id, normal=$normal, select=$select, name=$name, datas=$datas)"
    }
}
