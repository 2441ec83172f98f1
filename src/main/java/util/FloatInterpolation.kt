package util

/** A library's internal arithmetic helper. */
object FloatInterpolation {
    /** [base] moved by [ratio] of the way from [origin] to [target]: base + ratio * (target - origin). */
    @JvmStatic
    fun interpolate(target: Float, origin: Float, ratio: Float, base: Float): Float =
        base + ratio * (target - origin)
}
