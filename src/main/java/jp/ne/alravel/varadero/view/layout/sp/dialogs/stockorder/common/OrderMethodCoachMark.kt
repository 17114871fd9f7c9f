/*
 * Builds a coach-mark overlay: an arrow notch pushed toward the right edge, with a rounded bar in
 * the primary color below it. The bar holds a message label that auto-resizes and a small round
 * close button. The label follows the `message` stream, and that subscription goes into the
 * caller's `CompositeDisposable`, so the caller decides when it ends. Tapping the close button
 * only calls `dismiss`, so removing the overlay is up to the caller. The tree is built from the
 * leaves upward and attached to the receiver last.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.flexBasisPercent
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.style.styles.labelBold
import simplex.laguna.ui.style.styles.labelSize8

/**
 * The receiver is the parent that gets the finished background. Nothing is returned, so the caller
 * reaches the overlay only through that parent.
 */
fun ViewManager.layoutOrderMethodCoachMark(
    message: Observable<String>,
    disposable: CompositeDisposable,
    dismiss: () -> Unit) {
  // 背景（今は透明）
  val background = YogaLayout(ViewBuilder.getContext(this))
  background.getYogaNode().flattenAllowed = true
  background.mergeStyle(null)
  // 中身を右端に寄せる
  val arrowContainer = YogaLayout(ViewBuilder.getContext(background))
  arrowContainer.getYogaNode().flattenAllowed = true
  arrowContainer.mergeStyle(null)
  arrowContainer.mergeStyleWith {
    // The container keeps Yoga's default column direction, so FLEX_END moves the arrow
    // horizontally, not vertically.
    alignItems = YogaAlign.FLEX_END
  }
  // 矢じり
  val createArrow: (Context) -> NotchView = {
    NotchView(it, it.getColorFromTheme(R.attr.lg_color_primary))
  }
  // The arrow is filled with the same theme attribute as the bar below it, so the two read as one
  // shape.
  val arrow = createArrow(ViewBuilder.getContext(arrowContainer))
  arrow.getYogaNode().flattenAllowed = true
  arrow.mergeStyle(null)
  arrow.mergeStyleWith {
    width = DimensionUtils.toPixels(it, 23)
    height = DimensionUtils.toPixels(it, 17)
    // The 50 right margin sets how far the arrow tip sits from the right edge. Change it to point
    // at a different control.
    marginRight = DimensionUtils.toPixels(it, 50)
  }
  ViewBuilder.addView(arrowContainer, arrow)
  // The arrow container is added to the background before the coach mark, so in column order the
  // arrow sits above the bar.
  ViewBuilder.addView(background, arrowContainer)
  // コーチマーク
  val coachMark = YogaLayout(ViewBuilder.getContext(background))
  coachMark.getYogaNode().flattenAllowed = true
  coachMark.mergeStyle(null)
  coachMark.mergeStyleWith {
    flexDirection = YogaFlexDirection.ROW
    alignItems = YogaAlign.CENTER
    borderRadius = DimensionUtils.toPixels(it, 4).toFloat()
    backgroundColorAttr = R.attr.lg_color_primary
    elevation = DimensionUtils.toPixels(it, 8).toFloat()
    // The bar has a fixed height of 36, so a longer message must fit by resizing rather than by
    // wrapping the bar taller.
    height = DimensionUtils.toPixels(it, 36)
    marginHorizontal = DimensionUtils.toPixels(it, 16)
    marginBottom = DimensionUtils.toPixels(it, 8)
  }
  // メッセージ
  val messageTextStyle = styleOfAll(
      LabelStyle.labelSize5,
      LabelStyle.labelBold,
      styleOfAll(LabelStyle.labelSize8, null)
  )
  val messageView: TextView = AppCompatTextView(ViewBuilder.getContext(coachMark))
  messageView.getYogaNode().flattenAllowed = true
  messageView.mergeStyle(messageTextStyle)
  messageView.isHorizontalScrollBarEnabled = false
  messageView.isVerticalScrollBarEnabled = false
  messageView.mergeStyleWith {
    colorAttr = R.attr.lg_color_primary_invert
    marginLeft = DimensionUtils.toPixels(it, 5)
    marginRight = DimensionUtils.toPixels(it, 8)
    // Grow 1, shrink 1 and a 0% basis make the label take all the row width left after the close
    // button's 16 width and 10 margin.
    flexGrow = 1f
    flexShrink = 1f
    flexBasisPercent = 0f
    // END alignment pushes the text against the close button side.
    gravity = Gravity.END or Gravity.CENTER_VERTICAL
  }
  // Auto-resize works with the fixed 36 bar height, letting long messages fit the space the flex
  // settings leave.
  messageView.setAutoResizeEnable(true)
  // メッセージの変化を監視する
  message.subscribe(messageView.text()).addTo(disposable)
  ViewBuilder.addView(coachMark, messageView)
  // "閉じる"ボタン
  val closeButton = MaskedFrameLayout(ViewBuilder.getContext(coachMark))
  closeButton.getYogaNode().flattenAllowed = true
  closeButton.mergeStyle(null)
  closeButton.mergeStyleWith {
    width = DimensionUtils.toPixels(it, 16)
    height = DimensionUtils.toPixels(it, 16)
    backgroundColorAttr = R.attr.lg_color_coach_icon_background
    // A radius of 8 on a 16 by 16 box makes the button a circle.
    borderRadius = DimensionUtils.toPixels(it, 8).toFloat()
    alignItems = YogaAlign.CENTER
    justifyContent = YogaJustify.CENTER
    marginRight = DimensionUtils.toPixels(it, 10)
  }
  // "Ｘ"マーク
  val closeFont = VaraderoFontIcons.Icon.VR_CLOSE.name
  val iconStyle = styleOfAll(
      LabelStyle.labelSize5,
      LabelStyle.labelBold,
      null
  )
  val closeIcon: TextView = AppCompatTextView(ViewBuilder.getContext(closeButton))
  closeIcon.getYogaNode().flattenAllowed = true
  closeIcon.mergeStyle(iconStyle)
  closeIcon.isHorizontalScrollBarEnabled = false
  closeIcon.isVerticalScrollBarEnabled = false
  closeIcon.mergeStyleWith {
    // A 14 font inside a 16 button leaves about one unit of padding per side, with the icon
    // centered by the button's align and justify settings.
    fontSize = DimensionUtils.toPixels(it, 14)
    colorAttr = R.attr.lg_color_primary
  }
  ViewBuilder.addView(closeButton, closeIcon)
  // The icon name is wrapped in braces because `setIconicsText` reads icon tokens in that form.
  closeIcon.setIconicsText("{$closeFont}")
  // 閉じる
  closeButton.exclusiveOnClick {
    dismiss.invoke()
  }
  // Adding the button after the label places it at the end of the row.
  ViewBuilder.addView(coachMark, closeButton)
  ViewBuilder.addView(background, coachMark)
  ViewBuilder.addView(this, background)
}
