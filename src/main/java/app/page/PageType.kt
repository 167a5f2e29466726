/*
 * Base class pairing a display name with webVar, which urlAppendOrigin sends as v_from.
 */
package app.page

open class PageType(val name: String, val webVar: String)
