/*
 * Checks how style rules combine and reach views under Robolectric. The tests cover resolving
 * several rules into one style, merging a new rule into the one a view already holds, and how
 * applying a style sets a button's text colour and a masked frame's touch mask. Each test builds
 * rules with styleOf, then either resolves them against the application context or sets them on a
 * view, and reads the result back from the resolved style or the view.
 */
package simplex.laguna.ui.style

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import com.facebook.yoga.YogaJustify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.views.MaskedFrameLayout

@RunWith(RobolectricTestRunner::class)
class StyleMergeTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun laterRulesWinKeyByKeyAndNullRulesAreSkipped() {
        val base = styleOf {
            width = 10
            height = 20
            justifyContent = YogaJustify.CENTER
        }
        val override = styleOf {
            setHeight(30)
            marginLeft = 4
        }
        // The null in the middle is skipped rather than clearing keys, so base keeps width 10 and
        // CENTER while override changes height from 20 to 30.
        val style = styleOfAll(base, null, override).resolve(context)

        assertEquals(10, style.width())
        assertEquals(30, style.height())
        assertEquals(4, style.marginLeft())
        assertEquals(YogaJustify.CENTER, style.justifyContent())
        // No rule sets any padding, so an unset key resolves to null rather than to zero.
        assertNull(style.paddingTop())
    }

    @Test
    fun mergingIntoAViewKeepsItsRuleAndAppliesTheResultToNodeAndView() {
        val view = View(context)
        view.setStyle(styleOf {
            flexGrow = 1f
            alpha = 0.5f
        })
        // Only alpha is given here, yet flexGrow from the earlier rule must survive, so the merge
        // builds on the view's existing rule instead of replacing it.
        view.mergeStyleWith { alpha = 0.25f }

        val merged = view.styleRuleOf()!!.resolve(context)
        assertEquals(1f, merged.flexGrow())
        assertEquals(0.25f, view.alpha, 0f)
        assertEquals(1f, view.yogaNode.flexGrow, 0f)
    }

    @Test
    fun aDefaultButtonTakesTheDefaultButtonColours() {
        val themed = ContextThemeWrapper(context, R.style.LGDefaultWhiteTheme)
        val button = Button(themed)
        button.setStyle(ButtonStyle.defaultButton)

        // The expected colour is read from the same themed context the button was built with, so
        // the test holds for whatever value that theme gives the attribute.
        assertEquals(themed.getColorFromTheme(R.attr.lg_color_button_default_invert), button.currentTextColor)
    }

    @Test
    fun aMaskedFrameRoundsItsTouchFeedbackByTheCornerRadiusNotThePadding() {
        val frame = MaskedFrameLayout(ContextThemeWrapper(context, R.style.LGDefaultWhiteTheme))
        frame.setStyle(styleOf {
            setPaddingHorizontal(30)
            setCornerRadius(8f)
        })

        // Horizontal padding of 30 must not reach the mask; its radius comes only from the 8 set
        // as corner radius.
        assertEquals(8f, frame.maskLayer!!.cornerRadius, 0f)
    }
}
