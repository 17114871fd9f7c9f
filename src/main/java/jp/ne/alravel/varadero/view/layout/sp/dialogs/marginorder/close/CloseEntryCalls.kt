package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.ofExchangeCode
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.ui.containers.ViewYogaNode
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle

// Pieces the close-entry layout classes of this package call under these names.

/** Lets the view's node take part in its parent's layout (the same as flattenAllowed). */
internal fun ViewYogaNode.setEnabled(enabled: Boolean) {
    flattenAllowed = enabled
}

/** [mergeStyleWith][simplex.laguna.ui.style.mergeStyleWith] for a lambda taking the style and the context. */
internal fun View.mergeStyleWith(initializer: (MutableStyle, Context) -> Unit) =
    simplex.laguna.ui.style.mergeStyleWith(this, initializer)

/** The number picker text style for this screen's width (see [PricePickerProvider.createNumberPickerStyle]). */
internal fun Fragment.createNumberPickerStyle(): StyleRule = PricePickerProvider.createNumberPickerStyle(this)

/**
 * The repayment rule message of the position's rules for the screen's order view type; a null
 * response gives no message.
 */
internal class OrderAmountRepaymentMessage(private val view: TextView, private val owner: OrderAmountLayout) :
        (IQF38Response?) -> String? {
    override fun invoke(response: IQF38Response?): String? =
            response?.repaymentRuleMessage(view.context, owner.fragment.vm.orderViewType)
}

/** The repayment-type row a select action belongs to. */
class RepaymentTypeAreaRow(val fragment: AbstractMarginOrderCloseEntryFragment<*>)

/** A tap on the repayment-type button at [index]: selects that trade type. */
internal class RepaymentTypeAreaItemLambda(
    private val tradeType: TradeType,
    private val index: Int,
    outer: RepaymentTypeAreaRowLambda,
    private val manager: ViewManager,
    private val viewDisposable: io.reactivex.disposables.CompositeDisposable
) : (AbstractMarginOrderCloseEntryFragment<*>) -> Unit {
    override fun invoke(fragment: AbstractMarginOrderCloseEntryFragment<*>) {
        RepaymentTypeSelectAction(tradeType, index, RepaymentTypeAreaRow(fragment), manager, viewDisposable).invoke()
    }
}

/** The market of an exchange code; an unknown code gives null (see ofExchangeCode). */
internal fun jp.ne.alravel.varadero.enums.TradeMarketType.MarketTypeConverter.fromExchangeCode(exchangeCode: String) =
    ofExchangeCode(exchangeCode)
