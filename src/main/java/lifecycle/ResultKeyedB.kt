/*
 * Redeclares getResultKey from ResultKeyed with an Int return, nothing more.
 */
package lifecycle

interface ResultKeyedB : ResultKeyed {
    override fun getResultKey(): Int
}
