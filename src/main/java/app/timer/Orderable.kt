/*
 * Supplies an integer rank for each Processor, plus a comparator that sorts processors by that
 * rank.
 */
package app.timer

import java.util.Comparator

interface Orderable {
    fun order(processor: Processor): Int

    class OrderComparator constructor(private val order: Orderable) :
        Comparator<Processor> {
        override fun compare(o1: Processor?, o2: Processor?): Int {
            // Nulls sort first; otherwise ranks ascend, so rank 1 comes before rank 5.
            return if (o1 == null && o2 == null) 0 else if (o1 == null) -1 else if (o2 == null) 1 else order.order(
                o1
            ).compareTo(order.order(o2))
        }
    }
}
