package simplex.laguna.ui.style

/** The line thickness of a divider style, which is the divider's height. */
var MutableStyle.thickness: Int?
    get() = properties()[StyleProperty.HEIGHT] as? Int
    set(value) = setHeight(value)

/** Flex grow given as a whole number. */
fun MutableStyle.setFlexGrow(flexGrow: Int) = setFlexGrow(flexGrow.toFloat())

/**
 * Flex basis as a percentage of the parent. Only a zero basis (the whole size coming from grow and
 * shrink) is expressed through [MutableStyle.flexBasis]; other percentages have no style property.
 */
var MutableStyle.flexBasisPercent: Float?
    get() = flexBasis
    set(value) {
        require(value == null || value == 0f) { "flexBasisPercent supports only 0: $value" }
        flexBasis = value
    }
