/*
 * Holds one margin number and copies it onto another margin-details object, casting first when
 * given Any.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH83MarginDetails: Dto<BaseIQH83MarginDetails> {
    var marginNo: String? = null

    fun copyTo(o: Any) {
        copyTo(o as BaseIQH83MarginDetails)
    }

    override fun copyTo(model: BaseIQH83MarginDetails) {
        model.marginNo = marginNo
    }
}
