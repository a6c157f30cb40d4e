/*
 * Pairs a measurement error code string with its message text.
 */
package vinno.sportinspect.utils.vivachek

data class MeasureErrorInfo(val code: String, val message: String)
