/*
 * Redeclares ResultKeyed's getResultKey as returning Int, adding nothing else.
 */
package lifecycle

interface ResultKeyedC : ResultKeyed {
    override fun getResultKey(): Int
}
