/*
 * Chooses the gateway API id by login state. Logged-in requests keep the id from the base class,
 * and all others are sent under IQH21.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH11Request

import org.kodein.di.LateInitKodein

/**
 * チャート時系列データ取得
 *
 */
class IQH11Request(val isLogin: Boolean = false) : BaseIQH11Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        const val API_ID_DELAY = "IQH21"
    }


    /**
     * isLogin is fixed at construction and defaults to false, so a request built without arguments
     * uses IQH21.
     */
    override val gwRequestId: String get() {
        if(isLogin){
            return super.gwRequestId
        } else {
            return API_ID_DELAY
        }
    }

}
