package jp.ne.alravel.varadero.view.style

// The standard margin (dp) under the names the screens use for the content, layout and
// horizontal margins.
val VNViewStyle.contentMargin: Int get() = margin
val VNViewStyle.layoutMargin: Int get() = margin
val VNViewStyle.horizontalMargin: Int get() = margin

/** Height (dp) of a stock row in the chart watch list, as the chart list delegate sizes it. */
val VNViewStyle.chartCellHeight: Int get() = 174

/** The horizontal content margin (dp): the standard margin. */
val VNViewStyle.contentHorizontalMargin: Int get() = margin
