package simplex.laguna.ui.style

// Setters under the other names callers use, and float-pixel forms of the size setters.
fun MutableStyle.setPaddingAll(padding: Int?) = setPadding(padding)
fun MutableStyle.setMargin(margin: Int?) = setMarginAll(margin)
fun MutableStyle.setTextSize(fontSize: Int?) = setFontSize(fontSize)
fun MutableStyle.setTextColor(color: Int?) = setColor(color)
fun MutableStyle.setTextColorAttr(colorAttr: Int?) = setColorAttr(colorAttr)
fun MutableStyle.setOpacity(alpha: Float?) = setAlpha(alpha)
fun MutableStyle.setFlex(flexGrow: Float?) = setFlexGrow(flexGrow)

// Sizes given in float pixels; the style keeps whole pixels.
fun MutableStyle.setWidth(width: Float) = setWidth(width.toInt())
fun MutableStyle.setHeight(height: Float) = setHeight(height.toInt())
fun MutableStyle.setMarginTop(margin: Float) = setMarginTop(margin.toInt())
fun MutableStyle.setMarginBottom(margin: Float) = setMarginBottom(margin.toInt())
fun MutableStyle.setMarginLeft(margin: Float) = setMarginLeft(margin.toInt())
fun MutableStyle.setMarginRight(margin: Float) = setMarginRight(margin.toInt())
