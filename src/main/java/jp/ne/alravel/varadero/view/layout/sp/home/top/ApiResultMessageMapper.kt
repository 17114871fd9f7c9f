package jp.ne.alravel.varadero.view.layout.sp.home.top

import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.util.api.ApiState

// Maps an API state to the message to show: nothing while loading or on success, an error text otherwise.
internal object ApiResultMessageMapper : Function<ApiState, String> {
    /**
     * There is no else branch, so a new ApiState subtype will not compile until it is mapped here.
     * Error and Failure share one message.
     */
    override fun apply(it: ApiState): String = when (it) {
        is ApiState.Idle -> ""
        is ApiState.Loading -> ""
        is ApiState.Success -> ""
        is ApiState.Failure -> ResourceMessages.getString(R.string.M9018)
    }
}
