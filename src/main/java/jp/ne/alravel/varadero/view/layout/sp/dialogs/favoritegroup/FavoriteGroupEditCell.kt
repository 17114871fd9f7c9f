/*
 * Builds a list cell for one favorite group. It is a horizontal row holding the group's title, a
 * selection mark and a 44-dip-wide edit button, all driven by the bound FavoriteGroupEditCellModel
 * stream vm. The isEditMode stream, derived from vm, switches the row between two modes. In edit
 * mode the row is disabled, the title is drawn in the default label style and the edit button is
 * shown. Outside edit mode the row is enabled, the title uses the primary style, and the mark
 * appears only for a selected group. Each subscription except the title binding is added to
 * disposable.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.bindLgIconVisibility
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.not
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.containers.yogaNode

class FavoriteGroupEditCell(context: Context) : BindingListCell<FavoriteGroupEditCellModel>(context),
		ListDelegateHolder {
	override var delegate: ItemBinder? = null

	/**
	 * Emits once for each vm emission.
	 */
	private val isEditMode = vm.map(EditModePredicate)

	override fun createContentView(uiCtx: UiHost<out View>): View {
		val layout = with(ViewBuilder) {
			MaskedFrameLayout(getContext(uiCtx)).apply {
				yogaNode.flattenAllowed = true
				mergeStyle(null)
			}.also { layout ->
				isEditMode.not().subscribe({ layout.isEnabled = it }).addTo(disposable)
				layout.exclusiveOnClick {
					dispatchActionCellSelected()
				}
				layout.mergeStyleWith {
					flexDirection = YogaFlexDirection.ROW
					backgroundColorAttr = R.attr.lg_color_background
					alignItems = YogaAlign.CENTER
				}
				addView(layout, AppCompatTextView(getContext(layout)).also { textView ->
					textView.yogaNode.flattenAllowed = true
					textView.mergeStyle(LabelStyle.let {
						styleOfAll(it.size5, it.default, styleOfAll(it.fontBold, it.size8))
					})
					textView.isHorizontalScrollBarEnabled = false
					textView.isVerticalScrollBarEnabled = false
					textView.mergeStyleWith {
						flexGrow = 1f
						// flexGrow 1 with a zero basis makes the title take all the width the icon
						// and button leave. A long title is then cut to one line ending in an
						// ellipsis instead of pushing them off the row.
						flexBasis = 0f
						marginLeft = it.dip(VNViewStyle.margin)
					}
					textView.setSingleLine()
					textView.ellipsize = TextUtils.TruncateAt.END

					vm.map(TitleOrEmptyMapper).subscribe(RxTextView.text(textView))
					// Swaps the title's label style whenever the mode changes: true gives
					// LabelStyle.default and false gives LabelStyle.primary.
					isEditMode.map(EditModeStyleMapper).subscribe(textView.rxStyle()).addTo(disposable)
				})
				val linkGlyph = VaraderoFontIcons.Icon.VR_SELECTED.name
				val selectedIcon = AppCompatTextView(getContext(layout)).also { textView ->
					textView.yogaNode.flattenAllowed = true
					textView.mergeStyle(LabelStyle.let {
						styleOfAll(it.size5, it.default, iconStyle)
					})
					textView.isHorizontalScrollBarEnabled = false
					textView.isVerticalScrollBarEnabled = false
					textView.mergeStyleWith {
						// Keeps the mark 8 dip further from the right edge than the standard
						// margin.
						marginRight = textView.context.dip(VNViewStyle.margin + 8)
					}
					vm.map(SelectedViewingPredicate).subscribe(textView.yogaVisibility()).addTo(disposable)
				}
				addView(layout, selectedIcon)
				// The braces are Iconics markup, which resolves the glyph name into the icon
				// character.
				selectedIcon.setIconicsText("{$linkGlyph}")
				addView(layout, MaskedFrameLayout(getContext(layout)).also { l ->
					l.yogaNode.flattenAllowed = true
					l.mergeStyle(null)
					l.mergeStyleWith {
						// The button's width is fixed at 44 dip. Its height stretches to the row,
						// and the icon is centered in both directions.
						width = it.dip(44)
						alignSelf = YogaAlign.STRETCH
						alignItems = YogaAlign.CENTER
						justifyContent = YogaJustify.CENTER
					}
					l.exclusiveOnClick {
						// Any listener has to match this exact event string to react to the edit
						// button.
						dispatchAnyActionCellEvent("FavoriteGroupEditCell:editEvent")
					}
					val editGlyph = VaraderoFontIcons.Icon.VR_EDIT.name
					val editIcon = AppCompatTextView(getContext(l)).also { textView ->
						textView.yogaNode.flattenAllowed = true
						textView.mergeStyle(LabelStyle.let {
							styleOfAll(it.size5, it.default, iconStyle)
						})
						textView.isHorizontalScrollBarEnabled = false
						textView.isVerticalScrollBarEnabled = false
					}
					addView(l, editIcon)
					editIcon.setIconicsText("{${editGlyph}}")
					// The edit button is laid out only in edit mode.
					isEditMode.subscribe(l.yogaVisibility()).addTo(disposable)
				})

				layout.bindLgIconVisibility("lg_icon", isEditMode = isEditMode).addTo(disposable)
			}
		}
		// The finished row is attached to uiCtx and also returned as the cell's content view.
		ViewBuilder.addView(uiCtx, layout)
		return layout
	}

	private object EditModePredicate : Function<FavoriteGroupEditCellModel, Boolean> {
		override fun apply(t: FavoriteGroupEditCellModel): Boolean {
			return t.isEditMode
		}
	}

	private object TitleOrEmptyMapper : Function<FavoriteGroupEditCellModel, String> {
		override fun apply(t: FavoriteGroupEditCellModel): String {
			// A null title becomes an empty string, so the text view gets a String on every
			// emission.
			return t.title ?: ""
		}

	}

	companion object {
		private object EditModeStyleMapper : Function<Boolean, StyleRule> {
			override fun apply(t: Boolean): StyleRule {
				return if (t) {
					LabelStyle.default
				} else {
					LabelStyle.primary
				}
			}

		}

		/**
		 * Because this is a getter, it reads iconStyle at each access rather than during companion
		 * initialization, when iconStyle, declared below it, is not yet set.
		 */
		val editIconStyle get() = iconStyle

		/**
		 * Shared by both icons: primary color, 18 dip glyph size, centered.
		 */
		val iconStyle = styleOf {
			setColorAttr(R.attr.lg_color_primary)
			setFontSize(it.dip(18))
			setGravity(Gravity.CENTER)
		}
	}

	private object SelectedViewingPredicate : Function<FavoriteGroupEditCellModel, Boolean> {
		override fun apply(t: FavoriteGroupEditCellModel): Boolean {
			// For example, a selected group in edit mode gives false, so the mark hides while the
			// edit button shows.
			return !t.isEditMode && t.isSelected
		}

	}
}
