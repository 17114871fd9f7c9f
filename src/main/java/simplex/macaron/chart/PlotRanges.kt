package simplex.macaron.chart

/**
 * Plot ranges of draw-line components. A horizontal line's range is a point that holds only a y
 * value.
 */
object PlotRanges {
    /** The range of a horizontal line at [value] on the y axis. */
    @JvmStatic
    fun plotPoint(value: Double): ChartPoint = ChartPoint.ofY(value)

    /** Whether [range] is unset or holds neither an x nor a y value. */
    @JvmStatic
    fun isNullOrEmpty(range: ChartPoint?): Boolean = ChartPoint.isNullOrEmpty(range)
}

/** The value a horizontal line's range ends at: its y value. */
val ChartPoint.end: Double get() = yValue
