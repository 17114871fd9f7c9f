/*
 * Builds the lower part of a stock info header: a column holding a row with the stock code label
 * and a growing area that holds either an exchange picker or a plain market name label. Text and
 * visibility are bound to the view model's observables, and every subscription is added to
 * `disposable`. The `exchangeSelectable` stream decides which of the picker and the label shows.
 * The quote type is added under the row unless `collapsed` is set. `setupPicker` needs
 * `layoutSymbolAreaLower` to have run first, because that is where the picker is created.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.toPixels
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addPicker
import simplex.laguna.ui.views.select.PickerButtonPresenter

class StockDetailInfoUI(
        private  val collapsed : Boolean = false,
        vm: StockDetailInfoViewModel = StockDetailInfoViewModel()
): BaseStockInfoUI<StockDetailInfoViewModel>(vm, listMode = true, showQuoteType = false){

    /**
     * Set only inside `layoutSymbolAreaLower`, so reading it before that layout runs throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var exchangeSelectPicker: PickerButtonPresenter<Exchange>

    /**
     * Builds the tree column > row > (code label, yogaView > (picker, market label)), with the
     * quote type stacked below the row inside the same column.
     */
    override fun ViewManager.layoutSymbolAreaLower(isLower: Boolean) {
        val column = ColumnView(ViewBuilder.getContext(this))
        column.getYogaNode().flattenAllowed = true
        column.mergeStyle(null)

        val row = RowContainer(ViewBuilder.getContext(column))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)

        val codeLabelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size7, null))
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(row))
        codeLabel.getYogaNode().flattenAllowed = true
        codeLabel.mergeStyle(codeLabelStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyleWith {
            gravity = Gravity.BOTTOM
        }
        // Each emitted stock code replaces the label text; adding the subscription to `disposable`
        // ties its lifetime to this UI's disposable.
        vm.stock.code().mapDefault().subscribe(codeLabel.textWithLayout()).addTo(disposable)

        ViewBuilder.addView(row, codeLabel)

        val yogaView = YogaLayout(ViewBuilder.getContext(row))
        yogaView.getYogaNode().flattenAllowed = true
        yogaView.mergeStyle(null)
        yogaView.mergeStyleWith {
            flexDirection = YogaFlexDirection.ROW
            // A zero basis with grow 1 makes this area take all width the code label leaves in the
            // row.
            flexBasis = 0f
            flexGrow = 1f
        }
        exchangeSelectPicker = addPicker(yogaView,
                vm.exchangePicker, listenerFactory = { it -> SelectButton<Exchange>(it) })
        {
            // Visible only while `exchangeSelectable` emits true, i.e. while the picker lists more
            // than one exchange.
            this@StockDetailInfoUI.vm.exchangeSelectable.subscribe(yogaVisibility()).addTo(disposable)
        }

        val marketLabelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size7, null))
        val marketLabel = AppCompatTextView(ViewBuilder.getContext(yogaView))
        marketLabel.getYogaNode().flattenAllowed = true
        marketLabel.mergeStyle(marketLabelStyle)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        // Converts 8 to pixels for the gap between the code label and the market name.
        marketLabel.applyMarginLeft(marketLabel.context.toPixels(8))
        marketLabel.mergeStyleWith {
            gravity = Gravity.BOTTOM
            colorAttr = R.attr.lg_color_primary_text
        }
        // Shows the primary exchange name, as formatted by `primaryMarkedStockExchangeName`.
        vm.stock.primaryMarkedStockExchangeName().mapDefault().subscribe(marketLabel.textWithLayout()).addTo(disposable)

        // シングル表示の時のみ表示する
        this@StockDetailInfoUI.vm.exchangeSelectable.not().subscribe(marketLabel.yogaVisibility()).addTo(disposable)
        // The picker and the label are bound to opposite values of the same stream, so after each
        // emission only one of them is visible; being added after the picker, the label sits to
        // its right.
        ViewBuilder.addView(yogaView, marketLabel)
        ViewBuilder.addView(row, yogaView)
        ViewBuilder.addView(column, row)

        // In collapsed mode the quote type is left out; it is built as an extension on `column` so
        // it lands under the row.
        if (!collapsed) {
            column.layoutQuoteType()
        }
        // The column is attached to the receiver only after all of its children are built.
        ViewBuilder.addView(this, column)
    }

    /**
     * Call only after `layoutSymbolAreaLower`; it assigns the id obtained for
     * "exchangeSelectPicker" to the picker before `showPicker` uses that same id with
     * `ProjectSingleSelectFragment`.
     */
    fun Fragment.setupPicker() {
        val pickerId = getLgViewId("exchangeSelectPicker")
        exchangeSelectPicker.id = pickerId
        exchangeSelectPicker.showPicker(this, pickerId, ProjectSingleSelectFragment::class.java)
    }
}
