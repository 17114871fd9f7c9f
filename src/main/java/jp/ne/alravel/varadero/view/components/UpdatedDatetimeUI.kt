/*
 * Builds a right-aligned, small, light-colored label that shows a formatted date and time followed
 * by a status suffix. createView nests a styled TextView in a YogaLayout, adds that layout to the
 * host and binds the label text to the date stream. When a login-state stream is given, the suffix
 * switches between the normal and the delayed string whenever either stream emits. Without one,
 * the normal suffix is always used. The text subscription is kept in a dispose bag created for
 * this provider.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.textColorInt
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

class UpdatedDatetimeUI(vm:Observable<RxOptional<Date>>
                       ,private val loginState: Observable<Boolean>?
): ViewProvider<BaseLGView> {
    private val datetimeSource = vm
    private val disposables = DisposeBagFactory.createBagFor(this)

    override fun createView(ui: UiHost<BaseLGView>): View {
        val container = YogaLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.addStyle(null)

        val labelLight = styleOfAll(LabelStyle.default, null)
        val labelStyle = styleOfAll(LabelStyle.small, LabelStyle.light, labelLight)

        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        textView.getYogaNode().flattenAllowed = true
        textView.addStyle(labelStyle)

        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        // Sets margins of 7 above and 3 below, with the shared VNViewStyle.margin on the right,
        // each converted with DimensionUtils.px for this context.
        textView.mergeStyleWith {
            marginTop = DimensionUtils.px(it, 7)
            marginBottom = DimensionUtils.px(it, 3)
            marginRight = DimensionUtils.px(it, VNViewStyle.margin)
        }

        textView.gravity = Gravity.END

        val context = textView.context
        textView.textColorInt = getColorFromTheme(context, R.attr.lg_color_text_lighter)

        // dateFormat turns each optional date into a string in the YYYYMMDDHHMM format type, and a
        // status suffix is then appended to it.
        val txtDatetimeLabel =
            datetimeSource.dateFormat(DateFormatType.YYYYMMDDHHMM, context)
                .run {
                    loginState?.let {
                        // combineLatest emits only after both streams have emitted, and then again
                        // on every new date or login value. A logged-in value of true picks the
                        // plain suffix and false picks the delayed one.
                        Observables.combineLatest(this@run, it) { txDate, isLogin ->
                            val txStatus =
                                context.getString(
                                    if (isLogin) {
                                        R.string.component_update_date_time_label_suffix
                                    } else {
                                        R.string.component_update_date_time_label_suffix_delay
                                    }
                                )
                            "$txDate $txStatus"
                        }
                    } ?: this@run.map {
                        "$it ${context.getString(R.string.component_update_date_time_label_suffix)}"
                    }
                }

        txtDatetimeLabel.subscribe(textView.weakText()).addTo(disposables)

        ViewBuilder.addView(container, textView)
        // The text view goes into the container before the container is added to the host, and the
        // container is what createView returns.
        ViewBuilder.addView(ui, container)
        return container
    }
}
