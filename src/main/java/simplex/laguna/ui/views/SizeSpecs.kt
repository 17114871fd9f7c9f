package simplex.laguna.ui.views

/**
 * A column is sized either by a fixed width or by a flex rate.
 */
sealed class SizeSpecs {
    companion object SpecFactory {
        fun toWidthSpecs(width: Iterable<Float>) : List<SizeSpecs.FixWidth> =
                width.map { SizeSpecs.FixWidth(it.toFloat()) }

        fun toRatioSpecs(ratio: Iterable<Float>) : List<SizeSpecs.FlexRate> =
                ratio.map { FlexRate(it.toFloat()) }
    }

    class FixWidth(val width: Float) : SizeSpecs()
    class FlexRate(val rate: Float) : SizeSpecs()
}
