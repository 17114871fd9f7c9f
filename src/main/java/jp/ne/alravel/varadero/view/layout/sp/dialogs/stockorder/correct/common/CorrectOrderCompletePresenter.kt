/*
 * Presenter for the correction-complete panel. It supplies the title from viewType and a subtitle
 * containing the formatted apply time of the correction. refresh copies user choices from
 * changeOrderInput into ApplicationProperty. It depends on the fragment setting changeOrderInput
 * first; otherwise both the subtitle time and the saved settings are missing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseStockOrderPanel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats

class CorrectOrderCompletePresenter(context: Context, override val kodein: Kodein)
    : BaseStockOrderPanel(context, kodein) {
    override fun getTitle(context: Context): String {
        // viewType must be set before the title is requested; when it is null this throws instead
        // of showing an empty title.
        return viewType?.orderCorrectCompleteNavigationTitle(context) ?: throw IllegalArgumentException("orderViewType is not initialized")
    }

    override fun getSubtitle(): String? {
        return context.let { ctx ->
            val formattedOrderDateTime = DateFormats.formatDate(
                    changeOrderInput?.applyTM,
                    DateFormatType.YYYYMMDDHHMM,
                    ctx,
                    defaultString = ctx.getString(R.string.date_format_yyyymmddhhmm_default)
            )

            // For example, an apply time of 2000-01-02 03:04 is formatted as YYYYMMDDHHMM and
            // inserted into the M6137 message.
            ctx.getString(R.string.M6137, formattedOrderDateTime)
        }
    }

    var changeOrderInput: ChangeOrderInput? = null

    override fun refresh() {
        // A second refresh is ignored while busySubject already holds true, so the settings are
        // not written twice.
        if (busySubject.someValue()) {
            return
        }

        busySubject.onNext(true)

        //確認省略
        if(!ApplicationProperty.confirmationOmitted){
            // This can only switch confirmation omission on; an input without requestSkipConfirm
            // never clears an earlier setting.
            if (changeOrderInput?.requestSkipConfirm == true) {
                ApplicationProperty.confirmationOmitted = true
            }
        }

        // 取引pinを記憶
        changeOrderInput?.also {
            // The PIN is stored only when savePinNo is exactly true and pinNo is non-null;
            // otherwise any stored tradePin stays unchanged.
            if(it.savePinNo == true) {
                it.pinNo?.also {pin ->
                    ApplicationProperty.tradePin = pin
                }
            }
        }
    }
}
