/*
 * Builds a horizontal Yoga row that holds an icon text view and a label text view for a
 * FieldViewModel. Both views stay bound to the view model through Rx subscriptions collected in
 * one dispose bag. createView builds the row and calls the two ViewManager extensions; the order
 * of those calls decides which side the icon sits on. Each extension also stores its view in a
 * lateinit field.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.rx.weakSubscribe
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.CheckBoxStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClickShort

open class CheckBoxUI(
    private val context: Context, val vm: FieldViewModel,
    private val checked: Boolean,
    iconOn: String?, iconOff: String?, checkedColor: Int?, uncheckedColor: Int?, // custom icons + colors
    private val containerRule: StyleRule?, private val iconRule: StyleRule?, private val labelRule: StyleRule?
) : ViewProvider<BaseLGView> {
    /**
     * These are assigned only while createView runs, so reading container, icon or label before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var container: android.view.ViewGroup
    lateinit var icon: android.widget.TextView
    /** The label text view, once layoutLabel has built it. */
    lateinit var label: android.widget.TextView

    // disposables to listen the vm so we can change the icon-colors + icon-texts
    private val disposables = DisposeBagFactory.createBagFor(this)
    private val iconOn: String = iconOn ?: context.getStringFromTheme(R.attr.lg_icon_checkbox_on)
    private val iconOff: String = iconOff ?: context.getStringFromTheme(R.attr.lg_icon_checkbox_off)
    /**
     * When null, both colors fall back to the same CheckBoxStyle.Icon.primaryColor. Each is
     * resolved through the theme once, here, not on every emission.
     */
    private val checkedColor: Int = getColorFromTheme(context, checkedColor ?: CheckBoxStyle.Icon.primaryColor)
    private val uncheckedColor: Int = getColorFromTheme(context, uncheckedColor ?: CheckBoxStyle.Icon.primaryColor)


    override fun createView(ui: UiHost<out BaseLGView>): View {
        val context = ViewBuilder.getContext(ui)
        val layout = YogaLayout(context)
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)

        with(layout) {
            container = this
            mergeStyle(CheckBoxStyle.Container.style + containerRule)

            setMarginTop()
            yogaNode.setFlexDirection(YogaFlexDirection.ROW)
            yogaNode.setAlignItems(YogaAlign.CENTER)

            // checked picks both the left/right position styles and the order of adding: true adds
            // the icon before the label, and false adds the label first, so the icon ends up on
            // the right.
            if (checked) {
                layoutIcon(checked, iconRule)
                layoutLabel(checked, labelRule)
            } else {
                layoutLabel(checked, labelRule)
                layoutIcon(checked, iconRule)
            }

            // The as? cast gives null for any view model that is not a SelectionItem, so != true
            // makes a tap clear the error for those. Only a SelectionItem whose keepsCheckOnTap()
            // returns true is left unchanged.
            exclusiveOnClickShort { if ((vm as? simplex.laguna.ui.views.select.SelectionItem)?.keepsCheckOnTap() != true) vm.updateError(false) }
        }

        ViewBuilder.addView(ui, layout)
        return layout
    }

    fun ViewManager.layoutIcon(checked: Boolean, rule: StyleRule?) {
        // Checked icons take the left position style and unchecked ones the right. The caller's
        // rule is passed last to styleOfAll, and the result is then layered onto the size-5 label
        // font.
        val position = if (checked) CheckBoxStyle.Icon.leftStyle else CheckBoxStyle.Icon.rightStyle
        val style = styleOfAll(position, CheckBoxStyle.Icon.defaultStyle, CheckBoxStyle.Icon.primaryStyle, rule)
        val fontStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, style)

        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(this))
        textView.apply {
            yogaNode.flattenAllowed = true
            mergeStyle(fontStyle)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // listen to error-state of vm & set color
            vm.errorSubject.boolColor(checkedColor, uncheckedColor)
                .weakSubscribe(this) { color -> setTextColor(color) }
                .addTo(disposables)

            // listen to error-state of vm & set icon
            vm.errorSubject.boolFormat(iconOn, iconOff)
                .weakSubscribe(this) { iconName -> setIconicsText("{$iconName}") }
                .addTo(disposables)
        }
        ViewBuilder.addView(this, textView)

        icon = textView
    }

    fun ViewManager.layoutLabel(checked: Boolean, rule: StyleRule?) {
        // This mirrors layoutIcon: a checked box puts the label on the right and an unchecked one
        // on the left, and no primary style is applied.
        val position = if (checked) CheckBoxStyle.Label.rightStyle else CheckBoxStyle.Label.leftStyle
        val style = styleOfAll(position, CheckBoxStyle.Label.defaultStyle, rule)
        val fontStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, style)

        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(this))
        textView.apply {
            yogaNode.flattenAllowed = true
            mergeStyle(fontStyle)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // The label text is bound to vm.textSubject, with "" given to mapDefault as the
            // fallback, and the subscription goes into the same bag as the icon's.
            vm.textSubject.mapDefault("").subscribe(weakText()).addTo(disposables)
        }
        ViewBuilder.addView(this, textView)
        label = textView
    }
}
