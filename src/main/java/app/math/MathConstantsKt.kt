/*
 * Top-level compile-time constants that mirror Math.E and Math.PI.
 */
package app.math

const val E: Double = Math.E

const val PI: Double = Math.PI
