/*
 * Redeclares ResultKeyed's getResultKey as returning Int, adding nothing else.
 */
package lifecycle

interface ResultKeyedA : ResultKeyed {
    override fun getResultKey(): Int
}
