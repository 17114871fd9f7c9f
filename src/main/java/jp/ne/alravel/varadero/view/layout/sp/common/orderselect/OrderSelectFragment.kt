/*
 * Builds a modal order-type picker: a rounded card, centred on a dialog-coloured background,
 * holding a scrollable column of button groups and a cancel button at the bottom. The login
 * session's account stream is read once in createView and drives two things: whether the margin
 * and day-trade margin groups are shown, and which of three maxHeight caps in the companion object
 * limits the card. Each choice button dispatches an OrderSelectionMixin with DialogActionType.OK,
 * an OrderSelectActionType and, for some buttons, a BuySellType. Cancel dispatches
 * DialogActionType.CANCEL. The ViewManager extension builders only append rows to their receiver,
 * so the order of calls in createView sets the on-screen order.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.orderselect

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.extensions.rx.isDayMarginAccountOpened
import jp.ne.alravel.varadero.extensions.rx.isMarginAccountOpened
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.mixin.OrderSelectionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle

import org.kodein.di.generic.instance

import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.backgroundColorResId
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.util.dpFloat
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer

/**
 * Fragment that acts as the picker dialog; it implements ModalEventMixinAware so it can expose a
 * ModalEventMixin.
 */
class OrderSelectFragment : BaseFragment(), ModalEventMixinAware {
  /**
   * lateinit, so any read before a value is assigned throws UninitializedPropertyAccessException;
   * onLoadState calls useModalEventMixin before the view is built.
   */
  override lateinit var modalEventMixin: ModalEventMixin

  /**
   * Resolved from the fragment's Kodein container through the generic instance() delegate.
   */
  val loginSessionHolder: LoginSessionHolder by instance()

