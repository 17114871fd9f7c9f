/*
 * A picker button made of a container holding a single-line title label, followed by a dropdown
 * icon. Its text comes from the title subject: onDateSelected pushes the view model's formatted
 * date into it, and the label's subscription shows that text, or "" when the optional is empty.
 * The init block builds the label inside its own Yoga container before adding that container to
 * the root, then adds the icon to the root, so the icon follows the label container. Each style
 * parameter left null falls back to the matching PickerButtonStyle rule.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setEnabledRecursive
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout

open class DefaultDatePickerButton(context: Context, val containerStyle: StyleRule? = null, val labelContainerStyle: StyleRule? = null, val labelStyle: StyleRule? = null, val iconStyle: StyleRule? = null) : MaskedFrameLayout(context), DatePickerButtonComponent {
    /**
     * Holds the label's subscription to title.
     */
    val disposeBag: CompositeDisposable = DisposeBagFactory.createBagFor(this)
    /**
     * Starts empty, and the label shows "" until a date is formatted.
     */
    val title: BehaviorSubject<RxOptional<String>> = optionalSubject()
    /**
     * Assigned in init, through layoutTitleLabel.
     */
    lateinit var titleLabel: TextView
    var dropdownIcon: TextView

    init {
        val ui = UiHost.create(this)
        this.mergeStyle(this.containerStyle ?: PickerButtonStyle.Container.rule)
        val labelContainer = labelContainerStyle ?: PickerButtonStyle.TitleLabelContainer.rule
        val linearLayout = YogaLayout(ViewBuilder.getContext(ui))
        linearLayout.getYogaNode().flattenAllowed = true
        linearLayout.mergeStyle(labelContainer)
        // The label goes into linearLayout, not directly into this button.
        titleLabel = layoutTitleLabel(linearLayout)
        ViewBuilder.addView(ui, linearLayout)
        // Added to the root host after the label container.
        dropdownIcon = layoutDropdownIcon(ui)
    }

    // DatePickerButtonComponent
    override fun onDateSelected(vm: DatePickerViewModel, date: Date?) {
        // A null date is still passed to formatSelected, and its result is pushed as an optional.
        this.title.onNextOptional(vm.formatSelected(context, date))
    }

    override fun runWhenReady(action: () -> Unit) {
        // The action is handed to exclusiveOnClick rather than run here, so it runs in response to
        // clicks on this button.
        this.exclusiveOnClick { action() }
    }

    override fun setLoading(value: Boolean) {
        // The flag is passed straight through to setEnabledRecursive.
        setEnabledRecursive(value)
    }

    // UI setup methods
    open fun layoutDropdownIcon(manager: ViewManager): TextView {
        // The icon name comes from the theme attribute, and it is wrapped in braces when set at
        // the end of this method.
        val iconDef = context.getStringFromTheme(R.attr.lg_icon_dropdown)
        // The shared base label style is merged first. The icon rule is merged after it.
        val baseStyle = styleOfAll( LabelStyle.size5, LabelStyle.default, null )
        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(manager))
        textView.getYogaNode().flattenAllowed = true
        textView.mergeStyle(baseStyle)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.mergeStyle(iconStyle ?: PickerButtonStyle.Icon.rule)
        ViewBuilder.addView(manager, textView)
        // For an icon name such as x, the text set here is "{x}".
        textView.setIconicsText(("{$iconDef}"))
        return textView
    }
    open fun layoutTitleLabel(manager: ViewManager): TextView {
        // The base style is merged before labelStyle, or before the default title rule when
        // labelStyle is null.
        val baseStyle = styleOfAll( LabelStyle.size5, LabelStyle.default, null )
        val titleLabel: TextView = AppCompatTextView(ViewBuilder.getContext(manager))
        titleLabel.getYogaNode().flattenAllowed = true
        titleLabel.mergeStyle(baseStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.mergeStyle(labelStyle ?: PickerButtonStyle.TitleLabel.rule)
        titleLabel.setAutoResizeEnable(true)
        titleLabel.maxLines = 1
        // Binds the label to title, mapping an empty optional to "". This happens before the label
        // is added to its parent.
        this.title.mapDefault("").subscribe(titleLabel.weakText()).addTo(disposeBag)
        ViewBuilder.addView(manager, titleLabel)
        return titleLabel
    }

}
