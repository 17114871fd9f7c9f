/*
 * Starts the whole app, opens main/favorite, finds the first SegmentPresenter on the watch list
 * screen and taps its second segment. It then checks the view model's selected index and each
 * segment's isSelected. It also checks that every segment's text colour differs from its
 * background, that the other segments' backgrounds differ from the selected one, and that the text
 * sits in the segment's middle within 1.5 px.
 */
package jp.ne.alravel.varadero.view.components.select

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteListPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentView

/**
 * The segmented control in the app's theme (the watch list's view type): a tapped segment becomes
 * the selected one, it looks different from the others, and every segment's text stands out from
 * its background.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SegmentedControlTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aTappedSegmentIsSelectedAndEverySegmentStaysReadable() {
        val main = AppUnderTest.start()
        main.router.show("main/favorite")
        // Runs the app's loop so that the route is shown and the fragment's view exists before it
        // is searched.
        AppUnderTest.runLoop(3)
        val screen = main.find(FavoriteListPagerFragment::class.java)!!.requireView()
        val control = AppUnderTest.viewsUnder(screen).filterIsInstance<SegmentPresenter<*>>().first()
        val segments = AppUnderTest.viewsUnder(control).filterIsInstance<SegmentView>()
        segments[1].performClick()
        AppUnderTest.runLoop(1)

        assertEquals(1, control.vm.selectedIndex.someValue)
        // The background is taken from the label's resolved style rule rather than from the view,
        // so the check compares the colours the theme gives the label.
        fun background(s: SegmentView) = s.label.styleRuleOf()!!.resolve(main).resolveBackgroundColor(main)
        segments.forEachIndexed { i, s ->
            assertEquals(i == 1, s.isSelected)
            assertNotEquals("segment $i's text on its background", background(s), s.label.currentTextColor)
            if (i != 1) assertNotEquals("segment $i looks like the selected one", background(segments[1]), background(s))
            // Its text is drawn in the middle of the segment, inside the label's padding.
            val l = s.label
            // The text's horizontal centre in the segment: the label's left edge, plus its left
            // padding, plus the midpoint between the first line's left and right ends. The next
            // line does the same vertically, from the top of the first line to the bottom of the
            // last one.
            val x = l.left + l.totalPaddingLeft + (l.layout.getLineLeft(0) + l.layout.getLineRight(0)) / 2
            val y = l.top + l.totalPaddingTop + (l.layout.getLineTop(0) + l.layout.getLineBottom(l.lineCount - 1)) / 2f
            // The 1.5 px tolerance absorbs the rounding of laid-out positions.
            assertEquals("segment $i's text across", s.width / 2f, x, 1.5f)
            assertEquals("segment $i's text down", s.height / 2f, y, 1.5f)
        }
    }
}
