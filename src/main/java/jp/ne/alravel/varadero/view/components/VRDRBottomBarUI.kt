/*
 * Builds a bottom tab bar as a horizontal Yoga row and manages which of its items is selected.
 * createView must run before addItem, because addItem lays each item out into the stored row. Each
 * BarItem carries Rx subjects for badge, enabled and selected state, and its views subscribe to
 * them; every subscription goes into the shared dispose bag. selectIndex is the single path that
 * moves selection: it flips the selected subjects, updates selectedIndex and, unless silent, tells
 * listeners whether a tab was deselected, selected or reselected.
 */
package jp.ne.alravel.varadero.view.components

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaPositionType
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalIntegerSubject
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.utils.exclusiveOnClick
import java.lang.ref.WeakReference

class VRDRBottomBarUI: ViewProvider<BaseLGView>, DisposeBagHolder {

	/**
	 * Position in items of the selected tab, or null when none is selected; read by addItem to
	 * preselect the matching item.
	 */
	var selectedIndex: Int? = null

	private lateinit var contentView: ViewGroup
	override val disposable = DisposeBagFactory.createBagFor(this)

	/**
	 * State of one tab; its views follow these subjects, so changing a subject updates the tab
	 * without touching views directly.
	 */
	class BarItem(val title: String?, val icon: String?) {
		val badge = optionalIntegerSubject(null)
		val enabled = booleanSubject(true)
		val selected = booleanSubject(false)
	}

	override fun createView(ui: UiHost<out BaseLGView>): View {
		val layout = YogaLayout(ViewBuilder.contextOf(ui))
		layout.getYogaNode().flattenAllowed = true
		layout.mergeStyle(null)
		layout.mergeStyleWith {
			setMarginAll(0)
			height = DimensionUtils.dp(it, 55)
			flexDirection = YogaFlexDirection.ROW
			backgroundColor = layout.context.getColorFromTheme(R.attr.lg_color_tab_bar_background)
			elevation = DimensionUtils.dp(layout.context, 8).toFloat()
			val borderBuilder = BorderStyle.builder(it)
			borderBuilder.thinWidth()
			borderBuilder.useLightColor()
			borderBuilder.topEdge()
			border = borderBuilder.build()

			// Top padding equals the thin border width, which keeps item content below the top
			// border line.
			paddingTop = DimensionUtils.dimen(it, R.dimen.lg_border_width_thin)
		}
		ViewBuilder.addView(ui, layout)
		contentView = layout
		return contentView
	}

	private val items = mutableListOf<BarItem>()
	private val listeners = mutableListOf<TabSelectionListener>()

	fun addItem(title: String?, icon: String?) {
		val tabBarItem = BarItem(title, icon)
		layoutBarItem(contentView, tabBarItem)
		// items.size is the index this item is about to take, so presetting selectedIndex to 0
		// marks the first added item as selected.
		tabBarItem.selected.onNext(selectedIndex == items.size)
		items.add(tabBarItem)
	}

