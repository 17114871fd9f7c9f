/*
 * Builds the add-symbol row used for view types 2, 34 and 50: a Yoga container that centers one
 * text view showing an add icon ahead of a localized label. Taps on the container are reported as
 * a cell selection through dispatchActionCellSelected.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class SimpleAddSymbolCell(context: Context) : BindingListCell<FavoriteAddSymbolModel>(context), ListDelegateHolder {
  /**
   * Required by ListDelegateHolder; nothing in this cell assigns it.
   */
  override var delegate: ItemBinder? = null

  override fun createContentView(uiCtx: UiHost<out View>): View {
    val cellCtx = ViewBuilder.contextOf(uiCtx)
    val viewGroup = YogaLayout(cellCtx).apply {
      yogaNode.flattenAllowed = true
      // The container style is reset first, and then content is centered along the container's
      // main axis.
      mergeStyle(null)
      mergeStyleWith {
        setJustifyContent(YogaJustify.CENTER)
      }
      val labelStyle = styleOfAll(
        LabelStyle.size7,
        LabelStyle.primary
      )
      val containerStyle = styleOfAll(
        LabelStyle.size5,
        LabelStyle.default,
        labelStyle
      )
      val textView: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
      textView.yogaNode.flattenAllowed = true
      textView.mergeStyle(containerStyle)
      textView.setHorizontalScrollBarEnabled(false)
      textView.setVerticalScrollBarEnabled(false)
      val icon = VaraderoFontIcons.Icon.VR_ADD.name
      val localizedText = textView.context.getString(R.string.favorite_list_button_symbol_add)
      // The braces mark the icon name as an icon token, which is placed ahead of the label text.
      textView.setIconicsText("{$icon}$localizedText")
      textView.mergeStyleWith {
        setGravity(Gravity.CENTER_HORIZONTAL)
      }
      ViewBuilder.bindTo(this, textView)
      // The click handler sits on the container rather than the text view, so a tap anywhere on
      // the row counts.
      exclusiveOnClick { dispatchActionCellSelected() }
    }
    ViewBuilder.bindTo(uiCtx, viewGroup)
    return viewGroup
  }
}
