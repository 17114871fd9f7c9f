/*
 * Builds a slider picker over a SingleSelectViewModel as a row with an optional minus button, a
 * column holding a label above a SeekBar, and an optional plus button. The label follows
 * vm.selectedText, the bar's maximum follows the item count, and its progress follows
 * vm.selectedIndex. Dragging the bar or long-pressing a button writes back into vm.selectedIndex,
 * so every control shares one index. Each subscription is collected in disposables, a bag created
 * for this instance.
 */
package simplex.laguna.ui.views.select

import android.view.View
import android.view.ViewManager
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxProgressBar
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SliderPickerStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.NumberPickerButton
import simplex.laguna.ui.views.RowContainer

open class SliderPickerUI<T>(
	val vm: SingleSelectViewModel<T>,
	private val showButtons: Boolean,
	private var labelRule: StyleRule?,
	private var plusRule: StyleRule?,
	private var minusRule: StyleRule?
) : ViewProvider<BaseLGView> {
	private val disposables = DisposeBagFactory.createBagFor(this)

	/**
	 * Steps back one item but never below zero, so at index 0 the call does nothing.
	 */
	fun decrementIndex() {
		if (vm.selectedIndex.someValue() > 0) {
			vm.selectedIndex.onNext(vm.selectedIndex.someValue() - 1)
		}
	}

	/**
	 * Steps forward but stops at the last item. With 5 items, index 4 stays 4, and with no items
	 * the bound is -1, so nothing is emitted.
	 */
	fun incrementIndex() {
		if (vm.selectedIndex.someValue() < vm.itemList.someValue().size - 1) {
			vm.selectedIndex.onNext(vm.selectedIndex.someValue() + 1)
		}
	}

	/**
	 * Builds the tree bottom-up, making each child from its parent's context before adding it,
	 * then attaches the root to ui and returns it.
	 */
	override fun createView(ui: UiHost<BaseLGView>): View {
		val root = YogaLayout(ViewBuilder.getContext(ui))
		root.getYogaNode().flattenAllowed = true
		root.mergeStyle(null)
		root.setFlexGrow()

		val row = RowContainer(ViewBuilder.getContext(root))
		row.getYogaNode().flattenAllowed = true
		row.mergeStyle(null)
		// Aligns the buttons and the column to the bottom of the row.
		row.mergeStyleWith { alignItems = YogaAlign.FLEX_END }

		addMinusButton(row)

		val column = ColumnView(ViewBuilder.getContext(row))
		column.getYogaNode().flattenAllowed = true
		column.mergeStyle(null)

		val labelStyle = styleOfAll(
			LabelStyle.labelSize5,
			LabelStyle.textStyleDefault,
			styleOfAll(LabelStyle.labelTextSize8, null)
		)
		val label = AppCompatTextView(ViewBuilder.getContext(column))
		label.getYogaNode().flattenAllowed = true
		label.mergeStyle(labelStyle)
		label.isHorizontalScrollBarEnabled = false
		label.isVerticalScrollBarEnabled = false
		// Applies the slider label style combined with the caller's labelRule, after the base
		// label style.
		label.mergeStyle(SliderPickerStyle.Label.styleRule breed labelRule)

		vm.selectedText(label.context).subscribe(label.weakText())
			.addTo(disposables)
		ViewBuilder.addView(column, label)

		val seekBar = SeekBar(ViewBuilder.getContext(column))
		seekBar.getYogaNode().flattenAllowed = true
		seekBar.mergeStyle(null)
		seekBar.mergeStyle(SliderPickerStyle.Slider.styleRule)

		// Progress runs from 0 to max, one step per item. 5 items give max 4, and an empty list
		// gives -1.
		vm.itemList.subscribeWithWeakRef(seekBar) {
			max = it.size - 1
		}.addTo(disposables)

		// Each selectedIndex emission is pushed into the bar's progress, whatever its source.
		vm.selectedIndex.subscribe(
			WeakConsumer.fromConsumer(seekBar) { RxProgressBar.progress(this) }
		).addTo(disposables)

		seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onStopTrackingTouch(seekBar: SeekBar) {}
			override fun onStartTrackingTouch(seekBar: SeekBar) {}
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				// Only push the position back when it differs from the current selection
				if (vm.selectedIndex.someValue() != progress) {
					vm.selectedIndex.onNext(progress)
				}
			}
		})
		ViewBuilder.addView(column, seekBar)
		ViewBuilder.addView(row, column)

		addPlusButton(row)

		ViewBuilder.addView(root, row)
		ViewBuilder.addView(ui, root)
		return root
	}

	/**
	 * Adds nothing when showButtons is false. Otherwise it wraps the button in its own layout
	 * before adding it to manager.
	 */
	private fun addMinusButton(manager: ViewManager) {
		if (showButtons) {
			val container = YogaLayout(ViewBuilder.getContext(manager))
			container.getYogaNode().flattenAllowed = true
			container.mergeStyle(null)

			val button = NumberPickerButton(ViewBuilder.getContext(container))
			button.getYogaNode().flattenAllowed = true
			button.mergeStyle(null)
			// The icon name comes from a theme attribute and is wrapped in braces for
			// setIconicsText.
			button.setIconicsText("{${button.context.getStringFromTheme(R.attr.lg_icon_minus)}}")
			button.mergeStyle(ButtonStyle.buttonNumberPicker)
			button.setTransformationMethod(null)
			button.mergeStyle(SliderPickerStyle.MinusButton.styleRule breed minusRule)
			// Holding the button goes through decrementIndex, which guards the lower bound.
			button.setLongPressAction { decrementIndex() }

			ViewBuilder.addView(container, button)
			ViewBuilder.addView(manager, container)
		}
	}

	/**
	 * Mirrors addMinusButton with the plus icon, plusRule and incrementIndex.
	 */
	private fun addPlusButton(manager: ViewManager) {
		if (showButtons) {
			val container = YogaLayout(ViewBuilder.getContext(manager))
			container.getYogaNode().flattenAllowed = true
			container.mergeStyle(null)

			val button = NumberPickerButton(ViewBuilder.getContext(container))
			button.getYogaNode().flattenAllowed = true
			button.mergeStyle(null)
			button.setIconicsText("{${button.context.getStringFromTheme(R.attr.lg_icon_plus)}}")
			button.mergeStyle(ButtonStyle.buttonNumberPicker)
			button.setTransformationMethod(null)
			button.mergeStyle(SliderPickerStyle.PlusButton.styleRule breed plusRule)
			button.setLongPressAction { incrementIndex() }

			ViewBuilder.addView(container, button)
			ViewBuilder.addView(manager, container)
		}
	}
}