	private fun layoutBarItem(manager: ViewManager, barItem: BarItem) {
		val barView = MaskedFrameLayout(ViewBuilder.contextOf(manager))
		barView.getYogaNode().flattenAllowed = true
		barView.mergeStyle(null)
		barView.mergeStyleWith {
			// Grow 1 with basis 0 splits the row evenly, so four items in 360dp get 90dp each.
			flexGrow = 1f
			flexBasis = 0f
			setMarginAll(0)
			alignItems = YogaAlign.CENTER
		}
		// Background switches between the active and inactive tab colors as selected changes;
		// WeakConsumer holds barView only weakly.
		barItem.selected.boolColor(barView.context.getColorFromTheme(R.attr.lg_color_background_tab_bar),
			barView.context.getColorFromTheme(R.attr.lg_color_background_tab_bar_inactive))
			.subscribe(WeakConsumer(barView) { setBackgroundColor(it) })
			.addTo(disposable)

		val badgeView = ImageViewContainer(ViewBuilder.contextOf(barView), ImageResourceModel(), ImageView.ScaleType.FIT_CENTER)
		badgeView.getYogaNode().flattenAllowed = true
		badgeView.mergeStyle(null)
		badgeView.mergeStyleWith {
			width = DimensionUtils.dp(it, 10)
			height = DimensionUtils.dp(it, 10)
			marginTop = DimensionUtils.dp(it, 8)
			marginRight = DimensionUtils.dp(it, 10)
			alignSelf = YogaAlign.FLEX_END
			aspectRatio = 1f
		}
		val weakBadgeView = WeakReference(badgeView)
		// Each distinct badge value loads into the image, is tinted with the danger color, and
		// hides the dot when the value is null; the view is held weakly, so a collected view just
		// skips the update.
		barItem.badge.distinctUntilChanged().subscribe(Consumer { opt ->
			val ic = weakBadgeView.get() ?: return@Consumer
			ic.vm.imageResource.onNext(opt)
			ic.ui.imageView.drawable?.run {
				setTint(ic.context.getColorFromTheme(R.attr.lg_color_danger))
				setTintMode(PorterDuff.Mode.SRC_IN)
			}
			ic.visibility = if (opt.value == null) View.INVISIBLE else View.VISIBLE
		}).addTo(disposable)
		ViewBuilder.addView(barView, badgeView)

		// Icon and title are both absolutely positioned, so they overlay inside the tab instead of
		// stacking.
		barItem.icon?.run {
			val iconView = AppCompatTextView(ViewBuilder.contextOf(barView))
			iconView.apply {
				getYogaNode().flattenAllowed = true
				mergeStyle(styleOfAll(
					LabelStyle.instance.size5,
					LabelStyle.instance.default,
					null
				))
				isHorizontalScrollBarEnabled = false
				isVerticalScrollBarEnabled = false
				mergeStyleWith {
					fontSize = DimensionUtils.dp(iconView.context, 40)
					position = YogaPositionType.ABSOLUTE
				}
				setTextColor(ColorStateList(
					arrayOf(
						intArrayOf(-android.R.attr.state_selected),
						intArrayOf(android.R.attr.state_selected)
					),
					intArrayOf(
						context.getColorFromTheme(R.attr.lg_color_tab_bar_tint_inactive),
						context.getColorFromTheme(R.attr.lg_color_tab_bar_tint),
					)
				))
			}
			ViewBuilder.addView(barView, iconView)
			// The icon name is wrapped in braces for setIconicsText.
			iconView.setIconicsText("{$this}")
		}

		val titleView = AppCompatTextView(ViewBuilder.contextOf(barView))
		titleView.apply {
			getYogaNode().flattenAllowed = true
			mergeStyle(
				styleOfAll(
					LabelStyle.instance.size5,
					LabelStyle.instance.default,
					null
				)
			)
			isHorizontalScrollBarEnabled = false
			isVerticalScrollBarEnabled = false
			text = barItem.title
			mergeStyleWith {
				fontSize = DimensionUtils.dimen(titleView.context, R.dimen.lg_bottom_tab_bar_title_font_size)
				position = YogaPositionType.ABSOLUTE
				bottom = DimensionUtils.dp(it, 4)
			}
			setTextColor(ColorStateList(
				arrayOf(
					intArrayOf(-android.R.attr.state_selected),
					intArrayOf(android.R.attr.state_selected)
				),
				intArrayOf(
					context.getColorFromTheme(R.attr.lg_color_tab_bar_tint_inactive),
					context.getColorFromTheme(R.attr.lg_color_tab_bar_tint),
				)
			))

			// The title's color list picks the active tint only while isSelected is true, so
			// selection drives title color.
			barItem.selected.distinctUntilChanged().subscribe(Consumer {
				isSelected = it
			}).addTo(disposable)
		}
		ViewBuilder.addView(barView, titleView)

		// Tapping a tab goes through selectItem without silence, so listeners are notified.
		barView.exclusiveOnClick { selectItem(barItem) }
		barItem.enabled.distinctUntilChanged().subscribe(Consumer {
			barView.isEnabled = it
		}).addTo(disposable)

		barItem.selected.distinctUntilChanged().subscribe(Consumer {
			barView.isSelected = it
		}).addTo(disposable)
		ViewBuilder.addView(manager, barView)
	}

	interface TabSelectionListener {
		fun onDeselected(index: Int, tabBarItem: BarItem)
		fun onSelected(index: Int, tabBarItem: BarItem)
		fun onReselected(index: Int, tabBarItem: BarItem)
	}

	fun addListener(listener: TabSelectionListener) { listeners.add(listener) }

	/**
	 * Only stores the index; no item's selected subject changes and no listener is called.
	 */
	@JvmName("storeSelectedIndex")
	fun setSelectedIndex(index: Int?) { selectedIndex = index }

	// A silent selection updates the items' state without notifying listeners.
	fun selectIndex(index: Int, silent: Boolean) {
		// An out-of-range index, including -1 from selectItem with an unknown item, returns
		// without any change.
		val tab = items.getOrNull(index) ?: return
		val prev = selectedIndex
		// A new index or no previous selection: with prev 1 and index 2, item 1 is deselected,
		// then item 2 selected. The same index counts as a reselection.
		if (prev?.equals(index) == false || prev == null) {
			prev?.let { prevIndex ->
				items.getOrNull(prevIndex)?.run {
					selected.onNext(false)
					if (!silent) listeners.forEach { it.onDeselected(prevIndex, this) }
				}
			}
			tab.selected.onNext(true)
			selectedIndex = index
			if (!silent) listeners.forEach { it.onSelected(index, tab) }
		} else if (!silent) {
			listeners.forEach { it.onReselected(index, tab) }
		}
	}

	fun selectItem(item: BarItem, silent: Boolean = false) {
		selectIndex(items.indexOf(item), silent)
	}

	/**
	 * index is the badge value pushed into the item at position; a null value hides that badge,
	 * and an unknown position is ignored.
	 */
	fun setBadge(index: Int?, position: Int) {
		items.getOrNull(position)?.run {
			badge.onNextOptional(index)
		}
	}
}
