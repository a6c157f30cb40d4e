/*
 * Holds one glucose reading: value, unit text, measurement time and integer type.
 */
package vinno.sportinspect.utils.vivachek

data class GlucoseEntity(
    val value: Float,
    val unit: String,
    val measureTime: Long,
    val type: Int
)