  /**
   * Maps every session state to a wrapper around its loginAccount; the wrapper's value is null
   * when the state or its account is null. Because the property is lazy, all three subscriptions
   * in createView share this one stream object.
   */
  val loginAccount by lazy {
    loginSessionHolder.sessionState.mapOptional {
      it?.loginAccount
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  /**
   * Registers the modal event mixin and screen-view tracking with this fragment's kodein, after
   * the base class has loaded any saved state.
   */
  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    useModalEventMixin()
    useTrackScreenView(kodein)
  }

  /**
   * Each container is created, filled with its children and then attached to its parent, from the
   * innermost outward: content goes into scrollView, scrollView into card, card into root, and
   * root into the ui host last. The returned root is the view that was attached to the host.
   */
  override fun createView(ui: UiHost<out Fragment>): View {
    val containerStyle = ViewStyle.fragmentContainer
    val root = FitSizeLayout(ViewBuilder.getContext(ui))
    root.getYogaNode().flattenAllowed = true
    root.setStyle(containerStyle)
    // Overlays the dialog background colour and centring on the fragmentContainer style. Yoga's
    // default flexDirection is column, so CENTER places the card in the vertical middle.
    root.mergeStyleWith {
      backgroundColorResId = R.attr.lg_color_dialog_background
      justifyContent = YogaJustify.CENTER
    }

    val card = YogaLayout(ViewBuilder.getContext(root))
    card.getYogaNode().flattenAllowed = true
    card.setStyle(null)
    // flexGrow 1 lets the card stretch to fill the root, and the maxHeight merged in below stops
    // it at 350, 500 or 660 dp.
    card.mergeStyleWith {
      flexGrow = 1f
      cornerRadius = card.context.dp(12).toFloat()
      backgroundColorResId = R.attr.lg_color_background_secondary
      paddingVertical = card.context.dp(12)
      marginHorizontal = card.context.dimen(R.dimen.lg_view_margin_large)
    }

    // The card's height limit follows which margin accounts are open
    loginAccount.subscribe { account ->
      val style =
        if (account.value?.isMarginAccountOpened == true) {
          // The day-margin flag is checked only when the margin account is open. Margin closed
          // gives 350 dp whatever the day flag is; margin open with day margin closed gives 500
          // dp; both open give 660 dp.
          if (account.value?.isDayMarginAccountOpened == true) {
            tradeMarginAndDayTradeMarginVisibleStyle
          } else {
            tradeMarginVisibleStyle
          }
        } else {
          tradeMarginInvisibleStyle
        }
      // Runs again on every account emission, so the newest maxHeight replaces the earlier one.
      // The subscription is added to destroyViewDisposables so it is disposed together with the
      // other view subscriptions.
      card.mergeStyle(style)
    }.addTo(destroyViewDisposables)

    val scrollView = ObservableScrollView(ViewBuilder.getContext(card))
    scrollView.getYogaNode().flattenAllowed = true
    scrollView.setStyle(null)
    scrollView.getYogaNode().flattenAllowed = true
    // With flexGrow and a base height of 0, the scroll view takes the card's remaining space
    // rather than its content's height. Content taller than the capped card therefore scrolls
    // instead of pushing the card larger.
    scrollView.applyFlexGrow()
    scrollView.getYogaNode().setHeight(0.0f)
    scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)

    // Holds the header, the button sections and the footer as one scrollable column, in that
    // order.
    val content = YogaLayout(ViewBuilder.getContext(scrollView))
    content.getYogaNode().flattenAllowed = true
    content.setStyle(null)

    content.header()

    // Holds the four section headers and their button groups, in the order they are added: stock,
    // margin, day-trade margin, inquiry.
    val sections = YogaLayout(ViewBuilder.getContext(content))
    sections.getYogaNode().flattenAllowed = true
    sections.setStyle(null)

    sections.lgFormSectionHeader(R.string.order_select_divider_trade_stock)

    sections.exchangeStock()

    // The margin header and buttons sit in their own wrapper so a single visibility binding shows
    // or hides them together.
    val marginSection = YogaLayout(ViewBuilder.getContext(sections))
    marginSection.getYogaNode().flattenAllowed = true
    marginSection.setStyle(null)

    // Shows the margin group only while the account reports an open margin account; the flag comes
    // from the same lazy account stream.
    loginAccount.isMarginAccountOpened
      .subscribe(marginSection.yogaVisibility())
      .addTo(destroyViewDisposables)

    marginSection.lgFormSectionHeader(R.string.order_select_divider_trade_margin)

    marginSection.tradeMargin()
    ViewBuilder.addView(sections, marginSection)

    // Wrapper for the day-trade margin group, built the same way as the margin wrapper so its
    // header and buttons toggle as one unit.
    val dayMarginSection = YogaLayout(ViewBuilder.getContext(sections))
    dayMarginSection.getYogaNode().flattenAllowed = true
    dayMarginSection.setStyle(null)

    // Visibility here follows the day-margin flag on its own, while the card height above counts
    // it only when the margin account is open too.
    loginAccount.isDayMarginAccountOpened
      .subscribe(dayMarginSection.yogaVisibility())
      .addTo(destroyViewDisposables)

    dayMarginSection.lgFormSectionHeader(R.string.order_select_divider_day_trade_margin)

    dayMarginSection.dayTradeMargin()
    ViewBuilder.addView(sections, dayMarginSection)

    // The inquiry header and button are added directly to sections, so they are shown for every
    // account.
    sections.lgFormSectionHeader(R.string.order_select_divider_inquiry)

    sections.inquiry()
    ViewBuilder.addView(content, sections)

    content.footer()
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(card, scrollView)
    ViewBuilder.addView(root, card)
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Adds one row with a single column holding the dialog title, using the size5, default and
   * primary label styles.
   */
  fun ViewManager.header() {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    row.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
    }

    val cell = ColumnView(ViewBuilder.getContext(row))
    cell.getYogaNode().flattenAllowed = true
    cell.setStyle(null)
    val text = cell.context.getString(R.string.order_select_header)
    val primaryStyle = LabelStyle.primary
    val labelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, primaryStyle)
    val label: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
    label.getYogaNode().flattenAllowed = true
    label.setStyle(labelStyle)
    // Scroll bars are turned off on the label.
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = text
    label.mergeStyleWith {
      // CENTER_HORIZONTAL centres the title text inside the label.
      gravity = Gravity.CENTER_HORIZONTAL // center horiztotal
    }
    ViewBuilder.addView(cell, label)
    ViewBuilder.addView(row, cell)
    ViewBuilder.addView(this, row)
  }

  /**
   * Adds one full-width row with a single button for an order inquiry. The row has a large bottom
   * margin and horizontal padding, so the button is inset from the card edges.
   */
  fun ViewManager.inquiry() {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    row.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      marginBottom = it.dimen(R.dimen.lg_view_margin_large)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val cell = ColumnView(ViewBuilder.getContext(row))
    cell.getYogaNode().flattenAllowed = true
    cell.setStyle(null)
    val buttonStyle = VNButtonStyle.selectDialog
    val button = Button(ViewBuilder.getContext(cell))
    button.getYogaNode().flattenAllowed = true
    button.setStyle(null)
    // Zeroing the platform padding first means nativePadding, set below, decides the padding.
    button.setPadding(0, 0, 0, 0)
    button.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, buttonStyle))
    // Setting transformationMethod to null removes the Button's default all-caps transformation,
    // so the label shows exactly as it is written in the string resource.
    button.transformationMethod = null
    button.setText(R.string.order_select_button_inquiry_order)
    button.mergeStyleWith {
      // Every choice button is 40 dp tall with 4 dp of horizontal padding and no vertical padding.
      height = button.context.dp(40.0f)
      nativePadding = Rect(button.context.dp(4), 0, button.context.dp(4), 0)
    }

    button.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          this.orderSelectActionType = OrderSelectActionType.INQUIRY_ORDER
          this.buySellType = BuySellType.BUY
        }
      )
    }
    ViewBuilder.addView(cell, button)
    ViewBuilder.addView(row, cell)
    ViewBuilder.addView(this, row)
  }

  /**
   * Builds two rows: an open row with buy and sell buttons side by side, then a close row with one
   * button. The open row's bottom margin and the close row's top margin are both large, and Yoga
   * does not collapse margins, so the gap between the rows is the two margins added together.
   */
  fun ViewManager.tradeMargin() {
    val openRow = RowContainer(ViewBuilder.getContext(this))
    openRow.getYogaNode().flattenAllowed = true
    openRow.setStyle(null)
    openRow.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      marginBottom = it.dimen(R.dimen.lg_view_margin_large)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val buyCell = ColumnView(ViewBuilder.getContext(openRow))
    buyCell.getYogaNode().flattenAllowed = true
    buyCell.setStyle(null)
    val buyButtonStyle = VNButtonStyle.selectDialog
    val buyButton = Button(ViewBuilder.getContext(buyCell))
    buyButton.getYogaNode().flattenAllowed = true
    buyButton.setStyle(null)
    buyButton.setPadding(0, 0, 0, 0)
    buyButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, buyButtonStyle))
    buyButton.transformationMethod = null
    buyButton.setText(R.string.order_select_button_margin_open_buy)
    buyButton.setAutoResizeEnable(true)
    buyButton.applyMarginRight()
    buyButton.mergeStyleWith {
      height = buyButton.context.dp(40.0f)
      nativePadding = Rect(buyButton.context.dp(4), 0, buyButton.context.dp(4), 0)
    }

    buyButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          // The open buttons pair their action type with a matching BuySellType: BUY here, SELL
          // for the sell button.
          orderSelectActionType = OrderSelectActionType.MARGIN_OPEN_BUY
          buySellType = BuySellType.BUY
        }
      )
    }
    ViewBuilder.addView(buyCell, buyButton)
    ViewBuilder.addView(openRow, buyCell)

    val sellCell = ColumnView(ViewBuilder.getContext(openRow))
    sellCell.getYogaNode().flattenAllowed = true
    sellCell.setStyle(null)
    val sellButtonStyle = VNButtonStyle.selectDialog
    val sellButton = Button(ViewBuilder.getContext(sellCell))
    sellButton.getYogaNode().flattenAllowed = true
    sellButton.setStyle(null)
    sellButton.setPadding(0, 0, 0, 0)
    sellButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, sellButtonStyle))
    sellButton.transformationMethod = null
    sellButton.setText(R.string.order_select_button_margin_open_sell)
    sellButton.setAutoResizeEnable(true)
    sellButton.applyMarginLeft()
    sellButton.mergeStyleWith {
      height = sellButton.context.dp(40.0f)
      nativePadding = Rect(sellButton.context.dp(4), 0, sellButton.context.dp(4), 0)
    }

    sellButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.MARGIN_OPEN_SELL
          buySellType = BuySellType.SELL
        }
      )
    }
    ViewBuilder.addView(sellCell, sellButton)
    ViewBuilder.addView(openRow, sellCell)
    ViewBuilder.addView(this, openRow)

    // Close row. Its single button fills the row width because it is the only cell.
    val closeRow = RowContainer(ViewBuilder.getContext(this))
    closeRow.getYogaNode().flattenAllowed = true
    closeRow.setStyle(null)
    closeRow.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      marginTop = it.dimen(R.dimen.lg_view_margin_large)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val closeCell = ColumnView(ViewBuilder.getContext(closeRow))
    closeCell.getYogaNode().flattenAllowed = true
    closeCell.setStyle(null)
    val closeButtonStyle = VNButtonStyle.selectDialog
    val closeButton = Button(ViewBuilder.getContext(closeCell))
    closeButton.getYogaNode().flattenAllowed = true
    closeButton.setStyle(null)
    closeButton.setPadding(0, 0, 0, 0)
    closeButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, closeButtonStyle))
    closeButton.transformationMethod = null
    closeButton.setText(R.string.order_select_button_margin_close)
    closeButton.mergeStyleWith {
      height = closeButton.context.dp(40.0f)
      nativePadding = Rect(closeButton.context.dp(4), 0, closeButton.context.dp(4), 0)
    }

    closeButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.MARGIN_CLOSE
        }
      )
    }
    ViewBuilder.addView(closeCell, closeButton)
    ViewBuilder.addView(closeRow, closeCell)
    ViewBuilder.addView(this, closeRow)
  }

  /**
   * Same layout as tradeMargin (open buy and sell row, then a close row), with the day-trade
   * labels and the DAY_MARGIN_OPEN_BUY, DAY_MARGIN_OPEN_SELL and DAY_MARGIN_CLOSE action types.
   */
  fun ViewManager.dayTradeMargin() {
    val openRow = RowContainer(ViewBuilder.getContext(this))
    openRow.getYogaNode().flattenAllowed = true
    openRow.setStyle(null)
    openRow.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      marginBottom = it.dimen(R.dimen.lg_view_margin_large)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val buyCell = ColumnView(ViewBuilder.getContext(openRow))
    buyCell.getYogaNode().flattenAllowed = true
    buyCell.setStyle(null)
    val buyButtonStyle = VNButtonStyle.selectDialog
    val buyButton = Button(ViewBuilder.getContext(buyCell))
    buyButton.getYogaNode().flattenAllowed = true
    buyButton.setStyle(null)
    buyButton.setPadding(0, 0, 0, 0)
    buyButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, buyButtonStyle))
    buyButton.transformationMethod = null
    buyButton.setText(R.string.order_select_button_margin_open_day_buy)
    buyButton.setAutoResizeEnable(true)
    buyButton.applyMarginRight()
    buyButton.mergeStyleWith {
      height = buyButton.context.dp(40.0f)
      nativePadding = Rect(buyButton.context.dp(4), 0, buyButton.context.dp(4), 0)
    }

    buyButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          // As in the margin group, the day open buttons carry BUY or SELL, and the day close
          // button carries none.
          orderSelectActionType = OrderSelectActionType.DAY_MARGIN_OPEN_BUY
          buySellType = BuySellType.BUY
        }
      )
    }
    ViewBuilder.addView(buyCell, buyButton)
    ViewBuilder.addView(openRow, buyCell)

    val sellCell = ColumnView(ViewBuilder.getContext(openRow))
    sellCell.getYogaNode().flattenAllowed = true
    sellCell.setStyle(null)
    val sellButtonStyle = VNButtonStyle.selectDialog
    val sellButton = Button(ViewBuilder.getContext(sellCell))
    sellButton.getYogaNode().flattenAllowed = true
    sellButton.setStyle(null)
    sellButton.setPadding(0, 0, 0, 0)
    sellButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, sellButtonStyle))
    sellButton.transformationMethod = null
    sellButton.setText(R.string.order_select_button_margin_open_day_sell)
    sellButton.setAutoResizeEnable(true)
    sellButton.applyMarginLeft()
    sellButton.mergeStyleWith {
      height = sellButton.context.dp(40.0f)
      nativePadding = Rect(sellButton.context.dp(4), 0, sellButton.context.dp(4), 0)
    }

    sellButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.DAY_MARGIN_OPEN_SELL
          buySellType = BuySellType.SELL
        }
      )
    }
    ViewBuilder.addView(sellCell, sellButton)
    ViewBuilder.addView(openRow, sellCell)
    ViewBuilder.addView(this, openRow)

    val closeRow = RowContainer(ViewBuilder.getContext(this))
    closeRow.getYogaNode().flattenAllowed = true
    closeRow.setStyle(null)
    closeRow.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      marginTop = it.dimen(R.dimen.lg_view_margin_large)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val closeCell = ColumnView(ViewBuilder.getContext(closeRow))
    closeCell.getYogaNode().flattenAllowed = true
    closeCell.setStyle(null)
    val closeButtonStyle = VNButtonStyle.selectDialog
    val closeButton = Button(ViewBuilder.getContext(closeCell))
    closeButton.getYogaNode().flattenAllowed = true
    closeButton.setStyle(null)
    closeButton.setPadding(0, 0, 0, 0)
    closeButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, closeButtonStyle))
    closeButton.transformationMethod = null
    closeButton.setText(R.string.order_select_button_margin_day_close)
    closeButton.mergeStyleWith {
      height = closeButton.context.dp(40.0f)
      nativePadding = Rect(closeButton.context.dp(4), 0, closeButton.context.dp(4), 0)
    }

    closeButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.DAY_MARGIN_CLOSE
        }
      )
    }
    ViewBuilder.addView(closeCell, closeButton)
    ViewBuilder.addView(closeRow, closeCell)
    ViewBuilder.addView(this, closeRow)
  }

  /**
   * Adds one row with stock buy and sell buttons. Unlike the margin rows, it has no bottom margin,
   * so the next section header follows directly.
   */
  fun ViewManager.exchangeStock() {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    row.mergeStyleWith {
      marginHorizontal = it.dp(VNViewStyle.margin)
      paddingHorizontal = it.dp(VNViewStyle.margin)
    }

    val buyCell = ColumnView(ViewBuilder.getContext(row))
    buyCell.getYogaNode().flattenAllowed = true
    buyCell.setStyle(null)
    val buyButtonStyle = VNButtonStyle.selectDialog
    val buyButton = Button(ViewBuilder.getContext(buyCell))
    buyButton.getYogaNode().flattenAllowed = true
    buyButton.setStyle(null)
    buyButton.setPadding(0, 0, 0, 0)
    buyButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, buyButtonStyle))
    buyButton.transformationMethod = null
    buyButton.setText(R.string.order_select_button_equity_buy)
    buyButton.setAutoResizeEnable(true)
    buyButton.applyMarginRight()
    buyButton.mergeStyleWith {
      height = buyButton.context.dp(40.0f)
      nativePadding = Rect(buyButton.context.dp(4), 0, buyButton.context.dp(4), 0)
    }

    buyButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.EQUITY_BUY
        }
      )
    }
    ViewBuilder.addView(buyCell, buyButton)
    ViewBuilder.addView(row, buyCell)

    val sellCell = ColumnView(ViewBuilder.getContext(row))
    sellCell.getYogaNode().flattenAllowed = true
    sellCell.setStyle(null)
    val sellButtonStyle = VNButtonStyle.selectDialog
    val sellButton = Button(ViewBuilder.getContext(sellCell))
    sellButton.getYogaNode().flattenAllowed = true
    sellButton.setStyle(null)
    sellButton.setPadding(0, 0, 0, 0)
    sellButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, sellButtonStyle))
    sellButton.transformationMethod = null
    sellButton.setText(R.string.order_select_button_equity_sell)
    sellButton.setAutoResizeEnable(true)
    sellButton.applyMarginLeft()
    sellButton.mergeStyleWith {
      height = sellButton.context.dp(40.0f)
      nativePadding = Rect(sellButton.context.dp(4), 0, sellButton.context.dp(4), 0)
    }

    sellButton.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.OK).apply {
          orderSelectActionType = OrderSelectActionType.EQUITY_SELL
        }
      )
    }
    ViewBuilder.addView(sellCell, sellButton)
    ViewBuilder.addView(row, sellCell)
    ViewBuilder.addView(this, row)
  }

  /**
   * Adds a centred column 62 dp below the sections, holding a cancel button fixed at 200 dp wide
   * in the secondary footer style.
   */
  fun ViewManager.footer() {
    val column = YogaLayout(ViewBuilder.getContext(this))
    column.getYogaNode().flattenAllowed = true
    column.setStyle(null)
    column.mergeStyleWith {
      marginTop = it.dp(62)
      alignItems = YogaAlign.CENTER
    }

    val buttonStyle = VNButtonStyle.footerButtonSecondary
    val button = Button(ViewBuilder.getContext(column))
    button.getYogaNode().flattenAllowed = true
    button.setStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.standard, buttonStyle))
    button.transformationMethod = null
    button.setText(R.string.order_select_button_cancel)
    button.applyWidth(button.context.dp(200))

    // Cancel dispatches an OrderSelectionMixin built with DialogActionType.CANCEL, without setting
    // any action type or buy/sell side.
    button.exclusiveOnClick {
      dispatchEvent(
        OrderSelectionMixin(DialogActionType.CANCEL)
      )
    }
    ViewBuilder.addView(column, button)
    ViewBuilder.addView(this, column)
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * Height caps for the card, held once in the companion object and chosen by the account
   * subscription in createView.
   */
  companion object {
    /**
     * Cap used when the margin account is closed and only the stock and inquiry groups are shown.
     */
    val tradeMarginInvisibleStyle = styleOf {
      maxHeight = it.dp(350)
    }

    /**
     * Cap used when the margin group is shown but the day-trade group is not counted.
     */
    val tradeMarginVisibleStyle = styleOf {
      maxHeight = it.dp(500)
    }

    /**
     * Cap used when both margin groups are counted; it is the largest cap because it has to fit
     * the most rows.
     */
    val tradeMarginAndDayTradeMarginVisibleStyle = styleOf {
      maxHeight = it.dp(660)
    }
  }
}
