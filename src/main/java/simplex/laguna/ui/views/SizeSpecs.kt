package simplex.laguna.ui.views

/**
 * A column is sized either by a fixed width or by a flex rate.
 */
sealed class SizeSpecs {
    companion object SpecFactory {
        fun toWidthSpecs(width: Iterable<Float>) : List<SizeSpecs.FixWidth> =
                width.map { SizeSpecs.FixWidth(it) }

        fun toRatioSpecs(ratio: Iterable<Float>) : List<SizeSpecs.FlexRate> =
                ratio.map { FlexRate(it) }
    }

    // Equal when their width or rate is.
    data class FixWidth(val width: Float) : SizeSpecs()
    data class FlexRate(val rate: Float) : SizeSpecs()
}

/** The size specs under the names callers import. */
typealias FixWidth = SizeSpecs.FixWidth
typealias FlexRate = SizeSpecs.FlexRate
