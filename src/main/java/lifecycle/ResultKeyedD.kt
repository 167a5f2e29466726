/*
 * Redeclares getResultKey from ResultKeyed with an Int return, nothing more.
 */
package lifecycle

interface ResultKeyedD : ResultKeyed {
    override fun getResultKey(): Int
}
