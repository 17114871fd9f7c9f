/*
 * Shows a picker button with the selected item's title and a dropdown icon, and receives selection
 * callbacks as a SingleSelectListener. Construction builds the views in declaration order:
 * disposeBag and title are created first, then init lays out a label container holding the title
 * label, followed by the icon. The label subscribes to the title subject. onItemSelected pushes
 * new text into that subject, so the label updates without touching the view directly.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.R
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
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout

/**
 * Default implementation of a picker button showing the selected item's title
 * and a dropdown icon
 *
 * **Styling**:
 *
 * - `container` for the whole button
 * - `labelContainer` for title container
 * - `label` for title label
 * - `icon` for the dropdown arrow
 */
open class DefaultTouchableHighlightPickerButton<T>(
	context: Context,
	val containerStyle: StyleRule? = null,
	val labelContainerStyle: StyleRule? = null,
	val labelStyle: StyleRule? = null,
	val iconStyle: StyleRule? = null
) : MaskedFrameLayout(context),
	SingleSelectListener<T> {

	/**
	 * Event handler for when an item is selected
	 *
	 * @param selectedViewModel View model that converts the item to its display string
	 * @param position          Position of that item
	 * @param item              The selected item
	 */
	override fun onItemSelected(selectedViewModel: SingleSelectViewModel<T>, position: Int, item: T) {
		// The view model turns the item into its display string, and emitting it on title updates
		// the label through the subscription set up in layoutLabel.
		title.onNextOptional(selectedViewModel.itemToSelectedString(context, item))
	}

	override fun setPickerEnabled(enabled: Boolean) {
		// Recursive, so the label container, title label and icon are enabled or disabled together
		// with the button.
		setEnabledRecursive(enabled)
	}

	override fun runWhenReady(action: () -> Unit) {
		// Registers the action as this button's click handler instead of running it now, so it
		// runs on each tap.
		exclusiveOnClick { action() }
	}

	/**
	 * Must stay declared above init, because layoutLabel, called from init, adds its subscription
	 * to this bag.
	 */
	val disposeBag = DisposeBagFactory.createBagFor(this)

	/**
	 * Also declared before init for the same reason: layoutLabel subscribes to it during
	 * construction.
	 */
	val title = optionalSubject<String>()
	lateinit var titleLabel: TextView
	var dropdownIcon: TextView

	constructor(context: Context) : this(context, null, null, null, null)

	init {
		val ui = UiHost.of(this)
		// With no rule passed in, the default PickerButtonStyle rule is used; the same fallback
		// applies to the other three styles.
		mergeStyle(containerStyle ?: PickerButtonStyle.Container.instance.rule)

		val labelContainerRule = labelContainerStyle ?: PickerButtonStyle.TitleLabelContainer.instance.rule
		val labelContainer = YogaLayout(ViewBuilder.getContext(ui))
		getYogaNode(labelContainer).flattenAllowed = true
		labelContainer.mergeStyle(labelContainerRule)
		// Called with labelContainer as receiver, so the label becomes a child of the container
		// rather than of this button.
		titleLabel = labelContainer.layoutLabel()
		ViewBuilder.addView(ui, labelContainer)

		// Built after the label container has been added, so the icon follows it among this
		// layout's children.
		dropdownIcon = ui.layoutIcon()
	}

	open fun ViewManager.layoutIcon(): TextView {
		// The icon name comes from the theme attribute and is wrapped in braces at the end before
		// being set as iconics text.
		val iconCode = context.getStringFromTheme(R.attr.lg_icon_dropdown)
		val rule = styleOfAll(
			LabelStyle.instance.size5,
			LabelStyle.instance.default,
			null
		)
		val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
		getYogaNode(view).flattenAllowed = true
		view.mergeStyle(rule)
		view.isHorizontalScrollBarEnabled = false
		view.isVerticalScrollBarEnabled = false
		// Merged after the shared size5/default label rule, so the icon rule is applied second.
		view.mergeStyle(iconStyle ?: PickerButtonStyle.Icon.instance.rule)
		ViewBuilder.addView(this, view)
		view.setIconicsText("{$iconCode}")
		return view
	}

	open fun ViewManager.layoutLabel(): TextView {
		val rule = styleOfAll(
			LabelStyle.instance.size5,
			LabelStyle.instance.default,
			null
		)
		val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
		getYogaNode(view).flattenAllowed = true
		view.mergeStyle(rule)
		view.isHorizontalScrollBarEnabled = false
		view.isVerticalScrollBarEnabled = false
		view.mergeStyle(labelStyle ?: PickerButtonStyle.TitleLabel.instance.rule)
		view.setAutoResizeEnable(true)
		// Auto-resize together with a single line makes a long title shrink rather than wrap.
		view.maxLines = 1

		// Absent titles are mapped to the default given here before reaching the label's text.
		title.mapDefault("")
			.subscribe(view.weakText())
			.addTo(disposeBag)

		ViewBuilder.addView(this, view)
		return view
	}
}
