/*
 * Builds a set of reusable styles for views laid out with the Yoga flexbox engine, each made by
 * passing a configuration block to styleOf. The init block registers the object with
 * ObjectRegistry, then builds styles for theme background colours, paddings and margins, which are
 * not kept in fields here. Three named styles follow, for centering content, filling the parent
 * and hosting a fragment.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

/**
 * As a Kotlin object this is created once, on first access, and its init block and property
 * initializers run in the order they appear in the source.
 */
object ViewStyle {

    init {
        // Registration runs first, so when register receives this object, allCenter, matchParent
        // and fragmentContainer have not yet been assigned.
        ObjectRegistry.instance.register(this)
        // Each call passes a theme attribute id rather than a colour value, so the colour comes
        // from whichever theme supplies that attribute.
        styleOf { setBackgroundColorAttr(R.attr.lg_color_background) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_background_secondary) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_background_accent) }
        styleOf { setBackgroundColorAttr(R.attr.colorPrimary) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_primary_light) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_secondary) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_secondary_light) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_success) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_success) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_warning) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_warning_light) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_danger) }
        styleOf { setBackgroundColorAttr(R.attr.lg_color_danger_light) }
        // The block passes its argument and a dimension resource id to DimensionUtils.toPixelSize,
        // so the pixel size is worked out when the block runs, not when this object is created.
        styleOf { setPaddingLeft(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingLeft(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingTop(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingTop(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        styleOf { setPaddingRight(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingRight(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        styleOf { setPaddingBottom(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingBottom(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        styleOf { setPaddingHorizontal(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingHorizontal(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        styleOf { setPaddingVertical(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingVertical(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        // The All, Horizontal and Vertical variants set several edges in one call to the same
        // size, either the regular or the large dimension.
        styleOf { setPaddingAll(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding)) }
        styleOf { setPaddingAll(DimensionUtils.toPixelSize(it, R.dimen.lg_view_padding_large)) }
        styleOf { setMarginLeft(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginLeft(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginTop(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginTop(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginRight(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginRight(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginBottom(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginBottom(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginHorizontal(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginHorizontal(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginVertical(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginVertical(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
        styleOf { setMarginAll(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin)) }
        styleOf { setMarginAll(DimensionUtils.toPixelSize(it, R.dimen.lg_view_margin_large)) }
    }


    val allCenter = styleOf {
        // Justify content centers children along the main axis and align items centers them along
        // the cross axis.
        setJustifyContent(YogaJustify.CENTER)
        setAlignItems(YogaAlign.CENTER)
    }

    /** Fills the parent: grows on the main axis and stretches on the cross axis. */
    val matchParent = styleOf {
        setFlexGrow(1.0f)
        alignSelf = YogaAlign.STRETCH
    }

    /**
     * Grows into the parent's free space like matchParent, but without the stretch setting, and
     * paints the background attribute.
     */
    val fragmentContainer = styleOf {
        setFlexGrow(1.0f)
        setBackgroundColorAttr(R.attr.lg_color_background)
    }

}
