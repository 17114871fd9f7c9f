/*
 * Builds the order screen's stock-info panel by overriding the lower symbol area of the shared
 * stock-info UI, with list mode on and showQuoteType off. The upper row shows the stock's code and
 * primary exchange name, both bound from the view model's stock stream. The lower row holds a
 * tappable frame with a regulation notice and a restricted icon. That frame is visible only when
 * the separately fed tradeStock reports regulation info. Tapping it pushes an event into the view
 * model's button subject. Every subscription is added to the disposable, so disposing it stops all
 * of these updates.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.styleMerge
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.maskedFrame
import simplex.laguna.ui.views.row

/**
 * 注文画面用の銘柄情報UI
 */
class StockInfoUIForOrder(vm: StockInfoOrderViewModel = StockInfoOrderViewModel()) : BaseStockInfoUI<StockInfoOrderViewModel>(vm, listMode = true, showQuoteType = false) {

    /** 銘柄情報 */
    val tradeStock = optionalSubject<TradeStock>()

    /**
     * Called by the base UI to build the area under the symbol, stacking two rows.
     */
    override fun ViewManager.layoutSymbolAreaLower(layoutMarginTop: Boolean) {
        yogaLayout {
            // A fixed height of 40 dp holds both rows below.
            styleMerge { height = it.dp(40) }

            // 上段
            row {
                label(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    // Shows the stock code; mapDefault supplies the label's value when the stream
                    // carries no code.
                    vm.stock.code()
                            .mapDefault()
                            .subscribe(textWithLayout())
                            .addTo(disposable)
                }
                label(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    // An 8 dp gap keeps the exchange name apart from the code on its left.
                    applyMarginLeft(context.dp(8))

                    vm.stock.primaryMarkedStockExchangeName()
                            .mapDefault()
                            .subscribe(textWithLayout())
                            .addTo(disposable)
                }
            }

            // 下段
            row {
                // The frame is the tap target and lays the notice text and icon side by side,
                // centred vertically.
                maskedFrame {
                    styleMerge {
                        flexDirection = YogaFlexDirection.ROW
                        alignItems = YogaAlign.CENTER
                    }

                    label(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        setText(R.string.component_stock_info_view_has_regulation)
                    }

                    // The enum name is wrapped in braces below, the token form that setIconicsText
                    // reads as an icon.
                    val restrictedIconName = VaraderoFontIcons.Icon.VR_RESTRICTED.name
                    label(styleOfAll(LabelStyle.size5, LabelStyle.default, null)) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        // The danger colour, 16 dp size and 4 dp left gap set the icon apart from
                        // the text.
                        styleMerge {
                            colorAttr = R.attr.lg_color_danger
                            fontSize = it.dp(16)
                            marginLeft = it.dp(4)
                        }
                    }.setIconicsText("{$restrictedIconName}")

                    // Visibility follows tradeStock, not vm.stock. With no trade stock or a null
                    // flag it falls back to false and the frame is hidden.
                    tradeStock
                            .mapOptional { it?.hasRegulationInfo }
                            .mapDefault(false)
                            .subscribe(yogaVisibility())
                            .addTo(disposable)

                    // Each tap the handler accepts emits a fresh ButtonTapEvent to subscribers of
                    // buttonTapSubject.
                    exclusiveOnClick { vm.buttonTapSubject.onNext(StockInfoOrderViewModel.ButtonTapEvent()) }
                }

                // The base UI's quote type area follows the frame in the same row.
                this.layoutQuoteType()
            }
        }
    }
}
