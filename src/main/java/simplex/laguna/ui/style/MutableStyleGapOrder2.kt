package simplex.laguna.ui.style

/** The line thickness of a divider style, which is the divider's height. */
var MutableStyle.thickness: Int?
    get() = properties()[StyleProperty.HEIGHT] as? Int
    set(value) = setHeight(value)

/** Flex grow given as a whole number. */
fun MutableStyle.setFlexGrow(flexGrow: Int) = setFlexGrow(flexGrow.toFloat())
