@file:JvmName("LgBuilders")

package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClick

// The lg* builders: each makes its view with the parent's context, lets it take part in the
// parent's Yoga layout, sets its rule, runs init on it and then adds it to the parent.

internal fun <T : View> ViewManager.lgBuild(view: T, rule: StyleRule?, init: T.() -> Unit): T {
    view.getYogaNode().flattenAllowed = true
    view.setStyle(rule)
    view.init()
    return ViewBuilder.addView(this, view)
}

internal fun ViewManager.lgLabelView(rule: StyleRule?): TextView {
    val view = AppCompatTextView(ViewBuilder.getContext(this))
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    return view.also { it.setStyle(rule) }
}

/** A plain container laid out by Yoga (column direction unless its rule says otherwise). */
fun ViewManager.lgView(rule: StyleRule? = null, init: YogaLayout.() -> Unit = {}): YogaLayout =
    lgBuild(YogaLayout(ViewBuilder.getContext(this)), rule, init)

/** A view made by [factory] with the parent's context. */
fun <T : View> ViewManager.lgView(factory: (Context) -> T, init: T.() -> Unit = {}): T =
    lgBuild(factory(ViewBuilder.getContext(this)), null, init)

fun ViewManager.lgYogaLayout(rule: StyleRule? = null, init: YogaLayout.() -> Unit = {}): YogaLayout =
    lgView(rule, init)

/** A view made by [factory] with the parent's context. */
fun <T : View> ViewManager.lgAdd(factory: (Context) -> T, init: T.() -> Unit = {}): T =
    lgView(factory, init)

/** A host view for [ui]: the provider builds its views into it. */
fun <T : ViewProvider<in BaseLGView>> ViewManager.lgAdd(ui: T, init: UiHostView<T>.() -> Unit = {}): UiHostView<T> =
    lgBuild(UiHostView(ViewBuilder.getContext(this), ui), null, init)

/** A container that lays its children out left to right. */
fun ViewManager.lgRow(rule: StyleRule? = null, init: RowContainer.() -> Unit = {}): RowContainer =
    lgBuild(RowContainer(ViewBuilder.getContext(this)), rule, init)

/** [lgRow] whose view is first set up by [setup], then filled by [init]. */
fun ViewManager.lgRow(setup: RowContainer.() -> Unit, init: RowContainer.() -> Unit): RowContainer =
    lgRow(null) { setup(); init() }

/** A container that lays its children out top to bottom. */
fun ViewManager.lgColumn(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView =
    lgBuild(ColumnView(ViewBuilder.getContext(this)), rule, init)

fun ViewManager.lgCol(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView =
    lgColumn(rule, init)

/** [lgCol] whose view is first set up by [setup], then filled by [init]. */
fun ViewManager.lgCol(setup: ColumnView.() -> Unit, init: ColumnView.() -> Unit): ColumnView =
    lgColumn(null) { setup(); init() }

/** Empty space that takes what is left along the parent's main axis. */
fun ViewManager.lgSpacer(style: StyleRule? = null): YogaLayout =
    lgView(styleOfAll(StyleRule { flexGrow = 1f }, style))

/** A tappable container; [onClick] runs through the shared exclusive executor. */
fun ViewManager.lgTouchableView(rule: StyleRule? = null, onClick: (() -> Unit)? = null,
                                       init: TouchableView.() -> Unit = {}): TouchableView =
    lgBuild(TouchableView(ViewBuilder.getContext(this)), rule) {
        if (onClick != null) exclusiveOnClick { onClick() }
        init()
    }

/** A label in the base label style with [rule] over it. */
fun ViewManager.lgLabel(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgBuild(lgLabelView(null), styleOfAll(LabelStyle.default, LabelStyle.size5, rule), init)

fun ViewManager.lgLabel(text: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { setText(text); init() }

fun ViewManager.lgLabel(@StringRes textRes: Int, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { setText(textRes); init() }

/** A label in the extra-extra-small text size. */
fun ViewManager.lgLabelXXS(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(styleOfAll(LabelStyle.size8, rule), init)

/** A text view with [style] as its only rule. */
fun ViewManager.lgTextView(style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgBuild(lgLabelView(null), style, init)

/** A label with the text of [textRes]. */
fun ViewManager.lgText(@StringRes textRes: Int, init: TextView.() -> Unit = {}): TextView =
    lgLabel(textRes, null, init)

fun ViewManager.lgText(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    lgLabel(text, null, init)

/** A label with the text of [textRes] in [rule] over the base label style. */
fun ViewManager.lgStyledText(@StringRes textRes: Int, rule: StyleRule?, init: TextView.() -> Unit = {}): TextView =
    lgLabel(textRes, rule, init)

fun ViewManager.lgTextLabel(text: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(text, rule, init)

/** A button in the default medium button style with [rule] over it. */
fun ViewManager.lgButton(rule: StyleRule? = null, init: Button.() -> Unit = {}): Button {
    val button = Button(ViewBuilder.getContext(this))
    // Cleared so the platform's padding and all-caps don't change the styled text.
    button.setPadding(0, 0, 0, 0)
    button.transformationMethod = null
    return lgBuild(button, styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule), init)
}

fun ViewManager.lgButton(text: CharSequence?, rule: StyleRule? = null, init: Button.() -> Unit = {}): Button =
    lgButton(rule) { setText(text); init() }

fun ViewManager.columnView(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView = lgColumn(rule, init)

fun ViewManager.rowContainer(rule: StyleRule? = null, init: RowContainer.() -> Unit = {}): RowContainer = lgRow(rule, init)

/** A root that runs the Yoga layout of its children within the bounds it is given. */
fun ViewManager.lgFrame(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout =
    lgBuild(FitSizeLayout(ViewBuilder.getContext(this)), rule, init)

/** A vertically scrolling container. */
fun ViewManager.lgScrollView(rule: StyleRule? = null, init: ObservableScrollView.() -> Unit = {}): ObservableScrollView =
    lgBuild(ObservableScrollView(ViewBuilder.getContext(this)), rule, init)

/** [lgFrame] under the names fragment layouts use for their root. */
fun ViewManager.lgDoLayout(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout = lgFrame(rule, init)
fun ViewManager.lgLayout(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout = lgFrame(rule, init)

/** A pull-to-refresh container. */
fun ViewManager.lgSwipeRefreshLayout(rule: StyleRule? = null, init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    lgBuild(SwipeRefreshLayout(ViewBuilder.getContext(this)), rule, init)

/** A label showing a message in the base label style. */
fun ViewManager.lgMessage(message: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(message, rule, init)

fun ViewManager.lgSpace(style: StyleRule? = null): YogaLayout = lgSpacer(style)

/** A label showing the icon [iconName] of the icon font. */
fun ViewManager.lgIcon(iconName: String, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { init(); setIconicsText("{$iconName}") }
