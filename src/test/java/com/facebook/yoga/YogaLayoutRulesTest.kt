package com.facebook.yoga

import org.junit.Assert.assertEquals
import org.junit.Test

/** Flexbox rules of the Yoga stand-in in stubs/. */
class YogaLayoutRulesTest {

    private fun node(init: YogaNode.() -> Unit = {}): YogaNode = YogaNodeJNIFinalizer().apply(init)

    private fun YogaNode.add(vararg children: YogaNode): YogaNode {
        children.forEach { addChildAt(it, childCount) }
        return this
    }

    private fun assertFrame(n: YogaNode, x: Float, y: Float, w: Float, h: Float) {
        assertEquals("x", x, n.layoutX, 0.01f)
        assertEquals("y", y, n.layoutY, 0.01f)
        assertEquals("width", w, n.layoutWidth, 0.01f)
        assertEquals("height", h, n.layoutHeight, 0.01f)
    }

    @Test
    fun rowGrowsAndShrinksWithinPaddingAndMargins() {
        val fixed = node { setWidth(50f) }
        val grow = node { flexGrow = 1f; setMargin(YogaEdge.HORIZONTAL, 5f) }
        val percent = node { setWidthPercent(20f); setHeight(30f); alignSelf = YogaAlign.CENTER }
        val root = node {
            setWidth(300f); setHeight(200f); flexDirection = YogaFlexDirection.ROW
            setPadding(YogaEdge.ALL, 10f)
        }.add(fixed, grow, percent)
        root.calculateLayout(Float.NaN, Float.NaN)

        // Inner box 280 x 180: 50 fixed, 20 % = 56, the grower takes 280 - 50 - 56 - 10 = 164.
        assertFrame(fixed, 10f, 10f, 50f, 180f)
        assertFrame(grow, 65f, 10f, 164f, 180f)
        assertFrame(percent, 234f, 85f, 56f, 30f)

        // Overflow of 40 is taken back in proportion to shrink x basis (80 and 40); 20 never shrinks.
        val a = node { setWidth(80f); flexShrink = 1f }
        val b = node { setWidth(40f); flexShrink = 1f }
        val c = node { setWidth(20f) }
        val row = node { setWidth(100f); flexDirection = YogaFlexDirection.ROW }.add(a, b, c)
        row.calculateLayout(Float.NaN, Float.NaN)
        assertEquals(53.33f, a.layoutWidth, 0.01f)
        assertEquals(26.67f, b.layoutWidth, 0.01f)
        assertFrame(c, 80f, 0f, 20f, 0f)
    }

    @Test
    fun columnJustifiesAndHonoursMinMax() {
        val top = node { setHeight(20f) }
        val capped = node { flexGrow = 1f; setMaxHeight(30f); setMinWidth(40f); alignSelf = YogaAlign.FLEX_END }
        val col = node {
            setWidth(100f); setHeight(100f); justifyContent = YogaJustify.SPACE_BETWEEN
            alignItems = YogaAlign.FLEX_START
        }.add(top, capped)
        col.calculateLayout(Float.NaN, Float.NaN)

        // The grower stops at its max of 30; the 50 left over goes between the two children.
        assertFrame(top, 0f, 0f, 0f, 20f)
        assertFrame(capped, 60f, 70f, 40f, 30f)

        // Centred in both axes.
        val child = node { setWidth(10f); setHeight(10f) }
        val centred = node {
            setWidth(50f); setHeight(50f); justifyContent = YogaJustify.CENTER; alignItems = YogaAlign.CENTER
        }.add(child)
        centred.calculateLayout(Float.NaN, Float.NaN)
        assertFrame(child, 20f, 20f, 10f, 10f)
    }

    @Test
    fun absoluteChildrenUseInsetsAndTakeNoSpace() {
        val badge = node {
            positionType = YogaPositionType.ABSOLUTE; setPosition(YogaEdge.RIGHT, 0f); setPosition(YogaEdge.TOP, 5f)
            setWidth(10f); setHeight(10f)
        }
        val overlay = node { positionType = YogaPositionType.ABSOLUTE; setPosition(YogaEdge.ALL, 0f) }
        val content = node { setHeight(40f) }
        val root = node { setWidth(100f) }.add(badge, overlay, content)
        root.calculateLayout(Float.NaN, Float.NaN)

        assertFrame(content, 0f, 0f, 100f, 40f)
        assertFrame(root, 0f, 0f, 100f, 40f)
        assertFrame(badge, 90f, 5f, 10f, 10f)
        assertFrame(overlay, 0f, 0f, 100f, 40f)
    }

    @Test
    fun wrapBreaksLinesAndScrollLeavesContentUnbounded() {
        val items = List(3) { node { setWidth(40f); setHeight(20f) } }
        val wrap = node { setWidth(100f); flexDirection = YogaFlexDirection.ROW; wrap = YogaWrap.WRAP }
        items.forEach { wrap.add(it) }
        wrap.calculateLayout(Float.NaN, Float.NaN)
        assertFrame(items[1], 40f, 0f, 40f, 20f)
        assertFrame(items[2], 0f, 20f, 40f, 20f)
        assertEquals(40f, wrap.layoutHeight, 0.01f)

        val tall = node { setHeight(500f) }
        val body = node().add(tall)
        val scroll = node { setWidth(100f); setHeight(200f); overflow = YogaOverflow.SCROLL }.add(body)
        scroll.calculateLayout(Float.NaN, Float.NaN)
        assertFrame(body, 0f, 0f, 100f, 500f)
        assertFrame(scroll, 0f, 0f, 100f, 200f)
    }

    @Test
    fun measureFunctionSizesTextLeafWithinAvailableWidth() {
        // 150 wide text that wraps into 10-high lines when narrower.
        val text = node {
            setMeasureFunction { _, width, widthMode, _, _ ->
                val lineWidth = if (widthMode == YogaMeasureMode.UNDEFINED) 150f else minOf(150f, width)
                YogaMeasureOutput.make(lineWidth, 10f * Math.ceil(150.0 / lineWidth).toFloat())
            }
            setPadding(YogaEdge.VERTICAL, 2f)
        }
        val col = node { setWidth(100f); alignItems = YogaAlign.CENTER }.add(text)
        col.calculateLayout(Float.NaN, Float.NaN)
        assertFrame(text, 0f, 0f, 100f, 24f)
        assertEquals(24f, col.layoutHeight, 0.01f)

        // Changing a style marks the node and its owners dirty until the next layout.
        assertEquals(false, col.isDirty)
        text.dirty()
        assertEquals(true, col.isDirty)
    }
}
