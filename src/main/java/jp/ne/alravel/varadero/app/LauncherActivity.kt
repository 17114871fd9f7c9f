package jp.ne.alravel.varadero.app

import android.app.Activity
import android.os.Bundle
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.ui.activities.BaseRedirectActivity

/**
 * The launcher entry (also opened by push notifications and by a link carrying a stock): keeps
 * the link's stock and exchange codes for the loading screen, then hands over to [MainActivity].
 */
class LauncherActivity : BaseRedirectActivity() {
    companion object {
        const val PARAM_STOCK_CODE = "stockCode"
        const val PARAM_EXCHANGE_CODE = "exchangeCode"
    }

    override fun getTargetActivity(): Class<out Activity> = MainActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data ?: return
        val stockCode = uri.getQueryParameter(PARAM_STOCK_CODE)
        if (!stockCode.isNullOrEmpty()) {
            ApplicationProperty.intentSchemeStockCode = stockCode
            ApplicationProperty.intentSchemeExchangeCode = uri.getQueryParameter(PARAM_EXCHANGE_CODE)
        }
    }
}
