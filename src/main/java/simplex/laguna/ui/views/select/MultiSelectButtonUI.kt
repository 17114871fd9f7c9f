/*
 * Wraps a multi-select button in a layout container and opens a picker fragment for it. createView
 * subscribes to the view model's selected items and passes each change to the button. showPicker
 * reconnects any picker already shown under the same tag, then makes a button tap build, configure
 * and present a new picker.
 */
package simplex.laguna.ui.views.select

import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClick

open class MultiSelectButtonUI<T>(
		val viewModel: MultiSelectViewModel<T>,
		private val containerStyle: StyleRule?,

		val applyTitle: String?,
		val cancelTitle: String?,
		private val multiSelectButton: MultiSelectListener<T>) : ViewProvider<BaseLGView> {
	private var pickerStyle: StyleRule? = null
	private var pickerFragmentStyle: StyleRule? = null

	private val disposeBag = DisposeBagFactory.createBagFor(this)

	override fun createView(ui: UiHost<out BaseLGView>): View {
		val container = YogaLayout(ViewBuilder.getContext(ui))
		getYogaNode(container).flattenAllowed = true
		container.mergeStyle(null)

		// The listener must also be a View; otherwise this cast throws.
		val selView = multiSelectButton as View
		getYogaNode(selView).flattenAllowed = true
		selView.mergeStyle(containerStyle)

		// Weak references keep the subscription from holding this object or the button alive. Once
		// either is collected, emissions are ignored.
		val wSelf = WeakReference(this)
		val wButton = WeakReference(multiSelectButton)

		viewModel.selectedItems
				.subscribe {
					val self = wSelf.get() ?: return@subscribe
					val selectView = wButton.get() ?: return@subscribe
					selectView.onItemsSelected(
							self.viewModel,
							self.viewModel.selectedIndexes.someValue,
							self.viewModel.selectedItems.evaluateValue())
				}
				.addTo(disposeBag)

		ViewBuilder.addView(container, selView)
		ViewBuilder.addView(ui, container)
		return container
	}

	/**
	 * Sets the shared view model on the fragment's selector. It replaces the fragment's rules only
	 * for styles that are non-null.
	 */
	fun configureFragment(pickerFragment: MultiSelectFragment<T>) {
		pickerFragment.selector.selectViewModel = viewModel

		pickerStyle?.let {
			pickerFragment.cancelRule = it
		}

		pickerFragmentStyle?.let {
			pickerFragment.applyRule = it
		}
	}

	fun showPicker(
			fragment: Fragment, type: Int,
			pickerFragmentClass: Class<out MultiSelectFragment<*>>?,
			extraParam: Map<String, *>?) {

		// For example, type 3 gives "multi_select_3". The same tag is passed to presentFragment,
		// so this lookup finds a picker that was presented earlier for this type.
		val selfTag = "multi_select_$type"

		(fragment.findModalFragment(selfTag) as? MultiSelectFragment<T>)?.let {
			configureFragment(it)
		}

		(multiSelectButton as View).exclusiveOnClick {
			// newInstance needs a no-argument constructor. With no class given, a plain
			// MultiSelectFragment is used.
			val pickerFragment = when (val instance = pickerFragmentClass?.newInstance()) {
				is MultiSelectFragment<*> -> {
					@Suppress("UNCHECKED_CAST")
					instance as MultiSelectFragment<T>
				}

				else -> MultiSelectFragment()
			}

			val extras = mutableMapOf<String, Any?>(
					"applyTitle" to applyTitle,
					"cancelTitle" to cancelTitle
			)

			// Added after the titles, so an extraParam entry named "applyTitle" or "cancelTitle"
			// replaces that title.
			extraParam?.let {
				extras.putAll(it)
			}

			configureFragment(pickerFragment)

			// If the fragment has no router, the safe call skips presenting and nothing opens.
			fragment.getRouter()?.presentFragment(
					pickerFragment, extras,
					ModalPresentationStyle.OVER_FULL_SCREEN,
					tag = selfTag)
		}
	}
}
