@file:JvmName("StyleGapOrderdetail")

package simplex.laguna.ui.style

/**
 * A flex weight inside a style lambda (`styleOf { flex(0.7f) }`): a zero basis with [value] as the
 * grow factor, so siblings share the free space in proportion to their weights whatever their
 * content width (the order detail's list columns line up with their headers this way).
 */
fun MutableStyle.flex(value: Float) {
    flexBasis = 0f
    flexGrow = value
}
